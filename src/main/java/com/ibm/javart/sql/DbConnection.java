package com.ibm.javart.sql;

import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A database connection of the run unit: the JDBC connection with the name the DatabaseManager
 * keeps it under, its disconnect option and the prepared statements it keeps for reuse. It tells
 * the DatabaseManager when it is closed.
 *
 * <p>Codes (those of {@link Sql}): disconnect option 1 automatic (closed at the end of each unit
 * of work), 2 conditional (closed at the end of a unit of work unless a cursor is held open across
 * it), 3 explicit and 4 never (closed only by a disconnect or at the end of the run unit);
 * isolation level 1 read uncommitted, 2 read committed, 4 repeatable read, 8 serializable,
 * anything else (-1) the driver's default; commit control 1 auto-commit, 2 no auto-commit, 3 no
 * commitment control (each statement stands on its own, as with auto-commit).
 */
public class DbConnection
{
	private Connection connection;
	private String name;
	private int disconnectOption;
	private DatabaseManager manager;

	/** The number of open result sets that are held across commits. */
	private int holdableResultSets;

	/**
	 * Read once from the metadata; prepareStatement and prepareCall pass a holdability only when
	 * this is true.
	 */
	private boolean supportsHoldability;
	private boolean supportsGeneratedKeys;
	private boolean oracle;

	/** Prepared statements given back by the program, by SQL text and cursor attributes. */
	private HashMap<String, List<CachingPreparedStatement>> idleStatements = new HashMap<String, List<CachingPreparedStatement>>();

	/** The statements of idleStatements, the one given back first at the front. */
	private List<CachingPreparedStatement> idleOrder = new ArrayList<CachingPreparedStatement>();

	/** How many statements given back are kept for reuse. */
	private static final int MAX_IDLE_STATEMENTS = 64;

	/** Every statement this connection has prepared and not yet closed. */
	private List<CachingPreparedStatement> statements = new ArrayList<CachingPreparedStatement>();

	/**
	 * Set before any cleanup in close, so a second close does nothing and release ignores
	 * statements arriving afterwards.
	 */
	private boolean closed;

	public DbConnection(Connection connection, String name, int disconnectOption, DatabaseManager manager) throws SQLException
	{
		this.connection = connection;
		this.name = name;
		this.disconnectOption = disconnectOption;
		this.manager = manager;
		DatabaseMetaData metaData = connection.getMetaData();
		// Derby returns the key of an identity column from a single-row insert but reports no
		// support, because it has none for other inserts.
		supportsGeneratedKeys = metaData.supportsGetGeneratedKeys()
				|| "Apache Derby".equals(metaData.getDatabaseProductName());
		try
		{
			supportsHoldability = metaData.supportsResultSetHoldability(ResultSet.HOLD_CURSORS_OVER_COMMIT);
		}
		catch (SQLException | AbstractMethodError e)
		{
			// Drivers before JDBC 3 know nothing of holdability.
			supportsHoldability = false;
		}
		String driverName = metaData.getDriverName();
		oracle = driverName != null && driverName.toLowerCase().indexOf("oracle") != -1;
	}

	/**
	 * Connects through the DriverManager. The data source is the JDBC URL; a null user connects
	 * without user and password.
	 */
	public static DbConnection connectDriverManager(
		String dataSource,
		String user,
		String password,
		int disconnectOption,
		int isolationLevel,
		int commitControl,
		DatabaseManager manager,
		Program program)
		throws SQLException
	{
		Trace trace = program._runUnit().getTrace();
		boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
		if (traceOn)
		{
			trace.put("     DriverManager.getConnection(" + dataSource + ")");
		}
		Connection con;
		if (user == null)
		{
			con = DriverManager.getConnection(dataSource);
		}
		else
		{
			con = DriverManager.getConnection(dataSource, user, password);
		}
		setUp(con, isolationLevel, commitControl);
		return new DbConnection(con, dataSource, disconnectOption, manager);
	}

	/**
	 * Sets the isolation level and the commit control of a new JDBC connection; the connection is
	 * closed if that fails.
	 */
	static void setUp(Connection con, int isolationLevel, int commitControl) throws SQLException
	{
		try
		{
			setIsolation(con, isolationLevel);
			// Auto-commit stays on for both auto-commit and no commitment control; only no
			// auto-commit turns it off.
			con.setAutoCommit(commitControl != Sql.COMMITCONTROL_NO_AUTO_COMMIT);
		}
		catch (SQLException sqlx)
		{
			// Closed so the failed connection is not leaked, since no DbConnection owns it yet.
			con.close();
			throw sqlx;
		}
	}

	private static void setIsolation(Connection con, int isolationLevel) throws SQLException
	{
		switch (isolationLevel)
		{
			case Sql.TX_READ_UNCOMMITTED:
				con.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
				break;
			case Sql.TX_READ_COMMITTED:
				con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
				break;
			case Sql.TX_REPEATABLE_READ:
				con.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
				break;
			case Sql.TX_SERIALIZABLE_TRANSACTION:
				con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
				break;
			default:
				// the driver's default
				break;
		}
	}

	public Connection getConnection()
	{
		return connection;
	}

	/**
	 * The name the DatabaseManager keeps the connection under (the data source).
	 */
	public String getName()
	{
		return name;
	}

	public DatabaseMetaData getMetaData() throws SQLException
	{
		return connection.getMetaData();
	}

	public boolean isOracleJdbcConnection()
	{
		return oracle;
	}

	public boolean supportsHoldability()
	{
		return supportsHoldability;
	}

	public boolean supportsGeneratedKeys()
	{
		return supportsGeneratedKeys;
	}

	public void addHoldableResultSet()
	{
		holdableResultSets++;
	}

	public void removeHoldableResultSet()
	{
		// Never goes below zero, so an unmatched remove cannot keep a conditional connection open
		// at the end of a unit of work.
		if (holdableResultSets > 0)
			holdableResultSets--;
	}

	/**
	 * Prepares a statement with the given cursor attributes, or hands out one prepared before for
	 * the same text and attributes that the program has closed since.
	 */
	public PreparedStatement prepareStatement(String sql, boolean hold, int type, int concur) throws SQLException
	{
		// Example: held, type 1003, concurrency 1007 and text SELECT 1 give the key
		// "H1003:1007:SELECT 1"; the same text with other cursor attributes is never reused.
		String key = (hold ? "H" : "N") + type + ':' + concur + ':' + sql;
		List<CachingPreparedStatement> idle = idleStatements.get(key);
		if (idle != null && !idle.isEmpty())
		{
			// The statement given back last for this key is reused, while trimming in closed
			// starts from the oldest in idleOrder.
			CachingPreparedStatement statement = idle.remove(idle.size() - 1);
			idleOrder.remove(statement);
			statement.reopen();
			return statement;
		}
		PreparedStatement statement;
		if (supportsHoldability)
			statement = connection.prepareStatement(sql, type, concur, holdability(hold));
		else
			statement = connection.prepareStatement(sql, type, concur);
		CachingPreparedStatement caching = new CachingPreparedStatement(statement, this, key);
		// Tracked so close can close every driver statement, idle or still in use.
		statements.add(caching);
		return caching;
	}

	/**
	 * Prepares a call of a stored procedure; the text is put in the escape braces of JDBC.
	 */
	public CallableStatement prepareCall(String sql, boolean hold, int type, int concur) throws SQLException
	{
		// Example: "call P(?)" becomes "{call P(?)}". Called statements are not cached.
		String call = '{' + sql + '}';
		if (supportsHoldability)
			return connection.prepareCall(call, type, concur, holdability(hold));
		else
			return connection.prepareCall(call, type, concur);
	}

	private static int holdability(boolean hold)
	{
		return hold ? ResultSet.HOLD_CURSORS_OVER_COMMIT : ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	/**
	 * A statement the program closed comes back here for reuse.
	 */
	void release(CachingPreparedStatement statement)
	{
		// A statement given back after close is dropped; close has already emptied the idle lists.
		if (closed)
			return;
		List<CachingPreparedStatement> idle = idleStatements.get(statement.key);
		if (idle == null)
		{
			idle = new ArrayList<CachingPreparedStatement>();
			idleStatements.put(statement.key, idle);
		}
		idle.add(statement);
		idleOrder.add(statement);
	}

	/**
	 * The program freed one of its prepared statements, whose driver statement came back here for
	 * reuse: the statements kept beyond MAX_IDLE_STATEMENTS are closed, the oldest first.
	 */
	public void closed(JavartPreparedStatement statement) throws SQLException
	{
		SQLException failure = null;
		// Nothing is trimmed until a 65th statement is idle; the surplus is then closed and
		// removed from all three lists.
		while (idleOrder.size() > MAX_IDLE_STATEMENTS)
		{
			CachingPreparedStatement oldest = idleOrder.remove(0);
			idleStatements.get(oldest.key).remove(oldest);
			statements.remove(oldest);
			try
			{
				oldest.closeStatement();
			}
			catch (SQLException sqlx)
			{
				// Every surplus statement is closed even if one fails; only the last failure is
				// rethrown.
				failure = sqlx;
			}
		}
		if (failure != null)
			throw failure;
	}

	/**
	 * Commits the unit of work; a connection with automatic or conditional disconnect is closed
	 * afterwards (conditional: unless a result set is held open across the commit).
	 */
	public void commit() throws SQLException
	{
		// With auto-commit on there is no open transaction, so only the disconnect option is
		// applied.
		if (!connection.getAutoCommit())
			connection.commit();
		endOfUnitOfWork();
	}

	/**
	 * Rolls the unit of work back; the disconnect option applies as for commit.
	 */
	public void rollback() throws SQLException
	{
		if (!connection.getAutoCommit())
			connection.rollback();
		endOfUnitOfWork();
	}

	private void endOfUnitOfWork() throws SQLException
	{
		// Explicit and never leave the connection open here; conditional keeps it open while
		// holdableResultSets is above zero, e.g. one held cursor survives the commit.
		if (disconnectOption == Sql.DISCONNECT_AUTOMATIC
				|| (disconnectOption == Sql.DISCONNECT_CONDITIONAL && holdableResultSets == 0))
		{
			close();
		}
	}

	/**
	 * Closes the statements and the JDBC connection (without committing) and tells the
	 * DatabaseManager. Closing a closed connection does nothing.
	 */
	public void close() throws SQLException
	{
		if (closed)
			return;
		// Marked closed first so release ignores statements coming back during or after the close.
		closed = true;
		try
		{
			for (CachingPreparedStatement statement : statements)
			{
				try
				{
					statement.closeStatement();
				}
				catch (SQLException ignore)
				{
					// the connection is closed below anyway
				}
			}
			statements.clear();
			idleStatements.clear();
			idleOrder.clear();
			if (!connection.isClosed())
			{
				// Pending work is rolled back before closing, so it is discarded whatever the
				// driver does on close.
				if (!connection.getAutoCommit())
					connection.rollback();
				connection.close();
			}
		}
		finally
		{
			// The manager is told even if closing fails, so it does not keep a connection this one
			// considers closed.
			manager.closed(this);
		}
	}
}
