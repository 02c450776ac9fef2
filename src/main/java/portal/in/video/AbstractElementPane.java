package portal.in.video;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import portal.in.gui.Util;

/**
 * A titled list of elements with buttons to add, modify and remove them.
 * The data list (the names) and the index list (the IDs) are kept in step with the shown list.
 */
abstract class AbstractElementPane extends JPanel {
  private ArrayList data;
  private ArrayList index;
  private final DefaultListModel model = new DefaultListModel();
  private final JList list = new JList(model);

  AbstractElementPane(ArrayList data, ArrayList index, String title) {
    super( new BorderLayout() );
    setBorder(Utils.createTitledBorder(title, TitledBorder.CENTER));

    if (data == null || index == null) return; //this is a fatal error

    this.data = data;
    this.index = index;

    for (int i = 0; i < data.size(); i++) model.addElement(data.get(i));
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    JButton b_add = new JButton(Util.getString(AbstractElementPane.class,"buttonAdd"));
    b_add.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addNew();
      }
    });

    JButton b_modify = new JButton(Util.getString(AbstractElementPane.class,"buttonModify"));
    b_modify.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        modifySelected();
      }
    });

    JButton b_remove = new JButton(Util.getString(AbstractElementPane.class,"buttonRemove"));
    b_remove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeSelected();
      }
    });

    JPanel panelForButtons = new JPanel( new FlowLayout(FlowLayout.CENTER) );
    panelForButtons.add(b_add);
    panelForButtons.add(b_modify);
    panelForButtons.add(b_remove);

    add(new JScrollPane(list), BorderLayout.CENTER);
    add(panelForButtons, BorderLayout.SOUTH);
  }

  private void addNew() {
    Element element = addElement();
    if (element == null) return; //canceled or error

    data.add(element.name);
    index.add(element.id);
    model.addElement(element.name);
  }

  private void modifySelected() {
    int i = list.getSelectedIndex();
    if (i == -1) return; //nothing selected

    Object name = modifyElement(i);
    if (name == null) return; //canceled or error

    data.set(i, name);
    model.set(i, name);
  }

  private void removeSelected() {
    int i = list.getSelectedIndex();
    if (i == -1) return; //nothing selected

    if (!removeElement(index.get(i))) return;

    data.remove(i);
    index.remove(i);
    model.remove(i);
  }

  /**
   * Returns the new element or null if canceled or error occurred.
   */
  protected abstract Element addElement();

  /**
   * Removes the element of the given ID; true if removed.
   */
  protected abstract boolean removeElement(Object element);

  /**
   * Modifies the element at the given position; returns its new name or null if canceled or error occurred.
   */
  protected abstract Object modifyElement(int index);

  static class Element {
    private final String name;
    private final Integer id;

    Element(String name, Integer id) {
      this.name = name;
      this.id = id;
    }
  }
}
