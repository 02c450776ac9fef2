package portal.in.video;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import portal.in.video.db.SQL;

import static org.junit.jupiter.api.Assertions.fail;

/** Test helpers: an H2 database from the shipped schema and the stand-in's setup, and a few ways to drive the windows. */
final class Gui {
	static Connection sa;

	/** An in-memory database with the admin account; Video points at it. */
	static void database(String name) throws Exception {
		System.setProperty("h2.delayWrongPasswordMin", "0");
		System.setProperty("h2.delayWrongPasswordMax", "0");
		sa = DriverManager.getConnection("jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "");
		sa.createStatement().execute("RUNSCRIPT FROM 'stubs/setup.sql'");
		Video.CONNECTION_SPEC = "mem:" + name;
		Video.NAME_SPACE = "VIDEO";
		Video.NameSpace = "VIDEO.";
	}

	/** The connection the program works through now. */
	static Connection connection() throws Exception {
		return SQL.query("select 1 from DUAL").getStatement().getConnection();
	}

	/** Logs in as admin through the login window; returns the main window. */
	static MainWindow loginAsAdmin() {
		later(new Runnable() { public void run() { new Login(false); } });
		login("admin", "admin");
		return (MainWindow) window("Wideoteka (");
	}

	/** Types the login and password into the open login window and presses "Zaloguj". */
	static void login(String login, String password) {
		Window w = window("Wideoteka v1.1/10");
		JTextField[] fields = (JTextField[]) all(w, JTextField.class).toArray(new JTextField[0]);
		if (fields[0].isEnabled()) fields[0].setText(login);
		fields[1].setText(password);
		click(w, "Zaloguj");
	}

	static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Waits until the event queue has run what is in it. */
	static void idle() {
		try {
			SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The showing window whose title starts with the text (a dialog with an empty title: ""), waited for. */
	static Window window(String title) {
		for (int i = 0; i < 200; i++) {
			Window[] ws = Window.getWindows();
			for (int j = ws.length - 1; j >= 0; j--) {
				String t = ws[j] instanceof Frame ? ((Frame) ws[j]).getTitle() : ws[j] instanceof Dialog ? ((Dialog) ws[j]).getTitle() : null;
				if (ws[j] instanceof Dialog && t == null) t = "";
				if (ws[j].isShowing() && t != null && (title.length() == 0 ? t.length() == 0 : t.startsWith(title))) return ws[j];
			}
			sleep(50);
		}
		fail("no window " + title);
		return null;
	}

	/** Whether a window with that title is showing now. */
	static boolean showing(String title) {
		idle();
		Window[] ws = Window.getWindows();
		for (int j = 0; j < ws.length; j++)
			if (ws[j].isShowing() && ws[j] instanceof Frame && ((Frame) ws[j]).getTitle().startsWith(title)) return true;
		return false;
	}

	/** The text of the option pane now showing (an alert, question or information). */
	static String message(String title) {
		Window w = window(title);
		StringBuffer text = new StringBuffer();
		for (java.util.Iterator i = all(w, javax.swing.JLabel.class).iterator(); i.hasNext();) text.append(((javax.swing.JLabel) i.next()).getText());
		return text.toString();
	}

	/** Answers the dialog with that title: types the text (if any) and presses the button. */
	static void answer(String title, String text, String button) {
		Window w = window(title);
		if (text != null) ((JTextComponent) all(w, JTextComponent.class).get(0)).setText(text);
		click(w, button);
	}

	/** Presses the button with that text, on the event thread, without waiting for it. */
	static void click(Container c, String text) {
		final AbstractButton b = button(c, text);
		later(new Runnable() { public void run() { b.doClick(); } });
		idle();
	}

	static AbstractButton button(Container c, String text) {
		for (java.util.Iterator i = all(c, AbstractButton.class).iterator(); i.hasNext();) {
			AbstractButton b = (AbstractButton) i.next();
			if (text.equals(b.getText()) || text.equals(b.getToolTipText())) return b;
		}
		fail("no button " + text);
		return null;
	}

	static java.util.ArrayList all(Container c, Class type) {
		java.util.ArrayList found = new java.util.ArrayList();
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (type.isInstance(cs[i])) found.add(cs[i]);
			if (cs[i] instanceof Container) found.addAll(all((Container) cs[i], type));
		}
		return found;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** Closes every window. */
	static void closeAll() {
		idle();
		Window[] ws = Window.getWindows();
		for (int i = 0; i < ws.length; i++) ws[i].dispose();
	}
}
