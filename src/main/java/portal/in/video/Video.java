package portal.in.video;

import java.util.ArrayList;

import portal.in.video.db.Data;

/** Główna klasa Video2Video. Entry point.
 */
public final class Video {
	public static String NAME_SPACE = null; //prefix klasy Main dla resources
	public static String NameSpace = null; //jak wyżej z kropką na końcu (by latwiej bylo uzywac w połaczeniu)
	public static String CONNECTION_SPEC;	//specyfikacja połączenia z DataBase
	public static String HELP_BASE_URL;		//bazowa (początkowa czesc) URL używana przy odwoywaniu do Help'a
	public static MovieReview movieReview = null;
	public static FileManager fileManager = null;
	public static DataPeeper dataPeeper = null;
	public static Elements elements = null;
	public static Users users = null;
	public static Login login = null;
	public static MainWindow mainWindow = null;
	public static ArrayList movieEditors = new ArrayList();

	/** Entry point applikacji. Ustawia podstawowe wartości statyczne i wyświetla okno logowania.
	 */
	public Video(){
		if(Main.DISABLE_SECURITY_MANAGER){
			System.setSecurityManager(null);
			System.out.println("SecurityManager disabled.");
		}

		// When the library check fails, nothing is shown and no login window opens.
		if(!Main.checkLibraries()) return;

		if(Main.isApplet()) Main.logout(0);

		// NAME_SPACE must be assigned before construction. If it is still null, this yields
		// "null.".
		NameSpace = NAME_SPACE + ".";

		new Login(false);
	}

	static void startSession(){
		// The main window opens only once the current user has been set.
		if(User.CURRENT_USER != null) new MainWindow();
	}

	public static void createNewMovie(){
		Movie newMovie = Data.createNewMovie();
		// A null from Data means no movie was created and no editor opens. Past this point
		// User.CURRENT_USER must be non-null.
		if(newMovie == null) return;
		// tryb edytora: 1 dla administratora, 2 dla pozostałych
		int open_mode = User.CURRENT_USER.isAdmin() ? 1 : 2;
		// Open editors are kept in movieEditors.
		movieEditors.add(new MovieEditor(open_mode, newMovie));
	}
}
