package portal.in.video;

import java.util.ArrayList;

import javax.swing.JPanel;

// SHELL: to be completed
abstract class AbstractElementPane extends JPanel {
	AbstractElementPane(ArrayList data, ArrayList index, String title){
	}

	protected abstract Element addElement();

	protected abstract boolean removeElement(Object element);

	protected abstract Object modifyElement(int index);

	static class Element {
		Element(String name, Integer id){
		}
	}
}
