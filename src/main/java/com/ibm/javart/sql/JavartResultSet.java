/*
 * Wraps a JDBC result set under the program's variable id and adds program-level rules on top of
 * it. Backward and random moves raise the EGL0508E runtime error unless setScrollable was called.
 * absolute and relative put the cursor back where it was when a move fails. The object keeps
 * two-way links with its JavartPreparedStatement and its default IntoClause. It also counts itself
 * as a holdable result set on the connection from setHoldable until close. The fetched method is
 * an empty hook that subclasses override.
 */
package com.ibm.javart.sql;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class JavartResultSet
{
	private ResultSet results;
	protected int id;
	protected IntoClause defaultInto;
	protected DbConnection con;
	protected JavartPreparedStatement javartStatement;
	private boolean closeOnDeleteReplace;
	private boolean holdable;
	protected boolean scrollable;
	private int offset;
	/**
	 * Statement that produced the results, which close also closes; it may be null.
	 */
	private Statement maker;
	
    /**
     * Constructor for a JavartResultSet
     * 
     * @param id Variable id for this result set in the program
     * @param results JDBC ResultSet
     * @param defaultInto defaultInto Content for our into clause if we get a no-arg fetch
     */
	public JavartResultSet(int id, ResultSet results, DbConnection con, IntoClause defaultInto, Statement maker)
	{
		this.id = id;
		this.results = results;
		this.con = con;
		this.maker = maker;
		// Routing through the setter also links the into clause back to this result set.
		setDefaultIntoClause(defaultInto);
	}
	
	public ResultSet getResultSet()
	{
		return results;
	}
	
	public void fetched() throws SQLException
	{
	}
	
    public boolean next(Program prog) throws SQLException
    {
    	return results.next();
    }

    public boolean previous(Program prog) throws SQLException, JavartException
    {	
    	if (!scrollable)
    		throwNotScrollableException(prog);
    
    	return results.previous();
    }

    public boolean first(Program prog) throws SQLException, JavartException
    {
    	if (!scrollable)
    		throwNotScrollableException(prog);

    	return results.first();
    }

    public boolean last(Program prog) throws SQLException, JavartException
    {
    	if (!scrollable)
    		throwNotScrollableException(prog);
    	
    	return results.last();
    }

    public boolean current(Program prog) throws SQLException, JavartException
    {
    	if (!scrollable)
    		throwNotScrollableException(prog);
    
    	// getRow cannot be used here; a row exists exactly when the position is neither before the
    	// first row nor after the last.
    	return !(results.isBeforeFirst() || results.isAfterLast());
    }
    
    public boolean absolute(Program prog, int place) throws SQLException, JavartException
    {
    	if (!scrollable)
    		throwNotScrollableException(prog);
    	
    	boolean isBeforeFirst = false;
    	int startRow = results.getRow();
    	// getRow returns 0 both before the first row and after the last, so isBeforeFirst records
    	// which of the two positions to go back to.
    	if (startRow == 0)
    	{
	    	isBeforeFirst = results.isBeforeFirst();
    	}
    	
   		// The move happens before the row-0 check below, so a request for row 0 has already moved
   		// the cursor when the exception is thrown.
   		boolean ok = results.absolute(place);

   		// Throw an exception if the user specified row 0.
   		if (place == 0)
   			throw new SQLException("Invalid Parameter: row 0", "02000", 100);
    	
   		// Reset back to the old row if the move failed
   		if (!ok)
		{
   			// For example, from row 3, absolute 10 on a five-row result fails and the cursor goes
   			// back to row 3.
   			if (startRow != 0)
   				results.absolute(startRow);
   			else if (isBeforeFirst)
   				results.beforeFirst();
   			else
   				results.afterLast();
		}
   		
   		return ok;
    }
    
    public boolean relative(Program prog, int amount) throws SQLException, JavartException
    {
    	if (!scrollable)
    		throwNotScrollableException(prog);

    	boolean ok = true;
    	boolean isBeforeFirst = false;
    	int startRow = results.getRow();
    	if (startRow == 0)
    	{
	    	isBeforeFirst = results.isBeforeFirst();
	    	// With no current row, one step is taken with next() or previous() before relative
	    	// runs. For example, from before the first row, amount 3 becomes next() to row 1 and
	    	// then relative(2) to row 3.
	    	if (isBeforeFirst && amount > 0)
	    	{
	    		ok = results.next();
	    		amount--;
	    	}
	    	else if (results.isAfterLast() && amount < 0)
	    	{
	    		ok = results.previous();
	    		amount++;
	    	}
    	}

   		// If that first step found no row, relative is skipped and the restore below runs.
   		if (ok)
    		ok = results.relative(amount);
    	
   		// Reset back to the old row if the move failed
   		if (!ok)
		{
   			if (startRow != 0)
   				results.absolute(startRow);
   			else if (isBeforeFirst)
   				results.beforeFirst();
   			else
   				results.afterLast();
		}
   		
   		return ok;
    }
    
    /**
     * Passes the result set's name for this id into the EGL0508E message.
     */
    protected void throwNotScrollableException(Program prog) throws JavartException
    {
    	// The cursor associated with resultSet 'name' is not scrollable
    	JavartUtil.throwRuntimeException(
    			"EGL0508E", 
    			JavartUtil.errorMessage(prog, "EGL0508E", new Object[]{prog._resultSetName(id)}), 
    			prog
    	);
    }
    
	public int close() throws SQLException
	{
		// The order matters: the results close first, then the maker statement, and then the link
		// to the prepared statement is broken.
		results.close();
		if (maker != null)
			maker.close();

		if (javartStatement != null)
		{
			javartStatement.setResults(null);
			javartStatement = null;
		}

		// Balances the addHoldableResultSet call made in setHoldable.
		if (holdable)
			con.removeHoldableResultSet();

		// Returns the id so the caller can clear this result set's slot in the program.
		return id;
	}

	/**
	 * Also makes the prepared statement point back here, so closing that statement closes this
	 * result set too.
	 */
	public void setJavartStatement(JavartPreparedStatement statement)
	{
		javartStatement = statement;
		if (javartStatement != null)
			javartStatement.setResults(this);
	}

	public boolean closeOnDeleteReplace()
	{
		return closeOnDeleteReplace;
	}

	public void setCloseOnDeleteReplace(boolean close)
	{
		closeOnDeleteReplace = close;
	}

	public String getCursorName() throws SQLException
    {
    	return results.getCursorName();
    }

	/**
	 * Takes the row id from column 1 of the current row.
	 */
	public String getRowId() throws SQLException
	{
		return results.getString(1);
	}
	
	public boolean isHoldable()
	{
		return holdable;
	}
	
	public boolean isScrollable()
	{
		return scrollable;
	}

    /**
     * Must be called at most once per result set; each call adds to the connection's holdable
     * count, and close removes only one.
     */
    public void setHoldable()
    {
        holdable = true; 
        con.addHoldableResultSet();
    }
    
    public void setScrollable()
    {
        scrollable = true;
    }
    
    public int getOffset()
	{
		return offset;
	}

	public void setOffset(int offset)
	{
		this.offset = offset;
	}
	
	public IntoClause defaultIntoClause()
	{
        return defaultInto;
    }
	
	public void setDefaultIntoClause(IntoClause into)
	{
		defaultInto = into;
		if (defaultInto != null)
			defaultInto.setResultSet(this);
	}
}
