package portal.in.video.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import portal.in.gui.Util;
import portal.in.video.Log;
import portal.in.video.Movie;
import portal.in.video.User;
import portal.in.video.Utils;
import portal.in.video.Video;

/**
 * The connection to the database and the statements sent through it.
 */
public final class SQL {
	private static Connection connection = null;

	private SQL() {}

	/**
	 * Sets the connection made by Login; the previous one is closed
	 */
	public static void setConnection(Connection newConnection) throws SQLException {
		closeConnection();
		newConnection.setAutoCommit(false);
		connection = newConnection;
	}

	public static void closeConnection() {
		if(connection == null) return;
		try {
			connection.close();
		} catch(SQLException e) {
			Log.err(e);
		}
		connection = null;
	}

	/**
	 * Reads the V_USERS row of the login; null (and the user told) if there is none
	 */
	public static User getUser(String login) {
		try {
			PreparedStatement ps = connection.prepareStatement(StaticDescriptors.TAB_DESC_USERS.getSelect() + " where LOGIN=?");
			ps.setString(1, login);
			ArrayList rows = StaticDescriptors.readRows(ps.executeQuery(), Names.TAB_COLS_USERS.length);
			ps.close();
			if(rows.size() > 0) return new User((String[]) rows.get(0));
			Utils.alertUser(Util.getString(SQL.class, "userNotFound") + ": " + login);
		} catch(SQLException e) {
			Utils.alertUser(e.getMessage());
		}
		return null;
	}

	/**
	 * Runs a select; null (and the user told) on error
	 */
	public static ResultSet query(String sql) {
		try {
			return connection.createStatement().executeQuery(sql);
		} catch(SQLException e) {
			Utils.alertUser(e.getMessage());
			return null;
		}
	}

	/**
	 * Runs a statement inside the current transaction; false (and the user told) on error
	 */
	public static boolean execute(String sql) {
		try {
			connection.createStatement().executeUpdate(sql);
			return true;
		} catch(SQLException e) {
			Utils.alertUser(e.getMessage());
			return false;
		}
	}

	/**
	 * Runs the last statement of a transaction and commits it
	 */
	public static boolean executeFinally(String sql) {
		boolean ok = execute(sql);
		if(ok) commit();
		return ok;
	}

	public static void commit() {
		try {
			connection.commit();
		} catch(SQLException e) {
			Utils.alertUser(e.getMessage());
		}
	}

	public static void rollback() {
		try {
			connection.rollback();
		} catch(SQLException e) {
			Log.err(e);
		}
	}

	/**
	 * Reads the files: ID, NAME, SOURCE, type name, STATUS, DOC_SIZE; null (and the user told) on error
	 */
	public static ArrayList getFiles() {
		ResultSet rs = query("select f.ID, f.NAME, f.SOURCE, t.NAME, f.STATUS, f.DOC_SIZE from " + Video.NameSpace + Names.TAB_FILES + " f" +
				" left join " + Video.NameSpace + Names.TAB_FILE_TYPES + " t on t.ID=f.TYPE_ID order by f.NAME");
		if(rs == null) return null;
		try {
			return StaticDescriptors.readRows(rs, 6);
		} catch(SQLException e) {
			Utils.alertUser(e.getMessage());
			return null;
		}
	}

	/**
	 * Inserts an empty file of the current user; it has status 3 (broken) until its upload ends
	 */
	public static boolean addFile(String name, String typeId) {
		int id = nextVal(Names.SEQ_FILES);
		if(id == -1) return false;
		return update("insert into " + Video.NameSpace + Names.TAB_FILES + " (ID, USER_ID, TYPE_ID, STATUS, NAME, CONTENT) values (?, ?, ?, 3, ?, EMPTY_BLOB())",
				new Object[] {new Integer(id), User.CURRENT_USER.getId(), typeId, name}) == 1;
	}

	/**
	 * Runs an insert, update or delete with parameters and commits it; the count of rows, -1 on error
	 */
	static int update(String sql, Object[] params) {
		try {
			PreparedStatement ps = connection.prepareStatement(sql);
			for(int i=0; i<params.length; i++) {
				if(params[i] == null || "".equals(params[i])) ps.setNull(i+1, Types.VARCHAR);
				else ps.setObject(i+1, params[i]);
			}
			int count = ps.executeUpdate();
			ps.close();
			connection.commit();
			return count;
		} catch(SQLException e) {
			rollback();
			Utils.alertUser(e.getMessage());
			return -1;
		}
	}

	/**
	 * Next value of the sequence; -1 on error
	 */
	static int nextVal(String sequence) {
		ResultSet rs = query("select " + Video.NameSpace + sequence + ".NEXTVAL from DUAL");
		try {
			if(rs == null || !rs.next()) return -1;
			int id = rs.getInt(1);
			rs.close();
			return id;
		} catch(SQLException e) {
			Utils.alertUser(e.getMessage());
			return -1;
		}
	}

	public static int addCategory(String name, String parent, String description) {
		int id = nextVal(Names.SEQ_CATEGORIES);
		if(id == -1) return -1;
		int count = update("insert into " + Video.NameSpace + Names.TAB_CATEGORIES + " (ID, PARENT, NAME, DESCRIPTION) values (?, ?, ?, ?)",
				new Object[] {new Integer(id), parent, name, description});
		return count == 1 ? id : -1;
	}

	public static boolean deleteCategory(String id) {
		return update("delete from " + Video.NameSpace + Names.TAB_CATEGORIES + " where ID=?", new Object[] {id}) > 0;
	}

	public static boolean modifyCategory(String id, String name, String description) {
		return update("update " + Video.NameSpace + Names.TAB_CATEGORIES + " set NAME=?, DESCRIPTION=? where ID=?",
				new Object[] {name, description, id}) > 0;
	}

	public static int addFileType(String name, String description) {
		int id = nextVal(Names.SEQ_FILE_TYPES);
		if(id == -1) return -1;
		int count = update("insert into " + Video.NameSpace + Names.TAB_FILE_TYPES + " (ID, NAME, DESCRIPTION) values (?, ?, ?)",
				new Object[] {new Integer(id), name, description});
		return count == 1 ? id : -1;
	}

	public static boolean deleteFileType(String id) {
		return update("delete from " + Video.NameSpace + Names.TAB_FILE_TYPES + " where ID=?", new Object[] {id}) > 0;
	}

	public static boolean modifyFileType(String id, String name, String description) {
		return update("update " + Video.NameSpace + Names.TAB_FILE_TYPES + " set NAME=?, DESCRIPTION=? where ID=?",
				new Object[] {name, description, id}) > 0;
	}

	/**
	 * Inserts a movie of the current user, created now; null on error
	 */
	public static Movie createNewMovie() {
		int id = nextVal(Names.SEQ_MOVIES);
		if(id == -1) return null;
		int count = update("insert into " + Video.NameSpace + Names.TAB_MOVIES + " (ID, STATUS, USER_ID, CRE_DATE) values (?, 0, ?, sysdate)",
				new Object[] {new Integer(id), User.CURRENT_USER.getId()});
		return count == 1 ? getMovie(id) : null;
	}

	/**
	 * Reads the movie with its owner's nickname and the names of its file and advertisement; null if none
	 */
	public static Movie getMovie(int id) {
		try {
			PreparedStatement ps = connection.prepareStatement("select m.STATUS, m.USER_ID, m.CATEGORY_ID, m.CRE_DATE, m.FILE_ID, m.ADVERTISEMENT_ID, m.TITLE, m.DESCRIPTION, u.NICKNAME, f.NAME, a.NAME" +
					" from " + Video.NameSpace + Names.TAB_MOVIES + " m left join " + Video.NameSpace + Names.TAB_USERS + " u on u.ID=m.USER_ID" +
					" left join " + Video.NameSpace + Names.TAB_FILES + " f on f.ID=m.FILE_ID left join " + Video.NameSpace + Names.TAB_FILES + " a on a.ID=m.ADVERTISEMENT_ID where m.ID=?");
			ps.setInt(1, id);
			ArrayList rows = StaticDescriptors.readRows(ps.executeQuery(), 11);
			ps.close();
			if(rows.size() == 0) return null;
			String[] row = (String[]) rows.get(0);
			Movie movie = new Movie(id);
			movie.setStatus(Integer.parseInt(row[0]));
			movie.setUserId(row[1]);
			movie.setCategoryId(row[2]);
			movie.setCreDate(row[3]);
			movie.setFileId(row[4]);
			movie.setAdvId(row[5]);
			movie.setTitle(row[6]);
			movie.setDescription(row[7]);
			movie.setOwnerNickname(row[8]);
			movie.setFileName(row[9]);
			movie.setAdvName(row[10]);
			return movie;
		} catch(SQLException e) {
			Utils.alertUser(e.getMessage());
			return null;
		}
	}

	/**
	 * Writes the fields a movie editor changes; false on error
	 */
	public static boolean saveMovie(int id, int status, String categoryId, String fileId, String advId, String title, String description) {
		return update("update " + Video.NameSpace + Names.TAB_MOVIES + " set STATUS=?, CATEGORY_ID=?, FILE_ID=?, ADVERTISEMENT_ID=?, TITLE=?, DESCRIPTION=? where ID=?",
				new Object[] {new Integer(status), categoryId, fileId, advId, title, description, new Integer(id)}) > 0;
	}

	/**
	 * Gets the movies of the category (all for -1): (ID, TITLE, owner's NICKNAME, CRE_DATE); null on error
	 */
	public static ArrayList getMovies(int categoryId) {
		try {
			PreparedStatement ps = connection.prepareStatement("select m.ID, m.TITLE, u.NICKNAME, m.CRE_DATE from " + Video.NameSpace + Names.TAB_MOVIES + " m left join " + Video.NameSpace + Names.TAB_USERS + " u on u.ID=m.USER_ID" +
					(categoryId == -1 ? "" : " where m.CATEGORY_ID=?") + " order by m.ID");
			if(categoryId != -1) ps.setInt(1, categoryId);
			ArrayList rows = StaticDescriptors.readRows(ps.executeQuery(), 4);
			ps.close();
			return rows;
		} catch(SQLException e) {
			Utils.alertUser(e.getMessage());
			return null;
		}
	}
}
