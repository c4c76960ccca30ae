// Stand-in for com.ibm.db2.jcc.DB2ResultSet (the DB2 JDBC driver): a DB2 result set that can
// hand out the current row as the bytes the server sent, and the descriptor of those bytes.
package com.ibm.db2.jcc;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface DB2ResultSet extends ResultSet {

	/** The columns of the current row as the server sent them, one byte[] a column. */
	public Object[] getDBRowDataAsBytes() throws SQLException;

	/** Four ints a column describe the bytes of getDBRowDataAsBytes; the third is the CCSID. */
	public int[] getDBRowDescriptor() throws SQLException;
}
