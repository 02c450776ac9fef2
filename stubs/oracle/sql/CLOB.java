/*
 * Stand-in for Oracle's CLOB: the text of the column as read by the H2-backed stand-in driver.
 */
package oracle.sql;

public class CLOB {
	private final String text;

	public CLOB(String text) {
		this.text = text;
	}

	public long length() {
		return text.length();
	}

	/** pos counts from 1. */
	public String getSubString(long pos, int length) {
		return text.substring((int) pos - 1, (int) pos - 1 + length);
	}
}
