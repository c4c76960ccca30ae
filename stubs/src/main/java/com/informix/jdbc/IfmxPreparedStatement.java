// Stand-in for com.informix.jdbc.IfmxPreparedStatement (the Informix JDBC driver): a prepared
// statement with the Informix extensions the unload and load functions use.
package com.informix.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface IfmxPreparedStatement extends PreparedStatement {

	/** Sets a string parameter and the Informix type it is to be bound as. */
	public void setString(int parameterIndex, String x, int ifxType) throws SQLException;

	/** Asks for a result column to be bound (sent back) as the given Informix type. */
	public void setBindColIfxType(int columnIndex, int ifxType) throws SQLException;
}
