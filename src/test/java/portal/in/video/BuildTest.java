/*
 * Checks the standalone start through Main.main: the connection question, logging in as admin, as
 * a non-admin and as an account without a user row, the main window's buttons, and the SQL and
 * StaticDescriptors calls on the logged-in connection. The setup installs a security manager that
 * turns System.exit into a recorded status and an exception, so quitting can be tested without
 * ending the JVM. Each test resets the login state and closes every window.
 */
package portal.in.video;

import java.awt.Window;
import java.security.Permission;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import portal.in.video.db.Data;
import portal.in.video.db.SQL;
import portal.in.video.db.StaticDescriptors;

import static org.junit.jupiter.api.Assertions.*;

/** The standalone start, the login and the main window's own buttons. */
class BuildTest {
	static Integer exitStatus;

	@BeforeAll
	static void setUp() throws Exception {
		Gui.database("build");
		// Adds two database accounts: one with row rights on the whole schema but no V_USERS row,
		// and one with SELECT only whose V_USERS row has IS_ADMIN 0.
		Gui.sa.createStatement().execute("CREATE USER VIDEOVIDEO_JAN PASSWORD 'jan'; GRANT SELECT, INSERT, UPDATE, DELETE ON SCHEMA VIDEO TO VIDEOVIDEO_JAN;"
				+ "CREATE USER VIDEOVIDEO_OLA PASSWORD 'ola'; GRANT SELECT ON SCHEMA VIDEO TO VIDEOVIDEO_OLA;"
				+ "INSERT INTO VIDEO.V_USERS (ID, IS_ADMIN, LOGIN, FIRSTNAME, LASTNAME, NICKNAME) VALUES (VIDEO.V_USE_S.NEXTVAL, 0, 'ola', 'Ola', 'Lis', 'ola')");
		// One full standalone start sets the static connection settings before the security
		// manager is installed.
		Main.main(new String[] {"conn=mem:build", "namespace=VIDEO", "login=admin"});
		Gui.closeAll();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {}
			// Records the status and throws, so the exit is stopped and the test can assert on
			// exitStatus.
			public void checkExit(int status) {
				exitStatus = new Integer(status);
				throw new SecurityException("exit");
			}
		});
	}

	@AfterAll
	static void allowExit() {
		System.setSecurityManager(null);
	}

	@AfterEach
	void tearDown() {
		Gui.closeAll();
		Video.login = null;
		Video.mainWindow = null;
		exitStatus = null;
	}

	@Test
	void standaloneStartAsksForMissingConnectionAndOpensLogin() throws Exception {
		VideoFrame.activeFrame = null; // as at a fresh start, no frame owns the question
		// Main.main runs in a thread of its own because it waits on the question, which the test
		// thread answers.
		Thread start = new Thread() { public void run() {
			try { Main.main(new String[] {"namespace=VIDEO", "login=admin"}); } catch (Exception e) { fail(e); }
		}};
		start.start();
		Gui.answer("", "mem:build", "OK");
		start.join(5000);
		Window login = Gui.window("Wideoteka v1.1/10");
		assertEquals("admin", ((JTextField) Gui.all(login, JTextField.class).get(0)).getText());
		// The namespace argument is kept with a dot appended.
		assertEquals("VIDEO.", Video.NameSpace);
		login.dispose();

		VideoFrame.activeFrame = null;
		start = new Thread() { public void run() {
			try { Main.main(new String[] {"conn=mem:build"}); } catch (Exception e) { fail(e); }
		}};
		start.start();
		// Cancelling the question ends the start with no window left.
		Gui.answer("", null, "Anuluj");
		start.join(5000);
		assertFalse(start.isAlive());
		// nothing displayable is left, so the program ends by itself
		Window[] ws = Window.getWindows();
		for (int i = 0; i < ws.length; i++) assertFalse(ws[i].isDisplayable(), ws[i].toString());
	}

	@Test
	void loginOpensMainWindowWithAdminTabForAdmin() {
		MainWindow main = Gui.loginAsAdmin();
		// The title carries the logged-in user's full name.
		assertEquals("Wideoteka (Adam Nowak)", main.getTitle());
		assertTrue(tabs(main).contains("Administracja"));
		assertNull(Video.login);

		Gui.closeAll();
		Gui.later(new Runnable() { public void run() { new Login(false); } });
		Gui.login("ola", "ola");
		MainWindow other = (MainWindow) Gui.window("Wideoteka (Ola");
		assertEquals(3, tabs(other).size());
		assertFalse(tabs(other).contains("Administracja"));
	}

	@Test
	void wrongPasswordAlertsAndClearsPassword() {
		Gui.later(new Runnable() { public void run() { new Login(false); } });
		Gui.login("admin", "zle");
		assertTrue(Gui.message("B\u0142\u0105d").contains("Wrong user name or password"));
		Gui.answer("B\u0142\u0105d", null, "OK");
		Window login = Gui.window("Wideoteka v1.1/10");
		// A failed login empties the password field and leaves no current user.
		assertEquals("", new String(((JPasswordField) Gui.all(login, JPasswordField.class).get(0)).getPassword()));
		assertNull(User.CURRENT_USER);
	}

	@Test
	void loginWithoutUserRowIsToldAndStays() {
		Gui.later(new Runnable() { public void run() { new Login(false); } });
		Gui.login("jan", "jan");
		// The account connects, but SQL.getUser finds no V_USERS row and alerts with the login in
		// the message; the login window stays and no main window opens.
		assertTrue(Gui.message("B\u0142\u0105d").contains("jan"));
		Gui.answer("B\u0142\u0105d", null, "OK");
		assertTrue(Gui.showing("Wideoteka v1.1/10"));
		assertFalse(Gui.showing("Wideoteka ("));
	}

	@Test
	void myDataInfoAndHelp() {
		MainWindow main = Gui.loginAsAdmin();
		Gui.click(main, "Moje Dane");
		String data = ((javax.swing.JTextArea) Gui.all(Gui.window("Dane u\u017cytkownika"), javax.swing.JTextArea.class).get(0)).getText();
		assertTrue(data.contains("Login: admin") && data.contains("Nazwisko: Nowak") && data.contains("E-mail: admin@localhost"), data);
		Gui.window("Dane u\u017cytkownika").dispose();

		Gui.click(main, "Info");
		String info = ((javax.swing.JTextArea) Gui.all(Gui.window("Modu\u0142 Wideoteka"), javax.swing.JTextArea.class).get(0)).getText();
		assertTrue(info.contains("1.1/10"));
		Gui.window("Modu\u0142 Wideoteka").dispose();

		Gui.click(main, "Pomoc");
		assertTrue(Gui.message("").contains("niedost\u0119pna"));
		Gui.answer("", null, "OK");
	}

	@Test
	void reconnectKeepsUserAndReplacesConnection() throws Exception {
		MainWindow main = Gui.loginAsAdmin();
		java.sql.Connection before = Gui.connection();
		Gui.click(main, "Po\u0142\u0105cz");
		Window login = Gui.window("Wideoteka v1.1/10");
		// The login field is disabled, so reconnecting keeps the same user and asks only for the
		// password.
		assertFalse(((JTextField) Gui.all(login, JTextField.class).get(0)).isEnabled());
		Gui.login(null, "zle");
		Gui.answer("B\u0142\u0105d", null, "OK");
		Gui.login(null, "admin");
		assertNull(Video.login);
		// SQL.setConnection closes the previous connection before it takes the new one.
		assertTrue(before.isClosed());
		assertEquals("admin", User.CURRENT_USER.getNickname());

		// a reconnect window closed from its title bar opens again
		Gui.click(main, "Po\u0142\u0105cz");
		login = Gui.window("Wideoteka v1.1/10");
		// Closing from the title bar clears Video.login, so the reconnect button can open the
		// window again.
		close(login);
		assertNull(Video.login);
		Gui.click(main, "Po\u0142\u0105cz");
		assertTrue(Gui.showing("Wideoteka v1.1/10"));
	}

	@Test
	void endAsksThenClosesConnectionAndExits() throws Exception {
		MainWindow main = Gui.loginAsAdmin();
		java.sql.Connection c = Gui.connection();
		Gui.click(main, "Koniec");
		Gui.answer("", null, "Nie");
		assertNull(exitStatus);
		assertTrue(main.isShowing());

		close(main);
		Gui.answer("", null, "Tak");
		// Confirming the close exits with status 0 and closes the connection.
		assertEquals(new Integer(0), exitStatus);
		assertTrue(c.isClosed());
	}

	@Test
	void descriptorsReadRowsWithNullsAsEmptyAndFailWithNull() throws Exception {
		Gui.loginAsAdmin();
		ArrayList users = StaticDescriptors.TAB_DESC_USERS.getRows(" where LOGIN='admin'");
		String[] admin = (String[]) users.get(0);
		// V_USERS rows have eleven columns with LOGIN at index 3; readRows turns the NULL at index
		// 9 into an empty string, and the simple descriptor gives two columns per row.
		assertEquals(11, admin.length);
		assertEquals("admin", admin[3]);
		assertEquals("", admin[9]);
		assertEquals(2, ((String[]) Data.getSimpleUsers().get(0)).length);

		// A bad column makes SQL.query alert and return null; it runs on the event thread so the
		// test thread can answer the alert.
		Gui.later(new Runnable() { public void run() { assertNull(StaticDescriptors.TAB_DESC_USERS.getRows(" where NOSUCH=1")); } });
		Gui.answer("B\u0142\u0105d", null, "OK");
	}

	@Test
	void sqlExecuteFailsWithAlertAndRollbackUndoes() throws Exception {
		Gui.loginAsAdmin();
		assertTrue(SQL.execute("update VIDEO.V_USERS set NICKNAME='x' where LOGIN='admin'"));
		// The connection has autocommit off, so an update run by execute stays uncommitted and
		// rollback undoes it, as getUser on that connection shows.
		SQL.rollback();
		assertEquals("admin", SQL.getUser("admin").getNickname());
		Gui.later(new Runnable() { public void run() { assertFalse(SQL.execute("update VIDEO.NOSUCH set A=1")); } });
		Gui.answer("B\u0142\u0105d", null, "OK");
		// executeFinally commits, so the change is seen when it is read through Gui.sa.
		assertTrue(SQL.executeFinally("update VIDEO.V_USERS set PHONE_1='123' where LOGIN='admin'"));
		ResultSet rs = Gui.sa.createStatement().executeQuery("select PHONE_1 from VIDEO.V_USERS where LOGIN='admin'");
		rs.next();
		assertEquals("123", rs.getString(1));
	}

	static void close(final Window w) {
		// Sends WINDOW_CLOSING on the event thread, as a click on the title bar's close box does.
		Gui.later(new Runnable() { public void run() { w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING)); } });
		Gui.idle();
	}

	static ArrayList tabs(MainWindow main) {
		JTabbedPane pane = (JTabbedPane) Gui.all(main.getRootPane(), JTabbedPane.class).get(0);
		ArrayList titles = new ArrayList();
		for (int i = 0; i < pane.getTabCount(); i++) titles.add(pane.getTitleAt(i));
		return titles;
	}
}
