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
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import portal.in.gui.IconManager;
import portal.in.gui.Util;
import portal.in.video.db.Data;
import portal.in.video.db.Names;

/**
 * The list of the users of the video library.
 */
final class Users extends VideoFrame {
/**
 * Constructor
 */
  Users() {
    super(Util.getString(Users.class,"frameTitle"));

    initGUI();

    Video.users = this;
  }

/**
 * Call windows's dispose method and set to null the reference to this window in the main object of the application.
 */
  void exit () {
    Video.users = null;

    dispose();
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

    JButton b_close = new JButton(Util.getString(Users.class,"buttonClose"), IconManager.getIcon("cancel.gif"));
    b_close.setMnemonic('z');
    b_close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exit();
      }
    });

    ArrayList users = Data.getUsers();
    if (users == null) users = new ArrayList(); // the error was already shown

    // one row for each user, the cells are not editable
    JTable table = new JTable(new DefaultTableModel((String[][])users.toArray(new String[0][]), Names.TAB_COLS_USERS) {
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    });

    JPanel panelForButton = new JPanel( new FlowLayout(FlowLayout.RIGHT) );
    panelForButton.add(b_close);

    JPanel panel = new JPanel( new BorderLayout() );
    panel.add( new JScrollPane(table), BorderLayout.CENTER);
    panel.add(panelForButton, BorderLayout.SOUTH);
    panel.setPreferredSize(new Dimension(700, 300));

    setContentPane(panel);

    // make the frame visible
    this.show();
  }
}
