/*
 * Performs SQL record I/O over JDBC for a generated application. setStatementAttribute resolves a
 * connection and obtains a statement object, the set* methods bind parameter values into it, and
 * the verbs (add, inq, update, replace, delete, setInq, setUpd, scan, sqlExec) run it. Query
 * statements that must outlive the call are registered on the connection under this record's
 * identity string, so that a later scan, replace, delete or getCursorName can find the open result
 * set. Each verb then sets the record's I/O status and the application's SQL code, state and
 * warning fields: to success values, to the no-row values, or through handleDatabaseIOError. Apart
 * from scan, close and getCursorName, which look up the connection themselves, the verbs and
 * setters return without effect until setStatementAttribute has left both a connection and a
 * statement in place.
 */
package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJChaItem;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJNumericItem;
import com.ibm.vgj.wgs.VGJSqlRecord;
import com.ibm.vgj.wgs.VGJTrace;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Vector;

/**
    This class contains details for a file access object that uses the
    JDBC API to connect to a relational database management system.
*/
public class VGJJdbcRecord extends VGJSqlRecord {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";
    public static final String VERSION  = "4.5";
    
    String sqlStmt;
    /**
     * While true, close, getCursorName and setStatementAttribute fetch the current connection
     * again from the database manager before using jConn; nothing shown sets it to false.
     */
    boolean currentConnectionNeedsRefresh = true;
    /**
     * Filled on first use by getJdbcDBM; read it through that method rather than directly.
     */
    VGJJdbcDatabaseObject jdbcDBM = null;
    /**
     * Connection that statements are obtained from and that result-set statements are registered
     * on; scan replaces it on every call, ignoring the refresh flag.
     */
    VGJJdbcConnection jConn;
    /**
     * Statement obtained by the last setStatementAttribute, or the registered result-set statement
     * found by scan; the binds and verbs all act on it.
     */
    VGJJdbcStatementObject jStmt;
    /**
     * Assigned only in getCursorName, so replace and delete need that call to have run first
     * before they read its statement type.
     */
    VGJJdbcStatementObject rsStmt;
    /**
     * Identity hash appended to a statement ID to form the keys kept in stmtList.
     */
    int   recdID = this.hashCode();
    /**
     * String form of the same hash, used as the key under which result-set statements are
     * registered on the connection.
     */
    String szRecdID = Integer.toString(this.hashCode());
    VGJTrace trcObj = null;
    /**
     * Keys of the statements obtained for this record, each stored once; close removes every one
     * of them from the connection but leaves the list itself intact.
     */
    Vector stmtList = new Vector(7);

    /** JdbcRecord constructor
        @param name  the name of this record
        @param pgm  the Application this record belongs to
        @param newNum  this record's number
        @param newLogicalSize  the size of this record 
    */
    protected VGJJdbcRecord(String name, VGJApp pgm, int newNum, int newLogicalSize) {
        super(name, pgm, newNum, newLogicalSize);
        // pgm must be a VGJServerApp or the cast fails; the trace object is read once here and
        // reused by every method.
        trcObj = ( (VGJServerApp) pgm).getServerRunUnit().getTrace();
    }


    /** Add data in the I/O area into the database 
    */

    public void add() throws VGJException {

        // No statement is prepared yet, so the call returns silently and the status fields keep
        // their previous values.
        if (jConn == null || jStmt == null)
            return;

        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
            trcObj.put ("    >>> add() ");

        try {
            // runUpdate stores the affected-row count on the statement, and resetIOFlags(jStmt)
            // then copies that count into EZESQRD3.
            jStmt.runUpdate();

            resetIOFlags(jStmt);

            if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
                trcObj.put ("    <-- add() ");

        }  catch (SQLException e) {
            // Depending on errIsHRD() and EZEFEC, the failure either becomes status values or is
            // thrown.
            handleDatabaseIOError(e, "ADD");
        }

    }

    public void bindCol (int colIdx, VGJDataItem item, int itemIdx, int jType, boolean optUsed) {

        if (jConn == null || jStmt == null)
            return;

        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE))
	    trcObj.put ( "    >>> bindCol( "+colIdx+" ) " );

        jStmt.bindCol(colIdx, item, itemIdx, jType, optUsed);

    }



    /** Removes this record's statements from the current connection. 
    */
    public void close() throws VGJException {

        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
            trcObj.put ("    >>> close() ");

        // Check for connection change since is opened.
        if (currentConnectionNeedsRefresh)
            jConn = getJdbcDBM().getCurrentConnection();

        if (jConn == null)
        {
           if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
              trcObj.put ("        No connection exists!");
        }
        else
        {
           try {
              // Removes by the stmtID+recdID keys gathered in setStatementAttribute; the keys stay
              // in stmtList, so obtaining the same statement again later does not add a duplicate.
              for (int i = 0; i < stmtList.size(); i++)
                 jConn.removeStatement((String) stmtList.elementAt(i));

              // The no-argument reset is used because no statement result, and so no row count, is
              // involved.
              resetIOFlags();
 
              if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
                  trcObj.put ("    <-- close() ");

           }  catch (SQLException e) {
               handleDatabaseIOError(e, "CLOSE");
           }

        }
    }




    /** Deletes the currently locked record from the database 
    */

    public void delete() throws VGJException {

        if (jConn == null || jStmt == null)
            return;

        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
            trcObj.put ("    >>> delete() ");

        try {
            jStmt.runUpdate();

            resetIOFlags(jStmt);

            // The registered result set is dropped only when the statement that located the row
            // has type "UPDATE"; for any other type it stays registered.
            if (rsStmt.getStatementType().equals("UPDATE"))
                jConn.removeResultSetStatement(szRecdID);


            if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
                trcObj.put ("    <-- delete() ");

        }  catch (SQLException e) {
            handleDatabaseIOError(e, "DELETE");
        }

    }




    /**  Returns the cursor name associated with a SQL statement
    */

    public String getCursorName(String fName) throws VGJException {

        String cursorName = null;

        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
	    trcObj.put ( "    >>> getCursorName( "+fName+" ) " );

        // Check for connection change since is opened.
        if (currentConnectionNeedsRefresh)
            jConn = getJdbcDBM().getCurrentConnection();

        if (jConn == null)
            throw new VGJSqlNoDatabaseConnectionException(this, "VGJ0701E", null, null);

        // Retrieve a result set
        rsStmt = (VGJJdbcStatementObject) jConn.getResultSetStatement(szRecdID) ;

        if (rsStmt == null) {
            String sub[] = {"DELETE/REPLACE" };
            throw new VGJSqlIOSequenceErrorException(this, "VGJ0707E", sub, null);
        }
  
        try {
            // The registered statement's ID must equal fName followed by szRecdID; for example,
            // fName "F1" with szRecdID "12345" requires the ID "F112345". A null fName skips this
            // check.
            if ((fName != null) && (! rsStmt.getStatementID().equals(fName+szRecdID)) ) {
                String sub[] = {"DELETE/REPLACE" };
                throw new VGJSqlIOSequenceErrorException(this, "VGJ0707E", sub, null);
            }
	
            // A registered statement whose result set no longer exists is also treated as out of
            // sequence for DELETE/REPLACE.
            if (! rsStmt.resultSetExists())
	    {
	        String sub[] = {"DELETE/REPLACE" };
	        throw new VGJSqlIOSequenceErrorException(this, "VGJ0707E", sub, null);
	    }
 
            cursorName = rsStmt.getCursorName() ;
 
            return cursorName;

        }  catch (SQLException e) {
             // Driver errors are always thrown here as setup errors carrying the driver message;
             // EZEFEC is not consulted.
             String sub[] = {"DELETE/REPLACE", e.getMessage() };
             throw new VGJSqlIOSetupErrorException(this, "VGJ0703E", sub, null);
          }
    }



    /** Lazily fetches the JDBC database manager from the run unit.
    */
    public VGJJdbcDatabaseObject getJdbcDBM() {
        if (jdbcDBM == null)
            jdbcDBM = ((VGJServerApp)getApp()).getServerRunUnit().getJdbcDBM();
        return jdbcDBM;
    }





    /** Handle database IO error 
    * @param sqlException the sql exception object
    * @param opr          a String contains operation name which caused the error
    */
    public void handleDatabaseIOError (SQLException sqlException, String opr) 
	    throws VGJException {
	VGJServerApp app = (VGJServerApp)getApp();
	String sqlState = sqlException.getSQLState( );
	int sqlCode = sqlException.getErrorCode( );
	int ioErrorValue = 0;
	String sqlWN1 = " ";

        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) {
            trcObj.put ( "    >>> handleDatabaseIOError()   operation(" +opr+
                         ")   sqlState("+sqlState+")" );
            trcObj.put ( "        Message< "+sqlException.getMessage( )+" >" );
	    }

         // The SQLSTATE is mapped to an I/O status: "02000" gives 4098, the same status inq, scan
         // and update set when no row is fetched; "01004" gives 0 and sets the warning flag to
         // "W"; "23505" gives 12312; any other SQLWarning gives 4096; everything else gives 12288.
         // A null state fails each equals test and falls through to the instanceof checks.
         if ( "02000".equals(sqlState) )
            ioErrorValue = 4098;
         else if ( "01004".equals(sqlState) ){
            ioErrorValue = 0;
            sqlWN1 = "W";
	    }
         else if ( "23505".equals(sqlState))
            ioErrorValue = 12312;
         else if ( sqlException instanceof SQLWarning)
            ioErrorValue = 4096;
         else
            ioErrorValue = 12288;

        // The status is stored before branching, so it is set whether the error is thrown or only
        // recorded.
        setIOStatus(ioErrorValue);

	// User trapping errors via EZEFEC
	if ( errIsHRD() && app.getEZEFEC() == 0 ) {
	    String sub[] = {opr,sqlException.getMessage( ) };
	    throw new VGJSqlDatabaseIOErrorException(this, "VGJ0702E", sub, null);
	} else {
	    app.setEZESQCOD(sqlCode);
	    app.setEZESQSTA(sqlState == null ? "" : sqlState);
            app.setEZESQWN1(sqlWN1);

	}

    }




   /**  Performs a query using information provided in the sql
        statement and fetches a single row into the output area.
   */

    public void inq() throws VGJException {

        if (jConn == null || jStmt == null)
            return;

        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
            trcObj.put ("    >>> inq() ");

	try {
            // Any result set left registered by an earlier setInq, setUpd or update is discarded
            // first.
            jConn.removeResultSetStatement(szRecdID);
            jStmt.runQuery();
            if (jStmt.fetch()) {
                // Only one row is needed, so the result set is closed at once and nothing is
                // registered; a scan after inq therefore raises a sequence error.
                jStmt.closeResultSet();
                resetIOFlags(jStmt);

                if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
                    trcObj.put ("    <-- inq() ");
            }
            else {
                //Treating NO RECORD as a legitimate case of no record found
                //hence not throwing a data exception
                if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE))
                    trcObj.put("    <-- inq() : No record found ... ! ");
                // No row is reported as status 4098, code 100 and state "02000" without calling
                // handleDatabaseIOError, so it never throws, even under the hard-error setting.
                setIOStatus(4098);
                VGJServerApp app = (VGJServerApp)getApp();
                app.setEZESQCOD(100);
                app.setEZESQSTA("02000");
                app.setEZESQWN1(" ");
            }

         }  catch (SQLException e) {
	       handleDatabaseIOError(e, "INQ");
         }

    }





    /**  Replaces the currently locked record with the data
         in the I/O area.
    */

    public void replace() throws VGJException {

        if (jConn == null || jStmt == null)
            return;

        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
            trcObj.put ("    >>> replace() ");

	try {
             jStmt.runUpdate();

             resetIOFlags(jStmt);

             // Same rule as delete: only a locating statement of type "UPDATE" has its
             // registration dropped.
             if (rsStmt.getStatementType().equals("UPDATE"))
                 jConn.removeResultSetStatement(szRecdID);
 
             if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
                 trcObj.put ("    <-- replace() ");

	} catch (SQLException e) {
               handleDatabaseIOError(e, "REPLACE");
          }
    }



    /**
     * Success values without a row count; used after close, setInq and setUpd.
     */
    public void resetIOFlags () {
        VGJServerApp app = (VGJServerApp)getApp();
	setIOStatus(0);
	app.setEZESQCOD(0);
	app.setEZESQSTA("00000");
        app.setEZESQWN1(" ");
    }

    /**
     * Also reports truncation through the warning flag and stores the affected-row count; every
     * caller passes jStmt, so the count comes from the same statement that is checked for
     * truncation.
     */
    public void resetIOFlags (VGJJdbcStatementObject stmt) {
        VGJServerApp app = (VGJServerApp)getApp();
        setIOStatus(0);
        app.setEZESQCOD(0);
        app.setEZESQSTA("00000");
        if ( stmt.getTruncIndicator() )
            app.setEZESQWN1("W");
        else
            app.setEZESQWN1(" ");
        app.setEZESQRD3(jStmt.getNoOfAffectedRows());
    }


    /**  Fetches the next row of the result set opened by
         setInq() or setUpd().
    */

    public void scan() throws VGJException {

        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE))
            trcObj.put( "    >>> scan()  record: "+getName()+"."+szRecdID);

	try {
             // Always reads the current connection, and the assignment below overwrites jStmt, so
             // later binds and verbs act on the scanned statement.
             jConn = getJdbcDBM().getCurrentConnection();
	     if (jConn == null)
		 throw new VGJSqlNoDatabaseConnectionException(this, "VGJ0701E", null, null);

             jStmt = (VGJJdbcStatementObject) 
                     jConn.getResultSetStatement(szRecdID);

             String lastIO = (jStmt == null) ? null : jStmt.getStatementType(); 

	     // Only a registered statement of type SETINQ or SETUPD may be scanned; a result set
	     // registered by update() passes only if its type is one of these two.
	     if (jStmt == null ||
                 !(lastIO.equals("SETINQ") ||
                   lastIO.equals("SETUPD")        ))  {

                 String sub[] = {"SCAN" };
	         throw new VGJSqlIOSequenceErrorException(this, "VGJ0707E", sub, null);
	     }

             if (jStmt.fetch() ) {
                 resetIOFlags(jStmt);
	     }
             else
             {
                 //Treating NO RECORD as a legitimate case of no record found
                 //hence not throwing a data exception
                 if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE))
                     trcObj.put("    >>> No record found ... ! ");
                 // At end of data the result set is closed before the no-row status (4098, code
                 // 100, state "02000") is set, so a further scan finds no rows to fetch.
                 jStmt.closeResultSet();
                 setIOStatus(4098);
                 VGJServerApp app = (VGJServerApp)getApp();
                 app.setEZESQCOD(100);
                 app.setEZESQSTA("02000");
                 app.setEZESQWN1(" ");
             }

         }  catch (SQLException e) {
               handleDatabaseIOError(e, "SCAN");
         }
    }




    /** Setters  (Parameterized or Positioned, if applicable)
    */
    public void setBigDecimal(int idx, VGJDataItem item, int iSub, int jType) 
            throws VGJException {
        if (jConn == null || jStmt == null)
            return;
        // The value is converted before the null test, so the conversion runs even when NULL is
        // bound.
        BigDecimal value = item.toVGJBigNumber(iSub).toBigDecimal();
        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE))
            trcObj.put ( "    >>> setBigDecimal( "+idx+","+"value"+" ) ");
        try {
           // A null item binds SQL NULL of the caller's JDBC type instead of the converted value.
           if (item.isNull(iSub)) {
	      jStmt.setNull(idx, jType);
           }
           else {
	      jStmt.setBigDecimal(idx, value);
           }
        } catch (SQLException e) {
                   // Binding failures are always thrown, unlike the verbs, whose failures may only
                   // be recorded when EZEFEC is set.
                   String sub[] = { jStmt.getStatementType(), e.getMessage()};
                   throw new VGJSqlIOSetupErrorException(this, "VGJ0703E", sub, null);
        }
    }

    public void setBytes(int idx, VGJDataItem itm, int iSub, int jType) 
            throws VGJException {
        if (jConn == null || jStmt == null)
            return;
        // itm must be a VGJChaItem, otherwise the cast throws ClassCastException.
        byte value[] = ((VGJChaItem)itm).toByteArray(iSub);
        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE))
            trcObj.put ( "    >>> setBytes( "+idx+","+value+" ) ");
        try {
           if (itm.isNull(iSub)) {
	      jStmt.setNull(idx, jType);
           }
           else {
	      jStmt.setBytes(idx, value);
           }
        } catch (SQLException e) {
                   String sub[] = { jStmt.getStatementType(), e.getMessage()};
                   throw new VGJSqlIOSetupErrorException(this, "VGJ0703E", sub, null);
        }
    }

    /**  Queries the database and creates a result set object .  The IO 
         area is not populated with data.
    */

    public void setInq() throws VGJException {

        if (jConn == null || jStmt == null)
            return;

        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
            trcObj.put ("    >>> setInq() ");

        try {
                // The previous registration is removed, the query is run, and only then is the
                // statement registered, so scan and getCursorName find the new result set.
                jConn.removeResultSetStatement(szRecdID);
                jStmt.runQuery();
                jConn.addResultSetStatement(szRecdID, jStmt);
                resetIOFlags();

                if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
                    trcObj.put ("    <-- setInq() ");

         }  catch (SQLException e) {
                handleDatabaseIOError(e, "SETINQ");
         }
    }


    public void setInt(int idx, VGJDataItem item, int iSub, int jType) 
            throws VGJException {
        if (jConn == null || jStmt == null)
            return;
        // The item must be a VGJNumericItem; its value for subscript iSub is read as an int.
        int value = ((VGJNumericItem)item).intValue(iSub);
        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE))
            trcObj.put ( "    >>> setInt( "+idx+","+value+" ) ");
        try {
           if (item.isNull(iSub)) {
	      jStmt.setNull(idx, jType);
           }
           else {
	      jStmt.setInt(idx, value);
           }
        } catch (SQLException e) {
                   String sub[] = { jStmt.getStatementType(), e.getMessage()};
                   throw new VGJSqlIOSetupErrorException(this, "VGJ0703E", sub, null);
        }
    }

     public void setLong(int idx, VGJDataItem item, int iSub, int jType) 
             throws VGJException {
        if (jConn == null || jStmt == null)
            return;
        long value = ((VGJNumericItem)item).longValue(iSub);
        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE))
            trcObj.put ( "    >>> setLong( "+idx+","+value+" ) ");
        try {
           if (item.isNull(iSub)) {
	      jStmt.setNull(idx, jType);
           }
           else {
	      jStmt.setLong(idx, value);
           }
        } catch (SQLException e) {
                   String sub[] = { jStmt.getStatementType(), e.getMessage()};
                   throw new VGJSqlIOSetupErrorException(this, "VGJ0703E", sub, null);
        }
    }

    public void setNull(int idx, int jType) throws VGJException {
        if (jConn == null || jStmt == null)
            return;
        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE))
            trcObj.put ( "    >>> setNull( "+idx+","+jType+" ) ");
        try {
	   jStmt.setNull(idx, jType);
        } catch (SQLException e) {
                   String sub[] = { jStmt.getStatementType(), e.getMessage()};
                   throw new VGJSqlIOSetupErrorException(this, "VGJ0703E", sub, null);
        }
    }

    public void setShort(int idx, VGJDataItem item, int iSub, int jType) 
            throws VGJException {
        if (jConn == null || jStmt == null)
            return;
        // The value is read as an int and narrowed by a cast when bound, so it wraps: 70000
        // becomes 70000 - 65536 = 4464.
        int value = ((VGJNumericItem)item).intValue(iSub);
        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE))
            trcObj.put ( "    >>> setShort( "+idx+","+value+" ) ");
        try {
           if (item.isNull(iSub)) {
	      jStmt.setNull(idx, jType);
           }
           else {
	      jStmt.setShort(idx, (short)value);
	   }
        } catch (SQLException e) {
                   String sub[] = { jStmt.getStatementType(), e.getMessage()};
                   throw new VGJSqlIOSetupErrorException(this, "VGJ0703E", sub, null);
        }
    }


	/**    Setup the sql statement before it is opened
        @param stmtID      statement id
	@param stmt        statement string 
        @param mode        statement mode
        @param iParms      number of input  parameters found 
        @param oParms      number of output parameters found
        @param sType       statement type
    */

    public void setStatementAttribute(String stmtID, String stmt, int mode, 
                                      int iParms, int oParms, String sType) 
            throws VGJException {

        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE))
            trcObj.put( "    >>> setStatementAttribute( "+stmtID+" )  record: "+getName()+"."+szRecdID);

        // The current connection is tried first, then the default one. If neither yields a
        // connection, or getting the default one fails, the error is thrown as VGJ0700E when
        // EZEFEC is 0; otherwise it is only stored in EZESQCOD, using -99999 when the driver code
        // is 0 or the failure is not an SQLException.
        if ( currentConnectionNeedsRefresh ) {
            jConn = getJdbcDBM().getCurrentConnection();
            if (jConn == null)
               try {
               // Try default connection
                  jConn = getJdbcDBM().getDefaultConnection();
                  if (jConn == null)
                  throw new VGJSqlNoDatabaseConnectionException (this,"VGJ0701E",
                                                                 null, null);
                }    catch (Exception ex) {
              VGJServerApp app = (VGJServerApp) getApp();
              if (app.getEZEFEC() == 0) {
                  String sub[] = { ex.getMessage()};
                  throw new VGJSqlDatabaseConnectionErrorException(this, "VGJ0700E", sub, null);
              }
              else {
                   if (ex instanceof SQLException)  {
                       int sqlCode = ((SQLException)ex).getErrorCode();
                       if (sqlCode == 0)
                           sqlCode = -99999;
                       app.setEZESQCOD(sqlCode);
                   }
                   else
                       app.setEZESQCOD (-99999);
                   if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE))
                        trcObj.put ( "    <-- setStatementAttribute() fails: " +ex.toString());
              }
          }
       }

       try {
           // Without a connection the statement is not changed here, and a failure has already
           // been thrown or recorded above.
           if (jConn != null) {
	      jStmt = jConn.getStatement
	              (recdID, stmtID, stmt, mode, iParms, oParms, sType);
              // For example, stmtID "S1" with recdID 12345 gives the key "S112345", which close
              // later removes from the connection.
              String key = stmtID + recdID;
              if ( !stmtList.contains(key) )
	           stmtList.addElement(key);
	   }
       } catch (SQLException e) {
             VGJServerApp app = (VGJServerApp) getApp();
             // As with the connection lookup, a statement failure is thrown only when EZEFEC is 0,
             // and is otherwise recorded with -99999 standing in for a driver code of 0.
             if (app.getEZEFEC() == 0) {
                 String sub[] = {sType, e.getMessage()};
                 throw new VGJSqlIOSetupErrorException(this, "VGJ0703E", sub, null);
             }
             else {
                 int sqlCode = e.getErrorCode();
                 if (sqlCode == 0)
                     sqlCode = -99999;
                 app.setEZESQCOD(sqlCode);
                 if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE))
                     trcObj.put ( "    <-- setStatementAttribute() fails: "+e.toString());
             }
       }
    }

    /** Setter
    */
    public void setString(int idx, VGJDataItem itm, int iSub, int jType) 
            throws VGJException {
        if (jConn == null || jStmt == null)
            return;
        // Leading and trailing whitespace is trimmed before binding, so "AB  " is bound as "AB".
        String value = itm.toString(iSub).trim();
        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE))
            trcObj.put ( "    >>> setString( "+idx+","+value+" ) ");
        try {
           if (itm.isNull(iSub)) {
	      jStmt.setNull(idx, jType);
           }
           else {
	      jStmt.setString(idx, value);
	   }
        } catch (SQLException e) {
                   String sub[] = { jStmt.getStatementType(), e.getMessage()};
                   throw new VGJSqlIOSetupErrorException(this, "VGJ0703E", sub, null);
        }
    }


    /**  Queries the database and creates a result set object .  The IO area
    *    is not populated with data.
    */

    public void setUpd() throws VGJException {

        if (jConn == null || jStmt == null)
            return;

        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
            trcObj.put ("    >>> setUpd() ");

        try {
                // Same sequence as setInq, except that the flags are reset before the statement is
                // registered rather than after.
                jConn.removeResultSetStatement(szRecdID);
                jStmt.runQuery();
                resetIOFlags();
                jConn.addResultSetStatement(szRecdID, jStmt);

                if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
                    trcObj.put ("    <-- setUpd() ");

         }  catch (SQLException e) {
                handleDatabaseIOError(e, "SETUPD");
         }
    }


    /**  Modifies database directly thru the Statement.  
    */

    public void sqlExec() throws VGJException {

        if (jConn == null || jStmt == null)
            return;

        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
            trcObj.put ("    >>> sqlExec() ");

        try {
             jStmt.runUpdate();
             resetIOFlags(jStmt);
             // When the trimmed SQL text starts with "update " (case-insensitive; a space must
             // follow the keyword) and no rows were changed, code 100 and a separate state are
             // stored. "  UPDATE T SET X=1" matches after trimming.
             if (jStmt.getSqlStatement().trim().regionMatches(true, 0, "update ", 0, 7) &&
                 jStmt.getNoOfAffectedRows() == 0)
                setIOFlagsTo100();

             if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
                 trcObj.put ("    <-- sqlExec() ");
	} catch (SQLException e) {
               handleDatabaseIOError (e, "SQLEXEC");
          }
    }

    // Marks an UPDATE statement that affected no rows
    public void setIOFlagsTo100() {
        // The I/O status and warning flag keep the values resetIOFlags(jStmt) just set.
        VGJServerApp app = (VGJServerApp)getApp();
        app.setEZESQCOD(100);
        app.setEZESQSTA("98765"); 
    }


    /**  Queries and fetches the row to be updated, keeping its result set.
    */

    public void update() throws VGJException {

        if (jConn == null || jStmt == null)
            return;

        if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
            trcObj.put ("    >>> update() ");

        try {
             // The row is queried and fetched, and the statement is registered only when a row
             // exists, so replace, delete and getCursorName can locate it; on no row nothing is
             // registered.
             jConn.removeResultSetStatement(szRecdID);

             jStmt.runQuery();
             if ( ! jStmt.fetch()) {    // No record found
                 if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE))
                     trcObj.put("    >>> No record found ... ! ");
                 setIOStatus(4098);
                 VGJServerApp app = (VGJServerApp)getApp();
                 app.setEZESQCOD(100);
                 app.setEZESQSTA("02000");
                 app.setEZESQWN1(" ");
             }
             else {
                 resetIOFlags(jStmt);
                 jConn.addResultSetStatement(szRecdID, jStmt);

                 if (trcObj.traceIsOn(VGJTrace.JDBC_TRACE)) 
                     trcObj.put ("    <-- update() ");
             }
	} catch (SQLException e) {
               handleDatabaseIOError(e, "UPDATE");
          }
    }

}
