/*
 * Starts the program the way an applet page does, through host.AppletHost.main on the event
 * thread, then checks the login it opens, help, logout and what stopping the host closes. Main
 * keeps the page's parameters from the first start, so the test ordered first, which answers the
 * question for the missing connection spec, lets every later session log in straight away. The
 * test ordered last clears that cache, so it must run after the others.
 */
package portal.in.video;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.sql.Connection;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.*;

/** The applet start under the host stand-in; Main caches the page's parameters at the first init. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AppletTest {
	static final String[] PAGE = {"database.namespace=VIDEO", "user.default_login=admin", "help.base_url=http://localhost/pomoc/", "program.disable_security_manager=yes"};

	@BeforeAll
	static void setUp() throws Exception {
		Gui.database("applet");
		// Cleared so the first start finds no connection spec or namespace left in these static
		// fields by tests run earlier in the same JVM.
		Video.CONNECTION_SPEC = Video.NAME_SPACE = Video.NameSpace = null;
	}

	@AfterEach
	void tearDown() {
		Gui.closeAll();
	}

	static void host(final String[] params) {
		Gui.later(new Runnable() { public void run() { host.AppletHost.main(params); } });
	}

	/** The page opened again: a fresh host, logged in as admin. */
	static MainWindow session() {
		host(PAGE);
		Gui.login("admin", "admin");
		return (MainWindow) Gui.window("Wideoteka (");
	}

	@Test
	@Order(1)
	void startAsksForMissingSpecAndLogsIn() {
		host(PAGE);
		// PAGE has no connection spec, so the start asks for one before it shows the login window.
		Gui.answer("", "mem:applet", "OK");
		Window login = Gui.window("Wideoteka v1.1/10");
		assertEquals("admin", ((JTextField) Gui.all(login, JTextField.class).get(0)).getText());
		// Set from the page's "yes" value.
		assertTrue(Main.DISABLE_SECURITY_MANAGER);
		Gui.login("admin", "admin");
		Gui.button(Gui.window("Wideoteka ("), "Wyloguj Si\u0119");
	}

	@Test
	void helpAsksHostToShowIndex() {
		MainWindow main = session();
		PrintStream out = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		// The host reports showDocument on standard output, which is caught here.
		System.setOut(new PrintStream(shown));
		Gui.click(main, "Pomoc");
		System.setOut(out);
		// The URL is the help base with index.html appended, opened with target _blank.
		assertTrue(shown.toString().contains("showDocument http://localhost/pomoc/index.html _blank"), shown.toString());
	}

	@Test
	void logoutAndClosingMainWindowReopenLogin() throws Exception {
		MainWindow main = session();
		// Opens a second login window, which logging out must close along with the main one.
		Gui.click(main, "Po\u0142\u0105cz");
		Window child = Gui.window("Wideoteka v1.1/10");
		Connection c = Gui.connection();
		Gui.click(main, "Wyloguj Si\u0119");
		Gui.answer("", null, "Tak");
		assertTrue(c.isClosed());
		assertFalse(main.isShowing() || child.isShowing());
		Gui.login("admin", "admin");

		main = (MainWindow) Gui.window("Wideoteka (");
		c = Gui.connection();
		// Closing the main window from its title bar and confirming also drops the connection and
		// returns to the login window.
		BuildTest.close(main);
		Gui.answer("", null, "Tak");
		assertTrue(c.isClosed());
		assertFalse(main.isShowing());
		assertTrue(Gui.showing("Wideoteka v1.1/10"));
	}

	@Test
	void hostStopClosesConnectionAndWindows() throws Exception {
		MainWindow main = session();
		Gui.click(main, "Po\u0142\u0105cz");
		Window child = Gui.window("Wideoteka v1.1/10");
		Connection c = Gui.connection();
		// Closing the host window stops it, which must close the connection and both windows.
		BuildTest.close(Gui.window("Applet host"));
		assertTrue(c.isClosed());
		assertFalse(main.isShowing() || child.isShowing());
	}

	@Test
	void hostStopBeforeLoginClosesLoginWindow() {
		host(PAGE);
		Window login = Gui.window("Wideoteka v1.1/10");
		BuildTest.close(Gui.window("Applet host"));
		assertFalse(login.isShowing());
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void helpWithoutBaseUrlTellsUser() throws Exception {
		// another page: a fresh class loader in the plug-in, so no cached parameters
		Field cache = Main.class.getDeclaredField("loadedAppletParams");
		cache.setAccessible(true);
		cache.set(null, null);
		host(new String[] {"database.connection_spec=mem:applet", "database.namespace=VIDEO", "user.default_login=admin"});
		Gui.login("admin", "admin");
		Gui.click(Gui.window("Wideoteka ("), "Pomoc");
		assertTrue(Gui.message("B\u0142\u0105d").contains("nie zosta\u0142 zdefiniowany"));
		Gui.answer("B\u0142\u0105d", null, "OK");
	}
}
