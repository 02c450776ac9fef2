package portal.in.video;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import portal.in.gui.IconManager;

/** Standardowe okno.
 */
public class VideoFrame extends JFrame {
	//====================== POLA KLASY ===================
	private JPanel cp = null;
	private StatusBar statusBar = null;
	private JDialog dialog = null;
	/**
	 * Set on every activation of any VideoFrame, and used by Utils as the parent of its dialogs.
	 * It stays null until a frame is first activated.
	 */
	public static Frame activeFrame = null;

	//==================== KONSTRUKTORY ====================
	/** Konstruktor. Tworzy okno bez tytułu, które nie zawiera paska statusu.
	 */
	public VideoFrame(){ this(null, false); }
	
	/** Konstruktor. Tworzy okno bez tytułu, które może zawierać pasek statusu.
	  * 	@param createStatusBar - określa czy okno ma zawierać pasek statusu.
	 */
	public VideoFrame(boolean createStatusBar){ this(null, createStatusBar); }
	
	/** Konstruktor. Tworzy okno, które nie zawiera paska statusu. 
	  *	@param title - tytuł okna
	 */
	public VideoFrame(String title){ this(title, false);}

	/** Konstruktor. Tworzy okno, które może zawierać pasek statusu.
	  * 	@param createStatusBar - określa czy okno ma zawierać pasek statusu.
	  *	@param title - tytuł okna
	 */
	public VideoFrame(String title, boolean createStatusBar){
		super(title);
		setIconImage(IconManager.getIcon("v_icon.gif").getImage());
		addWindowListener(new WindowAdapter(){
			public void windowActivated(WindowEvent e){
				activatedEvent();
			}
		});
		// With a status bar, the frame gets its own panel with the status bar to the SOUTH, and
		// setContentPane places content in the CENTER.
		if(createStatusBar){
			statusBar = new StatusBar();
			cp = new JPanel(new BorderLayout());
			cp.add(statusBar, BorderLayout.SOUTH);
			super.setContentPane(cp);
		}
	}

	public void setStatusText(String text){
		// Ignored when the frame was built without a status bar.
		if(statusBar != null) statusBar.addText(text);
	}
	
	/** Określa panel który ma byc widoczny w oknie.
	  * 	@param contentPane - jest to jeden z paneli komponenty.
	 */
	public void setContentPane(Container contentPane){
		if(statusBar == null) super.setContentPane(contentPane);
		else cp.add(contentPane, BorderLayout.CENTER);
	}

	/** Nieobsługiwane - zawsze rzuca RuntimeException; należy używać setContentPane().
	 */
	public Container getContentPane(){
		throw new RuntimeException("Use setContentPane() instead getContentPane()");
	}
	
	/** Metoda wywoływana każdorazowo, gdy okno jest aktywowane.
	 */
	private void activatedEvent(){
		activeFrame = this;
	}

	/** Wyświetla okno. Ustawia rozmiary i położenie okna. Okno jest ustawiane w centrum ekranu, zajmuje minimalny obszar.
	 */
	public void show(){
		pack();
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension sizeDim = this.getSize();
		// Example: a 1024×768 screen and a packed 400×300 window give location (312, 220), since
		// 28 pixels are taken off the screen height before centering.
		this.setLocation((screenDim.width-sizeDim.width)/2, (screenDim.height - 28-sizeDim.height)/2);
		super.show();
	} 

	public void showAsDialog(Frame owner, String title, boolean modal){
		dialog = new JDialog(owner, title, modal);
		// super.getContentPane() bypasses the throwing override. The pane gets the dialog as its
		// new parent, so the frame no longer shows it.
		dialog.setContentPane(super.getContentPane());
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setResizable(false);
		dialog.show();
	}

	public void dispose(){
		// This also closes a dialog opened by showAsDialog. Nulling the field keeps a second
		// dispose from touching it.
		if(dialog != null){
			dialog.dispose();
			dialog = null;
		}
		super.dispose();
	}
}
