/*
 * A window over the V_FILES rows that SQL.getFiles returns, shown in a table without their ID
 * column. Upload picks a local file and either continues a broken upload of the selected row or
 * asks for a name and type, creates the row with SQL.addFile, and then runs a FileUploader thread
 * behind a ProgressDialog. The uploader's result callbacks reload the list on the event thread.
 * Download streams the selected row's CONTENT blob through a FileDownloader. Video.fileManager
 * points to the open window until exit clears it.
 */
package portal.in.video;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import portal.in.gui.IconManager;
import portal.in.gui.Util;
import portal.in.video.db.Data;
import portal.in.video.db.FieldAccessor;
import portal.in.video.db.Names;
import portal.in.video.db.SQL;

/**
 * The files (V_FILES): the list, the upload of a local file and the download of the selected one.
 */
final class FileManager extends VideoFrame {
  private final String[] columns = new String[] {
    Util.getString(FileManager.class,"columnName"),
    Util.getString(FileManager.class,"columnSource"),
    Util.getString(FileManager.class,"columnType"),
    Util.getString(FileManager.class,"columnStatus"),
    Util.getString(FileManager.class,"columnSize")};

  // rows of SQL.getFiles(): ID, NAME, SOURCE, type name, STATUS, DOC_SIZE; the table shows all but ID
  private ArrayList files = new ArrayList();

  private final AbstractTableModel model = new AbstractTableModel() {
    public int getRowCount() {
      return files.size();
    }
    public int getColumnCount() {
      return columns.length;
    }
    public String getColumnName(int column) {
      return columns[column];
    }
    public Object getValueAt(int row, int column) {
      // The +1 skips the ID, so table column 0 reads row index 1 (NAME) and column 4 reads
      // DOC_SIZE.
      return ((String[]) files.get(row))[column + 1];
    }
  };

  private final JTable table = new JTable(model);

  // the uploads call it from their own thread
  private final FileUploader.TransferResultAdapter result = new FileUploader.TransferResultAdapter() {
    public void transferSuccessful(Object status) {
      // Each callback defers to the event thread, because refresh replaces the list and fires a
      // Swing model event.
      SwingUtilities.invokeLater(refresher);
    }
    public void transferError(Object error) {
      SwingUtilities.invokeLater(refresher);
    }
    public void transferBroken(Object status) {
      SwingUtilities.invokeLater(refresher);
    }
  };

  private final Runnable refresher = new Runnable() {
    public void run() {
      refresh();
    }
  };

/**
 * Constructor
 */
  FileManager() {
    super(Util.getString(FileManager.class,"frameTitle"), true);

    // Registered before initGUI, which shows the frame.
    Video.fileManager = this;

    initGUI();
  }

/**
 * Call windows's dispose method and set to null the reference to this window in the main object of the application.
 */
  void exit () {
    Video.fileManager = null;

    dispose();
  }

/**
 * Reads the list again.
 */
  private void refresh() {
    ArrayList rows = SQL.getFiles();
    // On a failed read the old list and table stay as they were.
    if (rows == null) return;

    files = rows;
    model.fireTableDataChanged();
  }

/**
 * Sends a local file: into a new row, or on into the selected row whose upload was broken (status 3).
 */
  private void upload() {
    File file = Utils.selectFileToOpen();
    if (file == null) return; // operation canceled

    int row = table.getSelectedRow();
    // selected[4] is STATUS; the user is asked about continuing only when it is "3", because &&
    // stops at the first false test.
    String[] selected = row == -1 ? null : (String[]) files.get(row);
    boolean continueUpload = selected != null && "3".equals(selected[4])
        && Utils.askUser(Util.getString(FileManager.class,"continueQuery") + " \"" + selected[1] + "\"?");

    String name;
    // The existing row's name is reused so the uploader fills that same row instead of a new one.
    if (continueUpload) name = selected[1];
    else {
      name = Utils.queryUser(Util.getString(FileManager.class,"nameQuery"), file.getName());
      if (name == null || name.length() == 0) return;

      ArrayList types = Data.getFileTypes();
      if (types == null) return;
      // An empty type list has to stop here, because the dialog below takes typeNames[0] as its
      // default.
      if (types.size() == 0) {
        Utils.alertUser(Util.getString(FileManager.class,"noFileTypes"));
        return;
      }
      String[] typeNames = new String[types.size()];
      for (int i = 0; i < typeNames.length; i++) typeNames[i] = ((String[]) types.get(i))[1];
      // Given an array of choices, showInputDialog shows them as a choice box and returns the
      // chosen name, or null on cancel.
      Object type = JOptionPane.showInputDialog(VideoFrame.activeFrame, Util.getString(FileManager.class,"typeQuery"), "",
          JOptionPane.QUESTION_MESSAGE, null, typeNames, typeNames[0]);
      if (type == null) return;

      String typeId = null;
      // Maps the chosen name back to its ID in column 0; if two types share a name, the last one
      // wins.
      for (int i = 0; i < typeNames.length; i++)
        if (typeNames[i].equals(type)) typeId = ((String[]) types.get(i))[0];

      // the uploader fills the row found by its name, so the row must exist first
      if (!SQL.addFile(name, typeId)) return;
      // Reloads the table so the new row appears before the transfer begins.
      refresh();
    }

    FileUploader uploader = new FileUploader(name, file, continueUpload, result, this);
    ProgressDialog progress = new ProgressDialog(this, Util.getString(FileManager.class,"uploadTitle") + " " + file.getName(), uploader);
    // The uploader gets its dialog before start(), so the thread can report progress from its
    // first block onward.
    uploader.setProgressDialog(progress);
    progress.show();
    uploader.start();
  }

/**
 * Saves the selected file to a local file.
 */
  private void download() {
    int row = table.getSelectedRow();
    if (row == -1) return;

    String[] selected = (String[]) files.get(row);
    // selected[2] is the row's SOURCE, passed to the save chooser.
    File file = Utils.selectFileToSave(selected[2]);
    if (file == null) return; // operation canceled

    // selected[0] is the row's ID; the FieldAccessor reads the CONTENT blob of that row in the
    // files table.
    FileDownloader downloader = new FileDownloader(new FieldAccessor(Video.NameSpace + Names.TAB_FILES, "CONTENT", selected[0], FieldAccessor.TYPE_BLOB), file, this);
    ProgressDialog progress = new ProgressDialog(this, Util.getString(FileManager.class,"downloadTitle") + " " + file.getName(), downloader);
    downloader.setProgressDialog(progress);
    progress.show();
    downloader.start();
  }

/**
 * GUI initialization.
 */
  private void initGUI() {
    // Closing the window goes through exit, so Video.fileManager is cleared too.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exit();
      }
    });

    // Create the components
    JButton b_upload = new JButton(Util.getString(FileManager.class,"buttonUpload"));
    b_upload.setMnemonic('w');
    b_upload.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        upload();
      }
    });

    JButton b_download = new JButton(Util.getString(FileManager.class,"buttonDownload"));
    b_download.setMnemonic('p');
    b_download.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        download();
      }
    });

    JButton b_close = new JButton(Util.getString(FileManager.class,"buttonClose"), IconManager.getIcon("cancel.gif"));
    b_close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exit();
      }
    });
    b_close.setMnemonic('z');

    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Loads the first list before the frame is shown.
    refresh();

    JPanel panelForButton = new JPanel( new FlowLayout(FlowLayout.RIGHT) );
    panelForButton.add(b_upload);
    panelForButton.add(b_download);
    panelForButton.add(b_close);

    JPanel panel = new JPanel( new BorderLayout() );
    panel.add(new JScrollPane(table), BorderLayout.CENTER);
    panel.add(panelForButton, BorderLayout.SOUTH);
    panel.setPreferredSize(new Dimension(600, 300));

    setContentPane(panel);

    // make the frame visible
    this.show();
  }
}
