// Stand-in for com.informix.jdbc.IfmxResultSetMetaData (the Informix JDBC driver): result set
// metadata with the Informix type of each column.
package com.informix.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public interface IfmxResultSetMetaData extends ResultSetMetaData {

	/** The Informix type code of the column (IfxTypes). */
	public int getIfxColumnType(int column) throws SQLException;

	/** The extended type id of the column (for opaque and distinct types). */
	public int getColumnExtendedId(int column) throws SQLException;
}
