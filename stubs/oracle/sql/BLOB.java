/*
 * Stand-in for Oracle's BLOB, for the H2-backed stand-in driver: it holds the bytes read from
 * the column, and writes go back into the row and column that the select named
 * ("select COL from TABLE where ..."), inside the connection's transaction.
 */
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BLOB {
	private static final Pattern SELECT = Pattern.compile("select\\s+(\\S+)\\s+from\\s+(\\S+)\\s+where\\s+(.+?)(\\s+for\\s+update)?\\s*",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private final Connection connection;
	private final String select;
	private byte[] bytes;

	public BLOB(Connection connection, String select, byte[] bytes) {
		this.connection = connection;
		this.select = select;
		this.bytes = bytes;
	}

	public long length() {
		return bytes.length;
	}

	public InputStream getBinaryStream() {
		return new ByteArrayInputStream(bytes);
	}

	/** The bytes written are put from position 1 on when the stream closes. */
	public OutputStream getBinaryOutputStream() {
		return new ByteArrayOutputStream() {
			public void close() throws IOException {
				if(count == 0) return;
				try {
					putBytes(1, toByteArray());
				} catch(SQLException e) {
					throw new IOException(e.getMessage());
				}
				reset();
			}
		};
	}

	/** Puts the bytes at pos (from 1), over what is there and past its end. */
	public int putBytes(long pos, byte[] data) throws SQLException {
		int start = (int) pos - 1;
		byte[] content = new byte[Math.max(bytes.length, start + data.length)];
		System.arraycopy(bytes, 0, content, 0, bytes.length);
		System.arraycopy(data, 0, content, start, data.length);
		Matcher m = SELECT.matcher(select);
		if(!m.matches()) throw new SQLException("BLOB not writable: " + select);
		PreparedStatement ps = connection.prepareStatement("update " + m.group(2) + " set " + m.group(1) + "=? where " + m.group(3));
		ps.setBytes(1, content);
		ps.executeUpdate();
		ps.close();
		bytes = content;
		return data.length;
	}
}
