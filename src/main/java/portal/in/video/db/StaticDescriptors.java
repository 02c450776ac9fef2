package portal.in.video.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import portal.in.video.Utils;
import portal.in.video.Video;

/**
 * Opis tabeli słownikowej: nazwa i kolumny, z których Data czyta wiersze.
 */
public final class StaticDescriptors {
	public static final StaticDescriptors TAB_DESC_CATEGORIES = new StaticDescriptors(Names.TAB_CATEGORIES, Names.TAB_COLS_CATEGORIES);
	public static final StaticDescriptors TAB_DESC_USERS = new StaticDescriptors(Names.TAB_USERS, Names.TAB_COLS_USERS);
	public static final StaticDescriptors TAB_SIMPLEDESC_USERS = new StaticDescriptors(Names.TAB_USERS, new String[] {"ID", "NICKNAME"});
	public static final StaticDescriptors TAB_DESC_FILE_TYPES = new StaticDescriptors(Names.TAB_FILE_TYPES, Names.TAB_COLS_FILE_TYPES);

	private final String table;
	private final String[] columns;

	private StaticDescriptors(String table, String[] columns) {
		this.table = table;
		this.columns = columns;
	}

	/**
	 * Gets all rows; null if the query failed
	 */
	public ArrayList getRows() {
		return getRows("");
	}

	/**
	 * Gets rows; tail (where, order by) is appended to the select
	 */
	public ArrayList getRows(String tail) {
		ResultSet rs = SQL.query(getSelect() + tail);
		if(rs == null) return null;
		try {
			return readRows(rs, columns.length);
		} catch(SQLException e) {
			Utils.alertUser(e.getMessage());
			return null;
		}
	}

	String getSelect() {
		StringBuffer select = new StringBuffer("select ");
		for(int i=0; i<columns.length; i++) select.append(i == 0 ? "" : ", ").append(columns[i]);
		return select.append(" from ").append(Video.NameSpace).append(table).toString();
	}

	/**
	 * Reads rows as String[]; NULL is read as ""
	 */
	static ArrayList readRows(ResultSet rs, int count) throws SQLException {
		ArrayList rows = new ArrayList();
		while(rs.next()) {
			String[] row = new String[count];
			for(int i=0; i<count; i++) {
				row[i] = rs.getString(i+1);
				if(row[i] == null) row[i] = "";
			}
			rows.add(row);
		}
		rs.close();
		return rows;
	}
}
