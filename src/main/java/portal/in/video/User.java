/*
 * Wraps one V_USERS row as a string array that the getters read at fixed column indexes.
 * CURRENT_USER holds the logged-in user, and MovieReview reads its isAdmin to choose the editor
 * mode.
 */
package portal.in.video;

import portal.in.gui.Util;

/**
 * Użytkownik Wideoteki: wiersz tabeli V_USERS.
 */
public final class User
{
/** Zalogowany użytkownik; null przed zalogowaniem. */
  public static User CURRENT_USER = null;

/** Kolumny w kolejności Names.TAB_COLS_USERS. */
  private final String [] row;

  public User (String [] row)
  {
    this.row = row;
  }

  public String getId ()
  {
    return row [0];
  }

  public boolean isAdmin ()
  {
    // Only the exact string "1" in column 2 counts as administrator; null or any other value does
    // not.
    return "1".equals (row [2]);
  }

  public String getFirstname ()
  {
    return row [5];
  }

  public String getLastname ()
  {
    return row [6];
  }

  public String getNickname ()
  {
    return row [7];
  }

/** Dane użytkownika do okna "Moje Dane". */
  public String toString ()
  {
    // Reads columns 3 and 5 to 10, so the row needs at least 11 entries; column 3 is shown as the
    // login.
    return Util.getString (this, "login") + ": " + row [3] +
      "\n" + Util.getString (this, "firstname") + ": " + row [5] +
      "\n" + Util.getString (this, "lastname") + ": " + row [6] +
      "\n" + Util.getString (this, "nickname") + ": " + row [7] +
      "\n" + Util.getString (this, "phone1") + ": " + row [8] +
      "\n" + Util.getString (this, "phone2") + ": " + row [9] +
      "\n" + Util.getString (this, "email") + ": " + row [10];
  }
}
