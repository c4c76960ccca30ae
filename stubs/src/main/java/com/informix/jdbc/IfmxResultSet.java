// Stand-in for com.informix.jdbc.IfmxResultSet (the Informix JDBC driver): a result set that
// gives a column in the text form of the Informix UNLOAD statement.
package com.informix.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface IfmxResultSet extends ResultSet {

	public String getUnloadString(int columnIndex) throws SQLException;
}
