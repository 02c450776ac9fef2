/*
 * Drives the Administracja windows as a logged-in admin and checks both the widgets and the rows
 * the database holds afterwards. Each test opens a database of its own and clears the Data cache,
 * so sequence IDs start afresh; expected strings such as "2/mp4;" and the parent ID 1 rely on
 * that. The helpers flatten rows into strings with ";" after each row, and menu reaches a tree
 * row's popup by a right-click.
 */
package portal.in.video;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import portal.in.video.db.Data;

import static org.junit.jupiter.api.Assertions.*;

/** The Administracja tab's windows and the Data cache they rest on. */
class AdminTest {
	/**
	 * Makes each test's database name distinct: admin1, admin2 and so on.
	 */
	static int n;
	MainWindow main;

	@BeforeEach
	void setUp() throws Exception {
		Gui.database("admin" + ++n);
		Data.clear();
		main = Gui.loginAsAdmin();
	}

	@AfterEach
	void tearDown() {
		Gui.closeAll();
		// Reset because the tests assert that these are null once their window closes.
		Video.mainWindow = null;
		Video.elements = null;
		Video.dataPeeper = null;
		Video.users = null;
	}

	@Test
	void fileTypesAddModifyRemove() throws Exception {
		Gui.click(main, "Elementy");
		Window w = Gui.window("Elementy");
		JList list = (JList) Gui.all(w, JList.class).get(0);
		Gui.click(w, "Dodaj");
		Gui.answer("", "avi", "OK");
		Gui.click(w, "Dodaj");
		Gui.answer("", "mpg", "OK");
		// Of the two types, the one at index 0 is removed and the other renamed mp4; the removal
		// with nothing selected then leaves it in place.
		list.setSelectedIndex(0);
		Gui.click(w, "Usu\u0144");
		list.setSelectedIndex(0);
		Gui.click(w, "Zmie\u0144");
		Gui.answer("", "mp4", "OK");
		list.clearSelection();
		Gui.click(w, "Usu\u0144");
		assertEquals("mp4;", rows("select NAME from VIDEO.V_FILE_TYPES"));
		assertEquals(1, list.getModel().getSize());
		assertEquals("mp4", list.getModel().getElementAt(0));

		Gui.click(w, "Zamknij");
		assertNull(Video.elements);
		Gui.click(main, "Elementy");
		list = (JList) Gui.all(Gui.window("Elementy"), JList.class).get(0);
		assertEquals(1, list.getModel().getSize());
	}

	@Test
	void categoryTreeNestsAndPopupAddsRenamesDeletes() throws Exception {
		// Parent 1 is the ID the fresh sequence gives the first row, so Komedie nests under Filmy.
		Gui.sa.createStatement().execute("insert into VIDEO.V_CATEGORIES values (VIDEO.V_CAT_S.NEXTVAL, null, 'Filmy', null);"
				+ "insert into VIDEO.V_CATEGORIES values (VIDEO.V_CAT_S.NEXTVAL, 1, 'Komedie', null)");
		Gui.click(main, "Elementy");
		JTree tree = (JTree) Gui.all(Gui.window("Elementy"), JTree.class).get(0);
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		assertEquals("Komedie", ((MyTreeNode) root.getChildAt(0).getChildAt(0)).getName());

		// Row 0 is the root; Seriale becomes its second child, below the collapsed Filmy at row 1.
		menu(tree, 0, "Dodaj podkategori\u0119");
		Gui.answer("", "Seriale", "OK");
		menu(tree, 1, "Zmie\u0144 nazw\u0119");
		Gui.answer("", "Kino", "OK");
		assertEquals("Kino", ((MyTreeNode) root.getChildAt(0)).getName());
		menu(tree, 1, "Usu\u0144"); // has a child: nothing happens
		// Row 2 is Seriale; confirming removes it, so the root keeps only Kino and the table keeps
		// Kino and Komedie.
		menu(tree, 2, "Usu\u0144");
		Gui.answer("", null, "Tak");
		assertEquals(1, root.getChildCount());
		assertEquals("Kino;Komedie;", rows("select NAME from VIDEO.V_CATEGORIES order by ID"));
	}

	@Test
	void dataPeeperShowsRowsReadsClobAndAlerts() throws Exception {
		Gui.sa.createStatement().execute("create table VIDEO.NOTES (ID NUMBER, NOTE CLOB); insert into VIDEO.NOTES values (1, 'dluga notatka')");
		Gui.click(main, "Podgl\u0105d DB");
		Window w = Gui.window("Podgl\u0105d bazy");
		JTextField[] f = (JTextField[]) Gui.all(w, JTextField.class).toArray(new JTextField[0]);
		f[0].setText("ID, NOTE");
		f[1].setText("VIDEO.NOTES");
		f[2].setText("ID=1");
		Gui.click(w, "Poka\u017c wyniki zapytania");
		// Each row prints as its number in angle brackets, then each column's name with a colon
		// and its value, one per line; the CLOB comes out as its text.
		assertEquals("<1>\nID:\n1\nNOTE:\ndluga notatka\n", ((JTextPane) Gui.all(w, JTextPane.class).get(0)).getText());

		f[1].setText("VIDEO.NOSUCH");
		Gui.click(w, "Poka\u017c wyniki zapytania");
		// The failed query's error dialog names the missing table.
		assertTrue(Gui.message("B\u0142\u0105d").contains("NOSUCH"));
		Gui.answer("B\u0142\u0105d", null, "OK");
	}

	@Test
	void usersListsEachUser() throws Exception {
		Gui.sa.createStatement().execute("insert into VIDEO.V_USERS (ID, LOGIN) values (VIDEO.V_USE_S.NEXTVAL, 'ola')");
		Gui.click(main, "U\u017cytkownicy");
		Window w = Gui.window("U\u017cytkownicy");
		JTable t = (JTable) Gui.all(w, JTable.class).get(0);
		assertEquals(2, t.getRowCount());
		// LOGIN sits at column 3, as in the V_USERS descriptor rows.
		assertEquals("LOGIN", t.getColumnName(3));
		assertEquals("ola", t.getValueAt(1, 3));
		Gui.click(w, "Zamknij");
		assertNull(Video.users);
		assertFalse(w.isShowing());
	}

	@Test
	void dataCacheFollowsTableOnAddModifyRemove() throws Exception {
		Gui.later(new Runnable() { public void run() {
			// Trace: avi gets ID 1 and mpg ID 2; deleting ID 1 leaves mpg at cache index 0, which
			// is renamed mp4. Filmy gets ID 1, Komedie ID 2 under it and is deleted at once, and
			// ID 1 becomes Kino.
			int a = Data.addFileType("avi", null);
			Data.addFileType("mpg", null);
			Data.deleteFileType("" + a);
			Data.modifyFileType(0, "mp4", null);
			int c = Data.addCategory("Filmy", null, null);
			Data.deleteCategory("" + Data.addCategory("Komedie", "" + c, null));
			Data.modifyCategory("" + c, "Kino", null);
		} });
		Gui.idle();
		assertEquals("2/mp4;", rows("select ID||'/'||NAME from VIDEO.V_FILE_TYPES"));
		// In file type rows the name is at index 1, in category rows at index 2.
		assertEquals("2/mp4;", cache(Data.getFileTypes(), 1));
		assertEquals("1/Kino;", rows("select ID||'/'||NAME from VIDEO.V_CATEGORIES"));
		assertEquals("1/Kino;", cache(Data.getCategories(), 2));
	}

	/** Right-clicks the tree's row and picks the popup's item. */
	static void menu(final JTree tree, final int row, String item) {
		Gui.later(new Runnable() { public void run() {
			Rectangle r = tree.getRowBounds(row);
			// A right-button press flagged as popup trigger, two pixels inside the row's bounds.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
		} });
		Gui.idle();
		Gui.click((JPopupMenu) Gui.all(tree.getRootPane(), JPopupMenu.class).get(0), item);
	}

	/**
	 * Rows a and b give "a;b;"; no rows give an empty string.
	 */
	static String rows(String sql) throws Exception {
		ResultSet rs = Gui.sa.createStatement().executeQuery(sql);
		String s = "";
		while (rs.next()) s += rs.getString(1) + ";";
		return s;
	}

	static String cache(ArrayList rows, int name) {
		String s = "";
		for (int i = 0; i < rows.size(); i++) s += ((String[]) rows.get(i))[0] + "/" + ((String[]) rows.get(i))[name] + ";";
		return s;
	}
}
