/*
 * Loads icons from the /images/ resource folder and keeps each one in a static map by its name, so
 * later calls reuse the same ImageIcon.
 */
package portal.in.gui;

import java.util.HashMap;

import javax.swing.ImageIcon;

import portal.in.video.Log;

public final class IconManager
{
  private static final HashMap icons = new HashMap ();

  public static ImageIcon getIcon (String imageName)
  {
    ImageIcon icon = (ImageIcon) icons.get (imageName);
    if (icon == null)
    {
      // The name is appended to "/images/", so "cancel.gif" is read from /images/cancel.gif on the
      // class path.
      icon = new ImageIcon (IconManager.class.getResource ("/images/" + imageName));
      if (icon != null)
        icons.put (imageName, icon);
      else
        Log.err ("Resource not found: " + imageName);
    }
    return icon;
  }
}
