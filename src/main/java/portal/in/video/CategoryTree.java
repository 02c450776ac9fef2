package portal.in.video;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import portal.in.gui.IconManager;
import portal.in.gui.Util;
import portal.in.video.db.Data;

/**
 * Tree of the video categories, with a popup menu for administrators.
 */

public final class CategoryTree extends JScrollPane {
  /* data components */
  private JTree Tree; // tree with the categories
  private DefaultTreeModel TreeModel;
  private final TreeUser ThisTreeOwner;
  private ArrayList categories = null;

  private JPopupMenu PopMenu;

  public CategoryTree(TreeUser treeOwner) {
    ThisTreeOwner = treeOwner;

    categories = Data.getCategories(); // load all categories
    if (categories == null) return; //this is a fatal error

    MyTreeNode root = new MyTreeNode(-1,"/",""); //root of the tree
    Tree = new JTree(root);
    TreeModel = (DefaultTreeModel)Tree.getModel();

    Tree.putClientProperty("JTree.lineStyle", "Angled"); // add lines to tree nodes
    Tree.setEditable(false); // disable editing value of a node
    Tree.setShowsRootHandles(true); // when node is collapsed or expanded
    Tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION); // we want to select only one category
    Tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
         ThisTreeOwner.treeNodeChanged((MyTreeNode)Tree.getLastSelectedPathComponent());
      }
    });


    DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
    final ImageIcon icon = IconManager.getIcon("folder_icon.gif");
    renderer.setLeafIcon(icon);
    renderer.setOpenIcon(icon);
    renderer.setClosedIcon(icon);
    Tree.setCellRenderer(renderer);

    // we want to add/delete categories
    if (User.CURRENT_USER.isAdmin())  createPopupMenu();

    addRoots(root);
    Tree.expandRow(0);
    setViewportView(Tree);
  }

  /**
   * Builds the first level nodes of the TreeModel and go down the chain of the recursion.
   */
  private void addRoots(MyTreeNode root) {
    for(int i = 0; i < categories.size();  i++) {
      String[] s = (String[])categories.get(i);

      if (s[1].length() == 0) {
        MyTreeNode n = new MyTreeNode(Integer.parseInt(s[0]),s[2],s[3]);
        root.add(n);

        addChildren(n);
      }
    }
  }

 /**
  * Builds the child nodes of the given node and go down the chain of child recursion.
  */
  private void addChildren(MyTreeNode parent) {
    int parentID = parent.getId(); // get the ID of the given node
    String s1 = "" + parentID;

    for(int i = 0; i < categories.size();  i++) {
      String[] s = (String[])categories.get(i);

      if (s[1].equals(s1)) {            // find a child of the node
        MyTreeNode n = new MyTreeNode(Integer.parseInt(s[0]),s[2],s[3]); 
        parent.add(n);

        addChildren(n); // recursive call to find the child of the last added node
      }
    }
  }

/**
 * For given ID of category return the path to it in the TreeModel.
 */
  public static String getStringPathToNode(String id) {
    String result = "";
    ArrayList categories = Data.getCategories(); // load all categories
    if (categories == null || id == null || id.length() == 0) return null;

    for(int i = 0; i < categories.size();  i++) {
      String[] s = (String[])categories.get(i);

      if (s[0].equals(id)) { // find the given category
        result =  addParentToPath(i,' ' + s[2]);
        break;
      }
    }
    return result;
  }

/**
 * For given ID of category return the path to it in the TreeModel.
 */
  public static String getStringPathToNode(int id) {
    return getStringPathToNode("" + id);
  }

/**
 * Add the parent node to the path and go down the chain of parent nodes.
 */
  static private String addParentToPath(int index, String ret) {
    ArrayList categories = Data.getCategories(); // load all categories
    if (categories == null) return ret;

    String parentID = ((String[])categories.get(index))[1];

    if (parentID.length() != 0) {
      for (int i = 0; i < categories.size();  i++) {
        String[] s = (String[])categories.get(i);

        if (s[0].equals(parentID)) { // find the parent
          ret =  addParentToPath(i,  ' ' + s[2] + " >" + ret);
          break;
        }
      }
    }

    return ret;
  }

/**
 * Construct the popup menu.
 */
  private void createPopupMenu() {
    PopMenu = new JPopupMenu();

    JMenuItem mi1 = new JMenuItem(Util.getString(this,"menuChange"));
    mi1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        //selected menu item
        renameNode((MyTreeNode)Tree.getLastSelectedPathComponent());
      }
    });
    PopMenu.add(mi1);

    JMenuItem mi2 = new JMenuItem(Util.getString(this,"menuAddChild"));
    mi2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        //selected menu item
        addNode((MyTreeNode)Tree.getLastSelectedPathComponent());
      }
    });
    PopMenu.add(mi2);

    JMenuItem mi3 = new JMenuItem(Util.getString(this,"menuDelete"));
    mi3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        //selected menu item
        deleteNode((MyTreeNode)Tree.getLastSelectedPathComponent());
      }
    });
    PopMenu.add(mi3);

    // A TreeView-specific connection is made here...the tree
    // ...component has a listener which waits for mouse events
    // ... on nodes.
    Tree.addMouseListener(new PopupListener());
  }

/**
 * Add a new category as child of the passed node.
 */
   private void addNode(MyTreeNode node) {
     if (node == null) return;

     String newCategoryName = Utils.queryUser(Util.getString(this,"newCategoryNameQuery"));

     if (newCategoryName == null || newCategoryName.length() == 0) return; //operration canceled

     int parentId = node.getId();
     String parentId_str = null;

     if (parentId != -1) {
         parentId_str = String.valueOf(parentId);
     }

     int newId = Data.addCategory(newCategoryName, parentId_str, null);

     if (newId == -1) return;

     MyTreeNode newNode = new MyTreeNode(newId, newCategoryName, "");
     node.add(newNode);

     TreeModel.nodesWereInserted(node, new int[] {node.getIndex(newNode)} );
   }

/**
 * Remove the node from its parent; only nodes without children are removed.
 */
   private void deleteNode(MyTreeNode node) {
     if (node == null || node.getId() == -1  || node.getChildCount() > 0) return;

     if (!Utils.askUser(Util.getString(this,"deleteCategoryQuery"))) return; //operration canceled

     if (!Data.deleteCategory("" + node.getId())) return;

     TreeModel.removeNodeFromParent(node);
   }

/**
 * Rename the node.
 */
   private void renameNode(MyTreeNode node) {
     if (node == null) return;

     String newCategoryName = Utils.queryUser(Util.getString(this,"currentCategoryNameQuery"), node.getName());

     if (newCategoryName == null || newCategoryName.length() == 0) return; //operration canceled

     if (!Data.modifyCategory("" + node.getId(), newCategoryName, null)) return;

     node.setUserObject(newCategoryName);

     TreeModel.nodeChanged(node);
   }

/**
 * This is the class we use to define the actions of the popup menu.
 * It is specifically registered as a mouse listener with the Tree
 * which means it's mouse actions will occur only in conjunction with
 * the Tree.  Actions of interest include selecting the node under the
 * mouse and firing the popup menu.
 */
  class PopupListener extends MouseAdapter {
    private boolean nodeSelected = false;

    public void mousePressed(MouseEvent e) {
      if (!SwingUtilities.isRightMouseButton(e)) return; // We only want the popup menu when the right button was pressed

      TreePath path = Tree.getPathForLocation(e.getX(), e.getY());
      if (path != null) {
        nodeSelected = true;
        Tree.setSelectionPath(path);
        maybeShowPopup(e);
      }
      else {
        nodeSelected = false;
        Tree.clearSelection();
      }
    }

    public void mouseReleased(MouseEvent e) {
      if (nodeSelected) maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
      if (e.isPopupTrigger()) {
        PopMenu.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }

  public interface TreeUser {
    public void treeNodeChanged(MyTreeNode node);
  }
}
