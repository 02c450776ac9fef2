package portal.in.argument;

/**
 * Dostęp do argumentów programu według ich nazw.
 */
public interface ArgumentParser
{
/** Zwraca wartość argumentu lub null, gdy go nie podano. */
  public String getValue (String name);

/** Zwraca true, gdy argument ma wartość true. */
  public boolean getBooleanValue (String name);
}
