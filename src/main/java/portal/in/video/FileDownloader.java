/*
 * Copies the BLOB of the first row returned by the field accessor into a file on a background
 * thread, reporting percent progress to an optional dialog. Before any database work the target is
 * checked: a null target or a directory is rejected, a missing file is created, and the file must
 * be writable. Each failed check sets a status message and disposes the dialog. cancelOperation
 * may be called from another thread; the copy loop checks the flag before each chunk, and a
 * cancelled or failed copy deletes the file.
 */
package portal.in.video;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;

import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.BLOB;

import portal.in.gui.Util;
import portal.in.video.db.FieldAccessor;

/**
 * Thread that reads the data of a BLOB field in chunks and writes it to a file,
 * updating the progress dialog. The file is deleted if the operation is canceled
 * or fails.
 */
public class FileDownloader extends Thread {
  private FieldAccessor fa = null;
  private ProgressDialog progress = null;
  private File file = null;
  private VideoFrame owner;
  /**
   * Volatile so that a value written by another thread through cancelOperation is seen by the loop
   * in run.
   */
  private volatile boolean cancel = false;

  public FileDownloader(FieldAccessor fa, File file, VideoFrame owner) {
    this.owner = owner;
    this.file = file;
    this.fa = fa;
  }

  public void setProgressDialog(ProgressDialog dialog) {
    progress = dialog;
  }

/**
 * Set to true when operation is canceled.
 */
  public void cancelOperation() {
    cancel = true;
  }

  public void run() {
    InputStream is = null;
    FileOutputStream fos = null;

    if (file == null || file.isDirectory()) {
      owner.setStatusText(Util.getString(this,"fileError"));

      if (progress != null) progress.dispose();

      return;
    }

    if (!file.exists()) {
      try {
      file.createNewFile();
      } catch (IOException error) {
        owner.setStatusText(Util.getString(this,"fileCreateError"));

        if (progress != null) progress.dispose();

        return;
      }
    }

    if (!file.canWrite()) {
      owner.setStatusText(Util.getString(this,"fileWriteError"));

      if (progress != null) progress.dispose();

      return;
    }


    try {
      ResultSet rs = fa.getResultSetWithField();

      // Only the first row is copied, because the break at the end of the loop body leaves after
      // it.
      while(rs.next()) {
        BLOB blob = ((OracleResultSet)rs).getBLOB(1);

        is = blob.getBinaryStream();
        // Opening the stream truncates any existing content of the file.
        fos = new FileOutputStream(file);

        int totalBytes = (int)blob.length();
        int countBytes = 0;
        int oldPercent = 0;
        byte[] chunk = new byte[Main.BUF_SIZE];
        int len;

        //copy the file from the DB to the end-user file
        while (!cancel && (len = is.read(chunk)) != -1) {
          fos.write(chunk, 0, len);

          countBytes += len;

          // For example, 250 of 1000 bytes gives 25; the dialog is updated only when this
          // whole-number percent changes.
          int percent = (int)(((double)countBytes/totalBytes)*100);

          if (oldPercent != percent) {
            oldPercent = percent;

            if (progress != null) progress.setPercentValue(oldPercent);
          }
        }

        is.close();
        fos.close();

        // The partial file is removed when the copy was cancelled.
        if (cancel) {
          file.delete();

          owner.setStatusText(Util.getString(this,"transferAborted"));
        } else {
          owner.setStatusText(Util.getString(this,"transferFinished"));
        }

        break;
      }
    } catch (Exception err) {
      Log.err(err);

      // Any failure deletes the partial file but sets no status message.
      file.delete();
    } finally {
      // The streams are null if the failure came before they were opened; the empty catch blocks
      // absorb that case and a second close.
      try {is.close();} catch (Exception err) {} // closes the BlobInputStream
      try {fos.close();} catch (Exception err) {}
    }

    // The dialog is disposed on every path through the copy, whether it finished, was cancelled or
    // failed.
    if (progress != null) progress.dispose();
  }
}
