package com.ibm.javart.sql;

import com.ibm.db2.jcc.DB2ResultSet;
import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.FloatValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.IoObject;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;

import egl.io.sql.SQLException_Ex;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.HashMap;

/**
 * Code used to generate database statements.
 */

public class Sql {

	/**
	 * Constructor.
	 */
	private Sql() {
	};
	
	/**
	 * Disconnect behavior - disconnect on each commit.
	 */
	public static final int DISCONNECT_AUTOMATIC = 1;

	/**
	 * Disconnect behavior - disconnect on each commit unless cursor is active.
	 */
	public static final int DISCONNECT_CONDITIONAL = 2;

	/**
	 * Disconnect behavior - disconnect on program end or on explicit disconnect
	 * function only.
	 */
	public static final int DISCONNECT_EXPLICIT = 3;

	/**
	 * Disconnect behavior - disconnect on program end or on explicit disconnect
	 * function only. Connection remains active across program calls.
	 */
	public static final int DISCONNECT_NEVER = 4;
	
	/**
	 * Transaction isolation level - read uncommitted.
	 */
	public static final int TX_READ_UNCOMMITTED = 1;
	
	/**
	 * Transaction isolation level - read committed.
	 */
	public static final int TX_READ_COMMITTED = 2;
	
	/**
	 * Transaction isolation level - repeatable read.
	 */
	public static final int TX_REPEATABLE_READ = 4;
	
	/**
	 * Transaction isolation level - serializable.
	 */
	public static final int TX_SERIALIZABLE_TRANSACTION = 8;	
		
	/**
	 * Transaction isolation level - default.
	 */
	public static final int TX_DEFAULT = -1;
	
	/**
	 * Commit control behavior - auto commit.
	 */
	public static final int COMMITCONTROL_AUTO_COMMIT = 1;

	/**
	 * Commit control behavior - no auto commit.
	 */
	public static final int COMMITCONTROL_NO_AUTO_COMMIT = 2;
	
	/**
	 * Commit control behavior - no commit.
	 */
	public static final int COMMITCONTROL_NO_COMMIT = 3;			
	
	/**
	 * DBMS values - DB2.
	 */
	public static final int DBMS_DB2 = 1;
	
	/**
	 * DBMS values - Informix.
	 */
	public static final int DBMS_INFORMIX = 2;
	
	/**
	 * DBMS values - Oracle.
	 */
	public static final int DBMS_ORACLE = 3;
	
	/**
	 * DBMS values - SQL Server.
	 */
	public static final int DBMS_SQLSERVER = 4;
	
	/**
	 * DBMS values - Derby.
	 */
	public static final int DBMS_DERBY = 5;

	/**
	 * DBMS values - Cloudscape.
	 */
	public static final int DBMS_CLOUDSCAPE = 6;	
	
	/**
	 * DBMS values - Teradata.
	 */
	public static final int DBMS_TERADATA = 7;
	
	/**
	 * Type of execution - undetermined.
	 */
	public static final int EXECUTE_UNKNOWN = -1;
	
	/**
	 * Update statement.
	 */
	public static final int EXECUTE_UPDATE = 1;
	
	/**
	 * Procedure call without result sets.
	 */
	public static final int EXECUTE_CALL = 2;
	
	/**
	 * Select statement.
	 */
	public static final int EXECUTE_QUERY = 3;
	
	/**
	 * Insert with serial identifier returned.
	 */
	public static final int EXECUTE_UPDATE_NEED_KEYS = 4;

	/**
	 * Oracle cursor type.
	 */
	public static final int ORACLE_CURSOR_TYPE = -10;
	
	/**
	 * Returns the database connection used to execute an SQL statement. If no
	 * connection is available, then this method sets the status of the IO
	 * object, if available, and throws a runtime exception.
	 * 
	 * @param program
	 *            program
	 * @param operation
	 *            database operation being attempted
	 * @param object
	 *            IO object associated with the I/O request, if available
	 * @return database connection
	 * @throws JavartException
	 *             if a connection can not be returned
	 */
	public static DbConnection begin(Program program, String operation,
			IoObject object) throws JavartException, SQLException {
		RunUnit runUnit = program._runUnit();
		if (runUnit.getTrace().traceIsOn(Trace.JDBC_TRACE)) {
			runUnit.getTrace().put(">>> " + operation);
		}
		DbConnection result = null;
		try {
			DatabaseManager databaseManager = runUnit.getDatabaseManager(program);
			result = databaseManager.getCurrentConnection();
			// The current connection takes priority; the default connection is used only when none
			// is current.
			if (result == null) {
				result = databaseManager.getDefaultConnection(program, 3, -1);
			}
			if (result == null) {
				JavartUtil.throwRuntimeException("EGL0509E", JavartUtil.errorMessage(program, "EGL0509E"), program);
			}
		} finally {
			// The finally block also runs when getting the database manager or the default
			// connection throws, so the IO object gets status 12288 on every path that ends
			// without a connection.
			if (result == null) {
				if (object != null) {
					object.ioStatus(12288);
				}
			}
		}
		return result;
	}

	public static DbConnection begin(Program program, String operation)
			throws JavartException, SQLException {
		return begin(program, operation, null);
	}

	/**
	 * Initiates a database operation. Updates the trace file if tracing is turned on.
	 * 
	 * @param program
	 *            program
	 * @param operation
	 *            database operation being attempted
	 */
	public static void begin2(Program program, String operation) {
		RunUnit runUnit = program._runUnit();
		if (runUnit.getTrace().traceIsOn(Trace.JDBC_TRACE)) {
			runUnit.getTrace().put(">>> " + operation);
		}
	}

	/**
	 * Completes a database operation.
	 * 
	 * <p>1 Populates SQLSTATE and SQLCODE from the statement warnings, and
	 * SQLERRD3 and SQLWARN2. 2 Closes the statement if requested. 3 Sets the
	 * status of the IO object, if available. 4 Generates an exception if
	 * SQLCODE indicates an error. 5 Updates the trace file if tracing is
	 * turned on.
	 * 
	 * @param program
	 *            program
	 * @param operation
	 *            database operation being attempted
	 * @param object
	 *            IO object associated with the I/O request, if available
	 * @param recordCount
	 *            number of records affected
	 * @param statement
	 *            SQL statement
	 * @param closeStatement
	 *            true if statement should be closed, else false
	 * @param throwRuntimeExceptionOrEx
	 *            true if SQLCODE 100 should also generate an exception, else false
	 * @param databaseTruncation
 	 *            true if database truncated a host variable, else false
	 * @param noRowsException
	 *            true if a successful operation should be reported as no rows
	 *            found (SQLCODE 100, SQLSTATE 02000), else false
	 * 
	 * @throws SQLException_Ex
	 *             if SQLCODE indicates an error
	 * @throws JavartException 
	 * 
	 */
	public static void end(Program program, String operation, IoObject object,
			int recordCount, Statement statement, boolean closeStatement,
			boolean throwRuntimeExceptionOrEx, boolean databaseTruncation,
			boolean noRowsException) throws SQLException_Ex, JavartException {
		int sqlCode = 0;
		String sqlState = "00000";
		int ioStatus = 0;

		try {
			if (statement != null && statement.getWarnings() != null) {
				SQLWarning warning = statement.getWarnings();
				
				// The Informix warning 79820 is ignored.
				if (!((program._dbms() == Sql.DBMS_INFORMIX) && (warning.getErrorCode() == 79820))) 
				{
					sqlCode = warning.getErrorCode();
					sqlState = warning.getSQLState();
					if (sqlState == null) {
						sqlState = "00000";
					}
				}
			}
		} catch (SQLException s) {
		}
		if (closeStatement && statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				// fail always throws, so a close failure skips every SQLCA update and the status
				// update below.
				fail(program, operation, e, object, null, false, 0, false);
			}
		}
		// A successful call that the caller flags as finding no rows is reported as SQLCODE 100
		// and SQLSTATE 02000, the same as a real not found.
		if (sqlCode == 0 && noRowsException) {
			sqlCode = 100;
			sqlState = "02000";
			ioStatus = 4098;
		} else if (sqlCode == 100 && sqlState.equals("02000")) {
			ioStatus = 4098;
		}
		program.egl__core__SysVar.sqlData._setCode(sqlCode);
		program.egl__io__sql__SQLLib.sqlData._setCode(sqlCode);
		program.egl__core__SysVar.sqlData._setState(sqlState);
		program.egl__io__sql__SQLLib.sqlData._setState(sqlState);
		if (databaseTruncation) {
			program.egl__core__SysVar.sqlData._setWarn2W();
			program.egl__io__sql__SQLLib.sqlData._setWarn2W();
		} else {
			program.egl__core__SysVar.sqlData._setWarn2Blank();
			program.egl__io__sql__SQLLib.sqlData._setWarn2Blank();
		}
		program.egl__core__SysVar.sqlData._setErrd3(recordCount);
		program.egl__io__sql__SQLLib.sqlData._setErrd3(recordCount);
		if (object != null) {
			object.ioStatus(ioStatus);
		}
		// SQLCODE 100 raises an exception only when throwRuntimeExceptionOrEx is true. Any other
		// nonzero code, warnings included, always raises one, and then the closing trace line is
		// not written.
		if ((throwRuntimeExceptionOrEx && sqlCode != 0)
				|| (!throwRuntimeExceptionOrEx && sqlCode != 0 && sqlCode != 100)) {
			String messageText = JavartUtil.errorMessage(program, "EGL0502E",
					new Object[] { operation, sqlState, String.valueOf(sqlCode) });
			Sql.throwException(messageText, "EGL0502E", program, sqlState, sqlCode);
		}
		if (program._runUnit().getTrace().traceIsOn(Trace.JDBC_TRACE)) {
			program._runUnit().getTrace().put("<-- " + operation);
		}
	}

	/**
	 * Advances the result set used by a GET into an array. If no further row
	 * is available, the result set is closed and, if requested, the not found
	 * status is set and optionally an exception is generated.
	 * 
	 * @param program program
	 * @param array array
	 * @param resultSet result set
	 * @param setNrfStatus true if SQLCODE 100 and the not found status should be set when no row is left, else false
	 * @param throwNrfEof true if an exception should be generated when no row is left, else false
	 * @return true if valid position found
	 * @throws SQLException if an error from the JDBC driver is returned
	 * @throws SQLException_Ex if the not found exception is generated
	 * @throws JavartException
	 */
	public static boolean nextArrayResult(Program program, IoObject array,
			JavartResultSet resultSet, boolean setNrfStatus, boolean throwNrfEof)
			throws SQLException, SQLException_Ex, JavartException {

		boolean valid = resultSet.next(program);

		if (!valid) {

			resultSet.close();
			// Slot 0 is cleared whichever result set was passed in, so a later GET into an array
			// finds no open result set there.
			program._resultSets()[0] = null;

			if (setNrfStatus) {
				program.egl__core__SysVar.sqlData._setCode100();
				program.egl__io__sql__SQLLib.sqlData._setCode100();
				program.egl__core__SysVar.sqlData._setState02000();
				program.egl__io__sql__SQLLib.sqlData._setState02000();
				program.egl__core__SysVar.sqlData._setWarn2Blank();
				program.egl__io__sql__SQLLib.sqlData._setWarn2Blank();
				program.egl__core__SysVar.sqlData._setErrd30();
				program.egl__io__sql__SQLLib.sqlData._setErrd30();
				// The status is set before the optional exception, so the caller sees the not
				// found status even when an exception follows.
				array.ioStatus(4098);
				if (throwNrfEof) {
					String messageText = JavartUtil.errorMessage(program,
							"EGL0503E", new Object[] { "GET" });
					Sql.throwException(messageText, "EGL0503E", program,
							"02000", 100);
				}
			}
		}
		return valid;
	}

	/**
	 * Completes GET command processing on an array.
	 * 
	 * <p>
	 * Clears SQLWARN2 and SQLERRD3. If the end of the result set was reached,
	 * sets the IO status, SQLSTATE '02000' and SQLCODE 100, and generates an
	 * exception if requested. Otherwise SQLSTATE '02000' and SQLCODE 100 are
	 * set if the IO object already has the not found status, else SQLSTATE
	 * '00000' and SQLCODE 0.
	 * 
	 * Updates the trace file if tracing is turned on.
	 * 
	 * @param program
	 *            program
	 * @param object
	 *            IO object associated with the I/O request
	 * @param isEOF
	 *            true if the end of the result set was reached, else false
	 * @param throwNrfEof
	 *            true if an exception should be generated at the end of the
	 *            result set, else false
	 * 
	 * @throws SQLException_Ex
	 *             if the end of the result set was reached and an exception
	 *             was requested
	 * @throws JavartException
	 * 
	 */
	public static void endGetArray(Program program, IoObject object,
			boolean isEOF, boolean throwNrfEof) throws SQLException_Ex, JavartException {

		program.egl__core__SysVar.sqlData._setWarn2Blank();
		program.egl__io__sql__SQLLib.sqlData._setWarn2Blank();
		program.egl__core__SysVar.sqlData._setErrd30();
		program.egl__io__sql__SQLLib.sqlData._setErrd30();
		if (isEOF) {
			object.ioStatus(4097);
			program.egl__core__SysVar.sqlData._setCode100();
			program.egl__io__sql__SQLLib.sqlData._setCode100();
			program.egl__core__SysVar.sqlData._setState02000();
			program.egl__io__sql__SQLLib.sqlData._setState02000();
			if (throwNrfEof) {
				String messageText = JavartUtil.errorMessage(program,
						"EGL0503E", new Object[] { "GET" });
				Sql.throwException(messageText, "EGL0503E", program, "02000",
						100);
			}
		} else if ((object.ioStatus() & 2) != 0) {
			program.egl__core__SysVar.sqlData._setCode100();
			program.egl__io__sql__SQLLib.sqlData._setCode100();
			program.egl__core__SysVar.sqlData._setState02000();
			program.egl__io__sql__SQLLib.sqlData._setState02000();
		} else {
			program.egl__core__SysVar.sqlData._setCode0();
			program.egl__io__sql__SQLLib.sqlData._setCode0();
			program.egl__core__SysVar.sqlData._setState00000();
			program.egl__io__sql__SQLLib.sqlData._setState00000();
		}
		if (program._runUnit().getTrace().traceIsOn(Trace.JDBC_TRACE)) {
			program._runUnit().getTrace().put("<-- GET");
		}
	}

	/**
	 * Completes a failed database operation.
	 * 
	 * <p>The following steps are taken:
	 * <ul>
	 * <li>1 Updates the trace file if tracing is turned on.</li>
	 * <li>2 On an error, resets the current result set if requested and closes
	 * the result set with the given index.</li>
	 * <li>3 Populates SQLSTATE, SQLCODE, SQLERRD3 and SQLWARN2. </li>
	 * <li>4 Sets the status of the IO object, if available.</li>
	 * <li>5 Closes the statement if requested.</li>
	 * <li>6 Generates an exception indicating that the command failed.</li>
	 * </ul>
	 * 
	 * @param program
	 *            program
	 * @param operation
	 *            database operation being attempted
	 * @param sqlException
	 *            exception thrown by JDBC Driver or trapped
	 * @param object
	 *            IO object associated with I/O request, if available
	 * @param statement
	 *            SQL statement
	 * @param closeStatement
	 *            true if statement should be closed, else false
	 * @param index
	 *            result set index, or 0
	 * @param resetCurrent
	 *            true if current result set should be reset when failure occurs
	 *            on result set, else false
	 *
	 * @throws SQLException_Ex
	 *             always, describing the failure
	 * @throws JavartException 
	 */

	public static void fail(Program program, String operation,
			SQLException sqlException, IoObject object, Statement statement,
			boolean closeStatement, int index, boolean resetCurrent)
			throws SQLException_Ex, JavartException {

		String sqlStateString = sqlException.getSQLState();
		if (sqlStateString == null) {
			sqlStateString = "00000";
		}
		int errorCode = sqlException.getErrorCode();
		// A driver error code of 0 is replaced by -99999, so a failure never leaves SQLCODE
		// looking like success.
		if (errorCode == 0) {
			errorCode = -99999;
		}
		if (program._runUnit().getTrace().traceIsOn()) {
			Trace trace = program._runUnit().getTrace();
			trace.put(" >>> database error   " + operation + "  sqlState("
					+ sqlStateString + ")" + "  sqlCode(" + errorCode + ")"
					+ "  record/array(" + (object!=null?object.name():"null") + ')');
			trace.put("     Message <" + sqlException.getMessage() + '>');
			SQLException next = sqlException.getNextException();
			while (next != null) {
				trace.put("   Next exception");
				trace.put("     Message <" + next.getMessage() + '>');
				trace.put("     sqlState(" + next.getSQLState() + ')'
						+ " sqlCode (" + next.getErrorCode() + ')');
				next = next.getNextException();
			}
		}
		boolean databaseTruncation = false;
		int ioStatus;
		if (sqlStateString.equals("02000")) {
			ioStatus = 4098;
		} else if (sqlStateString.equals("01004")) {
			ioStatus = 0;
			databaseTruncation = true;
		} else if (sqlStateString.equals("23505")) {
			ioStatus = 12304;
		} else if (sqlException instanceof SQLWarning) {
			ioStatus = 4096;
		} else {
			ioStatus = 12288;
		}
		// Only the statuses 12288 (0x3000) and 12304 (0x3010) have bit 0x2000 set. The 02000,
		// 01004 and warning statuses (4098, 0 and 4096) leave the current result set and the
		// result set slot untouched.
		if ((ioStatus & 0x2000) != 0) {
			if (object != null && resetCurrent) {
				object.currentResultSetId(0);
			}
			if (index != 0) {
				JavartResultSet resultSet = program._resultSets()[index];
				if (resultSet != null) {
					// A failure on close is ignored, so the exception that started this call is
					// the one reported. The slot is cleared either way.
					try {
						resultSet.close();
					} catch (SQLException e) {
					}
					program._resultSets()[index] = null;
				}
			}
		}
		program.egl__core__SysVar.sqlData._setCode(errorCode);
		program.egl__io__sql__SQLLib.sqlData._setCode(errorCode);
		program.egl__core__SysVar.sqlData._setState(sqlStateString);
		program.egl__io__sql__SQLLib.sqlData._setState(sqlStateString);
		if (databaseTruncation) {
			program.egl__core__SysVar.sqlData._setWarn2W();
			program.egl__io__sql__SQLLib.sqlData._setWarn2W();
		} else {
			program.egl__core__SysVar.sqlData._setWarn2Blank();
			program.egl__io__sql__SQLLib.sqlData._setWarn2Blank();
		}
		program.egl__core__SysVar.sqlData._setErrd30();
		program.egl__io__sql__SQLLib.sqlData._setErrd30();
		if (object != null) {
			object.ioStatus(ioStatus);
		}
		if (closeStatement && statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
			}
		}
		String messageText = JavartUtil.errorMessage(program, "EGL0504E",
				new Object[] { operation, sqlException.getMessage(),
						sqlStateString, String.valueOf(errorCode) });
		// This method always ends by throwing. Callers rely on it never returning normally.
		Sql.throwException(messageText, "EGL0504E", program, sqlStateString, errorCode);
	}

	/**
	 * Terminates a database operation that failed. 
	 * This method is called if the result set associated with the database operation is not found.
	 * <li> 1 Updates the trace file if tracing is turned on.
	 * <li> 2 Populates SQLCODE and SQLSTATE of the program.
	 * <li> 3 Sets the STATUS field of the associated IO object, if available.
	 * <li> 4 Generates an exception indicating that the command failed.
	 * 
	 * @param program
	 *            program
	 * @param operation
	 *            database operation being attempted
	 * @param object
	 *            IO object associated with the I/O request, if available
	 * @param index
	 *            result set index
	 * @throws SQLException_Ex
	 *             always, describing the failure
	 * @throws JavartException 
	 */

	public static void failNoResultSet(Program program, String operation,
			IoObject object, int index) throws SQLException_Ex, JavartException {

		String resultSetName = program._resultSetName(index);
		int errorCode = Sql.noResultsCode(program._dbms());
		String sqlState = Sql.noResultsState(program._dbms());
		// SQLCODE and SQLSTATE depend on the database type, so the same missing result set is
		// reported with a code native to each DBMS.
		if (program._runUnit().getTrace().traceIsOn()) {
			Trace trace = program._runUnit().getTrace();
			trace.put(" >>> database error (result set " + resultSetName
					+ " not found)" + "  " + operation + "  sqlState("
					+ sqlState + ")" + "  sqlCode(" + errorCode + ")"
					+ "  record/array(" + (object!=null?object.name():"null") + ')');
		}
		program.egl__core__SysVar.sqlData._setState(sqlState);
		program.egl__io__sql__SQLLib.sqlData._setState(sqlState);
		program.egl__core__SysVar.sqlData._setCode(errorCode);
		program.egl__io__sql__SQLLib.sqlData._setCode(errorCode);
		program.egl__core__SysVar.sqlData._setWarn2Blank();
		program.egl__io__sql__SQLLib.sqlData._setWarn2Blank();
		program.egl__core__SysVar.sqlData._setErrd30();
		program.egl__io__sql__SQLLib.sqlData._setErrd30();
		if (object != null) {
			object.ioStatus(12288);
		}
		String messageText = JavartUtil.errorMessage(program, "EGL0501E",
				new Object[] { operation, resultSetName, sqlState, String.valueOf(errorCode) });
		Sql.throwException(messageText, "EGL0501E", program, sqlState, errorCode);
	}

	/**
	 * Returns an SQL error code if no results are returned, based on the database type.
	 * 
	 * @param databaseType
	 *            type of database (DBMS_DB2, DBMS_INFORMIX, DBMS_ORACLE, or
	 *            DBMS_SQLSERVER)
	 * @return SQL error code
	 */
	private static int noResultsCode(int databaseType) {
		int sqlCode;
		switch (databaseType) {
			case Sql.DBMS_DB2:
				sqlCode = -501;
				break;
			case Sql.DBMS_INFORMIX:
				sqlCode = -400;
				break;
			case Sql.DBMS_ORACLE:
				sqlCode = -1001;
				break;
			case Sql.DBMS_SQLSERVER:
				sqlCode = 16916;
				break;
			default:
				// Derby, Cloudscape, Teradata and any unknown type get the DB2 code -501.
				sqlCode = -501;
		}
		return sqlCode;
	}

	/**
	 * Returns the "no result set found" SQLSTATE code for the database type.
	 */
	private static String noResultsState(int databaseType) {
		String sqlState;
		switch (databaseType) {
			case Sql.DBMS_INFORMIX:
			case Sql.DBMS_ORACLE:
			case Sql.DBMS_DERBY:
			case Sql.DBMS_CLOUDSCAPE:
				sqlState = "24000";
				break;
			case Sql.DBMS_SQLSERVER:
				sqlState = "34000";
				break;
			default:
				// DB2, Teradata and any unknown type get 24501.
				sqlState = "24501";
				break;
		}
		return sqlState;
	}

	/**
	 * Terminates an SQL operation whose prepared statement is not found.
	 * 
	 * <ol>
	 * <li> 1 Updates the trace file if tracing is turned on.
	 * <li> 2 Populates SQLSTATE and SQLCODE.
	 * <li> 3 Sets the STATUS field of the associated IO object, if available.
	 * <li> 4 Generates an exception indicating that the command failed.
	 * </ol>
	 * 
	 * @param program
	 *            program
	 * @param operation
	 *            database operation being attempted
	 * @param object
	 *            IO object associated with the I/O request, if available
	 * @param index
	 *            prepared statement index
	 * @throws JavartException
	 *             always, describing the failure
	 * 
	 */

	public static void failNoPreparedStatement(Program program,
			String operation, IoObject object, int index) throws JavartException {

		String statementName = program._statementName(index);
		String sqlStateString = "00000";
		// No driver exception exists here, so the fixed values 00000 and -99999 mark the failure.
		int errorCode = -99999;
		if (program._runUnit().getTrace().traceIsOn()) {
			Trace trace = program._runUnit().getTrace();
			trace.put(" >>> database error (prepared statement "
					+ statementName + " not found)" + "  " + operation
					+ "  sqlState(" + sqlStateString + ")" + "  sqlCode("
					+ errorCode + ")" + "  record/array(" + (object!=null?object.name():"null") + ')');
		}
		program.egl__core__SysVar.sqlData._setState(sqlStateString);
		program.egl__io__sql__SQLLib.sqlData._setState(sqlStateString);
		program.egl__core__SysVar.sqlData._setCode(errorCode);
		program.egl__io__sql__SQLLib.sqlData._setCode(errorCode);
		program.egl__core__SysVar.sqlData._setWarn2Blank();
		program.egl__io__sql__SQLLib.sqlData._setWarn2Blank();
		program.egl__core__SysVar.sqlData._setErrd30();
		program.egl__io__sql__SQLLib.sqlData._setErrd30();
		if (object != null) {
			object.ioStatus(12288);
		}
		String messageText = JavartUtil.errorMessage(program, "EGL0500E",
				new Object[] { operation, statementName, sqlStateString, String.valueOf(errorCode) });
		JavartUtil.throwRuntimeException("EGL0500E", messageText, program);
	}

	/**
	 * Closes a result set by index.
	 * 
	 * @param index
	 *            result set index
	 * @param activateGlobalFields
	 *            true if result sets are shared through the run unit, else false
	 * @param program
	 *            instance of program associated with operation
	 * @throws JavartException
	 *
	 */

	public static void close(int index, boolean activateGlobalFields,
			Program program) throws JavartException {

		String operation = "CLOSE";
		// The shared result sets are loaded first and written back after the close, so other
		// programs in the run unit see the slot emptied.
		if (activateGlobalFields) {
			Sql.updateResultsFromGlobalScope(program);
		}
		try {
			Sql.begin2(program, operation);
			JavartResultSet[] resultSets = program._resultSets();
			JavartResultSet resultSet = resultSets[index];
			if (resultSet != null) {
				// The slot is cleared before close is called, so a close that throws never leaves
				// a closed result set in the array.
				resultSets[index] = null;
				resultSet.close();
			}
			Sql.end(program, operation, null, 0, null, false, false, false, false);
		} catch (SQLException e) {
			Sql.fail(program, operation, e, null, null, false, 0, false);
		}
		if (activateGlobalFields) {
			Sql.updateResultsToGlobalScope(program);
		}
	}

	/**
	 * Invoked on CLOSE(record) or CLOSE(array).
	 * 
	 * @param object
	 *            IoObject
	 * @param activateGlobalFields true if fields have global scope
	 * @param program program
	 * @throws JavartException
	 *
	 */
	public static void close(IoObject object, boolean activateGlobalFields,
			Program program) throws JavartException {

		String operation = "CLOSE";
		if (activateGlobalFields) {
			Sql.updateResultsFromGlobalScope(program);
		}
		int resultSetId;
		try {
			Sql.begin2(program, operation);
			resultSetId = object.currentResultSetId();
			// An id of 0 means the object has no open result set, so slot 0 is never closed here.
			if (resultSetId > 0) {
				JavartResultSet[] resultSets = program._resultSets();
				JavartResultSet resultSet = resultSets[resultSetId];
				if (resultSet != null) {
					resultSets[resultSetId] = null;
					resultSet.close();
				}
				object.currentResultSetId(0);
			}
			Sql.end(program, operation, object, 0, null, false, false, false, false);
		} catch (SQLException e) {
			Sql.fail(program, operation, e, object, null, false, 0, false);
		}
		if (activateGlobalFields) {
			Sql.updateResultsToGlobalScope(program);
		}
	}

	/**
	 * Closes a prepared statement (FREESQL).
	 * 
	 * @param index index
	 * @param activateGlobalFields true if fields have global scope
	 * @param program program
	 * @throws JavartException
	 * 
	 */
	public static void freeSql(int index, boolean activateGlobalFields,
			Program program) throws JavartException {

		String operation = "FREESQL";
		if (activateGlobalFields) {
			Sql.updateStatementsFromGlobalScope(program);
		}
		try {
			Sql.begin(program, operation);

			JavartPreparedStatement preparedStatement = program._preparedStatements()[index];
			if (preparedStatement != null) {
				preparedStatement.close();
				// The slot is cleared only when statements are shared, so the shared map then gets
				// a null entry for this name.
				if (activateGlobalFields) {
					program._preparedStatements()[index] = null;
					Sql.updateResultsFromGlobalScope(program);
					Sql.updateResultsToGlobalScope(program);
				}
			}
		} catch (SQLException e) {
			Sql.fail(program, operation, e, null, null, false, 0, false);
		}
		// Reached only on success, because fail always throws.
		Sql.end(program, operation, null, 0, null, false, false, false, false);
		if (activateGlobalFields) {
			Sql.updateStatementsToGlobalScope(program);
		}
	}

	/**
	 * Prepares an SQL statement to be submitted to back end.
	 * 
	 * <ol>
	 * <li>1 Tokenizes the SQL statement and determines its type if unknown.
	 * <li>2 Sees if there is a WHERE CURRENT OF clause and a FOR UPDATE clause.
	 * <li>3 Rewrites the statement for those clauses. If the WHERE CURRENT OF 
	 * 		clause is found, the cursor name or a ROWID condition is substituted.
	 * <li>4 Creates and returns the associated JavartPreparedStatement instance.
	 * </ol>
	 * 
	 * @param operationPhrase
	 *            SQL statement
	 * @param index
	 *            prepared statement index
	 * @param sqlType
	 *            EXECUTE_UPDATE, EXECUTE_QUERY, EXECUTE_CALL,
	 *            EXECUTE_UPDATE_NEED_KEYS or EXECUTE_UNKNOWN
	 * @param addRowId
	 *            true if ROWID should be added to the select list of a
	 *            FOR UPDATE query, else false
	 * @param databaseManipulationType
	 *            -1 if database manipulation statement type unknown, 1 if
	 *            manipulation statement, 0 if not
	 * @param record
	 *            IO object associated with the PREPARE statement, if available
	 * @param connection
	 *            database connection
	 * @param program
	 *            instance of program associated with operation
	 * @return prepared statement
	 * @throws SQLException
	 *             if an error from the JDBC Driver returned
	 * @throws SQLException_Ex
	 *             if the result set named in WHERE CURRENT OF is not found
	 * @throws JavartException 
	 * 
	 */

	public static JavartPreparedStatement prepare(String operationPhrase, int index,
			int sqlType, boolean addRowId, int databaseManipulationType, 
			IoObject record, DbConnection connection, Program program) 
			throws SQLException, SQLException_Ex, JavartException {

		String sqlString = operationPhrase;
		SqlTokenizer st = new SqlTokenizer(sqlString);
		// Attempts to discern whether a SELECT statement has an INTO clause.
		// This covers Informix, which supports "select * from t1 into temp t2".
		int dbms = program._dbms();
		int selectIndex = -1;
		int tokenIndex = st.findNextToken(0);
		if (tokenIndex != -1 && sqlType == Sql.EXECUTE_UNKNOWN) {
			if (st.token.equals("CALL")) {
				sqlType = Sql.EXECUTE_CALL;
			} else if (st.token.equals("SELECT")) {
				// For Informix, a SELECT with INTO anywhere after the first token, matched without
				// regard to case, runs as an update that returns keys rather than as a query, and
				// it does not count as a manipulation statement.
				if (dbms == Sql.DBMS_INFORMIX && sqlString.substring(tokenIndex).toUpperCase().indexOf("INTO") != -1) {
					sqlType = Sql.EXECUTE_UPDATE_NEED_KEYS;
					databaseManipulationType = 0;
				} else {
					sqlType = Sql.EXECUTE_QUERY;
				}
			} else if (dbms == Sql.DBMS_INFORMIX && st.token.equals("INSERT")) {
				sqlType = Sql.EXECUTE_UPDATE_NEED_KEYS;
				databaseManipulationType = 1;
			} else {
				sqlType = Sql.EXECUTE_UPDATE;
			}
		}
		if (tokenIndex != -1	&& databaseManipulationType == -1
				&& sqlType != Sql.EXECUTE_QUERY && sqlType != Sql.EXECUTE_CALL) {
			if ((st.token.equals("INSERT") || st.token.equals("UPDATE") || st.token.equals("DELETE"))) {
				databaseManipulationType = 1;
			}
		}
		// Only a query can have ROWID added. selectIndex stays -1 for any other statement type.
		if (sqlType != Sql.EXECUTE_QUERY) {
			addRowId = false;
		} else if (tokenIndex != -1) {
			selectIndex = tokenIndex;
		}
		String forUpdateString = null;
		boolean manipulationStrategy = false;
		int rowIDPosition = 0;
		int rowIDIndex = 0;
		if (sqlType != Sql.EXECUTE_CALL) {
			boolean whereCurrentOf = false;
			int whereCurrentIndex = -1;
			int updateTextIndex = -1;
			String updateName = null;
			boolean needsForUpdate = false;
			int forUpdateIndex = -1;
			int substringIndex = 0;
			while (true) {
				// The scan stops at the first FOR UPDATE. A WHERE CURRENT OF found before it is
				// kept; anything after it is not scanned.
				if (tokenIndex != -1) { // Terminates loop if no more tokens.
					if (st.token == SqlTokenizer.QUESTION_MARK) {
						substringIndex++;
					} else { 
						// Looks for WHERE to see if it starts WHERE CURRENT OF.
						if (st.token.equals("WHERE")) {
							whereCurrentIndex = tokenIndex;
							tokenIndex = st.findNextToken(tokenIndex);
							if (tokenIndex != -1 && st.token.equals("CURRENT")) {
								tokenIndex = st.findNextToken(tokenIndex);
								if (tokenIndex != -1 && st.token.equals("OF")) {
									tokenIndex = st.findNextToken(tokenIndex);
									if (tokenIndex != -1) {
										// Obtains the name of the cursor specified in the WHERE CURRENT OF clause.
										updateTextIndex = tokenIndex;
										updateName = st.token;
										whereCurrentOf = true;
										// The ROWID marker takes the place of this clause, so its
										// 1-based parameter position is one more than the number
										// of ? markers counted so far in the scan.
										rowIDPosition = substringIndex + 1;
									} 
								} 
							}
						} else {
							// Looks for FOR UPDATE.
							if (st.token.equals("FOR")) {
								forUpdateIndex = tokenIndex;
								tokenIndex = st.findNextToken(tokenIndex);
								if (tokenIndex != -1
										&& st.token.equals("UPDATE")) {
									needsForUpdate = true;
									break;
								} 
							}
						}
					}
				} else {
					break;
				}
				// Stops if the clause scan above already reached the end of the statement.
				if (tokenIndex == -1) {
					break;
				}
				tokenIndex = st.findNextToken(tokenIndex);
			} 
			
			if (needsForUpdate) {
				if (addRowId) {
					manipulationStrategy = true;
					// divideSelect returns one past the end of SELECT, or one past ALL, DISTINCT
					// or UNIQUE, so subtracting 1 splits the text right after that keyword and
					// ROWID becomes the first select item.
					int fromIndex = Sql.divideSelect(st, selectIndex + 1);
					String s1 = sqlString.substring(0, fromIndex - 1);
					String s2 = sqlString.substring(fromIndex - 1);
					// Inserting " ROWID, " shifts every later clause by its length of 8
					// characters, so the saved WHERE, cursor-name and FOR positions move with it.
					// Example: "SELECT a FROM t FOR UPDATE" becomes "SELECT ROWID,  a FROM t FOR
					// UPDATE". Indexes still at -1 are never read, so adding 8 to them does no
					// harm.
					sqlString = s1 + " ROWID, " + s2;
					// Adds the length of " ROWID, " to the appropriate locations. 
					whereCurrentIndex = whereCurrentIndex + 8;
					updateTextIndex = updateTextIndex + 8;
					forUpdateIndex = forUpdateIndex + 8;
				} 
				if (dbms == Sql.DBMS_INFORMIX) {
					// forUpdateIndex points past FOR; subtracting 3 gives the start of the clause.
					forUpdateString = sqlString.substring(forUpdateIndex - 3);
					sqlString = sqlString.substring(0, forUpdateIndex - 3);
				}
			} 
			if (whereCurrentOf) {
				// sub1 ends before WHERE and sub2 starts just after the cursor name, so the whole
				// WHERE CURRENT OF name clause is replaced and the text around it is kept as
				// written.
				String sub1 = sqlString.substring(0, whereCurrentIndex - 5);
					// whereCurrentIndex points past WHERE; subtracting 5 gives its start, so
					// the whole WHERE CURRENT OF <updateName> clause is replaced.
				String sub2 = sqlString.substring(updateTextIndex);
				int updateIndex = program._resultSetIndex(updateName);
				JavartResultSet resultSet = null;
				if (updateIndex > 0) {
					resultSet = program._resultSets()[updateIndex];
				} 
				if (resultSet == null) {
					// failNoResultSet always throws, so resultSet is not null past this point. An
					// updateIndex of 0 or less is treated the same as a closed result set.
					Sql.failNoResultSet(program, "PREPARE", record, updateIndex);
				} 
				if (dbms == Sql.DBMS_INFORMIX || dbms == Sql.DBMS_ORACLE) {
					// Informix and Oracle identify the current row by its ROWID.
					sqlString = sub1 + "WHERE ROWID = ?" + sub2;
					rowIDIndex = updateIndex;
				} else {
					sqlString = sub1 + "WHERE CURRENT OF "
							+ resultSet.getCursorName() + sub2;
					// Only the ROWID form adds a parameter marker, so a position of 0 means no
					// ROWID parameter is bound.
					rowIDPosition = 0;
				}
			}
		}
		JavartPreparedStatement preparedStatement = new JavartPreparedStatement(sqlString, forUpdateString,
				index, sqlType, manipulationStrategy, databaseManipulationType == 1, rowIDPosition, rowIDIndex, 
				connection, program);
		return preparedStatement;
	}

	/**
	 * Returns the index past the ALL, DISTINCT or UNIQUE token after passing SELECT.
	 */
	private static int divideSelect(SqlTokenizer st, int firstTokenStart) {

		int secondTokenStart = st.findNextToken(firstTokenStart);
		// If no token follows SELECT, the split point stays just after SELECT.
		if (st.token == null) return firstTokenStart;
		if (st.token.equals("ALL") || st.token.equals("DISTINCT") || st.token.equals("UNIQUE")) {
			firstTokenStart = secondTokenStart + 1; // Increment past token.
		} 
		return firstTokenStart;
	}

	/**
	 * Splits an SQL string into upper-case tokens, skipping comments and
	 * character constants. Parameter markers are returned as "?".
	 */
	private static class SqlTokenizer {

		char[] sqlChars;
		String token; // Current parsed token.

		static final String QUESTION_MARK = "?";

		SqlTokenizer(String sql) {
			sqlChars = sql.toCharArray();
		}

		/**
		 * Finds the next token and returns the position just past it, or -1 if not found.
		 * 
		 * @param tokenStart
		 *            position at which to start searching
		 * @return position following the next token
		 */
		int findNextToken(int tokenStart) {

			for (int i = tokenStart; i < sqlChars.length; i++) {
				char c = sqlChars[i];
				if (c == '-' && i + 1 < sqlChars.length && sqlChars[i + 1] == '-') {
					// Eat the comment until line is exhausted.
					i += 2;
					while ((i < sqlChars.length) && (sqlChars[i] != '\n') && (sqlChars[i] != '\r')) {
						i++;
					} 
				} else if (c == '\'') {
					// Eat the character constant until it is exhausted, allowing doubled quotes.
					i++;
					while ((i < sqlChars.length) && (sqlChars[i] != '\n') && (sqlChars[i] != '\r')) {
						if (sqlChars[i] == '\'') {
							// A doubled quote inside a constant is an escaped quote, so scanning
							// continues past both.
							if ((i + 1 < sqlChars.length) && (sqlChars[i + 1] == '\'')) {
								i += 2;
							} else {
								break;
							}
						} else {
							i++;
						} 
					}
				} else if (c == '?') {
					token = SqlTokenizer.QUESTION_MARK;
					return i + 1;
				} else if (Character.isJavaIdentifierStart(c)) {
					int tokenLength = 1;
					while ((i + tokenLength) < sqlChars.length
									&& Character.isJavaIdentifierPart(sqlChars[i + tokenLength])) {
						tokenLength++;
					}
					token = new String(sqlChars, i, tokenLength);
					// Tokens are upper-cased, so keyword tests match regardless of how the SQL is
					// written.
					token = token.toUpperCase();
					return i + tokenLength;
				} 
			}
			token = null;
			return -1;
		}
	}

	/**
	 * Checks an SQLException caught while populating a variable from an SQL
	 * stored procedure. If the parameter associated with the exception is of
	 * mode 2 or 4, then the exception is rethrown.
	 * 
	 * @param sqlException
	 *            SQL exception
	 * @param procedure
	 *            stored procedure object
	 * @param columnNumber
	 *            column containing data
	 * @throws SQLException
	 *             if the parameter is of mode 2 or 4
	 * 
	 */
	public static void procGetterProblem(SQLException sqlException,
			ProcParms procedure, int columnNumber) throws SQLException {

		int mode = procedure.getMode(columnNumber);
		// For any other mode, the problem is ignored and the variable is left unset.
		if (mode == 2 || mode == 4) {
			throw sqlException;
		}
	}

	/**
	 * Checks an IndexOutOfBoundsException caught while populating a variable
	 * from an SQL stored procedure. If the parameter associated with the
	 * exception is of mode 2 or 4, then an SQLException is thrown.
	 * 
	 * @param indexException
	 *            IndexOutOfBoundsException
	 * @param procedure
	 *            stored procedure object
	 * @param columnNumber
	 *            column containing data
	 * @throws SQLException
	 *             if the parameter is of mode 2 or 4
	 * 
	 */

	public static void procGetterProblem(IndexOutOfBoundsException indexException,
			ProcParms procedure, int columnNumber) throws SQLException {

		int mode = procedure.getMode(columnNumber);
		// The exception thrown has no message, SQLSTATE or error code, so fail reports state 00000
		// and code -99999 for it.
		if (mode == 2 || mode == 4) {
			throw new SQLException();
		}
	}

	/**
	 * Creates an EGL SQLException and throws its SQLException_Ex.
	 */
	public static void throwException(String messageText, String messageID, 
			Program program, String sqlState, int sqlCode) throws SQLException_Ex, JavartException {
		egl.io.sql.SQLException eglException;
		eglException = new egl.io.sql.SQLException("SQLException", null, program);
		eglException.message.setValue(messageText);
		eglException.sqlCode.setValue(sqlCode);
		eglException.sqlState.setValue(sqlState);
		eglException.messageID.setValue(messageID);
		// This method always throws. Both copies of the message, code, state and message ID travel
		// with the exception.
		throw eglException.exception();
	}
	
	/**
	 * Escapes any embedded quotes in a string literal.
	 */
	public static String escapeQuotes(String input){
		int quote = input.indexOf('\'');
		if(quote == -1)
			return input;
		
		int stringLength = input.length();
		StringBuilder tempString = new StringBuilder(stringLength + 3);
		
		int lastCut = 0;
		while(quote != -1){
			// Each quote is copied and then doubled. Example: "it's" becomes "it''s".
			tempString.append(input.substring(lastCut, quote+1));
			lastCut = quote+1;
			tempString.append('\''); //the second quote
			quote = input.indexOf('\'', lastCut);
		}
		
		if(lastCut <= stringLength)
			tempString.append(input.substring(lastCut, stringLength));
		return tempString.toString();
	}
	
	/** 
	 * Returns the SQL text form of an numeric value.
	 * 
	 * @param program the running program
	 * @param value The value to convert to a string
	 * @return String for that value
	 * @throws JavartException if an error occurs in decimal processing
	 */
	public static String numericSqlString(Program program, Value value) throws JavartException {
		switch (value.getValueType()) {
		case 7:
			return numericSqlString(program, (SmallintValue)value);
		case 8:
			return numericSqlString(program, (IntValue)value);
		case 9:
			return numericSqlString(program, (BigintValue)value);
		case 10:
			return numericSqlString(program, (BinDecValue)value);
		case 11:
			return numericSqlString(program, (FloatValue)value);
		case 12:
			return numericSqlString(program, (SmallfloatValue)value);
		case 13:
			return numericSqlString(program, (SmallNumericValue)value);
		case 14:
			return numericSqlString(program, (NumericValue)value);
		case 15:
			return numericSqlString(program, (BigNumericValue)value);
		case 16:
			return numericSqlString(program, (NumericDecValue)value);
		// Type codes 7 to 16 are the numeric types handled above; any other value uses its
		// concatenation text.
		default:
			return value.toConcatString(program);
		}
	}
	
	/** Returns the SQL text form of a BINDEC. */
	public static String numericSqlString(Program program, BinDecValue value) {
		// toPlainString avoids exponent notation, so 1E+3 is written as "1000", which SQL can read
		// as a literal.
		return value.getValue().toPlainString();
	}
	
	/** Returns the SQL text form of a NUMERIC_DEC. */
	public static String numericSqlString(Program program, NumericDecValue value) throws JavartException {
		return value.getValue(program).toPlainString();
	}
	
	/** Returns the SQL text form of a SMALLFLOAT. */
	public static String numericSqlString(Program program, SmallfloatValue value) {
		// Float.toString can give exponent form, such as "1.0E10" for large values.
		return Float.toString(value.getValue());
	}
	
	/** Returns the SQL text form of a BIGINT. */
	public static String numericSqlString(Program program, BigintValue value){
		return Long.toString(value.getValue());
	}
	
	/** Returns the SQL text form of a BIG_NUMERIC. */
	public static String numericSqlString(Program program, BigNumericValue value) throws JavartException {
		return value.getValue(program).toString();
	}
	
	/** Returns the SQL text form of a FLOAT. */
	public static String numericSqlString(Program program, FloatValue value) {
		return Double.toString(value.getValue());
	}
	
	/** Returns the SQL text form of an INT. */
	public static String numericSqlString(Program program, IntValue value) {
		return Integer.toString(value.getValue());
	}
		
	/** Returns the SQL text form of a NUMERIC. */
	public static String numericSqlString(Program program, NumericValue value) throws JavartException {
		return Long.toString(value.getValue(program));
	}
	
	/** Returns the SQL text form of a SMALLINT. */
	public static String numericSqlString(Program program, SmallintValue value) {
		return Short.toString(value.getValue());
	}
	
	/** Returns the SQL text form of a SMALL_NUMERIC. */
	public static String numericSqlString(Program program, SmallNumericValue value) throws JavartException {
		return Integer.toString(value.getValue(program));
	}
	
	/**
	 * Converts a byte array to a short.  If the length of the array is greater than
	 * two, the following elements are ignored.
		*/
	public static short hexToShort(byte[] hex) {
		switch (hex.length){
		case 1:
			return (short)(hex[0] & 0xff);
		default:
			// The bytes are read big-endian and the first byte keeps its sign, so {0xFF, 0x01}
			// gives -255. A single byte is masked, so {0xFF} gives 255. An empty array throws
			// ArrayIndexOutOfBoundsException.
			return (short)((hex[0] << 8) | (hex[1] & 0xff));
		}
	}
	
	/**
	 * Converts a byte array to an int.  If the length of the array is greater than
	 * four, the following elements are ignored.
	 */
	public static int hexToInt(byte[] hex) {
		switch (hex.length){
		case 1:
			// A single byte is masked to 0 to 255, which the short cast leaves unchanged.
			return (short)(hex[0] & 0xff);
		case 2:
			// The short cast sign-extends two bytes, so {0x80, 0x00} gives -32768.
			return (short)((hex[0] << 8) | (hex[1] & 0xff));
		case 3:
			return ((hex[0] << 16) | ((hex[1] & 0xff) << 8) | (hex[2] & 0xff));
		default: 
			return ((hex[0] << 24) | ((hex[1] & 0xff) << 16) | ((hex[2] & 0xff) << 8) | (hex[3] & 0xff));
		}
	}
	
	/**
	 * Converts a byte array to a long.  If the length of the array is greater than
	 * eight, the following elements are ignored.
	 */
	public static long hexToLong(byte[] hex) {
		switch (hex.length){
		case 1:
			return (short)(hex[0] & 0xff);
		case 2:
			return (short)((hex[0] << 8) | (hex[1] & 0xff));
		case 3:
			// Lengths 3 and 4 are computed as int and keep the sign of the first byte, so {0x80,
			// 0, 0} gives -8388608.
			return ((hex[0] << 16) | ((hex[1] & 0xff) << 8) | (hex[2] & 0xff));
		case 4:
			return ((hex[0] << 24) | ((hex[1] & 0xff) << 16) | ((hex[2] & 0xff) << 8) | (hex[3] & 0xff));
		case 5:
			// Lengths 5 to 7 mask every byte, so their results are never negative.
			return ((((long)hex[0]) & 0xff) << 32) | ((((long)hex[1]) & 0xff) << 24)
					| ((((long)hex[2]) & 0xff) << 16) | ((((long)hex[3]) & 0xff) << 8)
					| (((long)hex[4]) & 0xff);
		case 6:
			return ((((long)hex[0]) & 0xff) << 40) | ((((long)hex[1]) & 0xff) << 32)
					| ((((long)hex[2]) & 0xff) << 24) | ((((long)hex[3]) & 0xff) << 16)
					| ((((long)hex[4]) & 0xff) << 8) | (((long)hex[5]) & 0xff);
		case 7:
			return ((((long)hex[0]) & 0xff) << 48) | ((((long)hex[1]) & 0xff) << 40)
				| ((((long)hex[2]) & 0xff) << 32) | ((((long)hex[3]) & 0xff) << 24)
				| ((((long)hex[4]) & 0xff) << 16) | ((((long)hex[5]) & 0xff) << 8)
				| (((long)hex[6]) & 0xff);
		default:
			// With 8 or more bytes, the first byte shifted by 56 sets the sign, so {0xFF, 0, 0, 0,
			// 0, 0, 0, 0} is negative.
			return ((((long)hex[0]) & 0xff) << 56) | ((((long)hex[1]) & 0xff) << 48)
				| ((((long)hex[2]) & 0xff) << 40) | ((((long)hex[3]) & 0xff) << 32)
				| ((((long)hex[4]) & 0xff) << 24) | ((((long)hex[5]) & 0xff) << 16)
				| ((((long)hex[6]) & 0xff) << 8) | (((long)hex[7]) & 0xff);
		}
	}
	
	/**
	 * Copies the result sets shared in the run unit into the program's result
	 * sets with the same names. Unnamed ("?") and "EZE" result sets are skipped.
	 * 
	 * @param program program    
	 */
	public static void updateResultsFromGlobalScope(Program program) {
		JavartResultSet[] results = program._resultSets();
		HashMap sharedResults = program._runUnit().getSharedResultSets();
		// With an empty shared map the program's own entries are kept as they are. Otherwise only
		// the slots whose names are found in the map are overwritten.
		if (sharedResults.isEmpty()) {
			return;
		}
		for (int i = 0; i < results.length; i++) {
			String resultSetName = program._resultSetName(i);
			if (!resultSetName.equals("?") &&
					!resultSetName.startsWith("EZE") && sharedResults.containsKey(resultSetName)) {
				results[i] = (JavartResultSet)sharedResults.get(resultSetName);				
			}
		}
	}
	
	/**
	 * Copies the prepared statements shared in the run unit into the program's
	 * prepared statements with the same names. Unnamed ("?") and "EZE"
	 * statements are skipped.
	 * 
	 * @param program program
	 */
	public static void updateStatementsFromGlobalScope(Program program) {
		JavartPreparedStatement[] statements = program._preparedStatements();
		HashMap sharedStatements = program._runUnit().getSharedPreparedStatements();
		if (sharedStatements.isEmpty()) {
			return;
		}
		for (int i = 0; i < statements.length; i++) {
			String statementName = program._statementName(i);
			if (!statementName.equals("?") &&
						!statementName.startsWith("EZE") && sharedStatements.containsKey(statementName)) {
				statements[i] = (JavartPreparedStatement)sharedStatements.get(statementName);
			}
		}
	}
	
	/**
	 * Copies the program's named result sets, including null entries, to the
	 * result sets shared in the run unit. Unnamed ("?") and "EZE" result sets
	 * are skipped.
	 * 
	 * @param program program
	 */
	public static void updateResultsToGlobalScope(Program program) {
		JavartResultSet[] results = program._resultSets();
		HashMap sharedResults = program._runUnit().getSharedResultSets();
		for (int i = 0; i < results.length; i++) {
			String resultSetName = program._resultSetName(i);
			if (!resultSetName.equals("?") &&
					!resultSetName.startsWith("EZE")) {
				// Null entries are written too, so a result set closed in one program is also
				// removed for the other programs that share the name.
				sharedResults.put(resultSetName, results[i]);				
			}
		}		
	}
	
	/**
	 * Copies the program's named prepared statements, including null entries,
	 * to the prepared statements shared in the run unit. Unnamed ("?") and
	 * "EZE" statements are skipped.
	 * 
	 * @param program program
	 */
	public static void updateStatementsToGlobalScope(Program program) {
		JavartPreparedStatement[] statements = program._preparedStatements();
		HashMap sharedStatements = program._runUnit().getSharedPreparedStatements();
		for (int i = 0; i < statements.length; i++) {
			String statementName = program._statementName(i);
			if (!statementName.equals("?") &&
					!statementName.startsWith("EZE")) {
				// Null entries are written too, so a freed statement is removed for the other
				// programs that share the name.
				sharedStatements.put(statementName, statements[i]);
			} 
		}
	}
	
	/**
	 * Retrieves the serial identifier associated with an inserted row.
	 * 
	 * @param statement statement
	 * @param program program
	 * @throws JavartException 
	 * @throws SQLException
	 */
    public static void getSerialId(Statement statement, Program program) throws JavartException, SQLException
    {
    	int id = 0;
        ResultSet resultSet = statement.getGeneratedKeys();
        // With no generated key, the value stored is 0.
        if (resultSet != null && resultSet.next()) {
        	id = resultSet.getInt(1);
        	resultSet.close();
        }
        program.egl__core__SysVar.sqlData.sqlca__sqlerrd.getElement(program, 2).setValue(id);
        program.egl__io__sql__SQLLib.sqlData.sqlca__sqlerrd.getElement(program, 2).setValue(id);
    }
    
    /**
     * Sets the row id of the current row of the referenced result set as a
     * parameter of a prepared statement.
     * 
     * @param jstmt the SQL prepared statement
     * @param preparedStmt statement
     * @param operation the SQL operation being initiated
     * @param iObject an IO object
     * @param program program
     * @throws JavartException 
     * @throws SQLException
     */
    public static void setRowId(JavartPreparedStatement jstmt, PreparedStatement preparedStmt, 
    		String operation, IoObject iObject, Program program) throws JavartException, SQLException {
		JavartResultSet result = null;
		// A rowid id of 0 means no result set was linked at prepare time. failNoResultSet always
		// throws, so result is not null at the setString call.
		if (jstmt.getRowidId() != 0) {
			result = program._resultSets()[jstmt.getRowidId()];
		}
		if (result == null) {
			Sql.failNoResultSet(program, operation, iObject, jstmt.getRowidId());
		}
		// The current row's ROWID fills the marker that prepare put in place of WHERE CURRENT OF.
		preparedStmt.setString(jstmt.getRowidVarPosition(), result.getRowId());
	}
    
    public static void setSqlSysVars(Program program, SQLException ex){
        String sqlStateString = ex.getSQLState();
		if (sqlStateString == null) {
			sqlStateString = "00000";
		}
		int errorCode = ex.getErrorCode();
		// As in fail, an error code of 0 becomes -99999, so the SQLCA never shows success after an
		// exception.
		if (errorCode == 0) {
			errorCode = -99999;
		}
		program.egl__io__sql__SQLLib.sqlData.sqlca__sqlcode.setValue(errorCode);
		program.egl__io__sql__SQLLib.sqlData._setState(sqlStateString);
		program.egl__io__sql__SQLLib.sqlData._setWarn2Blank();
		program.egl__io__sql__SQLLib.sqlData._setErrd30();
        
		// SysVar may be null here, so only the SQLLib copy is updated without a check.
		if (program.egl__core__SysVar != null) {
			program.egl__core__SysVar.sqlData.sqlca__sqlcode.setValue(errorCode);
			program.egl__core__SysVar.sqlData._setState(sqlStateString);
			program.egl__core__SysVar.sqlData._setWarn2Blank();
			program.egl__core__SysVar.sqlData._setErrd30();
		}    	
    }
    
    /**
     * Gets a row as a byte array only for use with DB2 drivers. 
     * 
     * @param returnSet result set
     * @param program program
     * @return Object array of row data
     * @throws SQLException
     */
    public static Object[] getDB2RowData(ResultSet returnSet, Program program) throws SQLException, JavartException {
		try {
			// A result set that is not a DB2ResultSet fails the cast. That ClassCastException is
			// reported as EGL0099E, while driver SQLExceptions are passed through unchanged.
			return ((DB2ResultSet)returnSet).getDBRowDataAsBytes();
		}
		catch (SQLException sqlx) {
			throw sqlx;
		}
		catch (Exception ezeEx2) {
			JavartUtil.throwRuntimeException("EGL0099E", ezeEx2.toString(), program);
		}
    	return null;
    }
    
    /**
     * Gets a row descriptor only for use with DB2 drivers. 
     * 
     * @param returnSet result set
     * @param program program
     * @return row descriptor
     * @throws SQLException
     */
    public static int[] getDB2RowDescriptor(ResultSet returnSet, Program program) throws SQLException, JavartException {
		try {
			// A result set that is not a DB2ResultSet fails the cast. That ClassCastException is
			// reported as EGL0099E, while driver SQLExceptions are passed through unchanged.
			return ((DB2ResultSet)returnSet).getDBRowDescriptor();
		}
		catch (SQLException sqlx) {
			throw sqlx;
		}
		catch (Exception ezeEx2) {
			JavartUtil.throwRuntimeException("EGL0099E", ezeEx2.toString(), program);
		}
    	return null;
    	
    }
}
