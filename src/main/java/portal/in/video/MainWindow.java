/*
 * Builds the main window of the video module: a tabbed row of buttons with a logout button at the
 * bottom, titled with the current user's name. The window registers itself in Video.mainWindow,
 * and actionPerformed routes each button click to open or restore a child window whose single
 * instance is held in a static field of Video. exit closes every open child window and movie
 * editor, then clears the static reference and disposes the frame. User.CURRENT_USER must be set
 * before construction, because the title and the admin tab both read it.
 */
package portal.in.video;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import portal.in.gui.IconManager;

final class MainWindow extends VideoFrame implements ActionListener
{
	private final JButton cmdFiles = new JButton("Pliki", IconManager.getIcon("media.gif"));
	private final JButton cmdNew = new JButton("Nowy Film", IconManager.getIcon("movie.gif"));
	private final JButton cmdView = new JButton("Przegl\u0105d", IconManager.getIcon("v_view.gif"));
	private final JButton cmdPersonal = new JButton("Moje Dane", IconManager.getIcon("user.gif"));
	private final JButton cmdInfo = new JButton("Info", IconManager.getIcon("info.gif"));
	private final JButton cmdAdminTool = new JButton("AdminTool", IconManager.getIcon("admin.gif"));
	private final JButton cmdLogout = new JButton("Wyloguj Si\u0119", IconManager.getIcon("exit.gif"));
	private final JButton cmdConnect = new JButton("Po\u0142\u0105cz", IconManager.getIcon("connect.gif"));
	private final JButton cmdHelp = new JButton("Pomoc", IconManager.getIcon("help.gif"));
	private final JButton cmdUsers = new JButton("U\u017cytkownicy", IconManager.getIcon("user.gif"));
	private final JButton cmdElements = new JButton("Elementy", IconManager.getIcon("admin.gif"));
	private final JButton cmdDataPeeper = new JButton("Podgl\u0105d DB", IconManager.getIcon("sql.gif"));

	MainWindow()
	{
		// The title is built from the current user's first and last name before initGUI runs, so a
		// null CURRENT_USER fails here.
		super("Wideoteka (" + User.CURRENT_USER.getFirstname() + " " + User.CURRENT_USER.getLastname() + ")");
		// Registering before initGUI means the reference is already set when show() at the end of
		// initGUI makes the window visible.
		Video.mainWindow = this;
		initGUI();
	}

	public void exit()
	{
		// Each child window is closed only if its static reference is non-null, so windows that
		// were never opened are skipped.
		if (Video.movieReview != null)
			Video.movieReview.exit();
		if (Video.fileManager != null)
			Video.fileManager.exit();
		if (Video.dataPeeper != null)
			Video.dataPeeper.exit();
		if (Video.elements != null)
			Video.elements.exit();
		if (Video.users != null)
			Video.users.exit();
		if (Video.login != null)
			Video.login.exit();
		// each editor removes itself from the list on exit
		int s = Video.movieEditors.size();
		for (int i=0; i < s; i++)
			((MovieEditor) Video.movieEditors.get(0)).exit();

		// Cleared before dispose so the static reference no longer points at a frame that is being
		// torn down.
		Video.mainWindow = null;
		dispose();
	}

	private void initGUI()
	{
		// Closing does nothing by default, so the listener below decides. If the user declines the
		// prompt, the window stays open.
		setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Applet mode asks whether to log out and passes 1 to Main.logout. Standalone mode
				// asks whether to quit and passes 0. The same logic is repeated for cmdLogout in
				// actionPerformed.
				if (Main.isApplet() && Utils.askUser("Wylogowa\u0107 u\u017cytkownika " + User.CURRENT_USER.getNickname() + "?"))
					Main.logout(1);
				if (!Main.isApplet() && Utils.askUser("Zako\u0144czy\u0107 dzia\u0142anie programu?"))
					Main.logout(0);
			}
		});
		setResizable(false);

		cmdNew.setPreferredSize(Utils.STD_BUTTON_SIZE);
		cmdView.setPreferredSize(Utils.STD_BUTTON_SIZE);
		cmdPersonal.setPreferredSize(Utils.STD_BUTTON_SIZE);
		cmdInfo.setPreferredSize(Utils.STD_BUTTON_SIZE);
		cmdAdminTool.setPreferredSize(Utils.STD_BUTTON_SIZE);
		cmdConnect.setPreferredSize(Utils.STD_BUTTON_SIZE);
		cmdFiles.setPreferredSize(Utils.STD_BUTTON_SIZE);
		cmdLogout.setPreferredSize(Utils.STD_BUTTON_SIZE);
		cmdHelp.setPreferredSize(Utils.STD_BUTTON_SIZE);
		cmdDataPeeper.setPreferredSize(Utils.STD_BUTTON_SIZE);
		cmdUsers.setPreferredSize(Utils.STD_BUTTON_SIZE);
		cmdElements.setPreferredSize(Utils.STD_BUTTON_SIZE);

		cmdNew.setMnemonic('n');
		cmdView.setMnemonic('r');
		cmdPersonal.setMnemonic('d');
		cmdInfo.setMnemonic('i');
		cmdAdminTool.setMnemonic('a');
		cmdLogout.setMnemonic('k');
		cmdConnect.setMnemonic('z');
		cmdFiles.setMnemonic('p');
		cmdHelp.setMnemonic('c');
		cmdDataPeeper.setMnemonic('o');
		cmdUsers.setMnemonic('u');
		cmdElements.setMnemonic('e');

		cmdLogout.addActionListener(this);
		cmdConnect.addActionListener(this);
		cmdNew.addActionListener(this);
		cmdView.addActionListener(this);
		cmdPersonal.addActionListener(this);
		cmdInfo.addActionListener(this);
		cmdFiles.addActionListener(this);
		cmdAdminTool.addActionListener(this);
		cmdHelp.addActionListener(this);
		cmdDataPeeper.addActionListener(this);
		cmdElements.addActionListener(this);
		cmdUsers.addActionListener(this);

		// Only the label changes in standalone mode. The mnemonic 'k' and the action stay the
		// same.
		if (!Main.isApplet())
			cmdLogout.setText("Koniec");

		JPanel pnlVideo = new JPanel(new FlowLayout());
		pnlVideo.add(cmdNew);
		pnlVideo.add(cmdView);
		pnlVideo.add(cmdFiles);

		JPanel pnlInfo = new JPanel(new FlowLayout());
		pnlInfo.add(cmdHelp);
		pnlInfo.add(cmdPersonal);
		pnlInfo.add(cmdInfo);

		JPanel pnlAdmin = new JPanel(new FlowLayout());
		pnlAdmin.add(cmdUsers);
		pnlAdmin.add(cmdElements);
		pnlAdmin.add(cmdDataPeeper);

		JPanel pnlLogin = new JPanel(new FlowLayout());
		pnlLogin.add(cmdConnect);

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setBorder(BorderFactory.createEmptyBorder(2,5,2,5));
		tabbedPane.addTab("Video", pnlVideo);
		tabbedPane.addTab("Informacje", pnlInfo);
		// Without admin rights the administration tab is never added, so its three buttons are
		// unreachable even though they have listeners.
		if (User.CURRENT_USER.isAdmin())
			tabbedPane.addTab("Administracja", pnlAdmin);
		tabbedPane.addTab("Po\u0142\u0105czenie", pnlLogin);

		JPanel pnlLogout = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlLogout.add(cmdLogout);

    JPanel pnlAll = new JPanel(new BorderLayout());
    pnlAll.add(tabbedPane, BorderLayout.CENTER);
    pnlAll.add(pnlLogout, BorderLayout.SOUTH);
    setContentPane(pnlAll);

		// Called last so that all tabs and sizes are in place before the window appears.
		show();
	}

	public void actionPerformed(ActionEvent e)
	{
		// Buttons are matched by reference identity against the fields, so a button must be one of
		// these fields to be handled.
		Object source = e.getSource();
		if (source == cmdNew)
		{
			Video.createNewMovie();
		}
		else if (source == cmdView)
		{
			// A null reference means no review window exists yet, so one is constructed. Otherwise
			// the existing window is un-minimised with Frame.NORMAL and raised. The file manager,
			// login, data, elements and users branches follow the same pattern.
			if (Video.movieReview == null)
				new MovieReview();
			else
			{
				Video.movieReview.setState(Frame.NORMAL);
				Video.movieReview.toFront();
			}
		}
		else if (source == cmdPersonal)
		{
			new InfoBox(this, "Dane u\u017cytkownika", User.CURRENT_USER.toString(), IconManager.getIcon("user.gif"));
		}
		else if (source == cmdInfo)
		{
			new InfoBox(this, "Modu\u0142 Wideoteka", "Wersja: " + Main.VERSION + "\nCopyright \u00a9 2001-2003 Example Studio\n" + Main.RELEASE, IconManager.getIcon("video_icon64.gif"));
		}
		else if (source == cmdLogout)
		{
			if (Main.isApplet() && Utils.askUser("Wylogowa\u0107 u\u017cytkownika " + User.CURRENT_USER.getNickname() + "?"))
				Main.logout(1);
			if (!Main.isApplet() && Utils.askUser("Zako\u0144czy\u0107 dzia\u0142anie programu?"))
				Main.logout(0);
		}
		else if (source == cmdFiles)
		{
			if (Video.fileManager == null)
				new FileManager();
			else
			{
				Video.fileManager.setState(Frame.NORMAL);
				Video.fileManager.toFront();
			}
		}
		else if (source == cmdConnect)
		{
			if (Video.login == null)
				new Login(true);
			else
			{
				Video.login.setState(Frame.NORMAL);
				Video.login.toFront();
			}
		}
		else if (source == cmdHelp)
			Main.showHelpWindow();
		else if (source == cmdDataPeeper)
		{
			if (Video.dataPeeper == null)
				new DataPeeper();
			else
			{
				Video.dataPeeper.setState(Frame.NORMAL);
				Video.dataPeeper.toFront();
			}
		}
		else if (source == cmdElements)
		{
			if (Video.elements == null)
				new Elements();
			else
			{
				Video.elements.setState(Frame.NORMAL);
				Video.elements.toFront();
			}
		}
		else if (source == cmdUsers)
		{
			if (Video.users == null)
				new Users();
			else
			{
				Video.users.setState(Frame.NORMAL);
				Video.users.toFront();
			}
		}
	}
}
