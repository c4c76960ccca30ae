package com.ibm.javart.sql;

/**
 * The host variables a cursor fetches into when its FETCH names none: generated code makes one
 * for the cursor's SELECT ... INTO and gives it to the result set, which points it back at
 * itself.
 */
public class IntoClause
{
	/** The result set whose default INTO clause this is. */
	protected JavartResultSet resultSet;

	/**
	 * Called by the result set with itself; until then resultSet is null.
	 */
	public void setResultSet(JavartResultSet resultSet)
	{
		this.resultSet = resultSet;
	}
}
