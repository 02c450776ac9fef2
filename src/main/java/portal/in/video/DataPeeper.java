/*
 * Builds a select statement from three text fields, runs it through SQL.query and writes every
 * returned row into a read-only styled text pane, numbering each row in red and putting each
 * column name in blue above its value. Each run replaces the text of the previous one. The
 * constructor lays out the window and then registers the frame in Video.dataPeeper. Both the close
 * button and the window's close box go through exit, which clears that reference before disposing.
 */
package portal.in.video;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.CLOB;

import portal.in.gui.IconManager;
import portal.in.gui.Util;
import portal.in.video.db.SQL;

/**
 * GUI for running a select query against the database and showing the rows.
 */
public final class DataPeeper extends VideoFrame {
    private final DefaultStyledDocument doc = new DefaultStyledDocument();
    private final JTextPane textArea = new JTextPane(doc);
    /**
     * Filled while the fields are initialised, before the constructor body runs, so the styles
     * exist before any query can be shown: index 0 is plain, 1 is red bold for row markers and 2
     * is blue bold for column names.
     */
    private final AttributeSet[] attr = initAttributes();

/**
 * Construct the frame
 */
  public DataPeeper() {
    super(Util.getString(DataPeeper.class,"frameTitle"));

    initGUI();

    // Registration happens only after initGUI has built and shown the frame.
    Video.dataPeeper = this;
  }

/**
 * Call windows's dispose method and set to null the reference
 to this window in the main object of the application.
 */
  void exit () {
    // Cleared before dispose so Video.dataPeeper no longer refers to a closed frame.
    Video.dataPeeper = null;

    dispose();
  }

/**
 * Add results of the query to the textArea object.
 */
  private void showResults ( String what, String from, String where ) {
    // An empty where text drops the keyword: what "name", from "T" and where "" give "select name
    // from T", while where "id=3" gives "select name from T where id=3".
    String whereKeyword = (where.equals("")) ? "" : " where ";
    String query = "select " + what + " from " + from + whereKeyword + where;

    ResultSet rs = SQL.query(query);
    // A failed query leaves the previous output on screen, because the document is cleared only
    // after this check.
    if (rs == null) return;

    try {
      doc.remove(0, doc.getLength());
    } catch ( BadLocationException e ) {
      Log.err(e);
    }

    int row_counter = 0;

    try {
      ResultSetMetaData rsmd = rs.getMetaData();
      int count = rsmd.getColumnCount();
      // Returning here still runs the finally block, so the statement is closed.
      if (count == 0) return;

      String[] headers = new String[count];

      // JDBC column numbers start at 1 while the headers array starts at 0, hence i + 1 here and
      // in every column read below.
      for (int i = 0; i < count; i++) headers[i] = rsmd.getColumnName(i + 1);

      while (rs.next()) {
        // The counter is pre-incremented, so the first row is marked "<1>", the second "<2>", and
        // so on.
        doc.insertString(doc.getLength(), "<" + (++row_counter) + ">\n", attr[1]);

        for (int i = 0; i < count; i++) {
          String s;

          switch (rsmd.getColumnType(i + 1)) {
            case Types.CLOB: {
              // CLOB columns are read through the Oracle result set type, which requires that
              // SQL.query return an Oracle result set.
              CLOB clob = ((OracleResultSet)rs).getCLOB(i + 1); // get the field value from the result set
              if (clob != null) {
                s = clob.getSubString( 1, (int)clob.length() ); // this "1" mean from were to read!
              } else s = "null";
              break;
            }
            default:
              // For an SQL NULL, getString returns null and the concatenation below prints the
              // text "null".
              s = rs.getString(i + 1);
              break;
          }

          doc.insertString(doc.getLength(), headers[i] + ":\n", attr[2]);
          doc.insertString(doc.getLength(), s + '\n' , attr[0]);
        }
      }
    } catch( SQLException e ) {
      // On an SQL error the rows already inserted stay in the pane.
      Utils.alertUser(e.getMessage());
    } catch ( BadLocationException e ) {
      Log.err(e);
    } finally {
      try { rs.getStatement().close(); } catch (SQLException e) { Log.err(e); } // closes the result set too
    }
  }

  protected SimpleAttributeSet[] initAttributes() {
    SimpleAttributeSet[] attributes = new SimpleAttributeSet[3];

    attributes[0] = new SimpleAttributeSet();

    // Red bold
    attributes[1] = new SimpleAttributeSet(attributes[0]);
    StyleConstants.setBold(attributes[1], true);
    StyleConstants.setForeground(attributes[1], Color.red);

    // Blue bold
    attributes[2] = new SimpleAttributeSet(attributes[0]);
    StyleConstants.setBold(attributes[2], true);
    StyleConstants.setForeground(attributes[2], Color.blue);

    return attributes;
  }

/**
 * Component initialization.
 */
  private void initGUI() {
    // Closing is routed through the window listener to exit so that Video.dataPeeper is cleared.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exit();
      }
    });

    // create the components of the graphical interface
    final JTextField tf_column = new JTextField(10);
    final JTextField tf_from = new JTextField(10);
    final JTextField tf_where = new JTextField(5);

    tf_from.setText(Video.NameSpace + "V_");
    tf_where.setText("id=");

    textArea.setEditable(false);

    JButton b_close = new JButton(Util.getString(DataPeeper.class,"buttonClose"), IconManager.getIcon("cancel.gif"));
    b_close.setMnemonic('z');
    b_close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exit();
      }
    });

    final JButton b_show = new JButton(IconManager.getIcon("ok.gif"));
    b_show.setToolTipText(Util.getString(DataPeeper.class,"buttonShowToolTip"));
    b_show.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showResults(tf_column.getText(), tf_from.getText(), tf_where.getText());
      }
    });

    // organize components
    ToolBar tb = new ToolBar(false);

    tb.add(new JLabel(" Select "));
    tb.add(tf_column);
    tb.add(new JLabel(" from "));
    tb.add(tf_from);
    tb.add(new JLabel(" where "));
    tb.add(tf_where);
    tb.addSeparator();
    tb.add(b_show);

    JPanel panelForButton = new JPanel( new FlowLayout(FlowLayout.RIGHT) );

    panelForButton.add(b_close);

    JPanel panel = new JPanel( new BorderLayout() );

    panel.add(tb, BorderLayout.NORTH);
    panel.add( new JScrollPane(textArea), BorderLayout.CENTER);
    panel.add(panelForButton, BorderLayout.SOUTH);
    panel.setPreferredSize(new Dimension(500, 300));

    setContentPane(panel);

    // Pressing Enter anywhere in the frame runs the query.
    getRootPane().setDefaultButton(b_show);

    // make the frame visible
    this.show();
  }

}
