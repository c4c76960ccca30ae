/*
 * Provides the SQL system functions of an EGL run unit. Connection functions (connect, disconnect,
 * disconnectAll, setCurrentDatabase, beginDatabaseTransaction, queryCurrentDatabase) work through
 * the run unit's DatabaseManager. Most of them report failure the same way: trace when JDBC
 * tracing is on, set SysVar.errorCode when _v60ExceptionBehavior is on, and throw only when
 * _throwSysFuncExceptions is on. loadTable and unloadTable move rows between a delimited file and
 * a table through StreamStringTokenizer. They pick an Informix-driver path or a plain JDBC path
 * from _dbms() and copy each outcome into both SysVar.sqlData and SQLLib.sqlData. constructQuery
 * builds a query-by-example where-clause from a record and a dictionary of criteria.
 */
package egl.io.sql;

import com.ibm.javart.BooleanValue;
import com.ibm.javart.CharValue;
import com.ibm.javart.Container;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.arrays.StringArray;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.DictionaryRef;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.sql.DatabaseManager;
import com.ibm.javart.sql.DbConnection;
import com.ibm.javart.sql.Sql;
import com.ibm.javart.util.JavartUtil;
import com.informix.jdbc.IfmxPreparedStatement;
import com.informix.jdbc.IfmxResultSet;
import com.informix.jdbc.IfmxResultSetMetaData;

import egl.core.SqlData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.NamingException;

/**
 * Runs as a Program named SQLLib; the load and unload paths write their results into
 * program.egl__io__sql__SQLLib.sqlData as well as SysVar.sqlData, so both copies must stay in
 * step.
 */
public final class SQLLib_Lib extends Program {

    private static final long serialVersionUID = 70L;

    /**
     * SQL communication area (sqlcode, sqlstate, warnings, sqlerrd) that the load and unload paths
     * set through program.egl__io__sql__SQLLib.
     */
    public SqlData sqlData;
    /**
     * Default schema name, read from the run unit property vgj.jdbc.schema.
     */
    public StringValue currentSchema;

    public SQLLib_Lib(RunUnit ru) throws JavartException {
        super("SQLLib", "SQLLib", ru, false, true);
    }

    /** {@inheritDoc} */
    protected void _constructSystemVariables(int initializeSys) throws JavartException {
        sqlData = new SqlData("sqlData", null, this, -2, "Tegl/core/sqldata;");
        currentSchema = new StringItem("currentSchema", -2, "S;");

        // get default schema name from property "vgj.jdbc.schema"
        String schema = _runUnit().getProperties().get( "vgj.jdbc.schema" );
        if( schema != null ) {
            currentSchema.setValue(schema);
        }
    }

		
    
    /** {@inheritDoc} */
    protected void _initUnsavedFields() throws JavartException {
        // Runs on every reset of unsaved fields. When the property is missing it clears the schema
        // to an empty string, so no value from an earlier use survives.
        sqlData.initialize(this);
        
        // get default schema name from property "vgj.jdbc.schema"
        String schema = _runUnit().getProperties().get( "vgj.jdbc.schema" );
        if( schema != null ) {
        	currentSchema.setValue(schema);
        }
        else
        {
        	currentSchema.setValue("");
        }
    }
    

	/**
	 * Connects to a database, or to the default database when the name is "RESET".
	 * 
	 * @param database
	 * @param userid
	 * @param password
	 * @param disconnectOption Determines disposition of existing connections when a new connection is established.
	 * 								The existing connections can be all disconnected, or just the current connection.
	 * @param isolationLevel - determines the transaction level of the new connection
	 * @param commitControl - determines whether to use autocommit when connection is established.
	 * @throws JavartException
	 */
	public void connect(Program program,
			String database,
			String userid, 
			String password,
			IntValue disconnectOption, 
			IntValue isolationLevel,
			IntValue commitControl
			) throws JavartException {
		
		// Tracing is checked once and kept in traceOn, so each later trace.put costs only a
		// boolean test when JDBC tracing is off.
		Trace trace = program._runUnit().getTrace();
		boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
		if (traceOn) trace.put(" >>> connect to "+database+" user "+userid);

		DatabaseManager dbm = program._runUnit().getDatabaseManager(program);
		// database must not be null. It is trimmed first, so ' reset ' in any case also selects
		// the default-database path.
		database = database.trim();
		DbConnection con = null;
		if (database.equalsIgnoreCase("RESET")) {
			try {
				// The disconnect and isolation options are passed on, but commitControl plays no
				// part on the RESET path.
				con = dbm.getDefaultConnection(program, disconnectOption.getValue(), isolationLevel.getValue());
			}
			catch (JavartException jx) {
				if (traceOn) trace.put(" X-- connect RESET failed: error connecting to default database");
				if (program._v60ExceptionBehavior()) {
					program.egl__core__SysVar.errorCode.setValue(jx.getMessageID());
				}
				if (program._throwSysFuncExceptions()) {
					throw jx;
				}
			}
			if (con == null) {
				if (traceOn) trace.put(" X-- connect RESET failed: no default database");
				if (program._v60ExceptionBehavior()) {
					program.egl__core__SysVar.errorCode.setValue("EGL0509E");
				}
				if (program._throwSysFuncExceptions()) {
					JavartUtil.throwV60HandleableRuntimeException("EGL0509E", JavartUtil.errorMessage(program, "EGL0509E"), program);
				}
			}
		}		
		else {
			// Blank credentials are turned into null so the manager gets no user id or password
			// rather than empty text; for example '   ' becomes null.
			if (userid != null && userid.trim().length() == 0) {
				userid = null;
			}
			if (password != null && password.trim().length() == 0) {
				password = null;
			}
			try {
				con = dbm.connect(database, userid, password, disconnectOption.getValue(), isolationLevel.getValue(), commitControl.getValue(), program);
			}
			catch (NamingException nx) {
				if (traceOn) trace.put(" X-- connect failed: "+nx);
				if (program._v60ExceptionBehavior()) {
					program.egl__core__SysVar.errorCode.setValue("EGL0505E");
				}
				if (program._throwSysFuncExceptions()) {
					JavartUtil.throwV60HandleableRuntimeException("EGL0505E", JavartUtil.errorMessage(program, "EGL0505E", new Object[] {database, nx.getMessage()}), program);
				}
			}
			catch (java.sql.SQLException sqlx) {
				if (traceOn) trace.put(" X-- connect failed: "+sqlx);
				// The SQLException is handed to Sql.setSqlSysVars before it is mapped to an EGL
				// error code.
				Sql.setSqlSysVars(program, sqlx);
				if (program._v60ExceptionBehavior()) {
					program.egl__core__SysVar.errorCode.setValue("EGL0505E");
				}
				if (program._throwSysFuncExceptions()) {
					// A driver message containing 'No suitable driver' is thrown as EGL0506E
					// instead of EGL0505E, while errorCode above still holds EGL0505E.
					if (sqlx.getMessage() != null && sqlx.getMessage().indexOf("No suitable driver") != -1) {
						JavartUtil.throwV60HandleableRuntimeException("EGL0506E", JavartUtil.errorMessage(program, "EGL0506E", new Object[] {database, sqlx.getMessage()}), program);
					}
					else {
						JavartUtil.throwV60HandleableRuntimeException("EGL0505E", JavartUtil.errorMessage(program, "EGL0505E", new Object[] {database, sqlx.getMessage()}), program);
					}
				}
			}
		}
		// Success is recorded only when a connection was obtained, so a failure's code set above
		// is not cleared.
		if (con != null && program._v60ExceptionBehavior()) {
			program.egl__core__SysVar.errorCode.setValue("00000000");
		}
		if (traceOn) trace.put(" <-- connect");
	}
	
	/**
	 * Five-option form used when no commit control is given; it defaults to
	 * CommitControlKind.noAutoCommit.
	 */
	public void connect(Program program,
			String database,
			String userid, 
			String password,
			IntValue disconnectOption, 
			IntValue isolationLevel 
			) throws JavartException {
		
		connect(program,database,userid,password,disconnectOption,isolationLevel,CommitControlKind.noAutoCommit);
	}	
	public void connect(Program program,
			String database,
			String userid, 
			String password,
			IntValue disconnectOption 
			) throws JavartException {
		
		// The isolation level depends on VAG compatibility. With it on, VGVar.sqlIsolationLevel 0
		// gives repeatableRead and any other value gives serializableTransaction; without it
		// IsolationLevelKind.default_ is used.
		IntValue isolationLevel = IsolationLevelKind.default_;
		if (program._vagCompatibility()) {
			if (program.egl__vg__VGVar.sqlIsolationLevel.getValue(program) == 0) {
				isolationLevel = IsolationLevelKind.repeatableRead;
			}
			else {
				isolationLevel = IsolationLevelKind.serializableTransaction;
			}
		}
		connect(program,database,userid,password,disconnectOption,isolationLevel,CommitControlKind.noAutoCommit);
	}	
	public void connect(Program program,
			String database,
			String userid, 
			String password 
			) throws JavartException {
		
		// Same isolation rule as the form above, with DisconnectKind.explicit supplied as the
		// disconnect option.
		IntValue isolationLevel = IsolationLevelKind.default_;
		if (program._vagCompatibility()) {
			if (program.egl__vg__VGVar.sqlIsolationLevel.getValue(program) == 0) {
				isolationLevel = IsolationLevelKind.repeatableRead;
			}
			else {
				isolationLevel = IsolationLevelKind.serializableTransaction;
			}
		}
		connect(program,database,userid,password,DisconnectKind.explicit,isolationLevel,CommitControlKind.noAutoCommit);
	}

	public void beginDatabaseTransaction(Program program)  throws JavartException {
		// A null alias means the current connection, or the default connection when there is no
		// current one.
		beginDatabaseTransaction(program, null);
	}
	
	public void beginDatabaseTransaction(Program program, final String dbAlias) throws JavartException {
		Trace trace = program._runUnit().getTrace();
		boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
		if (traceOn) trace.put(" >>> beginDatabaseTransaction "+dbAlias);
		DatabaseManager dbm = program._runUnit().getDatabaseManager(program);
		String databaseAlias = null;
		DbConnection connection = null;						
		// A named alias is trimmed and looked up only among the manager's connections; no default
		// connection is tried for it, so a lookup that returns null ends in EGL0510E.
		if( dbAlias != null ) {
			databaseAlias = dbAlias.trim();
			connection = dbm.getConnection(databaseAlias);
		}
		else
		{
			// getConnection itself raises EGL0509E when neither a current nor a default connection
			// exists.
			connection = getConnection(program);
		}
		
		if (connection == null) {
			if (traceOn) trace.put(" X-- beginDatabaseTransaction failed: not connected");
			if (program._v60ExceptionBehavior()) {
				program.egl__core__SysVar.errorCode.setValue("EGL0510E");
			}
			if (program._throwSysFuncExceptions()) {
				JavartUtil.throwRuntimeException("EGL0510E", JavartUtil.errorMessage(program, "EGL0510E"), program);
			}
			// Returns without touching any connection when the caller has not asked for
			// exceptions.
			return;
		}
		Connection con = connection.getConnection();
		try {			
			// Turning autocommit off is what starts the transaction here. If it is already off
			// nothing changes, so a second call has no further effect.
			if( con.getAutoCommit() ) {
				con.setAutoCommit(false);
			}
			
			if (program._v60ExceptionBehavior()) {
				program.egl__core__SysVar.errorCode.setValue("00000000");
			}
			if (traceOn) trace.put(" <-- beginDatabaseTransaction");
		}
		catch (java.sql.SQLException sqlx) {
			if (traceOn) trace.put(" X-- beginDatabaseTransaction failed: "+sqlx);
			if (program._v60ExceptionBehavior()) {
				program.egl__core__SysVar.errorCode.setValue("EGL0502E");
			}
			if (program._throwSysFuncExceptions()) {
				// Unlike connect, this path raises through throwRuntimeException and includes
				// SQLSTATE and the vendor error code in the message.
				JavartUtil.throwRuntimeException("EGL0502E", JavartUtil.errorMessage(program, "EGL0502E", new Object[] {sqlx.getMessage(), sqlx.getSQLState(), Integer.toString(sqlx.getErrorCode())}), program);
			}
		}
	}	
	
	public void defineDatabaseAlias(Program program, String alias, String databaseName) throws JavartException {
		DatabaseManager dbm = program._runUnit().getDatabaseManager(program);
		// The alias is registered as given: no trimming, tracing or errorCode update happens here.
		dbm.addAlias(alias, databaseName);
	}
	
	/**
	 * Disconnect the current connection.
	 */
	public void disconnect(Program program) throws JavartException {
		// A null name selects the current connection in the two-argument form.
		disconnect(program, null);
	}

	/**
	 * Disconnect the named connection, or the current connection when no name is given.
	 * To disconnect all, issue disconnectAll instead.
	 */
	public void disconnect(Program program, String name) throws JavartException {
		Trace trace = program._runUnit().getTrace();
		boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
		if (traceOn) trace.put(" >>> disconnect "+name);
		DatabaseManager dbm = program._runUnit().getDatabaseManager(program);
		DbConnection con;
		// A null name takes the current connection without the default fallback of getConnection.
		// With nothing connected the method closes nothing and still reports success.
		if (name == null) {
			con = dbm.getCurrentConnection();
		}
		else {
			con = dbm.getConnection(name.trim());
		}
		if (con != null) {
			try {
				con.close();
				// Called right after close so the manager drops connections that are now closed.
				dbm.removeClosedConnections();
			}
			catch (java.sql.SQLException sqlx) {
				if (traceOn) trace.put(" X-- disconnect failed: "+sqlx);
				if (program._v60ExceptionBehavior()) {
					program.egl__core__SysVar.errorCode.setValue("EGL0511E");
				}
				if (program._throwSysFuncExceptions()) {
					if (name == null) {
						// 'current' only labels the message, which quotes the name; for example
						// 'current' or 'db2alias'.
						name = "current";
					}
					JavartUtil.throwV60HandleableRuntimeException("EGL0511E", JavartUtil.errorMessage(program, "EGL0511E", new Object[] {"'"+name+"'", sqlx.getMessage()}), program);
				}
				// Returning here keeps the success code below from replacing EGL0511E.
				return;
			}
		}
		if (program._v60ExceptionBehavior()) {
			program.egl__core__SysVar.errorCode.setValue("00000000");
		}
		if (traceOn) trace.put(" <-- disconnect");
	}

	public void disconnectAll(Program program) throws JavartException {
		Trace trace = program._runUnit().getTrace();
		boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
		if (traceOn) trace.put(" >>> disconnectAll");
		DatabaseManager dbm = program._runUnit().getDatabaseManager(program);
		try {
			// A SQLException from the manager is reported as EGL0511E with 'all' as the connection
			// label.
			dbm.disconnectAll();
		}
		catch (java.sql.SQLException sqlx) {
			if (traceOn) trace.put(" X-- disconnectAll failed: "+sqlx);
			if (program._v60ExceptionBehavior()) {
				program.egl__core__SysVar.errorCode.setValue("EGL0511E");
			}
			if (program._throwSysFuncExceptions()) {
				JavartUtil.throwV60HandleableRuntimeException("EGL0511E", JavartUtil.errorMessage(program, "EGL0511E", new Object[] {"'all'", sqlx.getMessage()}), program);
			}
			return;
		}
		if (program._v60ExceptionBehavior()) {
			program.egl__core__SysVar.errorCode.setValue("00000000");
		}
		if (traceOn) trace.put(" <-- disconnectAll");
	}


	public void queryCurrentDatabase(Program program, CharValue product, CharValue release) throws JavartException {
		Trace trace = program._runUnit().getTrace();
		boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
		if (traceOn) trace.put(" >>> queryCurrentDatabase");
		try {
			// getConnection falls back to the default connection, so this query can succeed before
			// any explicit connect.
			DbConnection con = getConnection(program);
			if (con != null) {
				DatabaseMetaData metaData = con.getMetaData();
				// The JDBC product name and version strings are assigned into the caller's CHAR
				// fields through Assign.run.
				Assign.run(program, product, metaData.getDatabaseProductName());
				Assign.run(program, release, metaData.getDatabaseProductVersion());
				if (program._v60ExceptionBehavior()) {
					program.egl__core__SysVar.errorCode.setValue("00000000");
				}
				if (traceOn) trace.put(" <-- queryCurrentDatabase");
			}
			else {
				if (traceOn) trace.put(" X-- queryCurrentDatabase failed: not connected");
				if (program._v60ExceptionBehavior()) {
					program.egl__core__SysVar.errorCode.setValue("EGL0510E");
				}
				if (program._throwSysFuncExceptions()) {
					JavartUtil.throwV60HandleableRuntimeException("EGL0510E", JavartUtil.errorMessage(program, "EGL0510E"), program);
				}
			}
		}
		catch (java.sql.SQLException sqlx) {
			if (traceOn) trace.put(" X-- queryCurrentDatabase failed: "+sqlx);
			if (program._v60ExceptionBehavior()) {
				program.egl__core__SysVar.errorCode.setValue("EGL0505E");
			}
			if (program._throwSysFuncExceptions()) {
				// A metadata failure reuses the connection message EGL0505E, naming the database
				// 'current'.
				JavartUtil.throwV60HandleableRuntimeException("EGL0505E", JavartUtil.errorMessage(program, "EGL0505E", new Object[] {"current", sqlx.getMessage()}), program);
			}
		}		
	}

	
	/*
	 * Get the connection for the EGL program.
	 * There might be more than one connection if program used connect with alias,
	 * so return the current connection.
	 * If not connected, try getting default.
	 */
	private DbConnection getConnection(Program program) throws JavartException {
		DatabaseManager dbm = program._runUnit().getDatabaseManager(program);
		// The current connection is preferred. Only when there is none is the default connection
		// requested, with the fixed arguments 3 and -1.
		DbConnection con = dbm.getCurrentConnection();
		if (con == null) {
			con = dbm.getDefaultConnection(program, 3, -1);
		}
		if (con == null) {
			// Raised regardless of the v60 and throw flags, so callers of getConnection never
			// continue without a connection unless this call returns.
			JavartUtil.throwRuntimeException("EGL0509E", JavartUtil.errorMessage(program, "EGL0509E"), program);
		}
		return con;
	}
	

	public void setCurrentDatabase(Program program, String name) throws JavartException {
		// name must not be null; it is trimmed before it is traced and looked up.
		name = name.trim();
		Trace trace = program._runUnit().getTrace();
		boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
		if (traceOn) trace.put(" >>> setCurrentDatabase "+name);
		DatabaseManager dbm = program._runUnit().getDatabaseManager(program);
		// Only an existing connection can become current; this function never opens one.
		DbConnection con = dbm.getConnection(name);
		if (con != null) {
			dbm.setCurrentConnection(con);
		}
		else {
			if (traceOn) trace.put(" X-- setCurrentDatabase failed: no such connection");
			if (program._v60ExceptionBehavior()) {
				program.egl__core__SysVar.errorCode.setValue("EGL0512E");
			}
			if (program._throwSysFuncExceptions()) {
				JavartUtil.throwV60HandleableRuntimeException("EGL0512E", JavartUtil.errorMessage(program, "EGL0512E", new Object[] {name}), program);
			}
			// Returning here keeps the success code below from replacing EGL0512E.
			return;
		}
		if (program._v60ExceptionBehavior()) {
			program.egl__core__SysVar.errorCode.setValue("00000000");
		}
		if (traceOn) trace.put(" <-- setCurrentDatabase");
	}
	
	public void loadTable(Program program, String fileName, String insertIntoClause) throws JavartException {
		// A null delimiter lets the four-argument form choose the property value or '|'.
		loadTable(program, fileName, insertIntoClause, null);
	}
	
	public void loadTable(Program program, String fileName, String insertIntoClause, final String delimiter) throws JavartException {
		Trace trace = program._runUnit().getTrace();
		boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
		if (traceOn) trace.put(" >>> loadTable( '"+fileName+"', '"+insertIntoClause+"', '"+delimiter+"' )");
		
		// Get the database connection.  There might be more than one.  Use the current connection.
		// Try the default connection if not already connected.
		DbConnection connection = getConnection(program);
		
		// The delimiter falls back first to the property vgj.default.databaseDelimiter and then to
		// '|'; for example null with no property gives '|'. The loaders pass only its first
		// character to the tokenizer, so ', ' acts as ','.
		String delimiter1 = delimiter;
		if (delimiter1 == null || delimiter1.length() == 0) {
			delimiter1 = program._runUnit().getProperties().get("vgj.default.databaseDelimiter");
			if( (delimiter1 == null) || (delimiter1.length()==0))
			    delimiter1 = "|";// default is "|"
		}
		
		try {
			// A _dbms() value of 2 takes the path built on the Informix JDBC driver classes; every
			// other value uses plain JDBC.
			if( program._dbms() == 2 ) {
				loadTableInformix(program, fileName, insertIntoClause, delimiter1, connection.getConnection());
			}
			else
			{
				loadTableGeneric(program, fileName, insertIntoClause, delimiter1, connection.getConnection());
			}
		}
		catch (java.sql.SQLException sqlx) {
			// A missing SQLSTATE becomes '00000' and a zero vendor code becomes -99999, so an
			// error is never reported with sqlcode 0. The column-count error SQLException("",
			// "00000", -846) keeps -846.
			String sqlState = sqlx.getSQLState();
			if (sqlState == null) {
				sqlState = "00000";
			}
			int sqlCode = sqlx.getErrorCode();
			if (sqlCode == 0) {
				sqlCode = -99999;	// unknown
			}
			if (traceOn) {
				trace.put(" X-- loadTable failed  sqlState("+sqlState+")  sqlCode("+sqlCode+")");
				trace.put("     Message <"+sqlx.getMessage()+">");
				// Chained exceptions are traced one by one, since the driver may put the real
				// cause in a later link.
				java.sql.SQLException next = sqlx.getNextException();
				while (next != null) {
					trace.put("   Next exception");
					trace.put("     Message <"+next.getMessage()+">");
					trace.put("     sqlState("+next.getSQLState()+") sqlCode ("+next.getErrorCode()+")");
					next = next.getNextException();
				}
			}
			if (program._v60ExceptionBehavior()) {
				// Both sqlca copies receive the same code and state, so programs reading either
				// SysVar.sqlData or SQLLib.sqlData see the failure.
				program.egl__core__SysVar.sqlData.sqlca__sqlcode.setValue(sqlCode);
				program.egl__io__sql__SQLLib.sqlData.sqlca__sqlcode.setValue(sqlCode);
				program.egl__core__SysVar.sqlData.sqlca__sqlstate.setValue(sqlState);
				program.egl__io__sql__SQLLib.sqlData.sqlca__sqlstate.setValue(sqlState);

				program.egl__core__SysVar.sqlData._setWarn2Blank();
				program.egl__io__sql__SQLLib.sqlData._setWarn2Blank();
				program.egl__core__SysVar.sqlData._setErrd30();
				program.egl__io__sql__SQLLib.sqlData._setErrd30();
				
				program.egl__core__SysVar.errorCode.setValue("EGL0513E");
			}			
			if( program._throwSysFuncExceptions() ) {
				String message = JavartUtil.errorMessage(program, "EGL0513E", new Object[] {"loadTable",sqlx.getMessage()});
				// Builds an EGL SQLException record carrying the message, sqlcode, sqlstate and
				// message ID, then throws its Java exception form.
				SQLException ex = new SQLException("SQLException", null, program);		
				ex.message.setValue(message);
				ex.sqlCode.setValue(sqlCode);
				ex.sqlState.setValue(sqlState);
				ex.messageID.setValue("EGL0513E");			
				throw ex.exception();
			}
		}
		catch (Exception ex) {
			// Any other failure, such as a missing load file, an unparsable number or a failed
			// driver cast, is raised as EGL0514E. This happens regardless of
			// _throwSysFuncExceptions and without setting errorCode.
			if (traceOn) trace.put(" X-- loadTable failed: "+ex);
			JavartUtil.throwRuntimeException("EGL0514E", JavartUtil.errorMessage(program, "EGL0514E", new Object[] {"loadTable",ex.getMessage()}), program);
		}
		if( traceOn ) trace.put(" <-- loadTable");
	}	

	/**
	 * Takes the table and optional column list out of insertIntoClause, reads their column
	 * metadata with a select, and prepares a matching insert. It then binds each delimited line of
	 * fileName using Informix column type codes and sends all rows as one batch.
	 */
	private void loadTableInformix(Program program, String fileName, String insertIntoClause, String delimiter, Connection connection) throws java.sql.SQLException, Exception
	{
		// The keyword search runs on a lowercased copy, while table and column text are cut from
		// the original so their case is kept. For example 'INTO Orders (id, name)' gives table
		// 'Orders' and columns 'id, name'.
		String table = insertIntoClause.toLowerCase();
		String into = "into";
		int index1 = table.indexOf(into);
		int index2 = insertIntoClause.indexOf( "(" );
		int index3 = insertIntoClause.lastIndexOf( ")" );
		
		if( index2 != -1 )
		{
			table = insertIntoClause.substring(index1+into.length(),index2).trim();
		}
		else
		{
			table = insertIntoClause.substring(index1+into.length()).trim();
		}
		
		String columns = null;
		if( index2 != -1 )
		{
			columns = insertIntoClause.substring(index2+1, index3).trim();
		}
		

		Statement stmt = connection.createStatement();
		// The select is run only for its metadata: the returned column names and their order
		// define the insert. With no column list, every column of the table is used.
		ResultSet rs = stmt.executeQuery( "select " + (columns != null ? columns : "*") + " from " + table);
		ResultSetMetaData rsmd = rs.getMetaData();
		
		// Build an insert SQL statement
		StringBuilder sqlString = new StringBuilder("insert into " + table + " (" );
		// For example, columns id and name produce 'insert into Orders (id,name) values (?,?)'.
		for(int column=1;column<=rsmd.getColumnCount();++column)
		{
			sqlString.append(rsmd.getColumnName(column));
			if( column < rsmd.getColumnCount() )
			{
				sqlString.append( "," );
			}
		}
		sqlString.append( ") values (" );
		for(int column=1;column<=rsmd.getColumnCount();++column)
		{
			sqlString.append("?");
			if( column < rsmd.getColumnCount() )
			{
				sqlString.append( "," );
			}
		}		
		sqlString.append( ")" );
		
		// The metadata select is closed before the insert is prepared; from here on only the
		// insert's own metadata drives the binding.
		rs.close();
		stmt.close();
		PreparedStatement pstmt = connection.prepareStatement( sqlString.toString() );
		
		// Read the load file
		BufferedReader in = new BufferedReader( new FileReader( fileName ) );
		
		// The load file's directory with a trailing separator, or an empty string when fileName
		// has no parent, is handed to the tokenizer as its base path.
		String pathname = new File(fileName).getParent();
		if(pathname != null)
			pathname += File.separator;
		else
			pathname = "";
		
		StreamStringTokenizer tokenizer = new StreamStringTokenizer( in, null, pathname, delimiter.charAt(0) ); 
		String stringToken = null;
		byte[] bytesToken = null;
		// mark(1), read() and reset() peek one character to detect end of file before a row
		// starts, without consuming the first character of that row.
		in.mark(1);
		// The casts require the driver to return Informix statement and metadata objects; any
		// other driver fails with ClassCastException, which loadTable reports as EGL0514E.
		IfmxPreparedStatement ipstmt = (IfmxPreparedStatement) pstmt;
		rsmd = pstmt.getMetaData();
		IfmxResultSetMetaData irsmd = (IfmxResultSetMetaData)rsmd;

		while( in.read() != -1 )
		{
			in.reset();
			for(int column=1;column<=irsmd.getColumnCount();++column)
			{
				// Columns accepted by ifx_type_impexp are bound as strings with Informix type 46
				// before the switch is reached. The rest are handled by their Informix type code.
				int type = irsmd.getIfxColumnType(column);
				if( ifx_type_impexp( irsmd, column) )
				{
					stringToken = tokenizer.nextString();
					ipstmt.setString( column, stringToken, 46 );
					continue;
				}
				switch( type )
				{
					case 11:
						bytesToken = tokenizer.nextBytes();
						ipstmt.setBytes(column, bytesToken);
						break;
					
					case 12:
						// Only this code binds SQL NULL for a null token; the other codes pass
						// whatever the tokenizer returns to setString.
						stringToken = tokenizer.nextString();
						if( stringToken == null )
						{
							ipstmt.setNull(column, type);
						}
						else
						{
							ipstmt.setString(column, stringToken);
						}
						break;

					case 7:
					case 10:
					case 14:
						stringToken = tokenizer.nextString();
						ipstmt.setString( column, stringToken, 13 );
						break;
					
					default:
						
						stringToken = tokenizer.nextString();
						ipstmt.setString(column, stringToken);
						break;
				}
			}
			
			// Verify the number of columns on the line.
			String str = tokenizer.nextString();
			// After the last column, any non-blank text still on the line means the line has more
			// fields than the insert. It stops the load with sqlcode -846; for example, a third
			// non-blank field on a line for two columns.
			if ( str != null && str.trim().length() > 0 ) {
				throw new java.sql.SQLException("", "00000", -846);
			}
			// nextLine moves the tokenizer past the rest of the line before the row is added to
			// the batch.
			tokenizer.nextLine();
			ipstmt.addBatch();
			
			// Re-marks the reader so the next loop test can peek and reset again.
			in.mark(1);
		}
		// No row is sent until executeBatch, so a bad line anywhere in the file stops the load
		// before any of its rows reach the database.
		int[] updateCounts = ipstmt.executeBatch();
		ipstmt.close();
		in.close();

		// Set the sqlca
		program.egl__core__SysVar.sqlData._setCode0();
		program.egl__io__sql__SQLLib.sqlData._setCode0();
		program.egl__core__SysVar.sqlData._setState00000();
		program.egl__io__sql__SQLLib.sqlData._setState00000();
		program.egl__core__SysVar.sqlData._setWarn2Blank();
		program.egl__io__sql__SQLLib.sqlData._setWarn2Blank();
		// Only positive update counts are summed, so JDBC markers such as
		// Statement.SUCCESS_NO_INFO (-2) add nothing; counts [1, 1, -2] give 2.
		int rowsProcessed = 0;
		for( int i=0; i<updateCounts.length; ++i) 
			if( updateCounts[i] > 0 )
				rowsProcessed += updateCounts[i];
		// The row total goes into sqlerrd element 3 of both sqlca copies.
		program.egl__core__SysVar.sqlData.sqlca__sqlerrd.getElement(program, 3).setValue(rowsProcessed);
		program.egl__io__sql__SQLLib.sqlData.sqlca__sqlerrd.getElement(program, 3).setValue(rowsProcessed);
		
		if (program._v60ExceptionBehavior()) {
			program.egl__core__SysVar.errorCode.setValue("00000000");
		}	
	}
	
	/**
	 * Returns true for Informix column type codes 19 to 22. It also returns true for codes 40 and
	 * 41 unless their extended id is 1 and 5 respectively. Any other code, or metadata that is not
	 * Informix, gives false. The load and unload paths use it to pick the columns that travel as
	 * Informix type 46.
	 */
	private static boolean ifx_type_impexp( ResultSetMetaData rsmd, int column ) throws java.sql.SQLException
	{
		if (rsmd instanceof IfmxResultSetMetaData) 
		{
			IfmxResultSetMetaData irsmd = (IfmxResultSetMetaData) rsmd;
			switch (irsmd.getIfxColumnType(column)) 
			{
		      case 19:
		      case 20:
		      case 21:
		      case 22:
		    	  return true;
		    		  
		      case 40:
		    	  if( irsmd.getColumnExtendedId(column) != 1 )
		    	  {
		    		  return true;
		    	  }
		    	  else
		    	  {
		    		  return false;
		    	  }
		      case 41:
		    	  if( irsmd.getColumnExtendedId(column) != 5 )
		    	  {
		    		  return true;
		    	  }
		    	  else
		    	  {
		    		  return false;
		    	  }
		      default:
		    	  break;
			}
		}
		return false;
	}
	
	/**
	 * Does the same clause parsing and insert building as the Informix loader. It binds each value
	 * with the standard JDBC setter for its java.sql.Types code and runs one insert per line, so
	 * rows before a failing line have already been sent.
	 */
	private void loadTableGeneric(Program program, String fileName, String insertIntoClause, String delimiter, Connection connection) throws java.sql.SQLException, Exception
	{
		String table = insertIntoClause.toLowerCase();
		String into = "into";
		int index1 = table.indexOf(into);
		int index2 = insertIntoClause.indexOf( "(" );
		int index3 = insertIntoClause.lastIndexOf( ")" );
		
		if( index2 != -1 )
		{
			table = insertIntoClause.substring(index1+into.length(),index2).trim();
		}
		else
		{
			table = insertIntoClause.substring(index1+into.length()).trim();
		}
		
		String columns = null;
		if( index2 != -1 )
		{
			columns = insertIntoClause.substring(index2+1, index3).trim();
		}
		

		// Unlike the Informix loader, this select stays open until the end, because its metadata
		// drives the binding of every row.
		Statement stmt = connection.createStatement();
		ResultSet rs = stmt.executeQuery( "select " + (columns != null ? columns : "*") + " from " + table);
		ResultSetMetaData rsmd = rs.getMetaData();
		
		// Build an insert SQL statement
		StringBuilder sqlString = new StringBuilder("insert into " + table + " (" );
		for(int column=1;column<=rsmd.getColumnCount();++column)
		{
			sqlString.append(rsmd.getColumnName(column));
			if( column < rsmd.getColumnCount() )
			{
				sqlString.append( "," );
			}
		}
		sqlString.append( ") values (" );
		for(int column=1;column<=rsmd.getColumnCount();++column)
		{
			sqlString.append("?");
			if( column < rsmd.getColumnCount() )
			{
				sqlString.append( "," );
			}
		}		
		sqlString.append( ")" );
		
		PreparedStatement pstmt = connection.prepareStatement( sqlString.toString() );
		
		// Read the load file
		BufferedReader in = new BufferedReader( new FileReader( fileName ) );
		
		String pathname = new File(fileName).getParent();
		if(pathname != null)
			pathname += File.separator;
		else
			pathname = "";
		
		StreamStringTokenizer tokenizer = new StreamStringTokenizer( in, null, pathname, delimiter.charAt(0) ); 
		String stringToken = null;
		byte[] bytesToken = null;
		Object[] streamToken = null;
		// Holds the readers and streams bound to the current row. They are closed only after that
		// row's executeUpdate, at the start of the next row or after the loop, because the driver
		// reads them during the update.
		List<Object> list = new ArrayList<Object>();
		int rowsProcessed = 0;		
		in.mark(1);
		
		while( in.read() != -1 )
		{
			in.reset();
			// Releases the previous row's streams before new ones are bound, so at most one row's
			// streams are open at a time.
			if (! list.isEmpty()) { // check if the list isnt empty
		        	Iterator<Object> it = list.iterator(); // do an iterator on it
		        	while(it.hasNext()) { // check if there is a next
		        	    Object obj = it.next(); // get the next
		        	    if (obj instanceof Reader) {
		        	       	((Reader) obj).close(); // release it
		        	    } else {
		        	    	((InputStream) obj).close(); // release it
		        		}
		        	}
		        	list.clear(); // remove all of the items
			}
			for(int column=1;column<=rsmd.getColumnCount();++column)
			{
				int type = rsmd.getColumnType(column);
				switch( type )
				{
					case java.sql.Types.BINARY:
					case java.sql.Types.VARBINARY:
						// A null byte token binds SQL NULL; otherwise the bytes are bound as they
						// are.
						bytesToken = tokenizer.nextBytes();
						if (bytesToken == null) {
							pstmt.setNull(column, type);
						} else {
							pstmt.setBytes(column, bytesToken);
						}
						break;
					
					case java.sql.Types.DATE:
						stringToken = tokenizer.nextString();
						if (stringToken == null) {
							pstmt.setNull(column, type);
						} else {
							// Date.valueOf needs yyyy-[m]m-[d]d; other text throws
							// IllegalArgumentException, which loadTable reports as EGL0514E. Time
							// and timestamp text has the same kind of rule.
							pstmt.setDate(column, Date.valueOf(stringToken));
						}
						break;
						
					case java.sql.Types.TIME:
						stringToken = tokenizer.nextString();
						if (stringToken == null) {
							pstmt.setNull(column, type);
						} else {
							pstmt.setTime(column, Time.valueOf(stringToken));
						}
						break;
					
					case java.sql.Types.TIMESTAMP:
						stringToken = tokenizer.nextString();
						if (stringToken == null) {
							pstmt.setNull(column, type);
						} else {
							pstmt.setTimestamp(column, Timestamp.valueOf(stringToken));
						}
				        break;
					
					case Types.BOOLEAN:
					case Types.BIT:
						stringToken = tokenizer.nextString();
						if (stringToken == null) {
							pstmt.setNull(column, type);
						} else {
							// Boolean.valueOf gives true only for 'true' in any case, so '1' or
							// 'Y' load as false.
							pstmt.setBoolean(column, Boolean.valueOf(stringToken));
					    }
						break;
					
					case Types.TINYINT:
						bytesToken = tokenizer.nextBytes();
						if (bytesToken == null) {
							pstmt.setNull(column, type);
						} else {
							// Only the first byte of the token is bound.
							pstmt.setByte(column, bytesToken[0]);
						}
						break;
					
					case Types.SMALLINT:
						stringToken = tokenizer.nextString();
						if (stringToken == null) {
							pstmt.setNull(column, type);
						} else {
							// Numeric text must parse exactly: a token such as ' 12' or 'abc'
							// throws NumberFormatException and aborts the load.
							pstmt.setShort(column, Short.parseShort(stringToken));
						}
						break;
					
					case Types.INTEGER:
						stringToken = tokenizer.nextString();
						if (stringToken == null) {
							pstmt.setNull(column, type);
						} else {
							pstmt.setInt(column, Integer.parseInt(stringToken));
						}
						break;
						
					case Types.BIGINT:
						stringToken = tokenizer.nextString();
						if (stringToken == null) {
							pstmt.setNull(column, type);
						} else {
							pstmt.setLong(column, Long.parseLong(stringToken));
						}						
						break;
					
					case Types.REAL:
						stringToken = tokenizer.nextString();
						if (stringToken == null) {
							pstmt.setNull(column, type);
						} else {
							pstmt.setFloat(column, Float.parseFloat(stringToken));
						}
						break;
					
					case Types.FLOAT:
					case Types.DOUBLE:
						stringToken = tokenizer.nextString();
						if (stringToken == null) {
							pstmt.setNull(column, type);
						} else {
							pstmt.setDouble(column, Double.parseDouble(stringToken));
						}
						break;
					
					case Types.DECIMAL:
					case Types.NUMERIC:
						stringToken = tokenizer.nextString();
						if (stringToken == null) {
							pstmt.setNull(column, type);
						} else {
							// new BigDecimal keeps the exact digits and scale of the text; for
							// example '12.50' binds with scale 2.
							pstmt.setBigDecimal(column, new BigDecimal(stringToken));
						}
						break;
					
					case Types.CHAR:
					case Types.VARCHAR:
						stringToken = tokenizer.nextString();
						if (stringToken == null) {
							pstmt.setNull(column, type);
						} else {
							pstmt.setString(column, stringToken);
						}
						break;
					
					case Types.LONGVARCHAR:
		                streamToken = tokenizer.nextReader();
						if (streamToken == null) {
							pstmt.setNull(column, type);
						} else {
							// For stream columns the tokenizer returns a two-element array: the
							// reader or stream, then its length as an Integer, which becomes the
							// bound length.
							pstmt.setCharacterStream(column, (Reader)streamToken[0], (Integer) streamToken[1]);
							list.add(streamToken[0]);
						}
						break;

					case Types.LONGVARBINARY:
					    streamToken = tokenizer.nextInputStream();
						if (streamToken == null) {
							pstmt.setNull(column, type);
						} else {
							pstmt.setBinaryStream(column, (InputStream)streamToken[0], (Integer) streamToken[1]);
							list.add(streamToken[0]);
						}
						break;

					case Types.BLOB:
					    streamToken = tokenizer.nextInputStream();
						if (streamToken == null) {
							// BLOB and CLOB nulls are bound with their own type codes rather than
							// the variable type.
							pstmt.setNull(column, Types.BLOB);
						} else {
							pstmt.setBinaryStream(column, (InputStream)streamToken[0], (Integer) streamToken[1]);
							list.add(streamToken[0]);
						}
					    break;

					case Types.CLOB:
		                streamToken = tokenizer.nextReader();
						if (streamToken == null) {
							pstmt.setNull(column, Types.CLOB);
						} else {
							pstmt.setCharacterStream(column, (Reader)streamToken[0], (Integer) streamToken[1]);
							list.add(streamToken[0]);
						}
						break;

					default:
						
						// Any other type is bound as a string, or as SQL NULL for a null token.
						stringToken = tokenizer.nextString();
						if (stringToken == null) {
							pstmt.setNull(column, type);
						} else {
							pstmt.setString(column, stringToken);
						}
						break;
				}
			}
			
			// Verify the number of columns on the line.
			String str = tokenizer.nextString();
			// Same column-count check as the Informix loader: leftover non-blank text fails the
			// load with sqlcode -846.
			if ( str != null && str.trim().length() > 0 ) {
				throw new java.sql.SQLException("", "00000", -846);
			}
			tokenizer.nextLine();
			// Each line is inserted at once; the update counts, normally 1 per line, are summed
			// for sqlerrd element 3.
			rowsProcessed += pstmt.executeUpdate();
			
			in.mark(1);
		}
		
		// Closes the streams of the last row, which the start-of-row cleanup never reaches.
		if (! list.isEmpty()) { // check if the list isnt empty

        	Iterator<Object> it = list.iterator(); // do an iterator on it
        	while(it.hasNext()) { // check if there is a next
        	    Object obj = it.next(); // get the next
        	    if (obj instanceof Reader) {
        	       	((Reader) obj).close(); // release it
        	    } else {
        	    	((InputStream) obj).close(); // release it
        		}
        	}
        	list.clear(); // remove all of the items
		}

		rs.close();
		stmt.close();
		pstmt.close();
		in.close();

		// Set the sqlca
		program.egl__core__SysVar.sqlData._setCode0();
		program.egl__io__sql__SQLLib.sqlData._setCode0();
		program.egl__core__SysVar.sqlData._setState00000();
		program.egl__io__sql__SQLLib.sqlData._setState00000();
		program.egl__core__SysVar.sqlData._setWarn2Blank();
		program.egl__io__sql__SQLLib.sqlData._setWarn2Blank();
		// Unlike the batch path, every executeUpdate count is added, whatever its value.
		program.egl__core__SysVar.sqlData.sqlca__sqlerrd.getElement(program, 3).setValue(rowsProcessed);
		program.egl__io__sql__SQLLib.sqlData.sqlca__sqlerrd.getElement(program, 3).setValue(rowsProcessed);
		
		if(program._v60ExceptionBehavior()) {
			program.egl__core__SysVar.errorCode.setValue("00000000");
		}	
	}

	public void unloadTable(Program program, String fileName, String selectStatement) throws JavartException {
		// A null delimiter lets the four-argument form choose the property value or '|'.
		unloadTable(program, fileName, selectStatement, null);
	}
	
	public void unloadTable(Program program, String fileName, String selectStatement, final String delimiter) throws JavartException {
		Trace trace = program._runUnit().getTrace();
		boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
		if (traceOn) trace.put(" >>> unloadTable( '"+fileName+"', '"+selectStatement+"', '"+delimiter+"' )");
		
		// Get the database connection.  There might be more than one.  Use the current connection.
		// Try the default connection if not already connected.
		DbConnection connection = getConnection(program);
		
		// Same delimiter fallback as loadTable: the argument, then vgj.default.databaseDelimiter,
		// then '|'.
		String delimiter1 = delimiter;
		if (delimiter1 == null || delimiter1.length() == 0) {
			delimiter1 = program._runUnit().getProperties().get("vgj.default.databaseDelimiter");
			if( (delimiter1 == null) || (delimiter1.length()==0))
			    delimiter1 = "|";// default is "|"
		}
		
		try {
			// Same dispatch on _dbms() as loadTable.
			if( program._dbms() == 2 ) {
				unloadTableInformix(program, fileName, selectStatement, delimiter1, connection.getConnection());
			}
			else
			{
				unloadTableGeneric(program, fileName, selectStatement, delimiter1, connection.getConnection());
			}
		}
		catch (java.sql.SQLException sqlx) {
			// Same mapping as loadTable: a missing SQLSTATE becomes '00000' and a zero vendor code
			// becomes -99999.
			String sqlState = sqlx.getSQLState();
			if (sqlState == null) {
				sqlState = "00000";
			}
			int sqlCode = sqlx.getErrorCode();
			if (sqlCode == 0) {
				sqlCode = -99999;	// unknown
			}
			if (traceOn) {
				trace.put(" X-- unloadTable failed  sqlState("+sqlState+")  sqlCode("+sqlCode+")");
				trace.put("     Message <"+sqlx.getMessage()+">");
				java.sql.SQLException next = sqlx.getNextException();
				while (next != null) {
					trace.put("   Next exception");
					trace.put("     Message <"+next.getMessage()+">");
					trace.put("     sqlState("+next.getSQLState()+") sqlCode ("+next.getErrorCode()+")");
					next = next.getNextException();
				}
			}
			if (program._v60ExceptionBehavior()) {
				program.egl__core__SysVar.sqlData.sqlca__sqlcode.setValue(sqlCode);
				program.egl__io__sql__SQLLib.sqlData.sqlca__sqlcode.setValue(sqlCode);
				program.egl__core__SysVar.sqlData.sqlca__sqlstate.setValue(sqlState);
				program.egl__io__sql__SQLLib.sqlData.sqlca__sqlstate.setValue(sqlState);

				program.egl__core__SysVar.sqlData._setWarn2Blank();
				program.egl__io__sql__SQLLib.sqlData._setWarn2Blank();
				program.egl__core__SysVar.sqlData._setErrd30();
				program.egl__io__sql__SQLLib.sqlData._setErrd30();
									
				program.egl__core__SysVar.errorCode.setValue("EGL0513E");
			}			
			if( program._throwSysFuncExceptions() ) {
				String message = JavartUtil.errorMessage(program, "EGL0513E", new Object[] {"unloadTable",sqlx.getMessage()});
				SQLException ex = new SQLException("SQLException", null, program);		
				ex.message.setValue(message);
				ex.sqlCode.setValue(sqlCode);
				ex.sqlState.setValue(sqlState);
				ex.messageID.setValue("EGL0513E");			
				throw ex.exception();
			}
		}
		catch (Exception ex) {
			if (traceOn) trace.put(" X-- unloadTable failed: "+ex);
			// Unlike loadTable, a non-SQL failure here honours both flags: errorCode is set to
			// EGL0514E under v60 behaviour, and the exception is thrown only when
			// _throwSysFuncExceptions is on.
			if (program._v60ExceptionBehavior()) {
				program.egl__core__SysVar.errorCode.setValue("EGL0514E");
			}
			if (program._throwSysFuncExceptions()) {
				JavartUtil.throwRuntimeException("EGL0514E", JavartUtil.errorMessage(program, "EGL0514E", new Object[] {"unloadTable",ex.getMessage()}), program);
			}
		}
		if( traceOn ) trace.put(" <-- unloadTable");
	}
	
	/**
	 * Runs selectStatement and writes each row to fileName as delimited text, using Informix type
	 * codes to decide how each column is read.
	 */
	private void unloadTableInformix(Program program, String fileName, String selectStatement, String delimiter, Connection connection) throws java.sql.SQLException, Exception
	{
		PreparedStatement pstmt = connection.prepareStatement(selectStatement);
		IfmxPreparedStatement ipstmt = (IfmxPreparedStatement) pstmt;
		ResultSetMetaData rsmd = pstmt.getMetaData();
		IfmxResultSetMetaData irsmd = (IfmxResultSetMetaData) rsmd;
		for(int column=1;column<=rsmd.getColumnCount();++column)
		{
		    // Columns accepted by ifx_type_impexp are rebound to Informix type 46; this must
		    // happen before executeQuery to affect the result set.
		    if( ifx_type_impexp(irsmd, column) == true )
		    {
		    	ipstmt.setBindColIfxType(column, 46);
		    }
		}
			
		IfmxResultSet irs = (IfmxResultSet) ipstmt.executeQuery();
		
		// Write the table output file
		BufferedWriter out = new BufferedWriter( new FileWriter( fileName ) );

		String pathname = new File(fileName).getParent();
		if(pathname != null)
			pathname += File.separator;
		else
			pathname = "";
		
		// Writer-mode tokenizer: the input reader is null and every field goes to out. FileWriter
		// replaces any existing file of that name.
		StreamStringTokenizer tokenizer = new StreamStringTokenizer( null, out, pathname, delimiter.charAt(0) );

		
	   while( irs.next() )
	   {
		   for(int column=1;column<=irsmd.getColumnCount();++column)
		   {
			   int type = irsmd.getIfxColumnType(column);
			   switch( type )
			   {
			   	case 11:
			   		byte[] binary= irs.getBytes(column);
			   		tokenizer.nextBytes(binary);
			   		break;
			   	// These three codes are read with the driver's getUnloadString rather than
			   	// getString.
			   	case 7:
			   	case 10:
			   	case 14:
			   		String datetime = irs.getUnloadString(column);
			   		tokenizer.nextString(datetime);
			   		break;

				default:
					String string = irs.getString(column);
					tokenizer.nextString(string);
					break;
			   }
		   }
		   // nextLine gets the whole delimiter string to end the row, while fields use only its
		   // first character.
		   tokenizer.nextLine(delimiter);
	   }		
	   out.close();
	   irs.close();
	   ipstmt.close();
	   	   
		// Set the sqlca
		program.egl__core__SysVar.sqlData._setCode0();
		program.egl__io__sql__SQLLib.sqlData._setCode0();
		program.egl__core__SysVar.sqlData._setState00000();
		program.egl__io__sql__SQLLib.sqlData._setState00000();
		program.egl__core__SysVar.sqlData._setWarn2Blank();
		program.egl__io__sql__SQLLib.sqlData._setWarn2Blank();
		// The unload paths call _setErrd30 where the load paths store a row count.
		program.egl__core__SysVar.sqlData._setErrd30();
		program.egl__io__sql__SQLLib.sqlData._setErrd30();
		
		if( program._v60ExceptionBehavior() ) {
			program.egl__core__SysVar.errorCode.setValue("00000000");
		}
	}	
	
	/**
	 * Plain JDBC unload: each column is read with the getter for its java.sql.Types code and
	 * written so that the generic loader can parse it back.
	 */
	private void unloadTableGeneric(Program program, String fileName, String selectStatement, String delimiter, Connection connection) throws java.sql.SQLException, Exception
	{
		PreparedStatement pstmt = connection.prepareStatement(selectStatement);
		// Metadata comes from the prepared statement, so the column types are known before the
		// query runs.
		ResultSetMetaData rsmd = pstmt.getMetaData();
		ResultSet rs = pstmt.executeQuery();
		
		// Write the table output file
		BufferedWriter out = new BufferedWriter( new FileWriter( fileName ) );

		String pathname = new File(fileName).getParent();
		if(pathname != null)
			pathname += File.separator;
		else
			pathname = "";
		
		StreamStringTokenizer tokenizer = new StreamStringTokenizer( null, out, pathname, delimiter.charAt(0) );

		
	   while( rs.next() )
	   {
		   for(int column=1;column<=rsmd.getColumnCount();++column)
		   {
			   switch( rsmd.getColumnType(column) )
			   {
			   	case java.sql.Types.BINARY:
			   	case java.sql.Types.VARBINARY:
			   		byte[] binary= rs.getBytes(column);
			   		tokenizer.nextBytes(binary);
			   		break;
			   	
			   	case java.sql.Types.DATE:
			   		// Date, time and timestamp are written with toString, which produces the
			   		// formats that Date.valueOf, Time.valueOf and Timestamp.valueOf accept when
			   		// loading.
			   		java.sql.Date date = rs.getDate(column);
			   		if( date == null )
			   		{
			   			tokenizer.nextString(null);
			   		}
			   		else
			   		{
			   			tokenizer.nextString(date.toString());
			   		}
			   		break;
			   		
			   	case java.sql.Types.TIME:
			   		java.sql.Time time = rs.getTime(column);
			   		if( time == null )
			   		{
			   			tokenizer.nextString(null);
			   		}
			   		else
			   		{
			   			tokenizer.nextString(time.toString());
			   		}
			   		break;
			   		
			   	
			   	case java.sql.Types.TIMESTAMP:
			   		java.sql.Timestamp timestamp = rs.getTimestamp(column);
			   		if( timestamp == null )
			   		{
			   			tokenizer.nextString(null);
			   		}
			   		else
			   		{
			   			tokenizer.nextString(timestamp.toString());
			   		}
			   		break;
			   		
			   	case Types.BOOLEAN:
			   	case Types.BIT:
			   		// Primitive getters return false or 0 for SQL NULL, so wasNull is checked to
			   		// write a null field; a NULL INTEGER is written as null, not '0'.
			   		boolean bit = rs.getBoolean(column);
			   		if( rs.wasNull() )
			   		{
			   			tokenizer.nextString(null);
			   		}
			   		else
			   		{
			   			tokenizer.nextString(Boolean.toString(bit));
			   		}
			   		break;
			   		
			   	case Types.TINYINT:
			   		byte tinyint = rs.getByte(column);
			   		if( rs.wasNull() )
			   		{
			   			tokenizer.nextBytes(null);
			   		}
			   		else
			   		{
			   		    // TINYINT goes through nextBytes as a one-element array, matching the
			   		    // loader, which binds the first byte of the token.
			   		    byte tinybytes[] = new byte[1];
			   		    tinybytes[0] = tinyint;
			   			tokenizer.nextBytes(tinybytes);
			   		}
			   		break;
			   		
			   	case Types.SMALLINT:
			   		short smallint = rs.getShort(column);
			   		if( rs.wasNull() )
			   		{
			   			tokenizer.nextString(null);
			   		}
			   		else
			   		{
			   			tokenizer.nextString(Short.toString(smallint));
			   		}
			   		break;
			   	
			   	case Types.INTEGER:
			   		int integer = rs.getInt(column);
			   		if( rs.wasNull() )
			   		{
			   			tokenizer.nextString(null);
			   		}
			   		else
			   		{
			   			tokenizer.nextString(Integer.toString(integer));
			   		}
			   		break;
			   		
			   	case Types.BIGINT:
			   		long bigint = rs.getLong(column);
			   		if( rs.wasNull() )
			   		{
			   			tokenizer.nextString(null);
			   		}
			   		else
			   		{
			   			tokenizer.nextString(Long.toString(bigint));
			   		}
			   		break;
			   	
			   	case Types.REAL:
			   		float real = rs.getFloat(column);
			   		if( rs.wasNull() )
			   		{
			   			tokenizer.nextString(null);
			   		}
			   		else
			   		{
			   			tokenizer.nextString(Float.toString(real));
			   		}
			   		break;
			   	
			   	case Types.FLOAT:
			   	case Types.DOUBLE:
			   		double typefloat = rs.getDouble(column);
			   		if( rs.wasNull() )
			   		{
			   			tokenizer.nextString(null);
			   		}
			   		else
			   		{
			   			tokenizer.nextString(Double.toString(typefloat));
			   		}
			   		break;
			   	
			   	case Types.DECIMAL:
			   	case Types.NUMERIC:
			   		BigDecimal decimal = rs.getBigDecimal(column);
			   		if( decimal == null )
			   		{
			   			tokenizer.nextString(null);
			   		}
			   		else
			   		{
			   			// toPlainString avoids exponent notation; 1E+3 is written as 1000, which
			   			// new BigDecimal reads back.
			   			tokenizer.nextString(decimal.toPlainString());
			   		}
			   		break;
			   	
			   	case Types.CHAR:
			   	case Types.VARCHAR:
			   		String typechar = rs.getString(column);
			   		tokenizer.nextString(typechar);
			   		break;
			   	
			   	case Types.LONGVARCHAR:
			   		// getCharacterStream returns null for SQL NULL, and that null is passed to the
			   		// tokenizer as it is; getBinaryStream below is handled the same way.
			   		Reader longvarchar = rs.getCharacterStream(column);
			   		tokenizer.nextReader(longvarchar);
			   		break;

			   	case Types.LONGVARBINARY:
			   		InputStream longvarbinary = rs.getBinaryStream(column);
			   		tokenizer.nextInputStream(longvarbinary);
			   		break;
			   		
			   	case Types.BLOB:
			   		Blob blob = rs.getBlob(column);
			   		if( blob == null )
			   		{
			   			tokenizer.nextInputStream(null);
			   		}
			   		else
			   		{
			   			// A non-null BLOB is written from its binary stream, and a CLOB below from
			   			// its character stream.
			   			tokenizer.nextInputStream(blob.getBinaryStream());
			   		}
			   		break;
			   		
			   		
			   	case Types.CLOB:
			   		Clob clob = rs.getClob(column);
			   		if( clob == null )
			   		{
			   			tokenizer.nextReader(null);
			   		}
			   		else
			   		{
			   			tokenizer.nextReader(clob.getCharacterStream());
			   		}
			   		break;
			   		
				default:
					// Other types are written with getString, which is null for SQL NULL.
					String string = rs.getString(column);
					tokenizer.nextString(string);
					break;
			   }
		   }
		   // Ends the row with the full delimiter string after the last column.
		   tokenizer.nextLine(delimiter);
	   }		
	   out.close();
	   rs.close();
	   pstmt.close();
	   
	   // Set the sqlca
		program.egl__core__SysVar.sqlData._setCode0();
		program.egl__io__sql__SQLLib.sqlData._setCode0();
		program.egl__core__SysVar.sqlData._setState00000();
		program.egl__io__sql__SQLLib.sqlData._setState00000();
		program.egl__core__SysVar.sqlData._setWarn2Blank();
		program.egl__io__sql__SQLLib.sqlData._setWarn2Blank();
		program.egl__core__SysVar.sqlData._setErrd30();
		program.egl__io__sql__SQLLib.sqlData._setErrd30();
		
		if( program._v60ExceptionBehavior() ) {
			program.egl__core__SysVar.errorCode.setValue("00000000");
		}
	}	
	
	/**
	 * Builds a where-clause from the dictionary values by query-by-example, matching
	 * each entry to a record field by name or by position. The conditions are joined
	 * with AND; " 1=1" is returned when there are none, and an empty string when a
	 * value cannot be parsed.
	 */
	public StringValue constructQuery(Program program, String[] sqlColumnNames, Container record, DictionaryRef dictionaryRef, BooleanValue matchByName ) throws Exception {		
		// The record's fields in order. Their positions match sqlColumnNames, so sqlColumnNames
		// needs an entry for every field that can be matched.
		Value[] dataTypes = new Value[ record.size() ];
		for( int i = 0; i< record.size(); ++i )
		{
			dataTypes[i] = (Value) record.content( i );					
		}
		
		StringBuilder query = new StringBuilder();
		StringValue target = new StringItem( "constructQuery", -2, "S;" );
		// Keys and values come from the same dictionary and are paired by position; getElement is
		// called with i+1 because element indexes start at 1.
		StringArray fieldnames = dictionaryRef.checkedValue(program).getKeys(program).checkedValue(program);
		ReferenceArray potentialValues = dictionaryRef.checkedValue(program).getValues(program).checkedValue(program);
		
		for( int i = 0; i < fieldnames.size(); ++i )
		{
			Object potentialValue = potentialValues.getElement(program, i+1).valueObject();

			String columnName = null;
			// Only string values take part; entries of any other type are skipped without error.
			if( potentialValue instanceof StringValue )
	        {
				Value userVariableRef = null; //the target value to set
				// Name matching compares the key with each record field name, ignoring case, and
				// the first match wins; key 'CUSTID' matches field custId. A key with no matching
				// field is skipped.
				if( matchByName.getValue() == true )
				{					
					String toSearch = fieldnames.getElement(program, i+1).toConcatString(program);
					for( int ii = 0; userVariableRef == null && ii < dataTypes.length; ++ii )
					{	
						if( (dataTypes[ii].name()).equalsIgnoreCase(toSearch) )
						{				
							userVariableRef = dataTypes[ii];
							columnName = sqlColumnNames[ii];
							break;
						}
					}
				}
				else
				{
					// Positional matching maps the i-th dictionary entry to the i-th field;
					// entries beyond the record's field count are skipped.
					if( i < dataTypes.length )
					{
						userVariableRef = dataTypes[i];
						columnName = sqlColumnNames[i];
					}
				}
	
				if( userVariableRef != null )
				{			
	                StringBuilder tmp = new StringBuilder();
					String valueToParse = ((StringValue) potentialValue).getValue().trim();
					
					// Utility.queryByExample turns the trimmed criterion into a condition on
					// columnName for the field's value type and writes it into tmp. A false return
					// discards everything built so far and returns an empty string.
					if( Utility.queryByExample(valueToParse, columnName, userVariableRef.getValueType(), null, tmp) == false )
					{
						target.setValue("");
						return target;
					}
					// A true return that leaves tmp empty adds no condition.
					if( tmp.length() != 0 )
					{
						// Conditions are joined with ' AND ', so conditions X and then Y give 'X
						// AND Y'.
						if( query.length() > 0 )
						{
							query.append( " AND " );
						}
						query.append( tmp );
					}
	            }
	        }
        }

		if( query.length() == 0 )
		{
		   // With no conditions the clause ' 1=1' still gives a valid where-clause; its leading
		   // space matches how the caller appends it.
		   query.append(" 1=1");
		}

		target.setValue( query.toString() );
		return target;
	}
}
