/*
 * Static helpers that bind character host variables to statement parameters. On an Oracle JDBC
 * connection they use Oracle's setFixedCHAR, which binds with fixed CHAR comparison semantics, and
 * they unwrap a CachingPreparedStatement first so that the cast to the Oracle type succeeds. On
 * any other connection they fall back to setString. The CharValue variants first check the null
 * status and bind SQL NULL of the given type.
 */
package com.ibm.javart.sql;

import com.ibm.javart.CharValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.jdbc.OraclePreparedStatement;

/*
 * Provides special handling for host variables in SQL statements
 * when dealing with Oracle.
 */

public class OracleHostVars
{
	/**
	 * Private constructor: the class offers static methods only.
	 */
	private OracleHostVars()
	{
	}

	public static void setCharInSelect(DbConnection dbCon, CharValue item,
			PreparedStatement stmt, int index, boolean isNullable, int cType)
			throws JavartException, SQLException
	{
		// A null status of -1 binds SQL NULL, but only for nullable items; a non-nullable item is
		// bound by value whatever its status.
		if (isNullable && item.getNullStatus() == -1)
		{
			// Null field
			stmt.setNull(index, cType);
		}
		else
		{
			if (dbCon.isOracleJdbcConnection())
			{
				OraclePreparedStatement oraStmt;
				// The wrapper is unwrapped because it is not itself an OraclePreparedStatement.
				if (stmt instanceof CachingPreparedStatement)
				{
					oraStmt =  (OraclePreparedStatement) ((CachingPreparedStatement) stmt).unwrap();
				}
				else
				{
					oraStmt = (OraclePreparedStatement)stmt;
				}
				oraStmt.setFixedCHAR(index, item.getValueAsString());
			}
			else
				stmt.setString(index, item.getValueAsString());
		}
	}
	
	/**
	 * Binds a literal string, with no null handling; otherwise it follows the same choice between
	 * Oracle and other connections as the variant above.
	 */
	public static void setCharInSelect(DbConnection dbCon, String literal,
			PreparedStatement stmt, int index)
			throws JavartException, SQLException
	{
		if (dbCon.isOracleJdbcConnection())
		{
			OraclePreparedStatement oraStmt;
			if (stmt instanceof CachingPreparedStatement)
			{
				oraStmt =  (OraclePreparedStatement) ((CachingPreparedStatement) stmt).unwrap();
			}
			else
			{
				oraStmt = (OraclePreparedStatement)stmt;
			}
			oraStmt.setFixedCHAR(index, literal);
		}
		else
			stmt.setString(index, literal);
	}

	public static void setCharClippedInSelect(DbConnection dbCon, CharValue item,
			PreparedStatement stmt, int index, boolean isNullable, int cType, Program program)
					throws JavartException, SQLException
					{
		if (isNullable && item.getNullStatus() == -1)
		{
			// Null field
			stmt.setNull(index, cType);
		}
		else
		{
			// The value passes through the program's StrLib clip function before it is bound by
			// either path.
			String clipped = program.egl__core__StrLib.clip(program, item.getValueAsString());
			if (dbCon.isOracleJdbcConnection())
			{
				OraclePreparedStatement oraStmt;
				if (stmt instanceof CachingPreparedStatement)
				{
					oraStmt =  (OraclePreparedStatement) ((CachingPreparedStatement) stmt).unwrap();
				}
				else
				{
					oraStmt = (OraclePreparedStatement)stmt;
				}
				oraStmt.setFixedCHAR(index, clipped);
			}
			else
				stmt.setString(index, clipped);
		}
	}

}
