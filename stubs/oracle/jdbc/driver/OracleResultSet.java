/*
 * Stand-in for the Oracle driver's result set: the LOB getters of the H2-backed stand-in driver.
 */
package oracle.jdbc.driver;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

public interface OracleResultSet extends ResultSet {
	BLOB getBLOB(int column) throws SQLException;

	CLOB getCLOB(int column) throws SQLException;
}
