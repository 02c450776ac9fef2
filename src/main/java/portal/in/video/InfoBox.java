/*
 * Builds and shows a modal information dialog: a white-backed icon at the top, the message in a
 * read-only text area in the middle, and one OK button at the bottom that disposes the dialog. All
 * the work is done in the constructor, which ends with show(), so the caller is blocked until the
 * user closes the dialog.
 */
package portal.in.video;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import portal.in.gui.IconManager;

/**
 *
 * Modalne okno wyświetlające informację.<br><br>
 *
 */
public final class InfoBox extends JDialog
{
  /**
   * Tworzy okno.<br><br>
   *
   * @param parent okno nadrzędne
   * @param caption napis w pasku tytułowym okna
   * @param msg wyświetlana informacja
   * @param icon ikonka okna
   */
  public InfoBox (Frame parent, String caption, String msg, ImageIcon icon)
  {
    // Passing true makes the dialog modal, which is why the final show() blocks the caller.
    super (parent, true);

    setTitle (caption);

    JLabel     label  = new JLabel (icon);
    label.setOpaque (true);
    label.setBackground (Color.white);
    // The icon must not be null, since its size is read here; the label is 10 pixels larger than
    // the icon in each direction to leave a margin.
    label.setPreferredSize (new Dimension (icon.getIconWidth()+10, icon.getIconHeight()+10));

    JButton    button = new JButton (IconManager.getIcon ("ok.gif"));
    button.setFocusPainted (false);
    button.addActionListener (new ActionListener ()
      { public void actionPerformed (ActionEvent e) { dispose (); } });

    JTextArea infoArea = new JTextArea (msg);
    // Disabling the area makes the message read-only; the disabled text colour is then set to
    // black so the text does not look greyed out.
    infoArea.setEnabled (false);
    infoArea.setDisabledTextColor (Color.black);
    infoArea.setMargin (new Insets (5, 5, 5, 5));

    JPanel iconPanel = new JPanel (new BorderLayout());
    iconPanel.setBorder (BorderFactory.createCompoundBorder (Utils.createLoweredBorder (), BorderFactory.createLineBorder (new Color (153,153,153))));
    iconPanel.add (label, BorderLayout.CENTER);

    JPanel textPanel = new JPanel (new BorderLayout ());
    textPanel.setBorder (Utils.createLoweredBorder ());
    textPanel.add (infoArea);

    JPanel buttonPanel = new JPanel (new FlowLayout ());
    buttonPanel.add (button);

    JPanel mainPanel = new JPanel (new BorderLayout ());
    mainPanel.setBorder (BorderFactory.createEmptyBorder (3,3,3,3));
    mainPanel.add (iconPanel, BorderLayout.NORTH);
    mainPanel.add (textPanel, BorderLayout.CENTER);
    mainPanel.add (buttonPanel, BorderLayout.SOUTH);
    // Making OK the default button lets Enter close the dialog.
    getRootPane ().setDefaultButton (button);

    setContentPane (mainPanel);
    setResizable (false);
    pack();
    setLocationRelativeTo (parent);
    show ();
  }
}
