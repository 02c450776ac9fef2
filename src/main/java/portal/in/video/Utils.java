package portal.in.video;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.io.File;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

import portal.in.gui.Util;

/** Narzędzia dla Video2Video. 
 */
public final class Utils {
	/** Kolor cienia.*/
	public static final Color COLOR_SHADOW =  (UIManager.getColor("controlDkShadow"));
	
	/** Kolor jasny.*/
	public static final Color COLOR_HIGHLIGHT =  (UIManager.getColor("controlLtHighlight"));
	
	/** kolor tła itemów.*/
	public static final Color COLOR_ITEM_BACK = UIManager.getColor("List.selectionBackground");
   		
	/** Kursor wait.*/
	public static final Cursor CURSOR_WAIT = new Cursor(Cursor.WAIT_CURSOR);
	
	/** Popularny font.*/
	public static final Font FONT_NORMAL = new Font("LucidaBright", Font.PLAIN, 12);
	
	/** Wymiary buttonka w toolbarze.*/
	public static final Dimension IMAGE_BUTTON_SIZE = new Dimension(29,29);
	
	/**Standardowy rozmiar buttonka.*/
	public static final Dimension STD_BUTTON_SIZE = new Dimension(150,33);
	
	/** sql date format.*/
	public static final SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** short date format.*/
	public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

	/**
	 * Shared by the open and save dialogs. It stays null until a file is first chosen, and a
	 * cancelled dialog never changes it.
	 */
	private static String LAST_OPENED_DIR = null;
	
	/**
	 * The class has only static members and cannot be instantiated.
	 */
	private Utils(){}//static

	/** Tworzy raised border jako compound.
 	*	@return stworzony border
 	*/
	public static CompoundBorder createRaisedBorder(){
		// One-pixel edges with highlight on top and left and shadow on bottom and right, so the
		// area looks raised.
		return BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1,1,0,0, COLOR_HIGHLIGHT), BorderFactory.createMatteBorder(0,0,1,1, COLOR_SHADOW));
	}
	
	/** Tworzy lowerd border jako compound.
	 *	@return stwoorzony border
	 */
	public static CompoundBorder createLoweredBorder(){
		// Same edges as the raised border with the two colors swapped, so the area looks sunk.
		return BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0,0,1,1, COLOR_HIGHLIGHT), BorderFactory.createMatteBorder(1,1,0,0, COLOR_SHADOW));
		
	}
	
	/** Tworzy i zwraca tittle border z raised compound border.
	 *	@param title - tytuł 
	 */
	public static TitledBorder createTitledBorder(String title){
		TitledBorder b = BorderFactory.createTitledBorder(createRaisedBorder(), title);
		// The title color is fixed to black, whatever the look-and-feel would supply.
		b.setTitleColor(Color.black);
		return b;
	}
	
	/** Tworzy i zwraca tittle border z etchedBoerder.
	 *	@param title - tytuł 
	 */
	public static TitledBorder createTitledEtchedBorder(String title){
		TitledBorder b = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title);
		b.setTitleColor(Color.black);
		return b;
	}
	
	/** Tworzy i zwraca tittle border z raised compound border.
	 *	@param title - tytuł 
	  * 	@param justification - justification tytułu
	 */
	public static TitledBorder createTitledBorder(String title, int justification){
		TitledBorder b = BorderFactory.createTitledBorder(createRaisedBorder(), title, justification, TitledBorder.DEFAULT_POSITION);
		b.setTitleColor(Color.black);
		return b;
	}

	/** Pytanie użytkownika o plik do otwarcia. Operuje na FileDialog.LOAD.
	 *	@return wybrany plik lub null jeśli dialog został anulowany
	 */
	public static File selectFileToOpen(){
		return selectFile(Util.getString(Utils.class, "fileOpenDialogTitle"), "", FileDialog.LOAD);
	}
	
	/** Pyta użytkownika o plik do zapisu. Operuje na FileDialog.SAVE.
	 *	@return wybrany plik lub null jeśli dialog został anulowany
	 */
	public static File selectFileToSave(String suggestedFilename){
		return selectFile(Util.getString(Utils.class, "fileSaveDialogTitle"), suggestedFilename, FileDialog.SAVE);
	}
	
	/** Wyświetla dialog wyboru pliku.
	 *	@param title - tytuł dialogu
	 *	@param suggestedFilename - sugerowana nazwa
	 *	@param mode - FileDialog.LOAD lub FileDialog.SAVE 
	 *	@return File obiekt który reprezentuje wybrany plik lub null jeśli dialog został anulowany
	 */
	private static File selectFile(String title, String suggestedFilename, int mode){
		File f = null;

		// The parent is whichever VideoFrame was activated last. It is null when none has been
		// activated yet.
		FileDialog dialog = new FileDialog(VideoFrame.activeFrame, title, mode);
		dialog.setDirectory(LAST_OPENED_DIR);
		dialog.setFile(suggestedFilename);
		// FileDialog is modal, so this call blocks until the user closes it.
		dialog.show();
		
		String file = dialog.getFile();
		// A null file name means the dialog was cancelled.
		if(file != null){
			LAST_OPENED_DIR = dialog.getDirectory();
			f = new File(dialog.getDirectory() + file);
		}

		return f;
	}	
	
	/** Wyświetla alert dialog podanym komunikatem.
	 *	@param msg - komunikat który ma zostać przekazany użytkownikowi
	 */
	public static void alertUser(String msg){
		JOptionPane.showMessageDialog(VideoFrame.activeFrame, msg, Util.getString(Utils.class, "errorDialogTitle"), JOptionPane.ERROR_MESSAGE);
	}
	
	/** Wyświetla alert dialog z podanym tytułem i komunikatem.
	 *	@param msg - komunikat który ma zostać przekazany użytkownikowi
	 *	@param title - tytuł dialogu
	 */
	public static void alertUser(String msg, String title){
		JOptionPane.showMessageDialog(VideoFrame.activeFrame, msg, title, JOptionPane.ERROR_MESSAGE);
	}
	
	/** Wyświetla dialog zapytania użytkownika z przyciskami 'OK' oraz 'Cancel'. 
	 *	Dialog zwraca zapytywany String (podany przez użytkownika w oknie dialogowym tekstowym) gdy został kliknięty 
	 *	przycisk 'OK' lub null w przypadku 'Cancel'. Jeżeli zamiast podania tekstu kliknięto przycisk 'OK' zwracany jest 
	 *	pusty String ("").
	 *	@param query - treść pytania
	 *	@return podany przez użytkownika String lub null jeżeli dialog został anulowany
	 */
	public static String queryUser(String query){
		return queryUser(query, null);
	}
	
	/** Wyświetla dialog zapytania użytkownika z przyciskami 'OK' oraz 'Cancel'. 
	 *	Dialog zwraca zapytywany String (podany przez użytkownika w oknie dialogowym tekstowym) gdy został kliknięty 
	 *	przycisk 'OK' lub null w przypadku 'Cancel'. Jeżeli zamiast podania tekstu kliknięto przycisk 'OK' zwracany jest String
	 *	przekazany jako argument defaultAnswer. 
	 *	@param query - treść pytania
	 *	@param defaultAnswer - domyślna odpowiedź
	 *	@return podany przez użytkownika String lub null jeżeli dialog został anulowany
	 */
	public static String queryUser(String query, String defaultAnswer){
		Object[] options = { Util.getString(Utils.class, "optionOk"), Util.getString(Utils.class, "optionCancel")};
		// The buttons are custom objects, so getValue returns one of them, and it is compared by
		// identity below.
		JOptionPane op = new JOptionPane(query, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, options, options[0]);
		op.setInitialSelectionValue(defaultAnswer);
		op.setWantsInput(true);
		JDialog dialog = op.createDialog(VideoFrame.activeFrame, null);
		dialog.show();
		dialog.dispose();
		Object val = op.getValue();
		// getValue is null when the window is closed without pressing a button. That case and
		// Cancel both yield null.
		if(val != null && val != options[1]){
			val = op.getInputValue().toString();
		}
		else val = null;

		return (String)val;
	}
	
	/** Wyświetla info dialog o podanej tresci
	 *	@param msg - treść komunikatu
	 */
	public static void informUser(String msg){
		JOptionPane.showMessageDialog(VideoFrame.activeFrame, msg, "", JOptionPane.INFORMATION_MESSAGE);
	}

	/** Zadaje użytkownikowi pytanie tak/nie.
	 *	@param question - treść zapytania
	 *	@return true jeśli użytkownik odpowiedział tak
	 */
	public static boolean askUser(String question){
		Object[] options = { Util.getString(Utils.class, "optionYes"), Util.getString(Utils.class, "optionNo")};
		// "No" is the initial choice, so pressing Enter declines. Closing the window gives
		// CLOSED_OPTION, which also counts as no.
		int res = JOptionPane.showOptionDialog(VideoFrame.activeFrame, question, "", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
		// YES_OPTION is 0, which is the index of the first custom option.
		return res == JOptionPane.YES_OPTION;
	}

	
	/** metoda, która wykrawa parametry z listy parametrów z linii poleceń w formie:
	 *       prefixParam1 prefixValue1 prefixParam2 prefixValue2
	 *	Jeśli wartość nie zostanie podana (trafi na inny prefix) wtedy umieszczana jest n tej pozycji null.
	 *	return mapa, gdzie kluczem jest nazwa paramatru (bez prefiksu, gdy podano wartość; z prefiksem, gdy wartości brak), a wartością wartość.
	 */
	public static HashMap parseCommandLineParams(String[] params, char prefix){
		HashMap result = new HashMap();
		// Example with prefix '-': {"-in","a.avi","-v","-out"} gives in→a.avi, -v→null and
		// -out→null. Arguments that neither start with the prefix nor follow a parameter are
		// skipped. An empty argument throws StringIndexOutOfBoundsException from charAt(0).
		for(int i=0; i < params.length; i++){
			String p = params[i];
			if(p.charAt(0) == prefix){
				// ++i consumes the value, so it is not examined again as a parameter.
				if(i+1 < params.length && params[i+1].charAt(0) != prefix) result.put(p.substring(1, p.length()), params[++i]);
				else result.put(p, null);
			}
		}

 		return result;
	 }
	
	/** Konwertuje długi format daty+czasu (SQL Date) na krótki: "yyyy.MM.dd HH:mm"
	 *	@param longDate - datataczas w SQLFormat
	 *	@return datataczas po "skróceniu"
	 */
	public static String trimLongDate(String longDate){
		try{
			// The seconds are dropped: "yyyy-MM-dd HH:mm:ss" becomes "yyyy.MM.dd HH:mm".
			Date date = sqlDateFormat.parse(longDate);
			return shortDateFormat.format(date);
		}catch (ParseException e){
			// Text that is not in the SQL format is returned unchanged.
			return longDate;
		}
	}
	
	/** Konwertuje datę na formę skróconą.
	 *	@return krótka forma daty
	 */
	public static String trimLongDate(Date date){
		return shortDateFormat.format(date);
	}
	
	/** Zwraca sql'owy to_date(...) dla podanej daty w formie krótkiej.
	  * 	@param shortDate - data w krótkiej formie (np. utworzonej przez shortDateFormat)
	 */
	public static String shortDateToSql(String shortDate){
		// For null this returns the bare SQL keyword NULL, unquoted. Otherwise the to_date mask
		// must stay in step with shortDateFormat.
		if( shortDate == null ) return "NULL";
		else return "to_date(" + formatStringForSQL(shortDate) + ", 'YYYY.MM.DD HH24:Mi')";
	}
	
 	/** Formatuje String tak, aby nadawał się jako argument zapytania SQL. '(cudzysłów) zamieniany jest na ''.
	 *	@param str - String do sformatowania 
	 *	@return sformatowany String
	 */
	public static String formatStringForSQL(String str){
		// Null becomes an empty quoted literal, not SQL NULL.
		if(str == null) return "''";
		// With no quote to double, no buffer is built.
		if(str.indexOf('\'') == -1) return '\'' + str + '\'';

		// The 10 extra characters leave room for doubled quotes, and the buffer grows if more are
		// needed. Example: O'Neil becomes 'O''Neil'.
		StringBuffer buf = new StringBuffer(str.length() + 10);
		buf.append('\'');
		for(int i=0; i<str.length(); i++){
			char ch = str.charAt(i);
			if(ch == '\'') buf.append("''");
			else buf.append(ch);
		}
		buf.append('\'');
		return new String(buf);
	}
	
	/** Zwraca Mime typ dla podanego Pliku.
	  * 	@param f - File którego typ chcemy sprawdzić
	  *	@return Mime typ pliku
	 */
	public static String getFileContentType(File f){
		String mime = null;
		try{
			// The content type is read from a connection to the file URL and may be null; the
			// stream that the connection opens on the file is closed.
			URLConnection connection = f.toURL().openConnection();
			mime = connection.getContentType();
			connection.getInputStream().close();
		}catch(Exception e){
			// Any failure shows a modal error dialog and then falls through to "unknown".
			alertUser(Util.getString(Utils.class, "mimeTypeDetectionError") + "\n" + e.getMessage(), Util.getString(Utils.class, "errorDialogTitle"));
		}

		// Callers always receive a non-null string.
		if(mime == null) mime = "unknown";
		return mime;
	}
}
