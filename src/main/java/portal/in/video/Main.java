package portal.in.video;

import java.applet.Applet;
import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.IconUIResource;

import portal.in.argument.ArgumentParser;
import portal.in.argument.EquationsArgumentParser;
import portal.in.gui.IconManager;
import portal.in.gui.Util;
import portal.in.video.db.Data;
import portal.in.video.db.SQL;

import torn.Version;

/**
 *
 * Główna klasa programu uruchamiająca i kończąca pracę programu.<br><br>
 *
 */
public final class Main extends Applet
{

	/** Informa czy jest w trybie debug? */
	public static final boolean  DEBUG                        = true;

	/** Autologowanie do bazy. */
	public static final String   AUTO_LOGIN                    = null;

	/** Autologowanie do bazy. */
	public static final String   AUTO_LOGIN_PASSWORD           = null;

	/** Wymagana wersja biblioteki TORN. */
	public static final int      COMPATIBLE_VERSION_OF_TORN_LIBRARY = 152;

	public static final int      BUF_SIZE        = 4096;

	public static final long     ONE_WEEK_TIME   = 1000L * 60 * 60 * 24 * 7;

	/** Wersja programu. */
	public static final String   VERSION       = "1.1/10";

	/** Data wersji. */
	public static final String   RELEASE       = "14 XII 2003";

	/** Informacja o prawach autorskich. */
	public static final String   COPYRIGHT     = "Copyright \u00a9 2001-2003 Example Software";

  // parametry apletu
  private static final String [] appletParams =
    {
      "database.connection_spec", "database.namespace", "user.default_login", "help.base_url", "program.disable_security_manager"
    };
/** Czy ma być wyłączony security manager? */
  static boolean DISABLE_SECURITY_MANAGER = false;

/** Zbiór parametrów apletu. */
  private static String [] loadedAppletParams = null;

/** Informacja o tym, czy Main jest apletem? */
  private static boolean isApplet = true;
  private static Main staticThis = null;


////////////////////////////////////////////////////////////////////////////////////////////////////////
//
//                    	Metody ogólnie dostępne
//
////////////////////////////////////////////////////////////////////////////////////////////////////////


/** Pokazuje okno pomocy. */
  public static void showHelpWindow ()
  {
    if (!isApplet ()) {
      Utils.informUser (Util.getString (Main.class, "helpUnavailable"));
      return;
    }
    try {
      if (Video.HELP_BASE_URL == null) throw new MalformedURLException (Util.getString (Main.class, "helpURLUndefined"));
      URL url = new URL(Video.HELP_BASE_URL + "index.html");
      staticThis.getAppletContext().showDocument (url, "_blank");
    }
    catch (MalformedURLException e) { Utils.alertUser (e.getMessage()); }
  }

/** Informuje o tym, czy Main jest apletem? */
  public static boolean isApplet ()
  {
    return isApplet;
  }

  /**
   * Wylogowuje sie z bazy danych.<br><br>
   *
   * @param status kod zakończenia programu uruchomionego jako aplikacja; w aplecie 1 oznacza ponowne otwarcie okna logowania
   */
  public static void logout (int status)
  {
    SQL.closeConnection ();
    Data.clear ();

    if (isApplet ()) {
      if (Video.mainWindow != null) Video.mainWindow.exit ();
      if (Video.login != null) Video.login.exit ();
      if (status == 1) new Login (Login.NO_RECONNECT);
    }
    else
      System.exit (status);
  }


////////////////////////////////////////////////////////////////////////////////////////////////////////
//
//                     Metody konieczne do prawidłowego ładowania zawartości apletu
//
////////////////////////////////////////////////////////////////////////////////////////////////////////

/** Wymagana do prawidłowego ładowania zawartości apletu. */
  public void stop()
  {
    logout (0);
  }

/** Wymagana do prawidłowego ładowania zawartości apletu. */
    public void init()
    {
      staticThis = this;
      if (loadedAppletParams == null) {
        loadedAppletParams = new String [appletParams.length];
        for (int i = 0; i < appletParams.length; i++) {
          Log.prt (appletParams [i] + " = " + getParameter (appletParams [i]));
          loadedAppletParams [i] = getParameter (appletParams [i]);
        }

        if (loadedAppletParams[0] == null) {// brak adresu bazy
          loadedAppletParams[0] = Utils.queryUser (Util.getString (this, "parameterDefinitionError") + "\n" + Util.getString(this, "databaseAddressParameter"));
          if (loadedAppletParams[0]==null || loadedAppletParams[0].length() == 0) { loadedAppletParams = null; return; }
        }

        if (loadedAppletParams[1] == null) { // brak nazwy przestrzeni uzytkownika
          loadedAppletParams[1] = Utils.queryUser (Util.getString (this, "parameterDefinitionError") + "\n" + Util.getString(this, "databaseSchemaNameParameter"));
          if (loadedAppletParams[1]==null || loadedAppletParams[1].length() == 0) { loadedAppletParams = null; return; }
        }

        if (loadedAppletParams[4] != null)
          loadedAppletParams[4] = loadedAppletParams[4].toLowerCase ();
        DISABLE_SECURITY_MANAGER = loadedAppletParams[4] != null &&
            (loadedAppletParams[4].indexOf("t") > -1 || loadedAppletParams[4].indexOf("y") > -1);

        Login.LOGIN = loadedAppletParams[2];
        Video.CONNECTION_SPEC = loadedAppletParams[0];
        Video.NAME_SPACE   = loadedAppletParams[1];
        Video.HELP_BASE_URL = loadedAppletParams[3];
      }

      new Video ();
    }


////////////////////////////////////////////////////////////////////////////////////////////////////////
//
//           	Prywatne metody inicializacyjne i pomocnicze
//
////////////////////////////////////////////////////////////////////////////////////////////////////////

/** Sprawdzamy czy mamy odpowiednie wersje bibliotek. */
   static boolean checkLibraries ()
   {
     boolean ok = true;
     if (!Version.isCompatibleWith (COMPATIBLE_VERSION_OF_TORN_LIBRARY)) {
       Utils.alertUser (Util.getString (Main.class, "requiredTornLibraryVarsion") + ": " + COMPATIBLE_VERSION_OF_TORN_LIBRARY +
                        "\n" + Util.getString (Main.class, "actualVarsion") + ": " + Version.getLibraryBuildNumber ());
       ok = false;
     }
     return ok;
   }

/**
 * Metoda startująca program, jeżeli nie jest uruchomiony jako aplet.
 */
   public static void main (String[] s) throws Exception
   {
     isApplet = false;

		ArgumentParser args = new EquationsArgumentParser(s);
		String login = args.getValue("login"), conn = args.getValue("conn"), nameSpace = args.getValue("namespace");

		DISABLE_SECURITY_MANAGER = args.getBooleanValue("disable_security_manager");

		  if (conn == null) {// brak adresu bazy
		    conn = Utils.queryUser (Util.getString (Main.class, "parameterDefinitionError") + "\n" + Util.getString(Main.class, "databaseAddressParameter"));
		    if (conn == null || conn.length() == 0) return;
		  }

		  if (nameSpace == null) { // brak nazwy przestrzeni uzytkownika
		    nameSpace = Utils.queryUser (Util.getString (Main.class, "parameterDefinitionError") + "\n" + Util.getString(Main.class, "databaseSchemaNameParameter"));
		    if (nameSpace == null || nameSpace.length() == 0) return;
		  }

     Video.CONNECTION_SPEC = conn;
     Video.NAME_SPACE   = nameSpace;
     Login.LOGIN = login;
     new Video ();
   }

   static {
	 UIManager.put("Tree.collapsedIcon", new IconUIResource(IconManager.getIcon("tree-collapsed.gif")));
	 UIManager.put("Tree.expandedIcon", new IconUIResource(IconManager.getIcon("tree-expanded.gif")));
	 UIManager.put("Label.foreground", new ColorUIResource(Color.black));
   }
} // End of Main
