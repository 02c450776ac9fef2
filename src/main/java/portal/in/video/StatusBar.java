package portal.in.video;

import javax.swing.JLabel;

/**
 * Pasek statusu okna; pokazuje najnowszy tekst.
 */
public class StatusBar extends JLabel {
	public StatusBar(){
		super(" ");
		setBorder(Utils.createLoweredBorder());
	}

	public void addText(String text){
		setText(text);
	}
}
