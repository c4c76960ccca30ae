package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJRecoverableResource;
import com.ibm.vgj.wgs.VGJRecoverableResourceAccessException;
import com.ibm.vgj.wgs.VGJTrace;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This object is used to encapsulate all of the Vgj Jdbc objects
 * and state information for one User.
 */
public class VGJJdbcDatabaseObject implements VGJRecoverableResource
{
   public final static String COPYRIGHT = "(C) Copyright Sample Vendor 2000" ;
   public final static String VERSION = "4.5";

   // connection pointers
   Hashtable connList ;

   VGJJdbcConnection currConn = null ; // current connection pointer
   VGJJdbcConnection dftConn  = null ; // default connection pointer

   Properties jdbcINI = null ; // DSN list and vgj proprietary data

   VGJTrace trcObj = null ; // for debugging

   /**
    * Create a new connection table.
    */
   public VGJJdbcDatabaseObject(Properties ini)
   {
      jdbcINI = ini ;
      connList = new Hashtable(7) ;
   }

   /**
    * Commits every open connection in table order; the first SQLException stops the loop, so later
    * connections stay uncommitted, and the error is rethrown wrapped as a recoverable-resource
    * exception.
    */
   public void commit() throws VGJRecoverableResourceAccessException
   {
      try
      {
         Enumeration e = connList.elements() ;
         while (e.hasMoreElements())
         {
             VGJJdbcConnection con = (VGJJdbcConnection)e.nextElement() ;
             con.commit() ;
         }
      }
      catch(SQLException e)
      {
         throw new VGJRecoverableResourceAccessException(e) ;
      }
   }

   /**
    * Connect to a Server(Database). Server is connected using its stored values.
    * Set current to server specified.
    *
    * @param srvName     VG name of database or database alias
    * @param id          user id to authorization to database
    * @param psw         user password
    *
    * @exception         Exception - If connecting to database fails
    */
   public void connect(
       String srvName,
       String id,
       String psw,
       String uow)
   throws Exception
   {
      // trcObj must be set through setTrace before any traced method runs, since it is
      // dereferenced without a null check here and in most other methods.
      if (trcObj.traceIsOn( 128 ))
         trcObj.put("    >>> connect()  ");

      // Connections are keyed by the program's logical server name, so a second connect to the
      // same name reuses the open connection and ignores the new id, password and uow.
      VGJJdbcConnection con = (VGJJdbcConnection)connList.get(srvName) ;

      if (con == null)
      {
         StringBuffer prpKey = new StringBuffer("vgj.jdbc.database.") ;
         prpKey.append(srvName) ;
         // The properties entry "vgj.jdbc.database.<srvName>" maps the logical name to a JDBC
         // name; without one the logical name itself is used, e.g. srvName "PAY" with no entry
         // connects to "PAY".
         String jdbcDSN = jdbcINI.getProperty(prpKey.toString()) ;

         if (jdbcDSN == null)
             jdbcDSN = srvName ;

         if (trcObj.traceIsOn( 128 ))
         {
            trcObj.put("        logicalName(" +
               srvName + ")  jdbcName(" + jdbcDSN + ")  id(" +
               id + ").") ;
         }

         con = new VGJJdbcConnection(srvName, jdbcDSN, id, psw, uow) ;
         // A new connection becomes current and is registered only after its constructor succeeds,
         // so a failed connect leaves the table and the current pointer unchanged.
         currConn = con ;
         connList.put(srvName, con) ;
         con.setTrace( trcObj );

      }
      else
      {
          currConn = con ;
          if (trcObj.traceIsOn( 128 ))
             trcObj.put("        Server(" + srvName + ")  already connected.");
      }
   }

   /** Returns true if connection exist
     */
   public boolean connectionExist( String srv, String id, String psw )
   {
      // Only the server name is looked up; id and psw play no part in the answer.
      VGJJdbcConnection con = (VGJJdbcConnection)connList.get(srv) ;
      if (con == null)
         return false ;
      return true ;
   }

   /** Returns true if connection exist
     */
   public boolean currentConnectionExist( )
   {
      if (currConn != null)
         return true ;
      return false ;
   }
    
   /**
    * Disconnect the database.
    * 
    * @param srvName: name of server(database) in program
    *
    * @exception: java.sql.SQLException - if disconnecting server fails.
    */
   public void disconnect(String srvName) throws SQLException
   {
      if (trcObj.traceIsOn( 128 ))
          trcObj.put("    >>> disconnect( " + srvName + " ) ") ;

      VGJJdbcConnection con = (VGJJdbcConnection)connList.get(srvName) ;

      if (con != null)
      {
          // close() runs before the bookkeeping, so if it throws, the connection stays in the
          // table and remains current or default.
          con.close() ;

          if (con == dftConn)
              dftConn = null ;

          if (con == currConn)
              currConn = null ;

          connList.remove(srvName) ;
      }
      else if (trcObj.traceIsOn( 128 ))
          trcObj.put("    --- Disconnect ignored. Database name not found !!!");
   }

   /**
    * Disconnect all databases.
    * 
    * @exception: java.sql.SQLException - if disconnecting server fails.
    */
   public void disconnectAll() throws SQLException
   {
      // Closing stops at the first SQLException, leaving the table and both pointers untouched.
      Enumeration e = connList.elements() ;
      while (e.hasMoreElements())
      {
          VGJJdbcConnection con = (VGJJdbcConnection)e.nextElement() ;
          con.close() ;
      }
      connList.clear() ;
      currConn = null ;
      dftConn = null ;
   }

   /**
    * Disconnect current database.
    * 
    * @exception: java.sql.SQLException - if disconnecting server fails.
    */
   public void disconnectCurrent() throws SQLException
   {
      if (trcObj.traceIsOn( 128 ))
         trcObj.put("    >>> disconnectCurrent() ") ;

      if (currConn != null)
         disconnect(currConn.getServerName()) ;
      else if (trcObj.traceIsOn( 128 ))
         trcObj.put("    --- No current database connection ! ") ;
   }

   /**
    * Cleanup on exit.
    *
    * @exception: java.sql.SQLException - if disconnecting server fails.
    */
   public void exitCleanup() throws SQLException
   {
      if (trcObj.traceIsOn( 128 ))
         trcObj.put("    >>> exitCleanup() for DatabaseObject.  ");

      disconnectAll() ;
      // Cleared after disconnectAll succeeds; the object then needs new properties before it can
      // connect again.
      jdbcINI = null ;

      if (trcObj.traceIsOn( 128 ))
         trcObj.put("    <-- exitCleanup() for DatabaseObject.  ");

      // Any traced call after this throws NullPointerException until setTrace is called again.
      trcObj = null;
        
   }

   /**
    * Get the currently active connection
    */
   public VGJJdbcConnection getCurrentConnection()
   {
      return currConn ;
   }

   /**
    * Get the default connection
    */
   public VGJJdbcConnection getDefaultConnection()
   throws Exception
   {
      if (trcObj.traceIsOn( 128 ))
          trcObj.put("    >>> getDefaultConnection()  ");

      if (dftConn == null)
      {
         // The default database name is also resolved through "vgj.jdbc.database.<name>"; the
         // resolved JDBC name then serves as both the table key and the server name.
         String dsn = jdbcINI.getProperty("vgj.jdbc.default.database") ;

         if (dsn != null)
         {
            StringBuffer prfKey = new StringBuffer("vgj.jdbc.database.") ;
            prfKey.append(dsn) ;

            String jdbcDSN = jdbcINI.getProperty(prfKey.toString()) ;

            if (jdbcDSN != null)
               dsn = jdbcDSN ;

         }

         String id  = jdbcINI.getProperty("vgj.jdbc.default.database.user.id") ;
         String psw = jdbcINI.getProperty("vgj.jdbc.default.database.user.password") ;

         if (trcObj.traceIsOn( 128 ))
         {
            trcObj.put("        dsn(" + dsn + ")   " +
                    "id(" + id + ").") ;
         }

         // With no default configured, dftConn stays null, and currConn is still overwritten with
         // null below.
         if (dsn != null)
         {
             // A newly created default connection uses unit of work "R"; an open connection
             // under the same name is reused.
             VGJJdbcConnection con = (VGJJdbcConnection)connList.get(dsn) ;
             if (con == null)
             {
                con = new VGJJdbcConnection(dsn, dsn, id, psw,"R") ;

                connList.put(dsn, con) ;
                con.setTrace( trcObj );
             }
             dftConn = con ;
         }
      }
      // Asking for the default connection always makes it current.
      currConn = dftConn ;
      return dftConn ;
   }

   /**
    * Activate the JDBC drivers specified in the configuration properties file.
    */
   public void loadJdbcDrivers()
      throws NoSuchElementException, ClassNotFoundException
   {
      String drvList = jdbcINI.getProperty( "vgj.jdbc.drivers" ) ;
      // The property must be present, as a ';'-separated list of class names; Class.forName loads
      // each one so its driver can register.
      StringTokenizer parser = new StringTokenizer(drvList, ";") ;

      while (parser.hasMoreTokens())
      {
         String drv = parser.nextToken() ;
         Class.forName(drv) ;
      }
   }
    
   /**
    * Do a transaction rollback
    * 
    * @exception: VGJRecoverableResourceAccessException - if rolling back
    * a connection fails.
    */
   public void rollBack() throws VGJRecoverableResourceAccessException
   {
      try
      {
         // Like commit, the first failing rollback stops the loop and the remaining connections
         // are not rolled back.
         Enumeration e = connList.elements() ;
         while (e.hasMoreElements())
         {
             VGJJdbcConnection con = (VGJJdbcConnection)e.nextElement() ;
             con.rollBack() ;
         }
      }
      catch(SQLException e)
      {
         throw new VGJRecoverableResourceAccessException(e) ;
      }
   }

   /**
    * Sets Connect (CONNECT-RESET) for the specified Database.
    * Set current to server specified.
    *
    * @param srv       VG name of database or database alias
    * @param id        user id
    * @param psw       user password
    */
   public void setConnect(
       String srv,
       String id,
       String psw)
   {
      VGJJdbcConnection con = (VGJJdbcConnection)connList.get(srv) ;
      // An unknown name leaves the current connection unchanged without any error.
      if (con != null)
         currConn = con ;
   }

   /** Set VG internal trace handle word
   */
   public void setTrace(VGJTrace trc)
   {
      trcObj = trc ;
   }

   /**
    * Cleanup objects upon end of transfer
    * 
    * @exception: java.sql.SQLException - if removing statements fails.
    */
   public void transferCleanup(int transferStatus) throws SQLException
   {
      // Only prepared statements are dropped; connections stay open and keep their uncommitted
      // work.
      Enumeration e = connList.elements() ;

      while (e.hasMoreElements())
      {
         VGJJdbcConnection con = (VGJJdbcConnection)e.nextElement() ;
         con.removeAllStatements() ;
      }

      if (trcObj.traceIsOn( 128 ))
      {
         trcObj.put("    >>> transferCleanup() for DatabaseObject.") ;
         trcObj.put("    <-- transferCleanup() for DatabaseObject.") ;
      }
   }
}
