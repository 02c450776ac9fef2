package portal.in.gui;

import java.util.ResourceBundle;

/**
 * Teksty interfejsu czytane z pakietu zasobów nazwanego tak jak klasa.
 */
public final class Util
{
  private Util () {}

/** Zwraca tekst o podanym kluczu z zasobów klasy obiektu. */
  public static String getString (Object owner, String key)
  {
    return getString (owner.getClass (), key);
  }

/** Zwraca tekst o podanym kluczu z zasobów klasy. */
  public static String getString (Class owner, String key)
  {
    return ResourceBundle.getBundle (owner.getName ()).getString (key);
  }
}
