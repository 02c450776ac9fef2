/*
 * Parses program arguments written as name=value into a map that getValue reads; getBooleanValue
 * counts only "true", in any letter case, as true.
 */
package portal.in.argument;

import java.util.HashMap;

/**
 * Argumenty w postaci nazwa=wartość.
 */
public class EquationsArgumentParser implements ArgumentParser
{
  private final HashMap values = new HashMap ();

  public EquationsArgumentParser (String [] args)
  {
    for (int i = 0; i < args.length; i++) {
      int eq = args [i].indexOf ('=');
      // eq > 0 skips arguments with no '=' or starting with it; "a=b=c" gives a → "b=c", and a
      // repeated name keeps its last value.
      if (eq > 0) values.put (args [i].substring (0, eq), args [i].substring (eq + 1));
    }
  }

  public String getValue (String name)
  {
    return (String) values.get (name);
  }

  public boolean getBooleanValue (String name)
  {
    return "true".equalsIgnoreCase (getValue (name));
  }
}
