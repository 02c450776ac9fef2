/*
 * Drives the movie windows end to end against an H2 database seeded once for the class. Buttons
 * are pressed and fields filled through Gui, and each test then checks the VIDEO.V_MOVIES rows,
 * read over the separate sa connection, as well as the state kept in Video's static fields and
 * Data. The seeded rows are shared by all tests, so counts are compared before and after rather
 * than fixed, and tearDown resets the static state after each test.
 */
package portal.in.video;

import java.awt.Window;
import java.sql.ResultSet;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import portal.in.video.db.Data;

import static org.junit.jupiter.api.Assertions.*;

/** The movie windows: a new movie, its editor, the review by category. */
class MoviesTest {
	@BeforeAll
	static void setUp() throws Exception {
		Gui.database("movies");
		// This runs once on a fresh database, so the seeded rows get predictable ids. Ola becomes
		// user 2, since the admin is 1. Komedie and Dramaty are categories 1 and 2, film.avi and
		// reklama.avi are files 1 and 2, and Rejs is movie 1. The tests rely on these ids.
		Gui.sa.createStatement().execute("CREATE USER VIDEOVIDEO_OLA PASSWORD 'ola'; GRANT SELECT, INSERT, UPDATE, DELETE ON SCHEMA VIDEO TO VIDEOVIDEO_OLA;"
				+ "INSERT INTO VIDEO.V_USERS (ID, IS_ADMIN, LOGIN, FIRSTNAME, LASTNAME, NICKNAME) VALUES (VIDEO.V_USE_S.NEXTVAL, 0, 'ola', 'Ola', 'Lis', 'ola');"
				+ "INSERT INTO VIDEO.V_CATEGORIES (ID, NAME) VALUES (VIDEO.V_CAT_S.NEXTVAL, 'Komedie'), (VIDEO.V_CAT_S.NEXTVAL, 'Dramaty');"
				+ "INSERT INTO VIDEO.V_FILES (ID, USER_ID, NAME) VALUES (VIDEO.V_FIL_S.NEXTVAL, 1, 'film.avi'), (VIDEO.V_FIL_S.NEXTVAL, 1, 'reklama.avi');"
				+ "INSERT INTO VIDEO.V_MOVIES (ID, STATUS, USER_ID, CATEGORY_ID, CRE_DATE, TITLE) VALUES (VIDEO.V_MOV_S.NEXTVAL, 0, 2, 1, TIMESTAMP '2003-12-14 10:30:00', 'Rejs'),"
				+ " (VIDEO.V_MOV_S.NEXTVAL, 0, 1, 1, SYSDATE, 'Mis'), (VIDEO.V_MOV_S.NEXTVAL, 0, 1, 2, SYSDATE, 'Dekalog')");
	}

	@AfterEach
	void tearDown() {
		// Windows and static fields outlive a test in the same JVM, so without this the next test
		// would still see the last test's review and editors.
		Gui.closeAll();
		Video.movieReview = null;
		Video.mainWindow = null;
		Video.movieEditors.clear();
		Data.clear();
	}

	@Test
	void newMovieAsksThenInsertsRowAndOpensEditor() throws Exception {
		MainWindow main = Gui.loginAsAdmin();
		int before = count();
		Gui.click(main, "Nowy Film");
		// The confirmation is a dialog with an empty title, and answering Nie must leave both the
		// table and the windows unchanged.
		Gui.answer("", null, "Nie");
		assertEquals(before, count());
		assertFalse(Gui.showing("Film "));

		Gui.click(main, "Nowy Film");
		Gui.answer("", null, "Tak");
		// The row with the highest ID is the one just inserted, with status 0 and owner 1, the
		// admin.
		ResultSet rs = Gui.sa.createStatement().executeQuery("select ID, STATUS, USER_ID, CRE_DATE from VIDEO.V_MOVIES order by ID desc");
		rs.next();
		assertEquals(0, rs.getInt(2));
		assertEquals(1, rs.getInt(3));
		MovieEditor editor = (MovieEditor) Gui.window("Film " + rs.getInt(1));
		assertEquals(1, Video.movieEditors.size());
		assertSame(editor, Video.movieEditors.get(0));
		assertTrue(labels(editor).contains("admin") && labels(editor).contains(Utils.trimLongDate(rs.getTimestamp(4))), labels(editor));
		// The status spinner is enabled for the admin, while for ola it is disabled even on ola's
		// own Rejs, as the review test checks.
		assertTrue(spinner(editor).isEnabled());
	}

	@Test
	void editorSavesMovieAndRefusesOverLongTitle() throws Exception {
		MainWindow main = Gui.loginAsAdmin();
		Gui.click(main, "Nowy Film");
		Gui.answer("", null, "Tak");
		MovieEditor editor = (MovieEditor) Gui.window("Film ");
		// The title is "Film " followed by the id, so skipping five characters turns "Film 7" into
		// 7.
		int id = Integer.parseInt(editor.getTitle().substring(5));
		JTextField title = (JTextField) Gui.all(editor, JTextField.class).get(0);
		title.setText("Sami swoi");
		String description = new String(new char[500]).replace('\0', 'o');
		((JTextArea) Gui.all(editor, JTextArea.class).get(0)).setText(description);
		select(editor, "Dramaty");
		((JComboBox) Gui.all(editor, JComboBox.class).get(0)).setSelectedItem("film.avi");
		((JComboBox) Gui.all(editor, JComboBox.class).get(1)).setSelectedItem("reklama.avi");
		spinner(editor).setValue(new Integer(3));
		Gui.click(editor, "Zapisz");
		// The fields are title, description, category 2 (Dramaty), file 1 (film.avi),
		// advertisement 2 (reklama.avi) and status 3 from the spinner.
		assertEquals("Sami swoi|" + description + "|2|1|2|3", row(id));
		Movie movie = Data.getMovie(id);
		assertEquals("Sami swoi", movie.getTitle());
		assertEquals("film.avi", movie.getFileName());
		assertEquals("reklama.avi", movie.getAdvName());
		assertTrue(labels(editor).contains("Dramaty"));

		// This is 101 characters, one past the 100 named in the error message, so both the row and
		// the movie Data returns must keep the saved title.
		title.setText(new String(new char[101]).replace('\0', 'x'));
		Gui.click(editor, "Zapisz");
		assertTrue(Gui.message("B\u0142\u0105d").contains("100"));
		Gui.answer("B\u0142\u0105d", null, "OK");
		assertEquals("Sami swoi|" + description + "|2|1|2|3", row(id));
		assertEquals("Sami swoi", Data.getMovie(id).getTitle());
	}

	@Test
	void reviewListsCategoryMoviesAndOpensEditor() throws Exception {
		Gui.later(new Runnable() { public void run() { new Login(false); } });
		Gui.login("ola", "ola");
		Gui.click(Gui.window("Wideoteka ("), "Przegl\u0105d");
		MovieReview review = (MovieReview) Gui.window("Przegl\u0105d");
		assertSame(review, Video.movieReview);
		JTable table = (JTable) Gui.all(review, JTable.class).get(0);
		// The root, labelled "/", lists every movie, while Komedie lists only Rejs and Mis.
		select(review, "/");
		assertEquals(count(), table.getRowCount());
		select(review, "Komedie");
		assertEquals(2, table.getRowCount());
		assertEquals("Rejs|ola|2003.12.14 10:30", table.getValueAt(0, 0) + "|" + table.getValueAt(0, 1) + "|" + table.getValueAt(0, 2));

		table.setRowSelectionInterval(0, 0);
		Gui.click(review, "Otw\u00f3rz");
		MovieEditor editor = (MovieEditor) Gui.window("Film 1");
		assertEquals("Rejs", ((JTextField) Gui.all(editor, JTextField.class).get(0)).getText());
		assertFalse(spinner(editor).isEnabled());
		assertSame(editor, Video.movieEditors.get(0));
		Gui.click(editor, "Zamknij");
		// Closing a window removes it from Video's registry: the editor from movieEditors, and the
		// review from movieReview.
		assertTrue(Video.movieEditors.isEmpty());
		Gui.click(review, "Zamknij");
		assertNull(Video.movieReview);
	}

	static int count() throws Exception {
		ResultSet rs = Gui.sa.createStatement().executeQuery("select count(*) from VIDEO.V_MOVIES");
		rs.next();
		return rs.getInt(1);
	}

	static String row(int id) throws Exception {
		ResultSet rs = Gui.sa.createStatement().executeQuery("select TITLE||'|'||DESCRIPTION||'|'||CATEGORY_ID||'|'||FILE_ID||'|'||ADVERTISEMENT_ID||'|'||STATUS from VIDEO.V_MOVIES where ID=" + id);
		rs.next();
		return rs.getString(1);
	}

	/**
	 * The texts are joined without separators, so a contains check can match across two labels.
	 */
	static String labels(Window w) {
		StringBuffer text = new StringBuffer();
		for (Iterator i = Gui.all(w, JLabel.class).iterator(); i.hasNext();) text.append(((JLabel) i.next()).getText());
		return text.toString();
	}

	static JSpinner spinner(Window w) {
		return (JSpinner) Gui.all(w, JSpinner.class).get(0);
	}

	static void select(Window w, final String name) {
		final JTree tree = (JTree) Gui.all(w, JTree.class).get(0);
		// The selection runs on the event thread, and idle then waits for it and its listeners.
		// Only visible rows are searched, so a missing name selects nothing, and if several rows
		// match, the last one wins.
		Gui.later(new Runnable() { public void run() {
			for (int i = 0; i < tree.getRowCount(); i++)
				if (tree.getPathForRow(i).getLastPathComponent().toString().equals(name)) tree.setSelectionRow(i);
		}});
		Gui.idle();
	}
}
