/*
 * Edits one cached Movie in a window. initGUI fills the fields from the movie and builds the two
 * file choice boxes from SQL.getFiles, with fileIds holding the row ID for each item and "" for
 * the leading none item. The category changes through the CategoryTree calling treeNodeChanged.
 * save checks the text lengths and writes with SQL.saveMovie; only after that succeeds does it
 * copy the values into the Movie. exit removes the editor from Video.movieEditors.
 */
package portal.in.video;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import portal.in.gui.IconManager;
import portal.in.gui.Util;
import portal.in.video.db.Names;
import portal.in.video.db.SQL;

/**
 * The GUI that edits one movie. Mode 1 (admin) may also change the status, mode 2 may not.
 */
final class MovieEditor extends VideoFrame implements CategoryTree.TreeUser {
  /**
   * Changes made by save also show in every other holder of this same Movie object.
   */
  private final Movie movie; // the instance Data caches
  private final JTextField tf_title = new JTextField(30);
  private final JTextArea ta_description = new JTextArea(4, 30);
  private final JLabel l_category = new JLabel();
  private final JComboBox cb_file = new JComboBox();
  private final JComboBox cb_adv = new JComboBox();
  private final JSpinner sp_status;
  /**
   * Both choice boxes list the same items in the same order, so one list serves both.
   */
  private final ArrayList fileIds = new ArrayList(); // IDs of the V_FILES rows, in the order of the combo items
  private String categoryId;

/**
 * Constructor; Video and MovieReview keep the editor in Video.movieEditors.
 */
  MovieEditor(int mode, Movie movie) {
    super(Util.getString(MovieEditor.class,"frameTitle") + " " + movie.getId(), true);

    this.movie = movie;
    categoryId = movie.getCategoryId();
    // The status must lie within -99..99, or SpinnerNumberModel's constructor throws
    // IllegalArgumentException; only mode 1 can edit it.
    sp_status = new JSpinner(new SpinnerNumberModel(movie.getStatus(), -99, 99, 1));
    sp_status.setEnabled(mode == 1);

    initGUI();
  }

/**
 * Remove the editor from the list of open editors and dispose it.
 */
  void exit () {
    Video.movieEditors.remove(this);

    dispose();
  }

/**
 * A category chosen in the tree; the root means no category.
 */
  public void treeNodeChanged(MyTreeNode node) {
    if (node == null) return;

    // The root (ID -1) stores "" for no category; node ID 7 stores "7".
    categoryId = (node.getId() == -1) ? "" : "" + node.getId();
    showCategory();
  }

  private void showCategory() {
    String path = CategoryTree.getStringPathToNode(categoryId);
    // A null path, as for no category, shows as an empty label.
    l_category.setText(path == null ? "" : path);
  }

/**
 * Write the movie to the database and, when it succeeded, to the cached Movie.
 */
  private void save() {
    String title = tf_title.getText();
    String description = ta_description.getText();

    // Both lengths are checked against the Names limits before anything is written, so too long a
    // text leaves the database and the Movie unchanged.
    if (title.length() > Names.LEN_MOVIES_TITLE) {
      Utils.alertUser(Util.getString(MovieEditor.class,"titleTooLong") + " " + Names.LEN_MOVIES_TITLE);
      return;
    }
    if (description.length() > Names.LEN_MOVIES_DESCRIPTION) {
      Utils.alertUser(Util.getString(MovieEditor.class,"descriptionTooLong") + " " + Names.LEN_MOVIES_DESCRIPTION);
      return;
    }

    int status = ((Integer)sp_status.getValue()).intValue();
    // Combo index i maps to fileIds.get(i); index 0 gives "", meaning no file.
    String fileId = (String)fileIds.get(cb_file.getSelectedIndex());
    String advId = (String)fileIds.get(cb_adv.getSelectedIndex());

    // The database is written first; if it fails, the cached Movie keeps its old values.
    if (!SQL.saveMovie(movie.getId(), status, categoryId, fileId, advId, title, description)) return;

    movie.setStatus(status);
    movie.setCategoryId(categoryId);
    movie.setFileId(fileId);
    // For no file the stored name is "", not the text of the none item.
    movie.setFileName(fileId.length() == 0 ? "" : (String)cb_file.getSelectedItem());
    movie.setAdvId(advId);
    movie.setAdvName(advId.length() == 0 ? "" : (String)cb_adv.getSelectedItem());
    movie.setTitle(title);
    movie.setDescription(description);

    setStatusText(Util.getString(MovieEditor.class,"saved"));
  }

/**
 * GUI initialization.
 */
  private void initGUI() {
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exit();
      }
    });

    // the files to choose from; the first item is none
    String none = Util.getString(MovieEditor.class,"none");
    cb_file.addItem(none);
    cb_adv.addItem(none);
    // The "" ID pairs with the none item at index 0.
    fileIds.add("");

    // If the files cannot be read, only the none item is offered.
    ArrayList files = SQL.getFiles();
    if (files != null) {
      for (int i = 0; i < files.size(); i++) {
        String[] f = (String[])files.get(i);
        cb_file.addItem(f[1]);
        cb_adv.addItem(f[1]);
        fileIds.add(f[0]);
      }
    }
    // If the stored ID is not in the list, the box stays on the none item, and a later save writes
    // an empty ID.
    if (fileIds.indexOf(movie.getFileId()) != -1) cb_file.setSelectedIndex(fileIds.indexOf(movie.getFileId()));
    if (fileIds.indexOf(movie.getAdvId()) != -1) cb_adv.setSelectedIndex(fileIds.indexOf(movie.getAdvId()));

    tf_title.setText(movie.getTitle());
    ta_description.setText(movie.getDescription());
    ta_description.setLineWrap(true);
    showCategory();

    // Zero rows with two columns means label and field pairs are added row by row, as many rows as
    // needed.
    JPanel panelForFields = new JPanel( new GridLayout(0, 2, 5, 2) );
    panelForFields.add(new JLabel(Util.getString(MovieEditor.class,"owner")));
    panelForFields.add(new JLabel(movie.getOwnerNickname()));
    panelForFields.add(new JLabel(Util.getString(MovieEditor.class,"creDate")));
    panelForFields.add(new JLabel(Utils.trimLongDate(movie.getCreDate())));
    panelForFields.add(new JLabel(Util.getString(MovieEditor.class,"title")));
    panelForFields.add(tf_title);
    panelForFields.add(new JLabel(Util.getString(MovieEditor.class,"category")));
    panelForFields.add(l_category);
    panelForFields.add(new JLabel(Util.getString(MovieEditor.class,"file")));
    panelForFields.add(cb_file);
    panelForFields.add(new JLabel(Util.getString(MovieEditor.class,"advertisement")));
    panelForFields.add(cb_adv);
    panelForFields.add(new JLabel(Util.getString(MovieEditor.class,"status")));
    panelForFields.add(sp_status);

    JScrollPane descriptionPane = new JScrollPane(ta_description);
    descriptionPane.setBorder(Utils.createTitledBorder(Util.getString(MovieEditor.class,"descriptionBorder")));

    JPanel panelForMovie = new JPanel( new BorderLayout() );
    panelForMovie.add(panelForFields, BorderLayout.NORTH);
    panelForMovie.add(descriptionPane, BorderLayout.CENTER);

    JPanel panelForCategoryTree = new JPanel( new BorderLayout() );
    panelForCategoryTree.setBorder(Utils.createTitledBorder(Util.getString(MovieEditor.class,"categoriesBorder"), TitledBorder.CENTER));
    // The tree calls treeNodeChanged on this editor when a category is chosen.
    panelForCategoryTree.add(new CategoryTree(this));
    panelForCategoryTree.setPreferredSize(new Dimension(200, 250));

    JButton b_save = new JButton(Util.getString(MovieEditor.class,"buttonSave"), IconManager.getIcon("ok.gif"));
    b_save.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        save();
      }
    });
    b_save.setMnemonic('s');

    JButton b_close = new JButton(Util.getString(MovieEditor.class,"buttonClose"), IconManager.getIcon("cancel.gif"));
    b_close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exit();
      }
    });
    b_close.setMnemonic('z');

    JPanel panelForButton = new JPanel( new FlowLayout(FlowLayout.RIGHT) );
    panelForButton.add(b_save);
    panelForButton.add(b_close);

    JPanel panel = new JPanel( new BorderLayout() );
    panel.add(panelForMovie, BorderLayout.CENTER);
    panel.add(panelForCategoryTree, BorderLayout.EAST);
    panel.add(panelForButton, BorderLayout.SOUTH);

    setContentPane(panel);

    // make the frame visible
    this.show();
  }
}
