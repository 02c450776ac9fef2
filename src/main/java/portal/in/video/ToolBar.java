package portal.in.video;

import javax.swing.JToolBar;

/**
 * Pasek narzędzi okien Wideoteki.
 */
public class ToolBar extends JToolBar {
	/** @param floatable - czy pasek można odczepić od okna */
	public ToolBar(boolean floatable){
		setFloatable(floatable);
	}
}
