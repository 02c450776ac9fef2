package portal.in.video;

import javax.swing.JDialog;

// SHELL: to be completed
public class ProgressDialog extends JDialog {
	public void setPercentValue(int percent){
	}
}
