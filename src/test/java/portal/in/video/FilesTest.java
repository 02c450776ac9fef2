/*
 * Tests the Pliki window's transfers of files between local disk and the CONTENT column of
 * V_FILES. A single window, opened once, serves all tests, so each uses its own file name. An AWT
 * listener keeps the latest progress dialog as it opens and, while cancel is set, presses its
 * Anuluj at the first change of its progress bar; done polls that dialog until it closes. Uploads
 * use random bytes seeded by size, so a rerun gives the same content.
 */
package portal.in.video;

import java.awt.AWTEvent;
import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Random;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Pliki: upload, a cancelled upload continued, download. */
class FilesTest {
	static FileManager files;
	/**
	 * Volatile because it is set on the event thread and polled by done on the test thread.
	 */
	static volatile ProgressDialog progress;
	/** Whether the next progress dialog is cancelled at its first step. */
	static boolean cancel;

	@BeforeAll
	static void setUp() throws Exception {
		Gui.database("files");
		// A single file type for every upload to take.
		Gui.sa.createStatement().execute("INSERT INTO VIDEO.V_FILE_TYPES (ID, NAME) VALUES (VIDEO.V_FT_S.NEXTVAL, 'film')");
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() { public void eventDispatched(AWTEvent e) {
			if (e.getID() != WindowEvent.WINDOW_OPENED || !(e.getSource() instanceof ProgressDialog)) return;
			progress = (ProgressDialog) e.getSource();
			if (cancel) ((JProgressBar) Gui.all(progress, JProgressBar.class).get(0)).addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent c) { Gui.button(progress, "Anuluj").doClick(); }
			});
		}}, AWTEvent.WINDOW_EVENT_MASK);
		Gui.click(Gui.loginAsAdmin(), "Pliki");
		files = (FileManager) Gui.window("Pliki");
	}

	@AfterAll
	static void tearDown() {
		Gui.closeAll();
	}

	@Test
	void uploadStoresFileAndListsIt() throws Exception {
		File f = upload("film", 30000);
		assertArrayEquals(Files.readAllBytes(f.toPath()), content("film"));
		assertEquals(f.getName(), cell("film", 1));
		// Status 1 marks a finished upload, against 3 for a file whose upload has not ended.
		assertEquals("1", cell("film", 3));
		assertEquals("30000", cell("film", 4));
	}

	@Test
	void cancelledUploadStaysBrokenAndContinues() throws Exception {
		cancel = true;
		File f = upload("przerwany", 41000);
		cancel = false;
		byte[] data = Files.readAllBytes(f.toPath());
		byte[] part = content("przerwany");
		// The stored part is a true prefix of the file: some bytes, but not all, were written
		// before the cancel.
		assertTrue(part.length > 0 && part.length < data.length, "" + part.length);
		assertArrayEquals(Arrays.copyOf(data, part.length), part);
		assertEquals("3", cell("przerwany", 3));

		select("przerwany");
		Gui.click(files, "Wy\u015blij");
		choose("Wybierz plik", f);
		// Tak continues the cancelled upload, which brings its status to 1.
		Gui.answer("", null, "Tak");
		done();
		assertArrayEquals(data, content("przerwany"));
		assertEquals("1", cell("przerwany", 3));
	}

	@Test
	void downloadWritesTheUploadedFile() throws Exception {
		File f = upload("pobierany", 20000);
		File to = new File(f.getPath() + ".kopia");
		to.deleteOnExit();
		select("pobierany");
		Gui.click(files, "Pobierz");
		// The save dialog suggests the name of the source file.
		assertEquals(f.getName(), choose("Zapisz plik", to));
		done();
		assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(to.toPath()));
	}

	/** Sends a new file of random bytes under the name, of the one file type; returns the file. */
	static File upload(String name, int size) throws Exception {
		byte[] data = new byte[size];
		// Seeding with the size gives the same bytes for the same size.
		new Random(size).nextBytes(data);
		File f = File.createTempFile("wideo", ".bin");
		f.deleteOnExit();
		Files.write(f.toPath(), data);
		Gui.click(files, "Wy\u015blij");
		choose("Wybierz plik", f);
		// The first answer names the file; the second is accepted as it stands.
		Gui.answer("", name, "OK");
		Gui.answer("", null, "OK");
		done();
		return f;
	}

	/** Picks the file in the file dialog showing; returns the name it suggested. */
	static String choose(String title, final File f) {
		final FileDialog d = (FileDialog) Gui.window(title);
		String suggested = d.getFile();
		Gui.sleep(500); // GTK's dialog comes up in a thread of its own
		Gui.later(new Runnable() { public void run() {
			// Setting the directory and file and then hiding the dialog hands that choice back to
			// the code that opened it.
			d.setDirectory(f.getParent() + File.separator);
			d.setFile(f.getName());
			d.setVisible(false);
		}});
		Gui.idle();
		return suggested;
	}

	/** Waits until the transfer's progress dialog is closed. */
	static void done() {
		// Waits up to 200 × 50 ms, 10 seconds, for a dialog to have opened and closed; clearing it
		// afterwards makes the next wait need a new dialog.
		for (int i = 0; i < 200 && (progress == null || progress.isDisplayable()); i++) Gui.sleep(50);
		assertFalse(progress == null || progress.isDisplayable(), "transfer still running");
		progress = null;
		Gui.idle();
	}

	static byte[] content(String name) throws Exception {
		PreparedStatement ps = Gui.sa.prepareStatement("select CONTENT from VIDEO.V_FILES where NAME=?");
		ps.setString(1, name);
		ResultSet rs = ps.executeQuery();
		rs.next();
		return rs.getBytes(1);
	}

	static JTable table() {
		return (JTable) Gui.all(files.getRootPane(), JTable.class).get(0);
	}

	static int row(String name) {
		for (int r = 0; r < table().getRowCount(); r++) if (name.equals(table().getValueAt(r, 0))) return r;
		// fail is generic, so its call can stand as the return value.
		return fail("no row " + name);
	}

	static Object cell(String name, int column) {
		return table().getValueAt(row(name), column);
	}

	static void select(final String name) {
		Gui.later(new Runnable() { public void run() { table().setRowSelectionInterval(row(name), row(name)); } });
		Gui.idle();
	}
}
