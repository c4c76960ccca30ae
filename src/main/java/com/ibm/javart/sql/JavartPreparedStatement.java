/*
 * Keeps one JDBC prepared statement for a single SQL text and prepares it lazily. It prepares
 * again whenever a caller asks for different result-set attributes or switches between plain and
 * cursor use. The getStatement variants prepare the plain SQL, either as a call or with generated
 * keys, concurrency or holdability. getCursorStatement instead prepares a DECLARE CURSOR text
 * built around the same SQL. Both paths share the statement, procParms and cursorName fields, and
 * switching from cursor to plain use goes through closeInternal. A linked JavartResultSet is
 * tracked through setResults, and close releases it together with this object's slot in the
 * program and the connection.
 */
package com.ibm.javart.sql;

import com.ibm.javart.resources.Program;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class JavartPreparedStatement
{
	private PreparedStatement statement;
	private String sql;
	/**
	 * Text appended without a separator to the SQL when preparing for update on a forward-only
	 * statement, so it must bring its own leading space.
	 */
	private String forUpdateClause;
	private int id;
	private DbConnection con;
	private JavartResultSet results;
	/**
	 * Statement kind code: 2 is prepared as a callable statement wrapped in braces, and 4 requests
	 * generated keys when the connection supports them.
	 */
	private int type;
	private Program program;
	private boolean hasRowId;
	private boolean wantKeys;
	private boolean isInsUpdDel;
	private int rowidVarPosition;
	private int rowidId;
	/**
	 * cursorName is non-null only while statement holds a prepared DECLARE CURSOR; the
	 * getStatement variants test it to drop that declaration first.
	 */
	private String declareCursorSql;
	private String cursorName;
	/**
	 * Parameter helper cached for the current callable statement; it is reset to null whenever the
	 * statement is closed or replaced.
	 */
	private ProcParms procParms;
	
	public JavartPreparedStatement(String sql, String forUpdateClause, int id, int type,
			boolean hasRowId, boolean isInsUpdDel, int rowidVarPosition, int rowidId, DbConnection con, Program program)
	{
		this.sql = sql;
		this.forUpdateClause = forUpdateClause;
		this.id = id;
		this.type = type;
		this.hasRowId = hasRowId;
		this.isInsUpdDel = isInsUpdDel;
		this.rowidVarPosition = rowidVarPosition;
		this.rowidId = rowidId;
		this.con = con;
		this.program = program;
		
		// Worked out once here, so only the no-argument getStatement uses it; the attribute-taking
		// variants never request generated keys.
		wantKeys = type == 4 && con.supportsGeneratedKeys();
	}
	
	public PreparedStatement getStatement() throws SQLException
	{
		// Drop any cursor declaration before preparing a plain statement
		if (cursorName != null)
			closeInternal();
		// A statement that is already prepared is reused as it is, even if another variant
		// prepared it with other attributes.
		if (statement == null)
		{
			if (type == 2)
				statement = con.getConnection().prepareCall('{' + sql + '}');
			else if (wantKeys)
				statement = con.getConnection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			else
				statement = con.getConnection().prepareStatement(sql);
		}
		
		return statement;
	}
	
	public PreparedStatement getStatement(boolean forUpdate) throws SQLException
	{
		// Drop any cursor declaration before preparing a plain statement
		if (cursorName != null)
			closeInternal();
		// This variant prepares again only to move from read-only to updatable; an updatable
		// statement is kept when a read-only one is requested.
		if (statement == null || (forUpdate && statement.getResultSetConcurrency() == ResultSet.CONCUR_READ_ONLY))
		{
			if (statement != null)
			{
				statement.close();
				procParms = null;
			}
			
			String sqlText = sql;
			int concur;
			if (forUpdate)
			{
				concur = ResultSet.CONCUR_UPDATABLE;
				if (forUpdateClause != null)
					sqlText += forUpdateClause;
			}
			else
				concur = ResultSet.CONCUR_READ_ONLY;
			if (type == 2)
				statement = con.getConnection().prepareCall('{' + sqlText + '}', ResultSet.TYPE_FORWARD_ONLY, concur);
			else
				statement = con.getConnection().prepareStatement(sqlText, ResultSet.TYPE_FORWARD_ONLY, concur);
		}
		
		return statement;
	}

	public PreparedStatement getStatement(boolean hold, boolean scroll, boolean forUpdate) throws SQLException
	{
		// Drop any cursor declaration before preparing a plain statement
		if (cursorName != null)
			closeInternal();
		if (statement == null || needsRePrepare(hold, scroll, forUpdate))
		{
			if (statement != null)
			{
				statement.close();
				procParms = null;
			}
			
			String sqlText = sql;
			// This local type shadows the field, which is why the call/statement choice below
			// reads this.type.
			int type, concur;
			if (forUpdate)
			{
				concur = ResultSet.CONCUR_UPDATABLE;
				// A scrollable updatable request gets TYPE_SCROLL_SENSITIVE and leaves the
				// for-update clause off; only the forward-only update path appends it.
				if (scroll)
					type = ResultSet.TYPE_SCROLL_SENSITIVE;
				else if (forUpdateClause != null)
				{
					type = ResultSet.TYPE_FORWARD_ONLY;
					sqlText += forUpdateClause;
				}
				else
					type = ResultSet.TYPE_FORWARD_ONLY;
			}
			else
			{
				concur = ResultSet.CONCUR_READ_ONLY;
				if (scroll)
					type = ResultSet.TYPE_SCROLL_INSENSITIVE;
				else
					type = ResultSet.TYPE_FORWARD_ONLY;
			}
			// Goes through the connection's own prepare methods so that the hold flag is passed
			// along.
			if (this.type == 2)
				statement = con.prepareCall(sqlText, hold, type, concur);
			else
				statement = con.prepareStatement(sqlText, hold, type, concur);
		}
		
		return statement;
	}
	
	private boolean needsRePrepare(boolean hold, boolean scroll, boolean forUpdate) throws SQLException
	{
		// Returns true if the statement needs to be re-prepared due to mismatch between
		// cursor attributes and statement attributes
		if (con.supportsHoldability())
		{
			// Each attribute is checked in both directions. For example, a statement prepared with
			// CLOSE_CURSORS_AT_COMMIT is prepared again when hold is true.
			if ((hold && statement.getResultSetHoldability() == ResultSet.CLOSE_CURSORS_AT_COMMIT) ||
				(!hold && statement.getResultSetHoldability() != ResultSet.CLOSE_CURSORS_AT_COMMIT))
			{
				return true;
			}
		}
		if ((forUpdate && statement.getResultSetConcurrency() == ResultSet.CONCUR_READ_ONLY) ||
			(!forUpdate && statement.getResultSetConcurrency() != ResultSet.CONCUR_READ_ONLY))
		{
			return true;
		}
		if ((scroll && statement.getResultSetType() == ResultSet.TYPE_FORWARD_ONLY) ||
			(!scroll && statement.getResultSetType() != ResultSet.TYPE_FORWARD_ONLY))
		{
			return true;
		}
		return false;
	}
	
	public PreparedStatement getCursorStatement(boolean hold, boolean scroll, String newCursorName) throws SQLException
	{
		// Prepare a DECLARE CURSOR statement whenever the cursor name changes
		if (!newCursorName.equals(cursorName))
		{
			if (statement != null)
			{
				statement.close();
				procParms = null;
			}
			cursorName = newCursorName;
			// For name C1 with scroll true, this gives "DECLARE C1 CURSOR GLOBAL SCROLL DYNAMIC
			// FOR " followed by the SQL.
			declareCursorSql = "DECLARE " + cursorName + " CURSOR GLOBAL" + (scroll ? " SCROLL" : "") + " DYNAMIC FOR " + sql;
			statement = con.getConnection().prepareStatement(declareCursorSql);
		}
		
		return statement;
	}
	
	public void close() throws SQLException
	{
		// Releases the statement and any result set first, then tells the connection, then clears
		// this statement's slot in the program table at id.
		closeInternal();
		con.closed(this);
		program._preparedStatements()[id] = null;
	}
	
	private void closeInternal() throws SQLException
	{
		// The cursor fields are cleared before the statement closes, so a getStatement variant
		// that called in here goes on to prepare plain SQL.
		cursorName = null;
		declareCursorSql = null;

		if (results != null)
		{
			// When the result set was linked by setJavartStatement, its close calls
			// setResults(null) back on this object. It also returns the id that frees its program
			// slot.
			int resultId = results.close();
			program._resultSets()[resultId] = null;
		}
		if (statement != null)
		{
			statement.close();
			statement = null;
		}
		procParms = null;
	}

	public void setResults(JavartResultSet newResultSet)
	{
		results = newResultSet;
	}

	public boolean hasRowId()
	{
		return hasRowId;
	}

	public boolean isInsUpdDel()
	{
		return isInsUpdDel;
	}

	public int getRowidId()
	{
		return rowidId;
	}

	public int getRowidVarPosition()
	{
		return rowidVarPosition;
	}
	
	public int getStatementType()
	{
		return type;
	}
	
	public boolean wantKeys()
	{
		return wantKeys;
	}
	
	public boolean statementPrepared()
	{
		if (statement != null)
			return true;
		else
			return false;
	}

	/**
	 * Casts to CallableStatement, so this expects a type 2 statement to be prepared. numParms
	 * counts only when the helper is first created.
	 */
	public ProcParms getProcParms(int numParms)
	{
		if (procParms == null)
			procParms = new ProcParms(program, (CallableStatement)statement, numParms);
		return procParms;
	}
}
