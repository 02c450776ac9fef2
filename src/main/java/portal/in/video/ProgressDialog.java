/*
 * A non-modal dialog with a 0 to 100 percent bar and a cancel button for a FileUploader or
 * FileDownloader thread. The transfer thread reports through setPercentValue, which hands the
 * value to the event thread and waits for it. Cancel calls cancelOperation on whichever of the two
 * transfer types it was given.
 */
package portal.in.video;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import portal.in.gui.IconManager;
import portal.in.gui.Util;

/**
 * Okno postępu przesyłania pliku (FileUploader lub FileDownloader); zamyka je wątek przesyłania.
 */
public class ProgressDialog extends JDialog {
  private final JProgressBar progressBar = new JProgressBar(0, 100);

/**
 * Constructor; the cancel button stops the given transfer.
 */
  public ProgressDialog(Frame owner, String title, final Thread transfer) {
    // Non-modal, so the caller's show() returns and the transfer thread can be started after it.
    super(owner, title, false);

    // The window's close control does nothing; the transfer is stopped only through the cancel
    // button.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    progressBar.setStringPainted(true);
    progressBar.setPreferredSize(new Dimension(300, 22));

    JButton b_cancel = new JButton(Util.getString(ProgressDialog.class,"buttonCancel"), IconManager.getIcon("cancel.gif"));
    b_cancel.setMnemonic('a');
    b_cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Any thread that is not a FileUploader is cast to FileDownloader, so a thread of another
        // type would throw ClassCastException here.
        if (transfer instanceof FileUploader) ((FileUploader) transfer).cancelOperation();
        else ((FileDownloader) transfer).cancelOperation();
      }
    });

    JPanel panelForButton = new JPanel( new FlowLayout(FlowLayout.RIGHT) );
    panelForButton.add(b_cancel);

    JPanel panel = new JPanel( new BorderLayout() );
    panel.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
    panel.add(progressBar, BorderLayout.CENTER);
    panel.add(panelForButton, BorderLayout.SOUTH);

    setContentPane(panel);
    setResizable(false);
    pack();
    setLocationRelativeTo(owner);
  }

/**
 * Called by the transfer thread; waits until the bar shows the value.
 */
  public void setPercentValue(final int percent) {
    try {
      // invokeAndWait blocks the transfer thread until the bar is set, and it throws an Error if
      // called from the event thread itself.
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          progressBar.setValue(percent);
        }
      });
    } catch (Exception e) {
      // An interrupt or failure while waiting is only logged, and the transfer goes on.
      Log.err(e);
    }
  }
}
