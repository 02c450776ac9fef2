/*
 * Names one cell of a database table by table name, column name and positive row ID, and reads it
 * by passing a single-column select filtered on ID to SQL.query.
 */
package portal.in.video.db;

import java.sql.ResultSet;

public class FieldAccessor {
	
	public final static int TYPE_STRING = 1;
	public final static int TYPE_INTEGER = 2;
	public final static int TYPE_BLOB = 3;
	
	private String tabName;
	private String colName;
	private int row;
	
	private int type;
	
	public FieldAccessor(String tabName, String colName, int row, int type) {
			if(tabName == null || colName == null) 
				throw new NullPointerException("Null value while initialization of " +
						getClass().getName() + "!");
			if(row <= 0) throw new NumberFormatException("Wrong rowId parameter!");
			this.tabName = tabName;
			this.colName = colName;
			this.row = row;
			this.type = type;
	}

	public FieldAccessor(String tabName, String colName, String rowStr, int type) {
			if(tabName == null || colName == null) 
				throw new NullPointerException("Null value while initialization of " +
						getClass().getName() + "!");
			this.tabName = tabName;
			this.colName = colName;
			this.row = Integer.parseInt(rowStr);
			this.type = type;
			// The check follows the assignment because the number exists only after parsing; a
			// non-numeric rowStr already fails in parseInt, so both faults raise
			// NumberFormatException.
			if(row <= 0) throw new NumberFormatException("Wrong rowId parameter!");
	}
	
	public String getTableName() {
		return tabName;
	}
	public String getColumnName() {
		return colName;
	}
	public int getRowId() {
		return row;
	}
	public int getType() {
		return type;
	}
	/**
     * Runs the query selecting this field and returns its ResultSet
     */
    public ResultSet getResultSetWithField() {
    	return SQL.query(getQueryToField());
    }

	private String getQueryToField() {
		// Names and row are joined straight into the text, so V_MOVIES, TITLE and 5 give select
		// TITLE from V_MOVIES where ID=5.
		return "select " + colName +
		" from " + tabName +
		" where ID=" + row;
	}

}
