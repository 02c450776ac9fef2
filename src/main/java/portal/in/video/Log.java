package portal.in.video;

/**
 * Komunikaty diagnostyczne i błędy programu.
 */
public final class Log
{
  private Log () {}

/** Wypisuje komunikat, gdy program jest w trybie debug. */
  public static void prt (String msg)
  {
    if (Main.DEBUG) System.out.println (msg);
  }

/** Wypisuje komunikat o błędzie. */
  public static void err (String msg)
  {
    System.err.println (msg);
  }

/** Wypisuje błąd wraz ze stosem wywołań. */
  public static void err (Throwable e)
  {
    e.printStackTrace ();
  }
}
