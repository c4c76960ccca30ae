package com.ibm.javart.sql;

import com.ibm.javart.DebugSupport;
import com.ibm.javart.JavartException;
import com.ibm.javart.debug.LogonProvider;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RecoverableResource;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.NamingException;

/**
 * Database connections are managed by the DatabaseManager,
 * which is installed as a resource into the RunUnit
 */
public class DatabaseManager implements RecoverableResource {
	
	/**
	 * The connections that are active for each thread, keyed by data source name.
	 * Connections reported through closed() are removed from this HashMap
	 * in removeClosedConnections().
	 * A new HashMap is created for each thread on first use.
	 */
	static class ConnectionsMap extends ThreadLocal<HashMap<String, DbConnection>> {
		/**
		 * ThreadLocal calls this once per thread on the first get(), so connections.get() never
		 * returns null.
		 */
		protected synchronized HashMap<String, DbConnection> initialValue() {
			return new HashMap<String, DbConnection>();
		}
	}
	/**
	 * The current connection for the current thread. 
	 * Is a database connection  in the connections HashMap.
	 * Null if none are active.
	 */
	protected ThreadLocal<DbConnection> currentConnection = new ThreadLocal<DbConnection>();

	/**
	 * The default connection for the current thread. 
	 * Is a database connection  in the connections HashMap.
	 * Null if none are active.
	 */
	protected ThreadLocal<DbConnection> defaultConnection = new ThreadLocal<DbConnection>();
	/**
	 * the connections active for the current thread
	 */
	protected ConnectionsMap connections = new ConnectionsMap();
	/**
	 * the runtime properties
	 */
	protected Properties props;
    
	/**
	 * Connections which have been closed and have not been totally removed	
	 * from the connections HashMap
	 */
	private ThreadLocal<ArrayList<DbConnection>> closedConnections = new ThreadLocal<ArrayList<DbConnection>>();
	
	/**
	 * map of resource aliases
	 */
	private HashMap aliases;

	/**
	 * create an instance
	 *
	 */
	public DatabaseManager(Properties props) {
		this.props = props;
		aliases = new HashMap();
	}
	
	/**
	 * Update the properties.
	 */
	public void setProperties(Properties newProps) {
		props = newProps;
	}

	/**
	 * close all database connections.
	 * This method is invoked by the exit method.
	 * @throws SQLException
	 */
	public void disconnectAll() throws SQLException {
		HashMap<String,DbConnection> conMap = connections.get();
		Iterator<DbConnection> cons = conMap.values().iterator();
		while (cons.hasNext()) {
			DbConnection con = cons.next();
			// Each close is expected to report back through closed(); those entries are discarded
			// below along with the whole map. If a close throws, the loop stops and the map and
			// thread locals are left unchanged.
			con.close();
		}
		conMap.clear();
		// The closed list is dropped because the map it refers to is being cleared.
		closedConnections.set(null);
		currentConnection.set(null);
		defaultConnection.set(null);
	}

	/**
	 * Load the JDBC drivers.
	 * @param program - the initial program in the runUnit
	 * @throws ClassNotFoundException
	 * @throws LinkageError
	 * @throws JavartException
	 */
	public void loadJdbcDrivers(Program program) throws ClassNotFoundException, LinkageError, JavartException {
		boolean foundDriver = false;
		// get the property that lists the drivers
		String drivers = props.getProperty("vgj.jdbc.drivers");
		if (drivers != null) {
			// drivers are delimited with a semi-colon
			StringTokenizer parser = new StringTokenizer(drivers, ";");
			while (parser.hasMoreTokens()) {
				// get the class name for one driver 
				String driver = parser.nextToken();
				// locate and load the class for the driver
				Class.forName(driver, true, DebugSupport.classLoader);
				foundDriver = true;
			}
		}
		// An absent property, or one containing only semicolons, loads no driver and raises
		// EGL0009E.
		if (!foundDriver) {
			// it is an error if no driver is found
			String message = JavartUtil.errorMessage(program, "EGL0009E", new Object[] {"vgj.jdbc.drivers"});
			JavartUtil.throwRuntimeException("EGL0009E", message, program);
		}
	}
	
	/**
	 * Notify DatabaseManager that a connection has been closed.
	 * This method is called by <code>DbConnection.close<code>
	 * @param con - the connection that was closed
	 */
	public void closed(DbConnection con) {
		// mark the connection as closed
		if (con == defaultConnection.get()){
			defaultConnection.set(null);
		}
		if (con == currentConnection.get()) {
			currentConnection.set(null);
		}
		ArrayList<DbConnection> closed = closedConnections.get();
		if (closed == null) {
			// create the list of closed connections
			closed = new ArrayList<DbConnection>();
			closedConnections.set(closed);
		}
		// The connection stays in the connections map until commit or rollback calls
		// removeClosedConnections. Until then, getConnection can still return it.
		closed.add(con);
	}

	/**
	 * Return the current database connection for the current thread.
	 *
	 * @return the current database connection 
	 */
	public DbConnection getCurrentConnection() {
		// return the connection for the current thread
		return currentConnection.get();
	}

	/**
	 * Set the current connection for the current thread.
	 * @param con - new value for the current connection
	 */
	public void setCurrentConnection(DbConnection con) {
		// set the current connection for the current thread
		currentConnection.set(con);
	}

	/**
	 * Commit all connections of the current thread.
	 * @param ru - the current runUnit
	 * @throws JavartException
	 */
	public void commit(RunUnit ru) throws JavartException {		
		// pattern for method start trace
		Trace trace = ru.getTrace();
		boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
		if (traceOn) {
			trace.put(" >>> DatabaseManager.commit()");
		}
		try {
			// get the connections for the current thread
			HashMap<String, DbConnection> conMap = connections.get();
			Iterator<DbConnection> cons = conMap.values().iterator();
			// for all connections..
			while (cons.hasNext()) {
				// one connection
				DbConnection con = cons.next();
				// The first commit that throws stops the loop. Later connections are not committed
				// and the closed list is not purged.
				con.commit();
			}
			// Purging closed connections here, after every connection has been committed, keeps
			// the iteration above from running over a map being modified.
			removeClosedConnections();
			if (traceOn) {
				trace.put(" <-- DatabaseManager.commit()");
			}
		} catch (SQLException sqlx) {
			if (traceOn) {
				trace.put(" X-- DatabaseManager.commit()");
			}
			// throw the SQLException as an EGL exception
			JavartUtil.throwRuntimeException(
				"EGL0099E",
				JavartUtil.errorMessage(ru, 
					"EGL0099E",
				    new Object[] {sqlx.toString()}),
				ru.activeProgram());
		}
	}
	
	/**
	 * Roll back all connections of the current thread.
	 * @param ru - the current runUnit
	 * @throws JavartException
	 */
	public void rollback(RunUnit ru) throws JavartException {
		// pattern for method start trace
		Trace trace = ru.getTrace();
		boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
		if (traceOn) {
			trace.put(" >>> DatabaseManager.rollback()");
		}
		try {
			// get the connections for the current thread
			HashMap<String,DbConnection> conMap = connections.get();
			Iterator<DbConnection> cons = conMap.values().iterator();
			// for all connections..
			while (cons.hasNext()) {
				// one connection
				DbConnection con = cons.next();
				// As with commit, the first failure stops the loop and leaves the remaining
				// connections and the closed list untouched.
				con.rollback();
			}
			removeClosedConnections();
			if (traceOn) {
				trace.put(" <-- DatabaseManager.rollback()");
			}
		} catch (SQLException sqlx) {
			if (traceOn) {
				trace.put(" X-- DatabaseManager.rollback()");
			}
			// throw the SQLException as an EGL exception
			JavartUtil.throwRuntimeException(
				"EGL0099E",
				JavartUtil.errorMessage(ru, 
				   "EGL0099E",
				   new Object[] {sqlx.toString()}),
				ru.activeProgram());
		}
	}

	/**
	 * Disconnect all connections.
	 * @param ru - the current runUnit
	 * @throws JavartException
	 */
	public void exit(RunUnit ru) throws JavartException {
		// pattern for method start trace
		Trace trace = ru.getTrace();
		boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
		if (traceOn) {
			trace.put(" >>> DatabaseManager.exit()");
		}
		try {
			// disconnect all connections
			disconnectAll();
			if (traceOn) {
				trace.put(" <-- DatabaseManager.exit()");
			}
		} catch (SQLException sqlx) {
			if (traceOn) {
				trace.put(" X-- DatabaseManager.exit()");
			}
			// throw the SQLException as an EGL exception
			JavartUtil.throwRuntimeException(
				"EGL0099E",
				JavartUtil.errorMessage(ru, 
				   "EGL0099E",
				   new Object[] {sqlx.toString()}),
				ru.activeProgram());
		}
	}
	
	/**
	 * Process a database transaction transfer.
	 * @param ru - the current runUnit
	 * @throws JavartException
	 */
	public void transferCleanup(RunUnit ru, boolean toTransaction) throws JavartException {
		// override this method
	}
	
	/**
	 * Remove all closed connections from the HashMap.
	 *
	 * This method is invoked by the commit and rollback methods.
	 */
	public void removeClosedConnections() {
		// get closed connections for the current thread
		ArrayList<DbConnection> closed = closedConnections.get();
		if (closed != null) {
			// get closed connection count
			int numClosed = closed.size();
			// get the connections for the current thread
			HashMap<String,DbConnection> conMap = connections.get();
			// When every connection in the map is in the closed list, the map is cleared in one
			// step. Otherwise each closed connection is removed by its name, if it is still the
			// one recorded under that name.
			if (!closed.containsAll(conMap.values())) {
				// for all closed connections... 
				for (int i = 0; i < numClosed; i++) {
					// remove a closed connection
					DbConnection closedCon = closed.get(i);
					if (conMap.get(closedCon.getName()) == closedCon) {
						conMap.remove(closedCon.getName());
					}
				}		
			} else {
				// remove all connections
				conMap.clear();
			}
			// Resetting to null lets closed() start a fresh list for the next unit of work.
			closedConnections.set(null);
		}
	}
	
	/**
	 * The thread's connection to the data source, or null if none or it has been closed.
	 */
	protected DbConnection liveConnection(String dataSource) {
		DbConnection con = connections.get().get(dataSource);
		ArrayList<DbConnection> closed = closedConnections.get();
		return (closed != null && closed.contains(con)) ? null : con;
	}

	/**
	 * Return the connection.
	 * @param name - the name associated with the connection
	 * @return the requested connection 
	 */
	public DbConnection getConnection(String name) {
		name = resolveAlias(name);
		// use the name to get the data source
		String dataSource = 	props.getProperty("vgj.jdbc.database."
				+ name);
		// If there is no vgj.jdbc.database.<name> mapping, the name itself is used as the data
		// source key.
		if (dataSource == null) {
			dataSource = name;
		}
		// get the connection
		return connections.get().get(dataSource);
	}
	/**
	 * Get the default database connection for the current thread,
	 * connecting it first if necessary. The default connection also
	 * becomes the current connection.
	 * 
	 * @param program - the initial Program
	 * 
	 * @return the default database connection
	 * @throws JavartException
	 */
	public DbConnection getDefaultConnection(
		Program program,
		int disconnectOption,
		int isolationLevel)
		throws JavartException {
			
		// Test if the default connection has been set 
		// for the current thread.
		boolean isLastLoginInvalid = false;
		// reTry starts at -1 and is incremented on each invalid login, and the loop runs while
		// reTry < 2. That allows three connection attempts in total: the first, then two after a
		// new logon prompt.
		int reTry = -1;
		boolean rememberUser = false;
		// Once a default connection exists for this thread, everything below is skipped and it is
		// reused.
		DbConnection defCon =  defaultConnection.get();
		
		// if not, create the connection
		if (defCon == null ) {
			Trace trace = program._runUnit().getTrace();
			boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
			if (traceOn) {
				trace.put(" >>> getDefaultConnection()");
			}
			// use the default database of the program, or else the general default
			String dataSource = props.getProperty("vgj.jdbc.default.database." + 
				program._alias()); 
			// A program-specific default (keyed by the program alias) takes precedence over the
			// general default.
			if (dataSource == null) {
			   dataSource = props.getProperty("vgj.jdbc.default.database");
			}
			if (dataSource != null) {
				String jdbcDataSource = props.getProperty("vgj.jdbc.database." + dataSource);
				if (jdbcDataSource != null) {
					dataSource = jdbcDataSource;
				}
			}
			// get the commit control default 
			int commitControl = Sql.COMMITCONTROL_NO_AUTO_COMMIT;
			String commitControlValue = props.getProperty("vgj.jdbc.default.database.commitControl");
			if (commitControlValue != null) {
				if (commitControlValue.equalsIgnoreCase("AUTOCOMMIT")) {
					commitControl = Sql.COMMITCONTROL_AUTO_COMMIT;
				} else if (commitControlValue.equalsIgnoreCase("NOCOMMIT")) {
					commitControl = Sql.COMMITCONTROL_NO_COMMIT;
				}
			}
			// get the default user
			String user = 
				props.getProperty("vgj.jdbc.default.database.user.id");
			// get the default password
			String password = 
				props.getProperty("vgj.jdbc.default.database.user.password");
			LogonProvider logon = program._runUnit().getLogonProvider();				
			if (logon != null) {
				// A previously saved logon overrides the user and password taken from the
				// properties.
				String[] logonInfo = logon.getSavedDatabaseLogonInfo(program, dataSource);
				if (logonInfo != null) {
					// use the user id from a previous connection
					user = logonInfo[0];
					// use the password from a previous connection
					password = logonInfo[1];					
				}
			}
			if (traceOn) {
				trace.put("     dataSource(" + dataSource + ")   " +
	                      "id(" + user + ").");
			}
			// With no data source configured, no connection is attempted. defCon stays null, and
			// null becomes both the current and the returned connection.
			DbConnection live = dataSource != null ? liveConnection(dataSource) : null;
			defaultConnection.set(live);
			if (dataSource != null && live == null) {
				do {
					 
					if(user == null || 
					   password == null ||
					   isLastLoginInvalid) {
						// Without a LogonProvider there is no prompting, and the catch block never
						// retries, so a single attempt is made.
						if (logon != null) {
							String[] info = logon.getDatabaseLogon(program, dataSource, user, isLastLoginInvalid);
							user = info[0];
							password = info[1];
							//Remember the user for future use, right away
							rememberUser = Boolean.valueOf(info[2]).booleanValue();
							if (traceOn) {
								trace.put("     from LogonProvider: id(" + user + ").");						
							}
							isLastLoginInvalid = false;
						}
					}
					try {
						DbConnection con = DbConnection.connectDriverManager(
							dataSource,
							user,
							password,
							disconnectOption,
							isolationLevel,
							commitControl,
							this,
							program);
						// update thread current connections collection
						connections.get().put(dataSource, con);
						// The connection is recorded only after it succeeds, so a failed attempt
						// leaves no default connection behind.
						defaultConnection.set(con);
						if (logon != null && rememberUser) {
							logon.saveDatabaseLogon(program, dataSource, user, password);
						}
						// trace database and driver information
						if (traceOn) {
							DatabaseMetaData metaData = con.getMetaData();
							trace.put("     Database is "
								+ metaData.getDatabaseProductName()
								+ " "
								+ metaData.getDatabaseProductVersion());
							trace.put("     JDBC driver is "
								+ metaData.getDriverName()
								+ " "
								+ metaData.getDriverVersion());
						}
		
					} catch (SQLException sqlx) {
					
						// Retrying needs a LogonProvider to prompt again, so an invalid login
						// without one falls through to the error handling below.
						if(logon != null && checkInvalidLogin(sqlx, program._dbms())) {
							isLastLoginInvalid = true;
							++reTry;
							
							// loop back and try again
							if(isLastLoginInvalid && reTry < 2) {
								// In a do-while, continue jumps to the loop condition, which holds
								// while reTry < 2.
								continue;
							}
						}
						// check if a driver was found
						if (sqlx.getMessage() != null && sqlx.getMessage().indexOf("No suitable driver") != -1) {
							if(program._handleHardIoErrors()){
								JavartUtil.throwV60HandleableRuntimeException(
										"EGL0506E",
										JavartUtil.errorMessage(
											program,
											"EGL0506E",
											new Object[] {dataSource, sqlx.getMessage()}),
										program);
							}
							else {
								JavartUtil.throwRuntimeException(
										"EGL0506E",
										JavartUtil.errorMessage(
											program,
											"EGL0506E",
											new Object[] {dataSource, sqlx.getMessage()}),
										program);
							}
							
						} else {
							// database errors
							if (traceOn) {
								traceSQLException(sqlx, trace);
							}
							// The SQL system variables are set before throwing, so error handlers
							// can inspect them.
							Sql.setSqlSysVars(program, sqlx);
							if(program._handleHardIoErrors()) {
								JavartUtil.throwV60HandleableRuntimeException(
									"EGL0505E",
									JavartUtil.errorMessage(
										program,
										"EGL0505E",
										new Object[] { dataSource, sqlx.getMessage()}),
									program); 
							}
							else {
								JavartUtil.throwRuntimeException("EGL0505E", 
									JavartUtil.errorMessage(
										program, 
										"EGL0505E",
										new Object[] { dataSource, sqlx.getMessage()}),
									program); 
							}
						}
					}
				}while(isLastLoginInvalid && reTry < 2);
			}
			if(traceOn) {
				trace.put(" <-- getDefaultConnection()");
			}
		}
		// Reading the value again covers both a newly made connection and an existing one. Either
		// way the default connection replaces whatever connection was current.
		defCon = defaultConnection.get();
		// When a connection is first established, it is also current.
		currentConnection.set(defCon);
		// return the connection
		return defCon;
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
		// translate the logical database name to the actual data source name
		database = resolveAlias(database);
		String key = "vgj.jdbc.database." + database; 
		String dataSource = props.getProperty(key);
		if (dataSource == null) { 
			dataSource = database; // the database name is the data source name
		}
		// check whether the current thread has already connected
		// to the database
		DbConnection con =  liveConnection(dataSource); 
		if (con != null) {
			if (traceOn) {
				trace.put("    already connected");
			}
			currentConnection.set(con);
		} else {
			if (traceOn) {
				trace.put("     database(" + database + ")   " +
	                      "dataSource(" + dataSource + ")   " +
	                      "id(" + userid + ")");
			}			
			con = DbConnection.connectDriverManager(
				dataSource,
				userid,
				password,
				disconnectOption,
				isolationLevel,
				commitControl,
				this,
				program);
			
			// update thread current connections collection. 	
			connections.get().put(dataSource, con);
			// When a connection is first established, it is also current
			currentConnection.set(con);
			// trace database and driver information
			if (traceOn) {
				DatabaseMetaData metaData = con.getMetaData();
				trace.put("     Database is "
					+ metaData.getDatabaseProductName()
					+ " "
					+ metaData.getDatabaseProductVersion());
				trace.put("     JDBC driver is " +
		                  metaData.getDriverName()
		                  + " "
		                  + metaData.getDriverVersion());
			}
		}
		if (traceOn) {
			trace.put(" <-- connect()");
		}
		return con;
	}
	
	/**
	 * Add the specified connection.
	 * @param con - the connection
	 * @param name - the connection name
	 * @exception JavartException
	 */
	public void addConnection(Connection con, String name,int disconnectOption, RunUnit ru) throws JavartException {
		try {
			DbConnection dbCon = new DbConnection(con, name, disconnectOption,this);
			// The key is the given name, without any vgj.jdbc.database translation. An existing
			// entry under that name is replaced.
			connections.get().put(name, dbCon);
			// establish the current connection
			currentConnection.set(dbCon);
		} catch (SQLException sqlx) {
			// throw the SQLException as an EGL exception
			throw new JavartException(
				"EGL0099E",
				JavartUtil.errorMessage(ru, 
						"EGL0099E",
						new Object[] {sqlx.toString()}));
		}
	}
	
	/**
	 * Get the map of aliases.
	 * @return the alias map
	 */
	public HashMap getAliasMap() {
		return aliases;
	}

	/**
	 * Add an alias.
	 * @param alias - the alias to add
	 * @param databaseName - the database name that corresponds to the alias
	 */
	public void addAlias(String alias, String databaseName) {
		// save the alias name as a lower case string
		aliases.put(alias.toLowerCase(), databaseName);
	}

	/**
	 * The database name an alias stands for, or the name itself when it is no alias.
	 */
	protected String resolveAlias(String name) {
		String databaseName = (String) aliases.get(name.toLowerCase());
		return databaseName != null ? databaseName : name;
	}

	/**
	 * Trace the SQLException.
	 * @param SQLException sqlx - the exception
	 * @param Trace trace - this object
	 */
	protected void traceSQLException(SQLException sqlx, Trace trace) {
		trace.put(" >>> database error"
				+ "   sqlState(" + sqlx.getSQLState() + ")" 
				+ "  sqlCode(" + sqlx.getErrorCode() + ')');
		trace.put("     Message <" + sqlx.getMessage() + '>');
		SQLException next = sqlx.getNextException();
		while (next != null) {
			trace.put("   Next exception");
			trace.put("     Message <" + next.getMessage() + '>');
			trace.put("     sqlState(" + next.getSQLState() + ") " +
					"sqlCode (" + next.getErrorCode() + ')');
			next = next.getNextException();
		}
	}
	
	/**
	 * Check if this is invalid login request
	 * @param SQLException sqlx - the exception
	 * @param int dbms - the Dbms number
	 * @return boolean true if this is invalid login request, false otherwise
	 */
	protected boolean checkInvalidLogin(SQLException sqlx, int dbms) {
		//Vendor-neutral checks
		if("28000".equals(sqlx.getSQLState())) {
			return true;
		}
		int errCode = sqlx.getErrorCode();
		switch (dbms) {
		//DB2 case
		case 1:
			{
				if(errCode == -4461) {
					return true;
				}
				String errMessage = sqlx.getMessage();
				// indexOf returns -1 if no string found
				if ((errMessage != null) && 
					((errMessage.indexOf("length, 0, is not allowed") != -1) ||
						(errMessage.indexOf("authorization failure") != -1) ||
						(errMessage.indexOf("null userid not supported") != -1))) {
						return true;
				}
			}
			break;
		//INFORMIX case	
		case 2:
			{
				if(errCode == -951) {
					return true;
				}
			}
			break;
		//ORACLE case
		case 3:
			{
				if(errCode == 1017 || errCode == 17443 ||
						errCode == 17068) {
					return true;
				}
			}
			break;
		// login failure codes 18456 and 18452
		case 4:
			{
				if(errCode == 18456 || errCode == 18452) {
					return true;
				}
			}
			break;
		// For any other dbms value, only the SQLSTATE check above applies.
		default:
			{
				
				return false;
			}
		} //end switch
		return false;
	}//end checkInvalidLogin
}
