package portal.in.video;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.sql.ResultSet;

import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.BLOB;

import portal.in.gui.Util;
import portal.in.video.db.SQL;

/**
 *
 * Operacje dotyczące wysyłania plików na serwer Oracle.<br><br>
 *
 */
public class FileUploader extends Thread
{
/** Informację o operacji wysyłania pliku na serwer uzyskuje się poprzez implementującą niniejszy interfejs klasę anonimową. */
  public interface TransferResultAdapter
  {
  /**
   * Metoda wywoływana, gdy wysyłanie pliku zakończy się pomyślnie.<br><br>
   * @param status nowy kod statusu dokumentu
   */
    public void transferSuccessful (Object status);

  /**
   * Metoda wywoływana, gdy wysyłanie pliku zakończy się błędem.<br><br>
   * @param error kod statusu dokumentu, <code>null</code> w przypadku błędu nieznanego
   */
    public void transferError (Object error);

  /**
   * Metoda wywoływana, gdy wysyłanie pliku zostanie przerwane przez użytkownika.<br><br>
   * @param status nowy kod statusu dokumentu
   */
    public void transferBroken (Object status);
  }


/** Plik, który ma być wysłany na serwer Oracle. */
  private File file;

/** Nazwa dokumentu. */
  private String name;

/** Okno postępu operacji. */
  private ProgressDialog progress = null;

/** Informacja o tym, czy ma kontynuować przerwane wysyłanie? */
  private boolean continueBrokenUpload = false;

/** Anonimowa implementacja interfejsu TransferResultAdapter. */
  private TransferResultAdapter result;

/** Okno właściciela (konieczne do ustawiania tekstu w pasku statusu). */
  private VideoFrame owner;

/** Przerwać wysyłanie? */
  private volatile boolean cancel = false;


/**
 * Tworzy obiekt obsługujący wysłanie pliku na serwer Oracle.<br><br>
 *
 * @param name nazwa dokumentu nadana przez program
 * @param toSave plik, który ma być wysłany
 * @param continueUploadOperation czy ma kontynuować przerwane wysyłanie dokumetu?
 * @param result anonimowa implementacja interfejsu TransferResultAdapter
 * @param owner okno, w którego pasku statusu wyświetlane są komunikaty<br><br>
 */
  public FileUploader (String name, File toSave, boolean continueUploadOperation, TransferResultAdapter result, VideoFrame owner)
  {
    this.owner  = owner;
    file        = toSave;
    this.name   = name;
    this.continueBrokenUpload = continueUploadOperation;
    this.result = result;
  }

/**
 * Umożliwia ustawienie okna postępu operacji.<br><br>
 *
 * @param progress okno postępu operacji
 */
  public void setProgressDialog (ProgressDialog progress)
  {
    this.progress = progress;
  }

/**
 * Umożliwia przerwanie operacji wysyłania plików.
 */
   public void cancelOperation ()
   {
     cancel = true;
   }

/** Preferowana wielkość bufora pliku. */
   private static final int BUF_SIZE = Main.BUF_SIZE;

/** Wysyła plik na serwer Oracle. */
  public void run ()
  {
    int lastPercent   = 0;
    int uploadedBytes = 0;
    boolean ok        = true;
    byte [] buf       = new byte[BUF_SIZE];

    OutputStream to = null;
    FileInputStream fromFile = null;

    if (file == null || !file.exists() || file.isDirectory() || !file.canRead ()) {
      owner.setStatusText (Util.getString (this, "fileProblem"));
      if (progress != null) progress.dispose ();
      return;
    }
    int totalBytes = (int) file.length ();

    try {
      if (!continueBrokenUpload)
        ok = SQL.execute ("update "+ Video.NameSpace +"V_FILES" +
                           " set STATUS=3, LAST_UPDATED=sysdate, MIME_TYPE=" + Utils.formatStringForSQL (Utils.getFileContentType (file)) +
                                ", DOC_SIZE=" + file.length() +
                                ", CONTENT=EMPTY_BLOB()" +
                                ", SOURCE=" + Utils.formatStringForSQL (file.getName()) + " where NAME=" + Utils.formatStringForSQL (name));
      if (!ok) { if (progress != null) progress.dispose (); result.transferError("3"); return; }

      ResultSet rs = SQL.query ("select CONTENT from " + Video.NameSpace +"V_FILES" + " where NAME=" + Utils.formatStringForSQL (name) + " for update");
      if (rs.next()) {
        BLOB blob = ((OracleResultSet) rs).getBLOB (1);
        fromFile = new FileInputStream (file);
        to = blob.getBinaryOutputStream ();
        int bread;
        if (continueBrokenUpload) {
          fromFile.skip (blob.length ());
          // dalsze dane dopisywane są za częścią już zapisaną w bazie
          uploadedBytes = (int) blob.length ();
        }

        while (!cancel && (bread = fromFile.read (buf)) != -1) {
          if (continueBrokenUpload) {
            if (bread == buf.length)
              blob.putBytes (uploadedBytes+1, buf);
            else
              blob.putBytes (uploadedBytes+1, shortenBuf (buf, bread));
          }
          else
            to.write (buf, 0, bread);

          uploadedBytes += bread;
          if (progress != null) {
            int p = (int) (((double) uploadedBytes / totalBytes) * 100);
            if (lastPercent != p) {
              lastPercent = p;
              progress.setPercentValue (lastPercent);
            }
          }
        }

        fromFile.close ();
        to.close ();

        if (cancel) {
          SQL.executeFinally ("update " + Video.NameSpace +"V_FILES" + " set STATUS=3,SOURCE=" + Utils.formatStringForSQL (file.getName()) + " where NAME=" + Utils.formatStringForSQL (name));
          owner.setStatusText (Util.getString (this, "transferCancelled") + " " + blob.length());
          result.transferBroken ("3");
        }
        else {
          SQL.executeFinally ("update " + Video.NameSpace +"V_FILES"+ " set STATUS=1,SOURCE=" + Utils.formatStringForSQL (file.getName()) + " where NAME=" + Utils.formatStringForSQL (name));
          owner.setStatusText (Util.getString (this, "transferFinished") + " " + blob.length());
          result.transferSuccessful ("1");
        }
        SQL.commit ();
      }

    }

    catch (Exception e) {
      SQL.rollback ();
      owner.setStatusText (Util.getString (this, "transferError"));
      result.transferError (null);
      Log.err (e);
    }

    finally
    {
      try {fromFile.close (); } catch (Exception e) {}
      try {to.close (); } catch (Exception e) {}
    }
    if (progress != null) progress.dispose ();
  }

  private static byte [] shortenBuf (byte [] buf, int validBytes)
  {
    byte b[] = new byte[validBytes];
    System.arraycopy (buf, 0, b, 0, validBytes);
    return b;
  }
}
