/*
 * Wraps a driver PreparedStatement so that close() resets it and passes it to its DbConnection
 * through release instead of closing it. The connection takes part in that cycle: reopen marks a
 * statement open again when the connection reuses it, and closeStatement really closes the
 * driver's statement. The closed flag is the only state kept here, and close() and isClosed() are
 * the only calls that read it. Every other method passes straight to the driver's statement, so
 * settings, results and errors are the driver's own.
 */
package com.ibm.javart.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A prepared statement that a DbConnection keeps prepared for reuse. Closing it does not close
 * the driver's statement: its parameters are cleared, its result set is closed and it goes back
 * to the connection, which hands it out again for the same SQL text and cursor attributes. The
 * driver's statement is closed with the connection.
 */
public class CachingPreparedStatement implements PreparedStatement
{
	/** The driver's statement. */
	private final PreparedStatement statement;

	/**
	 * The connection that close() releases this statement to. It must not be null, because close()
	 * calls release on it with no check.
	 */
	private final DbConnection connection;

	/** What the connection finds the statement by: SQL text and cursor attributes. */
	final String key;

	/** True while the statement is back with the connection. */
	private boolean closed;

	/**
	 * The constructor is package-private, so only classes in this package create wrappers. A new
	 * wrapper starts open, since closed defaults to false.
	 */
	CachingPreparedStatement(PreparedStatement statement, DbConnection connection, String key)
	{
		this.statement = statement;
		this.connection = connection;
		this.key = key;
	}

	/**
	 * Returns the driver's statement (for driver-specific calls).
	 */
	public PreparedStatement unwrap()
	{
		// Calls made on the returned object skip this wrapper. Closing it directly closes the
		// driver's statement, and from then on isClosed() returns true through
		// statement.isClosed().
		return statement;
	}

	/**
	 * Gives the statement back to the connection for reuse.
	 */
	public void close() throws SQLException
	{
		// The guard means a second close() does nothing, so one use of the statement never calls
		// release twice. It stays that way until reopen() clears the flag.
		if (!closed)
		{
			closed = true;
			// getResultSet is null when the last execution gave an update count or nothing ran
			// yet. Otherwise the open cursor is closed so that the next holder starts with no rows
			// left over.
			ResultSet results = statement.getResultSet();
			if (results != null)
				results.close();
			// Parameters are cleared so that values bound by the last user can't carry into the
			// next execution, for example one that sets only parameter 1 of 2.
			statement.clearParameters();
			statement.clearWarnings();
			// Release is the last step, so the connection receives the statement only after its
			// result set, parameters and warnings have been reset.
			connection.release(this);
		}
	}

	public boolean isClosed() throws SQLException
	{
		// True while the wrapper has been released, or once the driver's statement itself is
		// closed. For example, after closeStatement() both conditions hold; after a plain close()
		// only the flag does.
		return closed || statement.isClosed();
	}

	/**
	 * Called by the connection when it hands the statement out again.
	 */
	void reopen()
	{
		// Without this reset, a later close() by the new holder would skip the cleanup and the
		// release. isClosed() would also keep reporting true.
		closed = false;
	}

	/**
	 * Closes the driver's statement; called by the connection.
	 */
	void closeStatement() throws SQLException
	{
		// The flag is set first, so a close() that comes later from a holder does nothing. It does
		// not release a statement whose driver object is already closed.
		closed = true;
		statement.close();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// The driver's statement is tested before the driver is asked. So
		// unwrap(PreparedStatement.class) returns the driver's statement, and the wrapper itself
		// is never returned. Any other type goes to the driver's unwrap, which may throw
		// SQLException.
		if (iface.isInstance(statement))
			return iface.cast(statement);
		return statement.unwrap(iface);
	}

	public void addBatch() throws SQLException {
		statement.addBatch();
	}

	public void addBatch(String arg0) throws SQLException {
		statement.addBatch(arg0);
	}

	public void cancel() throws SQLException {
		statement.cancel();
	}

	public void clearBatch() throws SQLException {
		statement.clearBatch();
	}

	public void clearParameters() throws SQLException {
		statement.clearParameters();
	}

	public void clearWarnings() throws SQLException {
		statement.clearWarnings();
	}

	/**
	 * Under JDBC this asks the driver to close its statement once its result sets are closed. That
	 * closes the statement underneath this wrapper rather than giving it back.
	 */
	public void closeOnCompletion() throws SQLException {
		statement.closeOnCompletion();
	}

	public int[] executeBatch() throws SQLException {
		return statement.executeBatch();
	}

	public ResultSet executeQuery() throws SQLException {
		return statement.executeQuery();
	}

	/**
	 * The SQL text goes to the driver unchanged. The key the connection finds this statement by is
	 * not updated.
	 */
	public ResultSet executeQuery(String arg0) throws SQLException {
		return statement.executeQuery(arg0);
	}

	public int executeUpdate() throws SQLException {
		return statement.executeUpdate();
	}

	public int executeUpdate(String arg0, int[] arg1) throws SQLException {
		return statement.executeUpdate(arg0, arg1);
	}

	public int executeUpdate(String arg0, String[] arg1) throws SQLException {
		return statement.executeUpdate(arg0, arg1);
	}

	public int executeUpdate(String arg0, int arg1) throws SQLException {
		return statement.executeUpdate(arg0, arg1);
	}

	public int executeUpdate(String arg0) throws SQLException {
		return statement.executeUpdate(arg0);
	}

	public boolean execute() throws SQLException {
		return statement.execute();
	}

	public boolean execute(String arg0, int[] arg1) throws SQLException {
		return statement.execute(arg0, arg1);
	}

	public boolean execute(String arg0, String[] arg1) throws SQLException {
		return statement.execute(arg0, arg1);
	}

	public boolean execute(String arg0, int arg1) throws SQLException {
		return statement.execute(arg0, arg1);
	}

	public boolean execute(String arg0) throws SQLException {
		return statement.execute(arg0);
	}

	/**
	 * This is the driver's Connection, not the DbConnection this wrapper is released to.
	 */
	public Connection getConnection() throws SQLException {
		return statement.getConnection();
	}

	public int getFetchDirection() throws SQLException {
		return statement.getFetchDirection();
	}

	public int getFetchSize() throws SQLException {
		return statement.getFetchSize();
	}

	public ResultSet getGeneratedKeys() throws SQLException {
		return statement.getGeneratedKeys();
	}

	public int getMaxFieldSize() throws SQLException {
		return statement.getMaxFieldSize();
	}

	public int getMaxRows() throws SQLException {
		return statement.getMaxRows();
	}

	public ResultSetMetaData getMetaData() throws SQLException {
		return statement.getMetaData();
	}

	public boolean getMoreResults() throws SQLException {
		return statement.getMoreResults();
	}

	public boolean getMoreResults(int arg0) throws SQLException {
		return statement.getMoreResults(arg0);
	}

	public ParameterMetaData getParameterMetaData() throws SQLException {
		return statement.getParameterMetaData();
	}

	public int getQueryTimeout() throws SQLException {
		return statement.getQueryTimeout();
	}

	public int getResultSetConcurrency() throws SQLException {
		return statement.getResultSetConcurrency();
	}

	public int getResultSetHoldability() throws SQLException {
		return statement.getResultSetHoldability();
	}

	public int getResultSetType() throws SQLException {
		return statement.getResultSetType();
	}

	/**
	 * This is the same result set that close() closes before the statement is released.
	 */
	public ResultSet getResultSet() throws SQLException {
		return statement.getResultSet();
	}

	public int getUpdateCount() throws SQLException {
		return statement.getUpdateCount();
	}

	public SQLWarning getWarnings() throws SQLException {
		return statement.getWarnings();
	}

	public boolean isCloseOnCompletion() throws SQLException {
		return statement.isCloseOnCompletion();
	}

	/**
	 * This is the driver's own poolable flag. It has no bearing on the release done by close().
	 */
	public boolean isPoolable() throws SQLException {
		return statement.isPoolable();
	}

	/**
	 * Only the driver answers this. Unlike unwrap(Class), the driver's statement is not tested
	 * here first.
	 */
	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		return statement.isWrapperFor(arg0);
	}

	public void setArray(int arg0, Array arg1) throws SQLException {
		statement.setArray(arg0, arg1);
	}

	public void setAsciiStream(int arg0, InputStream arg1, int arg2) throws SQLException {
		statement.setAsciiStream(arg0, arg1, arg2);
	}

	public void setAsciiStream(int arg0, InputStream arg1, long arg2) throws SQLException {
		statement.setAsciiStream(arg0, arg1, arg2);
	}

	public void setAsciiStream(int arg0, InputStream arg1) throws SQLException {
		statement.setAsciiStream(arg0, arg1);
	}

	public void setBigDecimal(int arg0, BigDecimal arg1) throws SQLException {
		statement.setBigDecimal(arg0, arg1);
	}

	public void setBinaryStream(int arg0, InputStream arg1, int arg2) throws SQLException {
		statement.setBinaryStream(arg0, arg1, arg2);
	}

	public void setBinaryStream(int arg0, InputStream arg1, long arg2) throws SQLException {
		statement.setBinaryStream(arg0, arg1, arg2);
	}

	public void setBinaryStream(int arg0, InputStream arg1) throws SQLException {
		statement.setBinaryStream(arg0, arg1);
	}

	public void setBlob(int arg0, InputStream arg1, long arg2) throws SQLException {
		statement.setBlob(arg0, arg1, arg2);
	}

	public void setBlob(int arg0, InputStream arg1) throws SQLException {
		statement.setBlob(arg0, arg1);
	}

	public void setBlob(int arg0, Blob arg1) throws SQLException {
		statement.setBlob(arg0, arg1);
	}

	public void setBoolean(int arg0, boolean arg1) throws SQLException {
		statement.setBoolean(arg0, arg1);
	}

	public void setByte(int arg0, byte arg1) throws SQLException {
		statement.setByte(arg0, arg1);
	}

	public void setBytes(int arg0, byte[] arg1) throws SQLException {
		statement.setBytes(arg0, arg1);
	}

	public void setCharacterStream(int arg0, Reader arg1, int arg2) throws SQLException {
		statement.setCharacterStream(arg0, arg1, arg2);
	}

	public void setCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
		statement.setCharacterStream(arg0, arg1, arg2);
	}

	public void setCharacterStream(int arg0, Reader arg1) throws SQLException {
		statement.setCharacterStream(arg0, arg1);
	}

	public void setClob(int arg0, Reader arg1, long arg2) throws SQLException {
		statement.setClob(arg0, arg1, arg2);
	}

	public void setClob(int arg0, Reader arg1) throws SQLException {
		statement.setClob(arg0, arg1);
	}

	public void setClob(int arg0, Clob arg1) throws SQLException {
		statement.setClob(arg0, arg1);
	}

	public void setCursorName(String arg0) throws SQLException {
		statement.setCursorName(arg0);
	}

	public void setDate(int arg0, Date arg1, Calendar arg2) throws SQLException {
		statement.setDate(arg0, arg1, arg2);
	}

	public void setDate(int arg0, Date arg1) throws SQLException {
		statement.setDate(arg0, arg1);
	}

	public void setDouble(int arg0, double arg1) throws SQLException {
		statement.setDouble(arg0, arg1);
	}

	public void setEscapeProcessing(boolean arg0) throws SQLException {
		statement.setEscapeProcessing(arg0);
	}

	/**
	 * Fetch direction, like fetch size, max rows, query timeout and cursor name, stays set on the
	 * driver's statement when it is reused. close() resets only the result set, parameters and
	 * warnings.
	 */
	public void setFetchDirection(int arg0) throws SQLException {
		statement.setFetchDirection(arg0);
	}

	public void setFetchSize(int arg0) throws SQLException {
		statement.setFetchSize(arg0);
	}

	public void setFloat(int arg0, float arg1) throws SQLException {
		statement.setFloat(arg0, arg1);
	}

	public void setInt(int arg0, int arg1) throws SQLException {
		statement.setInt(arg0, arg1);
	}

	public void setLong(int arg0, long arg1) throws SQLException {
		statement.setLong(arg0, arg1);
	}

	public void setMaxFieldSize(int arg0) throws SQLException {
		statement.setMaxFieldSize(arg0);
	}

	public void setMaxRows(int arg0) throws SQLException {
		statement.setMaxRows(arg0);
	}

	public void setNCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
		statement.setNCharacterStream(arg0, arg1, arg2);
	}

	public void setNCharacterStream(int arg0, Reader arg1) throws SQLException {
		statement.setNCharacterStream(arg0, arg1);
	}

	public void setNClob(int arg0, Reader arg1, long arg2) throws SQLException {
		statement.setNClob(arg0, arg1, arg2);
	}

	public void setNClob(int arg0, Reader arg1) throws SQLException {
		statement.setNClob(arg0, arg1);
	}

	public void setNClob(int arg0, NClob arg1) throws SQLException {
		statement.setNClob(arg0, arg1);
	}

	public void setNString(int arg0, String arg1) throws SQLException {
		statement.setNString(arg0, arg1);
	}

	public void setNull(int arg0, int arg1, String arg2) throws SQLException {
		statement.setNull(arg0, arg1, arg2);
	}

	public void setNull(int arg0, int arg1) throws SQLException {
		statement.setNull(arg0, arg1);
	}

	public void setObject(int arg0, Object arg1, int arg2, int arg3) throws SQLException {
		statement.setObject(arg0, arg1, arg2, arg3);
	}

	public void setObject(int arg0, Object arg1, int arg2) throws SQLException {
		statement.setObject(arg0, arg1, arg2);
	}

	public void setObject(int arg0, Object arg1) throws SQLException {
		statement.setObject(arg0, arg1);
	}

	public void setPoolable(boolean arg0) throws SQLException {
		statement.setPoolable(arg0);
	}

	public void setQueryTimeout(int arg0) throws SQLException {
		statement.setQueryTimeout(arg0);
	}

	public void setRef(int arg0, Ref arg1) throws SQLException {
		statement.setRef(arg0, arg1);
	}

	public void setRowId(int arg0, RowId arg1) throws SQLException {
		statement.setRowId(arg0, arg1);
	}

	public void setSQLXML(int arg0, SQLXML arg1) throws SQLException {
		statement.setSQLXML(arg0, arg1);
	}

	public void setShort(int arg0, short arg1) throws SQLException {
		statement.setShort(arg0, arg1);
	}

	public void setString(int arg0, String arg1) throws SQLException {
		statement.setString(arg0, arg1);
	}

	public void setTime(int arg0, Time arg1, Calendar arg2) throws SQLException {
		statement.setTime(arg0, arg1, arg2);
	}

	public void setTime(int arg0, Time arg1) throws SQLException {
		statement.setTime(arg0, arg1);
	}

	public void setTimestamp(int arg0, Timestamp arg1, Calendar arg2) throws SQLException {
		statement.setTimestamp(arg0, arg1, arg2);
	}

	public void setTimestamp(int arg0, Timestamp arg1) throws SQLException {
		statement.setTimestamp(arg0, arg1);
	}

	public void setURL(int arg0, URL arg1) throws SQLException {
		statement.setURL(arg0, arg1);
	}

	/**
	 * This method is deprecated in JDBC. It is still passed to the driver, which decides whether
	 * to support it.
	 */
	public void setUnicodeStream(int arg0, InputStream arg1, int arg2) throws SQLException {
		statement.setUnicodeStream(arg0, arg1, arg2);
	}
}
