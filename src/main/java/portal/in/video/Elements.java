package portal.in.video;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

import portal.in.gui.IconManager;
import portal.in.gui.Util;
import portal.in.video.db.Data;

/**
 * The GUI that allows the admin of the stored video files to manage the file types and categories.
 */

final class Elements extends VideoFrame implements CategoryTree.TreeUser {
/**
 * Constructor
 */
  Elements() {
    super(Util.getString(Elements.class,"frameTitle"), true);

    initGUI();

    Video.elements = this;
  }

/**
 * Call windows's dispose method and set to null the reference to this window in the main object of the application.
 */
  void exit () {
    Video.elements = null;

    dispose();
  }

/**
 * Empty declaration.
 */
  public void treeNodeChanged(MyTreeNode node) {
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

    // Create the components
    JButton b_close = new JButton(Util.getString(Elements.class,"buttonClose"), IconManager.getIcon("cancel.gif"));
    b_close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exit();
      }
    });
    b_close.setMnemonic('z');

    JPanel panelForButton = new JPanel( new FlowLayout(FlowLayout.RIGHT) );
    panelForButton.add(b_close);

    JPanel panelForCategoryTree = new JPanel( new BorderLayout() );
    panelForCategoryTree.setBorder(Utils.createTitledBorder(Util.getString(Elements.class,"categoriesBorder"), TitledBorder.CENTER));

    panelForCategoryTree.add(new CategoryTree(this));

    //create a split pane for the file types and the categories
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new FileTypesElementPane(), panelForCategoryTree);
    splitPane.setPreferredSize(new Dimension(600, 400));
    splitPane.setDividerLocation(300);
    splitPane.setOneTouchExpandable(true); // can expand or reduce either side with one touch

    JPanel panel = new JPanel( new BorderLayout() );
    panel.add(splitPane, BorderLayout.CENTER); // the split pane to center panel
    panel.add(panelForButton, BorderLayout.SOUTH); // the close button to bottom panel

    setContentPane(panel);

    // make the frame visible
    this.show();
  }

  /**
   * This class implements the add, modify and remove event handlers
   * for this type of elements.
   */
  private class FileTypesElementPane extends AbstractElementPane {
    FileTypesElementPane() {
      super(Data.prepareFileTypesDataArrayList(), Data.prepareFileTypesIndexArrayList(),Util.getString(Elements.class,"fileTypesBorder"));
    }

   /**
    * Call to add a new element.
    * Returns the new element as Element object or null if error occurred.
    */
    protected Element addElement() {
      String name = Utils.queryUser(Util.getString(Elements.class,"newFileTypeNameQuery"));
      if (name == null || name.length() == 0) return null; //operration canceled

      int id = Data.addFileType(name, null);
      if (id > 0) return new Element(name,new Integer(id));

      return null;
    }

   /**
    * Call to delete the given element.
    */
    protected boolean removeElement(Object element) {
      String id = element.toString();

      return Data.deleteFileType(id);
    }

   /**
    * Call to modify the selected element.
    * Returns the modified element or null if error occurred.
    */
    protected Object modifyElement(int index) {
      String name = Utils.queryUser(Util.getString(Elements.class,"currentFileTypeNameQuery"));
      if (name == null || name.length() == 0) return null; //operration canceled

      return (Data.modifyFileType(index, name, null)) ? name : null;
    }
  }
}
