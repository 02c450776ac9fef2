/*
 * A window for browsing movies: a category tree on the left and a table of that category's movies
 * on the right. Each tree selection calls treeNodeChanged, which clears the table and the parallel
 * movieIds list and then refills both from SQL.getMovies. openMovie looks up the selected row's ID
 * in movieIds, gets the cached Movie from Data.getMovie and opens a MovieEditor. It uses mode 1
 * for an administrator and mode 2 otherwise, and records the editor in Video.movieEditors.
 * Video.movieReview points to the open window until exit clears it.
 */
package portal.in.video;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import portal.in.gui.IconManager;
import portal.in.gui.Util;
import portal.in.video.db.Data;
import portal.in.video.db.SQL;

/**
 * The GUI to browse the movies by category and open them in editors.
 */
final class MovieReview extends VideoFrame implements CategoryTree.TreeUser {
  private final DefaultTableModel model = new DefaultTableModel(new Object[] {
      Util.getString(MovieReview.class,"columnTitle"),
      Util.getString(MovieReview.class,"columnOwner"),
      Util.getString(MovieReview.class,"columnDate")}, 0) {
    // All cells are read-only; movies change only through MovieEditor.
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  };
  private final JTable table = new JTable(model);
  /**
   * Row i of the table belongs to movieIds.get(i), so both must be filled and cleared together.
   */
  private final ArrayList movieIds = new ArrayList(); // IDs of the listed movies, in the order of the rows

/**
 * Constructor
 */
  MovieReview() {
    super(Util.getString(MovieReview.class,"frameTitle"), true);

    initGUI();

    // Set after initGUI, which has already shown the frame.
    Video.movieReview = this;
  }

/**
 * Call windows's dispose method and set to null the reference to this window in the main object of the application.
 */
  void exit () {
    Video.movieReview = null;

    dispose();
  }

/**
 * List the movies of the chosen category; the root lists all of them.
 */
  public void treeNodeChanged(MyTreeNode node) {
    // Cleared before the null check, so losing the selection leaves an empty table.
    model.setRowCount(0);
    movieIds.clear();
    if (node == null) return;

    ArrayList movies = SQL.getMovies(node.getId());
    if (movies == null) return;

    for (int i = 0; i < movies.size(); i++) {
      String[] m = (String[])movies.get(i);
      // m[0] is the movie ID and must be a decimal number, or new Integer throws
      // NumberFormatException; m[1] to m[3] fill the title, owner and date columns.
      movieIds.add(new Integer(m[0]));
      model.addRow(new Object[] {m[1], m[2], Utils.trimLongDate(m[3])});
    }
  }

/**
 * Open the selected movie in a new editor.
 */
  private void openMovie() {
    int row = table.getSelectedRow();
    if (row == -1) return;

    // The table is not sorted, so the selected row index is also the index into movieIds.
    Movie movie = Data.getMovie(((Integer)movieIds.get(row)).intValue());
    if (movie == null) return;

    // tryb edytora: 1 dla administratora, 2 dla pozostałych
    int open_mode = User.CURRENT_USER.isAdmin() ? 1 : 2;
    // The new editor shows itself while it is built and is kept in the shared list that its exit
    // removes it from.
    Video.movieEditors.add(new MovieEditor(open_mode, movie));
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

    // One row at a time, since openMovie reads a single selected row.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    JButton b_open = new JButton(Util.getString(MovieReview.class,"buttonOpen"), IconManager.getIcon("movie.gif"));
    b_open.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        openMovie();
      }
    });
    b_open.setMnemonic('o');

    JButton b_close = new JButton(Util.getString(MovieReview.class,"buttonClose"), IconManager.getIcon("cancel.gif"));
    b_close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exit();
      }
    });
    b_close.setMnemonic('z');

    JPanel panelForButton = new JPanel( new FlowLayout(FlowLayout.RIGHT) );
    panelForButton.add(b_open);
    panelForButton.add(b_close);

    JPanel panelForCategoryTree = new JPanel( new BorderLayout() );
    panelForCategoryTree.setBorder(Utils.createTitledBorder(Util.getString(MovieReview.class,"categoriesBorder"), TitledBorder.CENTER));
    panelForCategoryTree.add(new CategoryTree(this));

    JScrollPane moviesPane = new JScrollPane(table);
    moviesPane.setBorder(Utils.createTitledBorder(Util.getString(MovieReview.class,"moviesBorder"), TitledBorder.CENTER));

    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, panelForCategoryTree, moviesPane);
    splitPane.setPreferredSize(new Dimension(700, 400));
    // The tree gets the first 250 pixels of the 700-pixel-wide split.
    splitPane.setDividerLocation(250);
    splitPane.setOneTouchExpandable(true);

    JPanel panel = new JPanel( new BorderLayout() );
    panel.add(splitPane, BorderLayout.CENTER);
    panel.add(panelForButton, BorderLayout.SOUTH);

    setContentPane(panel);

    // make the frame visible
    this.show();
  }
}
