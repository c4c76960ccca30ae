/*
 * Drives a named, server-side SQL cursor by sending cursor statements as plain SQL text, not by
 * moving a JDBC result set. Each movement method builds a FETCH statement for the cursor name and
 * runs it through reposition. reposition uses one shared Statement, created when first needed, and
 * keeps the single-row result that getResultSet exposes. fetched closes that result once it has
 * been read. close detaches the cursor from its prepared statement, issues CLOSE and DEALLOCATE
 * GLOBAL for the name, and then gives the cursor's id back.
 */
package com.ibm.javart.sql;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class JavartCursor extends JavartResultSet
{
	/**
	 * Cursor name that is spliced unquoted into every FETCH, CLOSE and DEALLOCATE text this class
	 * builds.
	 */
	private String name;
	/**
	 * Result of the latest FETCH, or null before the first move and after fetched or close.
	 */
	private ResultSet repositionResults;
	/**
	 * Statement shared by every FETCH and by close; it is created when first needed and closed and
	 * nulled in close.
	 */
	private Statement repositionStatement;
	
	/**
	 * Passes null as both the JDBC result set and the maker statement to the parent, which is why
	 * this class overrides the movement methods, getResultSet, getCursorName and close to work
	 * through the cursor name instead.
	 */
	public JavartCursor(
    	int id,
    	String name,
		DbConnection con,
		IntoClause defaultInto)
	{
		super(id, null, con, defaultInto, null);
		this.name = name;
    }
    
    /**
     * Expects a positioning call to have run first, because repositionResults is null until
     * reposition sets it.
     */
    @Override
	public void fetched() throws SQLException
    {
    	// Close our reposition result set
    	repositionResults.close();
    	repositionResults = null;
    }

    @Override
    public boolean next(Program prog) throws SQLException
    {
   		// Unlike the other moves, NEXT skips the scrollable check, so it also works on
   		// forward-only cursors.
   		return reposition("FETCH NEXT FROM " + name);
    }

    @Override
    public boolean previous(Program prog) throws SQLException, JavartException
    {
    	if (!scrollable)
    		throwNotScrollableException(prog);
    	
    	return reposition("FETCH PRIOR FROM " + name);
    }

    @Override
    public boolean first(Program prog) throws SQLException, JavartException
    {
    	if (!scrollable)
    		throwNotScrollableException(prog);
    	
    	return reposition("FETCH FIRST FROM " + name);
    }

    @Override
    public boolean last(Program prog) throws SQLException, JavartException
    {
    	if (!scrollable)
    		throwNotScrollableException(prog);
    	
    	return reposition("FETCH LAST FROM " + name);
    }

    @Override
    public boolean current(Program prog) throws SQLException, JavartException
    {
    	if (!scrollable)
    		throwNotScrollableException(prog);
    	
    	// Moving RELATIVE 0 fetches the current row again without changing position.
    	return reposition("FETCH RELATIVE 0 FROM " + name);
    }
    
    @Override
    public boolean absolute(Program prog, int place) throws SQLException, JavartException
    {
    	if (!scrollable)
    		throwNotScrollableException(prog);
    	
   		// For place 5 and name C1, this sends "FETCH ABSOLUTE 5 FROM C1".
   		return reposition("FETCH ABSOLUTE " + place + " FROM " + name);
    }
    
    @Override
    public boolean relative(Program prog, int amount) throws SQLException, JavartException
    {
    	if (!scrollable)
    		throwNotScrollableException(prog);

   		return reposition("FETCH RELATIVE " + amount + " FROM " + name);
    }

    /**
     * Runs one FETCH text and reports whether it returned a row; the row stays in
     * repositionResults for getResultSet until fetched or close.
     */
    private boolean reposition(String fetchStmt) throws SQLException
    {
    	if (repositionStatement == null)
    		repositionStatement = con.getConnection().createStatement();

    	repositionResults = repositionStatement.executeQuery(fetchStmt);
    	return repositionResults.next();
    }

    @Override
	public int close() throws SQLException
	{
    	// Breaks the two-way link that setJavartStatement made, so the prepared statement no
    	// longer points at this cursor.
    	if (javartStatement != null)
    	{
			javartStatement.setResults(null);
			javartStatement = null;
    	}
    	
    	if (repositionResults != null)
    	{
    		repositionResults.close();
    		repositionResults = null;
    	}
    	
    	// Creates the statement here too, because close can come before any fetch has run.
    	if (repositionStatement == null)
    		repositionStatement = con.getConnection().createStatement();
    	// CLOSE must come before DEALLOCATE GLOBAL, which releases the cursor name declared by the
    	// prepared statement.
    	repositionStatement.executeUpdate("CLOSE " + name);
    	repositionStatement.executeUpdate("DEALLOCATE GLOBAL " + name);
		repositionStatement.close();
		repositionStatement = null;

		// Releases the count added by setHoldable on the connection.
		if (isHoldable())
			con.removeHoldableResultSet();
		
		// The id lets the caller clear this cursor's slot in the program's result set table, as
		// JavartPreparedStatement.closeInternal does.
		return id;
	}
    
    @Override
	public ResultSet getResultSet()
    {
    	return repositionResults;
    }
        
    @Override
	public String getCursorName() throws SQLException
    {
    	return name;
    }
}
