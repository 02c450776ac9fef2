/*
 * Stand-in for the Oracle thin JDBC driver: no Oracle server can be had here, so
 * jdbc:oracle:thin:@SPEC connects to the H2 database jdbc:h2:SPEC in its Oracle mode.
 * Every ResultSet of its statements is an OracleResultSet.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

public class OracleDriver implements Driver {
	private static final String PREFIX = "jdbc:oracle:thin:@";

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if(!acceptsURL(url)) return null;
		String h2 = "jdbc:h2:" + url.substring(PREFIX.length()) + ";MODE=Oracle;IFEXISTS=TRUE";
		return (Connection) wrap(new org.h2.Driver().connect(h2, info), Connection.class, null);
	}

	/** Wraps the H2 object so that the statements and result sets it hands out are wrapped too. */
	static Object wrap(final Object target, Class type, final String sql) {
		return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class[] {type}, new InvocationHandler() {
			private String lastSql = sql;

			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				String name = m.getName();
				// The value is read in full when getCLOB or getBLOB is called, whereas Oracle's
				// driver returns locators that read from the database on demand.
				if(target instanceof ResultSet && (name.equals("getBLOB") || name.equals("getCLOB"))) {
					ResultSet rs = (ResultSet) target;
					int column = ((Integer) args[0]).intValue();
					if(name.equals("getCLOB")) {
						String text = rs.getString(column);
						return text == null ? null : new CLOB(text);
					}
					byte[] bytes = rs.getBytes(column);
					return bytes == null ? null : new BLOB(rs.getStatement().getConnection(), lastSql, bytes);
				}
				if(args != null && args.length > 0 && args[0] instanceof String && !(target instanceof ResultSet)) lastSql = (String) args[0];
				Object result;
				try {
					result = m.invoke(target, args);
				} catch(InvocationTargetException e) {
					throw e.getCause();
				}
				if(result instanceof ResultSet) return wrap(result, OracleResultSet.class, lastSql);
				if(result instanceof Statement && !(target instanceof ResultSet)) return wrap(result, m.getReturnType(), lastSql);
				return result;
			}
		});
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	/**
	 * This reports a fixed 1.0, whereas Oracle's driver reports its own release number.
	 */
	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	/**
	 * This reports false, whereas Oracle's driver reports itself as JDBC compliant.
	 */
	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
