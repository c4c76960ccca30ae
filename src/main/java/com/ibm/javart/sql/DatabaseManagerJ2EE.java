package com.ibm.javart.sql;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.JndiResolver;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Database connections of programs that run in a J2EE server: the data source names of the
 * properties are JNDI names of DataSources, looked up through the JndiResolver of the run unit
 * (the UI driver of a web transaction looks them up on the container's thread).
 */
public class DatabaseManagerJ2EE extends DatabaseManager {

	protected JndiResolver jndiResolver;

	/**
	 * create an instance
	 */
	public DatabaseManagerJ2EE(Properties props, JndiResolver jndiResolver) {
		super(props);
		this.jndiResolver = jndiResolver;
	}

	/**
	 * Opens a connection of the DataSource bound to the JNDI name; a null user connects as the
	 * container's default user.
	 */
	protected DbConnection connectDataSource(
		String dataSource,
		String userid,
		String password,
		int disconnectOption,
		int isolationLevel,
		int commitControl)
		throws SQLException, NamingException
	{
		// The cast throws ClassCastException when the object bound to the name is not a
		// DataSource.
		DataSource ds = (DataSource)jndiResolver.jndiLookup(dataSource);
		Connection con;
		if (userid == null) {
			con = ds.getConnection();
		} else {
			con = ds.getConnection(userid, password);
		}
		// setUp closes the JDBC connection before rethrowing when isolation or auto-commit cannot
		// be set, so no half-configured connection stays open.
		DbConnection.setUp(con, isolationLevel, commitControl);
		return new DbConnection(con, dataSource, disconnectOption, this);
	}

	/**
	 * Connect to a database, or reuse the thread's existing connection
	 * to it, and make that connection current.
	 */
	public DbConnection connect(
		String database,
		String userid,
		String password,
		int disconnectOption,
		int isolationLevel,
		int commitControl,
		Program program)
		throws SQLException, NamingException
	{
		Trace trace = program._runUnit().getTrace();
		boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
		if (traceOn) {
			trace.put(" >>> connect()");
		}
		// translate the logical database name to the JNDI name of the data source
		database = resolveAlias(database);
		// Example: database SAMPLE with vgj.jdbc.database.SAMPLE=jdbc/Sample connects to
		// jdbc/Sample; without the property the name itself is the JNDI name.
		String dataSource = props.getProperty("vgj.jdbc.database." + database);
		if (dataSource == null) {
			dataSource = database;
		}
		// A live connection already kept under this JNDI name is reused, so the disconnect option,
		// isolation and commit control given now are not applied to it.
		DbConnection con = liveConnection(dataSource);
		if (con != null) {
			if (traceOn) {
				trace.put("    already connected");
			}
		} else {
			if (traceOn) {
				trace.put("     database(" + database + ")   " +
	                      "dataSource(" + dataSource + ")   " +
	                      "id(" + userid + ")");
			}
			con = connectDataSource(dataSource, userid, password, disconnectOption, isolationLevel, commitControl);
			// Kept under the JNDI name, not the logical name, so getDefaultConnection finds the
			// same connection for the same data source.
			connections.get().put(dataSource, con);
		}
		currentConnection.set(con);
		if (traceOn) {
			trace.put(" <-- connect()");
		}
		return con;
	}

	/**
	 * Get the default database connection for the current thread, connecting it first if
	 * necessary; it also becomes the current connection. The default data source is the one of
	 * the program's alias (vgj.jdbc.default.database.&lt;alias&gt;) or vgj.jdbc.default.database,
	 * with its user from vgj.jdbc.default.database.user.id and .password.
	 */
	public DbConnection getDefaultConnection(
		Program program,
		int disconnectOption,
		int isolationLevel)
		throws JavartException {
		DbConnection defCon = defaultConnection.get();
		if (defCon == null) {
			Trace trace = program._runUnit().getTrace();
			boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
			if (traceOn) {
				trace.put(" >>> getDefaultConnection()");
			}
			String dataSource = props.getProperty("vgj.jdbc.default.database." + program._alias());
			if (dataSource == null) {
				dataSource = props.getProperty("vgj.jdbc.default.database");
			}
			if (dataSource != null) {
				String jndiName = props.getProperty("vgj.jdbc.database." + dataSource);
				if (jndiName != null) {
					dataSource = jndiName;
				}
				// Commit control defaults to no auto-commit; values other than AUTOCOMMIT or
				// NOCOMMIT, in any case, keep that default.
				int commitControl = Sql.COMMITCONTROL_NO_AUTO_COMMIT;
				String commitControlValue = props.getProperty("vgj.jdbc.default.database.commitControl");
				if (commitControlValue != null) {
					if (commitControlValue.equalsIgnoreCase("AUTOCOMMIT")) {
						commitControl = Sql.COMMITCONTROL_AUTO_COMMIT;
					} else if (commitControlValue.equalsIgnoreCase("NOCOMMIT")) {
						commitControl = Sql.COMMITCONTROL_NO_COMMIT;
					}
				}
				// A missing user id makes connectDataSource use the container's default user, and
				// the password is then ignored.
				String user = props.getProperty("vgj.jdbc.default.database.user.id");
				String password = props.getProperty("vgj.jdbc.default.database.user.password");
				if (traceOn) {
					trace.put("     dataSource(" + dataSource + ")   id(" + user + ").");
				}
				try {
					DbConnection con = liveConnection(dataSource);
					if (con == null) {
						con = connectDataSource(dataSource, user, password, disconnectOption, isolationLevel, commitControl);
						connections.get().put(dataSource, con);
					}
					defaultConnection.set(con);
				} catch (NamingException nx) {
					// Lookup and connection failures both end the program with EGL0505E naming the
					// data source; only the SQL failure also sets the SQL system variables.
					JavartUtil.throwRuntimeException("EGL0505E",
						JavartUtil.errorMessage(program, "EGL0505E", new Object[] { dataSource, nx.getMessage() }),
						program);
				} catch (SQLException sqlx) {
					if (traceOn) {
						traceSQLException(sqlx, trace);
					}
					Sql.setSqlSysVars(program, sqlx);
					JavartUtil.throwRuntimeException("EGL0505E",
						JavartUtil.errorMessage(program, "EGL0505E", new Object[] { dataSource, sqlx.getMessage() }),
						program);
				}
			}
			if (traceOn) {
				trace.put(" <-- getDefaultConnection()");
			}
		}
		// Read again because the branch above may have set it; it stays null when no default data
		// source is configured, and null then becomes the current connection.
		defCon = defaultConnection.get();
		currentConnection.set(defCon);
		return defCon;
	}
}
