/*
 * Logs the user into the Oracle database, either at once with fixed automatic credentials or
 * through a small window with login and password fields. A successful attempt hands the JDBC
 * connection to SQL and stores the login in LOGIN. On a first connection it also loads the current
 * user and starts the session, while a reconnect only replaces the connection. Only success closes
 * the window. Closing the window on a first connection logs out through Main.logout.
 */
package portal.in.video;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.DriverManager;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.jdbc.driver.OracleDriver;

import portal.in.gui.IconManager;
import portal.in.gui.Util;
import portal.in.video.db.SQL;

/**
 *
 * Okno, w którym odbywa się proces logowania się użytkownika do bazy danych.<br><br>
 *
 */
final class Login extends VideoFrame
{
/** Ponowne połączenie z bazą danych w trakcie trwającej sesji. */
  public static final boolean RECONNECT    = true;
/** Pierwsze połączenie z bazą danych, rozpoczynające sesję. */
  public static final boolean NO_RECONNECT = false;


/** Czy użytkownik ponownie łączy się z bazą danych? */
  private boolean reconnect = false;

/** Kontrolka tekstowa wprowadzenia loginu. */
  private final JTextField txtLogin = new JTextField (15);

/** Kontrolka tekstowa wprowadzenia hasła. */
  private final JPasswordField txtPassword = new JPasswordField (15);

/** Ostatni login, służy do wygodnego logowania po kliknięciu w przycisk logoff. */
  static String LOGIN = null;



/**
 * Tworzy okno.<br><br>
 *
 * @param reconnect czy jest to ponowne połączenie z bazą danych?
 */
  Login (boolean reconnect)
  {
    super ("Wideoteka v" + Main.VERSION);
    this.reconnect = reconnect;
    // A first connection starts with no current user; a reconnect keeps the existing one.
    if (!reconnect) User.CURRENT_USER = null;
    // With automatic credentials on a first connection no window is built; otherwise the window is
    // shown and registered in Video.login so that logout can close it.
    if (Main.AUTO_LOGIN != null && !reconnect)
      doLogin (Main.AUTO_LOGIN, Main.AUTO_LOGIN_PASSWORD);
    else {
      initGUI ();
      Video.login = this;
    }
  }

/**
 * Przeprowadza usiłowanie zalogowania się do bazy.<br><br>
 *
 * @param login nazwa użytkownika
 * @param pass hasło użytkownika
 */
  private void doLogin (String login, String pass)
  {
    setCursor (Utils.CURSOR_WAIT);
    try {
      DriverManager.registerDriver (new OracleDriver ());
      // The database account is the namespace followed by VIDEO_ and the typed login; for example,
      // namespace APP_ and login abc give APP_VIDEO_abc.
      SQL.setConnection (DriverManager.getConnection ("jdbc:oracle:thin:@" + Video.CONNECTION_SPEC, Video.NAME_SPACE +"VIDEO_"+ login, pass));
      LOGIN = login;

      if (!reconnect) {
        User.CURRENT_USER = SQL.getUser (login);

        // If no user record is found, the session is not started and the window stays open.
        if (User.CURRENT_USER == null) { setCursor (null); return; }

        Video.startSession ();
      }
    }
    catch (Exception e) {
      // Any failure, such as a refused connection, shows the error, clears the password for a
      // retry and leaves the window open.
      setCursor (null);
      Utils.alertUser (e.getMessage ());
      txtPassword.setText ("");
      return;
    }
    // Reached only after a successful connection and, on a first connection, after a user record
    // was found.
    exit ();
  }

/** Zamyka okno logowania. */
  public void exit ()
  {
    // Uses the same condition under which the constructor registered this window, so Video.login
    // is cleared only when it was set.
    if (Main.AUTO_LOGIN == null || reconnect)
      Video.login = null;
    dispose ();
  }

/** Buduje GUI. */
  private void initGUI ()
  {
    addWindowListener (new WindowAdapter () {
      // On a first connection, closing the window logs out with status 0; on a reconnect it only
      // closes this window.
      public void windowClosing (WindowEvent e) { if (!reconnect) Main.logout (0); else exit (); }}
    );

    JButton btLogin = new JButton (Util.getString (this, "buttonLogin"), IconManager.getIcon ("blank.gif"));
    btLogin.setMnemonic ('z');
    btLogin.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e) { doLogin (txtLogin.getText(), new String (txtPassword.getPassword())); }});

    JLabel lblLogin = new JLabel (Util.getString (this, "labelLogin"));
    lblLogin.setPreferredSize (new Dimension (50, 24));
    JLabel lblPass = new JLabel (Util.getString (this, "labelPass"));
    lblPass.setPreferredSize (new Dimension (50, 24));

    txtPassword.setEchoChar ('*');
    txtPassword.requestFocus ();
    // The last login is filled in; on a reconnect the field is locked so the same account is used.
    txtLogin.setText (LOGIN);
    if (reconnect) txtLogin.setEnabled (false);

    JPanel pnlIcon = new JPanel (new FlowLayout ());
    pnlIcon.add (new JLabel (IconManager.getIcon ("keys.gif")));

    JPanel pnlLogin = new JPanel (new FlowLayout ());
    pnlLogin.add (lblLogin);
    pnlLogin.add (txtLogin);

    JPanel pnlPass = new JPanel (new FlowLayout ());
    pnlPass.add (lblPass);
    pnlPass.add (txtPassword);

    JPanel pnlForm = new JPanel();
    pnlForm.setLayout (new BoxLayout(pnlForm, BoxLayout.Y_AXIS));
    pnlForm.add (pnlLogin);
    pnlForm.add (pnlPass);

    JPanel pnlUpper = new JPanel();
    pnlUpper.setLayout (new BoxLayout(pnlUpper, BoxLayout.X_AXIS));
    pnlUpper.add (pnlIcon);
    pnlUpper.add (pnlForm);

    JPanel pnlButtons = new JPanel();
    pnlButtons.setLayout (new BoxLayout(pnlButtons, BoxLayout.X_AXIS));

    pnlButtons.add (Box.createHorizontalGlue ());
    pnlButtons.add (btLogin);
    pnlButtons.add (Box.createRigidArea (new Dimension(5, 5)));

    JPanel mainPanel = new JPanel();
    mainPanel.setLayout (new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
    mainPanel.add (pnlUpper);
    mainPanel.add (Box.createRigidArea (new Dimension(5, 5)));
    mainPanel.add (pnlButtons);
    mainPanel.setBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5));

    setContentPane (mainPanel);
    getRootPane ().setDefaultButton (btLogin);
    setResizable (false);
    show ();
    // Focus is requested again after show(), because the earlier request happened before the
    // window was visible.
    txtPassword.requestFocus ();
  }
}
