/*
 * Wraps a plain JDBC Statement created from the connection at construction and runs the SQL text
 * directly: queries keep the result set and clear the affected-row count, and updates store the
 * count that executeUpdate returns.
 */
package com.ibm.vgj.server;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class VGJJdbcStatement extends VGJJdbcStatementObject {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";
    public static final String VERSION   = "4.5";

    Statement hStmt;

 public VGJJdbcStatement (String id, String stmt, int mode, Connection conn, int iParms, int oParms, String sType)
           throws SQLException {
	super(id, stmt, mode, conn, iParms, oParms, sType);
        hStmt = conn.createStatement();
 }

 @Override
 public void close() throws SQLException {
        hStmt.close();
        // Clears the output-parameter slots and drops the connection and result-set references.
        for (int i = 0; i < noOutParm; i++)
           oParameterList[i] = null;
        this.dbConn = null;
        this.resultSet = null;
        this.noOfAffectedRows = 0;
    }

  @Override
  public void runQuery() throws SQLException {
         resultSet = hStmt.executeQuery(sqlStmt);
         noOfAffectedRows = 0;
  }

  @Override
  public void runUpdate() throws SQLException {
          noOfAffectedRows = hStmt.executeUpdate(sqlStmt);
   }
}
