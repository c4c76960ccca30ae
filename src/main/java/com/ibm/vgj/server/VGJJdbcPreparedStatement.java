package com.ibm.vgj.server;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class VGJJdbcPreparedStatement extends VGJJdbcStatementObject
{
   public final static String COPYRIGHT = "(C) Copyright Sample Vendor 2000" ;
   public final static String VERSION = "4.5";

   /** the SQL statement in a form usable by the JDBC Prepared Statement
   */
   PreparedStatement hStmt ;

    /**
    * Constructor. Prepare a JDBC statement.
    */
   public VGJJdbcPreparedStatement(
        String id,
        String stmt,
        int mode,
        Connection conn,
        int iParm,
        int oParm,
        String sType)
      throws SQLException
   {
      super(id, stmt, mode, conn, iParm, oParm, sType);
      // The SQL is prepared once here; later runs reuse hStmt with new parameter values.
      hStmt = conn.prepareStatement(stmt) ;
   }

   /**
    * Close this statement.
    * 
    * @exception: java.sql.SQLException - if closing the statement fails.
    */
   public void close() throws SQLException
   {
      // After close the object keeps no connection, so rePrepStatement would throw
      // NullPointerException; output parameters are cleared only up to noOutParm.
      hStmt.close() ;
      for (int i = 0 ; i < noOutParm ; i++)
         oParameterList[i] = null ;

      dbConn = null ;
      resultSet = null ;
   }

   /**
    * Prepare a new statement for this object.
    * 
    * @exception: java.sql.SQLException - if preparing the statement fails.
    */
   public void rePrepStatement(String stmt)
   throws SQLException
   {
      // The previous hStmt is closed once the new one is prepared, and sqlStmt is updated only if
      // preparing succeeds.
      PreparedStatement newStmt = dbConn.prepareStatement(stmt) ;
      if (hStmt != null)
         hStmt.close() ;
      hStmt = newStmt ;
      sqlStmt = stmt ;
   }

   /**
    * Run embedded "select" and create a new result set.
    */
   public void runQuery()
      throws SQLException
   {
      resultSet = hStmt.executeQuery() ;
   }

   /**
    * Run embedded "insert", "delete", "update" or "DDL".
    */
   public void runUpdate()
   throws SQLException
   {
      // Stores the count from executeUpdate; statements that return no rows, such as DDL, give 0.
      noOfAffectedRows = hStmt.executeUpdate() ;
   }

   /**
    * Set Java.math.BigDecimal parm
    */
   public void setBigDecimal(int idx, BigDecimal value)
   throws SQLException
   {
      // idx is the 1-based JDBC parameter position; the same rule holds for all the setters below.
      hStmt.setBigDecimal(idx, value) ;
   }

   /**
    * Set byte array parm.
    */
   public void setBytes(int idx, byte[] value) throws SQLException
   {
       hStmt.setBytes(idx, value) ;
   } 

   /**
    * Set int parm.
    */
   public void setInt(int idx, int value) throws SQLException
   {
      hStmt.setInt(idx, value) ;
   }

   /**
    * Set long parm.
    */
   public void setLong(int idx, long value) throws SQLException
   {
      hStmt.setLong(idx, value) ;
   }

   /**
    * Set null parm.
    */
   public void setNull(int idx, int value) throws SQLException
   {
      // Here value is a java.sql.Types code giving the SQL type of the null, not a data value.
      hStmt.setNull(idx, value) ;
   }

   /**
    * Set short parm.
    */
   public void setShort(int idx, short value) throws SQLException
   {
      hStmt.setShort(idx, value) ;
   }

   /**
    * Set String parm
    */
   public void setString(int idx, String data) throws SQLException
   {
      hStmt.setString(idx, data) ;
   }
}
