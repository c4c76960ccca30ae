package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJTrace;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Holds one JDBC connection with autocommit off, plus statements cached by key and open result set
 * statements.
 */
public class VGJJdbcConnection {
    
    /**
     * The IBM copyright notice.
     */
    public static final String COPYRIGHT =
      "(C) Copyright IBM Corp. 2004";	

    /**
     * The version information.
     */    
    public static final String VERSION =
      "4.5";	
    

     

    /**
     * Autocommit is turned off in both constructors, so work stays pending until commit or
     * rollBack.
     */
    Connection hConnection;
    private String dbName;          // Logical DB name
    private String jdbcDbName;      // JDBC URL name
    private String userID;
    private String userPassword;
    private String iUOW;            // Isolation level
    DatabaseMetaData dbMetaData = null;
    Hashtable stmtList = new Hashtable(23);
    Hashtable cursorList;
    VGJTrace trcObj = null;

    /**
     * JDBC connection management object.
     *
     * <p>The connection is obtained through the DriverManager.</p>
     *
     * <p>Contains Hashtables of statements and result set statements to expedite
     * repeated preparation and execution of SQL requests</p>
     *
     * @param dbName            (String)    Logical DB Name.
     * @param jdbcDbName        (String)    Physical DB Name (JDBC URL).
     * @param id                (String)    user id.
     * @param psw               (String)    password value corresponding to the user id.
     * @param uow               (String)    Isolation Level
     */
    public VGJJdbcConnection(String dbName,
			     String jdbcDbName,
			     String id,
			     String psw,
			     String uow)
	throws SQLException
    {
	// Get the database connection thru DriverManager
	if ( ( id != null ) && ( psw != null) )
	    hConnection = DriverManager.getConnection(jdbcDbName.trim(), id.trim(), psw.trim());
	else
	    hConnection = DriverManager.getConnection(jdbcDbName.trim());

	// Initially set all vars to passed info.
	this.dbName = dbName;
	// The untrimmed URL is stored, although the connection was opened with the trimmed one.
	this.jdbcDbName	= jdbcDbName;
	this.userID	= id;
	this.userPassword	= psw;
	// The isolation level is only stored; the connection's isolation is not set from it.
	this.iUOW	= uow;
		
	// Create a list of cursors
	cursorList = new Hashtable(7);
	// Set after the connection is made; a failure here leaves an open connection with no owner.
	hConnection.setAutoCommit(false);
    }


    /**
     * JDBC connection management object.
     *
     * <p>The connection is obtained from a DataSource looked up by name.</p>
     *
     * <p>Contains Hashtables of statements and result set statements to expedite
     * repeated preparation and execution of SQL requests</p>
     *
     * @param 	dsName 		    (String)    JDBC Data Source name.
     * @param 	sessionBeanIC   (InitialContext)    InitialContext object.
     * @param 	id 		        (String)    user id.
     * @param 	psw   		    (String)    password field.
     * @param	uow  		    (String)    Isolation Level.
     * @exception Exception  
     *		          An exception occurs when Connection cannot be established.
     *
     */


    public VGJJdbcConnection(String dsName,
			     InitialContext sessionBeanIC,
			     String id,
			     String psw,
			     String uow)
	throws Exception
    {
	// Get the database connection thru DataSource
        hConnection = getDataSourceConnection(dsName, sessionBeanIC, id, psw);
	// Initially set all vars to passed info.
	this.dbName	    = dsName;	    // Data Source Name
	// Both names hold the data source name, so getServerName returns it.
	this.jdbcDbName	= dsName;	    // Same as Data Source Name
	this.userID	    = id;
	this.userPassword = psw;
	this.iUOW	    = uow;
	// Create a list of cursors
	cursorList      = new Hashtable(7);
	// Autocommit is off here as well, so callers must commit or roll back.
	hConnection.setAutoCommit(false);
    }

    public void addResultSetStatement( String key, VGJJdbcStatementObject hStmt) {
      // trcObj must be set through setTrace first, or this call throws a NullPointerException.
      if ( trcObj.traceIsOn(VGJTrace.JDBC_TRACE) ) {
        trcObj.put("     >>> addResultSetStatement( "+key+" )"+"   count:"+cursorList.size() );
      }
      cursorList.put(key, hStmt);
      if ( trcObj.traceIsOn(VGJTrace.JDBC_TRACE) ) {
        trcObj.put("     <--- addResultSetStatement()"+"   count:"+cursorList.size() );
      }
    }
  
    public void close()
	throws SQLException
    {
	// Statements are closed before the connection so each close still has a live connection.
	try {
	    removeAllStatements();
	} finally {
	    hConnection.close();
	}
    }


    /**
     * commit a unit of work for a specific Logical DataBase.
     */
    public void commit()
	throws SQLException
    {
	hConnection.commit();
    }

    /**
     * get the Name of backend DataBase Product.
     */
    public String getDatabaseProductName()
	throws SQLException
    {
	return getMetaData().getDatabaseProductName();
    }

    /**
     * get the backend DataBase Product Version Info.
     */
    public String getDatabaseReleaseInfo()
	throws SQLException
    {
	return getMetaData().getDatabaseProductVersion();
    }


    /*
     * Returns a connection from a data source looked up by name.
     *
     * @param 	dsName 	(String)      JDBC Data Source name.
     * @param   sessionBeanIC (InitialContext) initial context.
     * @param 	id 		(String)      user id.
     * @param 	psw   	(String)      password field.
     * @exception Exception  
     *		          An exception occurs when Connection cannot be established.
     * @return JDBC Connection object
     */
    private java.sql.Connection getDataSourceConnection(String dsName, InitialContext sessionBeanIC, String id, String psw) throws Exception
    {
	// Retrieve a data source by logical name
	DataSource dataSource = null;
	Connection connection = null;

	try
	{
	    // A failed lookup is thrown on unchanged.
	    dataSource = (DataSource)sessionBeanIC.lookup(dsName);
	}
	catch(NamingException e) 
	{ throw e; }

	try
	{
	    // Credentials are used only when both are given; otherwise the data source's own settings
	    // apply.
	    if ( ( id != null ) && ( psw != null) )
		connection = dataSource.getConnection(id, psw);
	    else
		connection = dataSource.getConnection();

	    return connection;
	}   
	catch (Exception e) 
	{ throw e; }

    }

    /**
     * Gets the DatabaseMetaData of the connection, fetched on first use.
     * @return JDBC DatabaseMetaData object reference
     */
    public DatabaseMetaData getMetaData()
	throws SQLException
    {
	if (dbMetaData==null) {
	    // Fetched once and cached for the life of the connection.
	    dbMetaData = hConnection.getMetaData();
	}
	return dbMetaData;
    }

    /**
     * Gets the result set statement stored under the key.
     */
    public Object getResultSetStatement(String key) {
        return cursorList.get(key);
    }

    // Logical database name
    public String getServerName()
    {
	return dbName;
    }



    /**
     * Gets a statement, creating it on first use.
     *
     * @param insertSN  (int)   Number appended to refID to form the statement key.
     * @param refID (String)    Statement ID.
     * @param query (String)    SQL Statement.
     * @param capMode   (int)  Statement mode flags.
     * @param iParms    (int)  Number of Input Parms.
     * @param oParms    (int)  Number of Output Parms
     * @param sType (string) SQL statement type
     * @return the cached or new statement
     */
    public VGJJdbcStatementObject getStatement(int insertSN, String refID, String query,int capMode, int iParms, int oParms, String sType)
	throws SQLException
    {
	// The key joins refID and insertSN, for example "S1" and 2 give "S12"; "S" with 12 gives the
	// same key.
	String buffy = refID + insertSN;   // Concatenate to make the statement unique.
	VGJJdbcStatementObject stmtObj = (VGJJdbcStatementObject)stmtList.get(buffy);

	if (stmtObj  == null)    // if the statement is not in the hashtable...add it
	{
	    // Bit 0 of capMode picks a plain statement; clear means prepared.
	    if ( ( (capMode&1) >>> 0) != 0 )
	    {
		stmtObj = new VGJJdbcStatement(buffy, query, capMode, hConnection, iParms, oParms,sType);
	    }
	    else
	    {
		stmtObj = new VGJJdbcPreparedStatement(buffy, query, capMode, hConnection, iParms, oParms,sType);
	    }
	    stmtList.put(buffy, stmtObj);
	}
	else 
	{

	    // The kind is chosen from the current capMode, so the cached object must be of the same
	    // kind; a plain statement here fails the cast below.
	    if ( ( (capMode&1) >>> 0) != 0 )		    // no re-prep
	    {
		stmtObj.setSqlStatement(query);
	    }
	    else							    // prepared - check re-prep
	    {
		// A prepared statement is prepared again only when its text changes.
		if (!query.equals(stmtObj.getSqlStatement()))
		{
		    // statement text changed - re-prepare
		    VGJJdbcPreparedStatement pStmt = (VGJJdbcPreparedStatement) stmtObj;
		    pStmt.rePrepStatement(query);     		    
		}
	    }


	}
	return stmtObj;
    }


    /**
     * Close and remove all statements in the Hashtable and clear the
     * result set statements.
     */
    public void removeAllStatements()
	throws SQLException
    {
	VGJJdbcStatementObject hStmt;


	for (Enumeration e = stmtList.elements() ; e.hasMoreElements() ;) 
	{
	    hStmt =  (VGJJdbcStatementObject)e.nextElement();
	    hStmt.close();
	}
	stmtList.clear();
	// Result set statements are only cleared, not closed; they are expected to be in stmtList too.
	cursorList.clear();
    }

    /**
     * Close the result set of the statement stored under the key and
     * remove it from the result set statements.
     * @param   key to the result set statement Hashtable
     */
    public void removeResultSetStatement( String key)
		throws SQLException
    {
		VGJJdbcStatementObject hStmt;
    	// Needs trcObj set, like addResultSetStatement.
    	if ( trcObj.traceIsOn(VGJTrace.JDBC_TRACE) ) {
    		trcObj.put("     >>> removeResultSetStatement("+key+")"+"   count:"+cursorList.size() );
    	}
		hStmt = (VGJJdbcStatementObject)cursorList.get(key);
		if (hStmt != null) {
			// Only the result set is closed; the statement stays cached in stmtList.
			hStmt.closeResultSet();
			cursorList.remove(key);
		}
    	if ( trcObj.traceIsOn(VGJTrace.JDBC_TRACE) ) {
    		trcObj.put("     <--- removeResultSetStatement()"+"   count:"+cursorList.size() );
    	}
	}
    
    /**
     *
     * Close and remove the statement stored under the key.
     *
     * @param   key (String) Statement key.
     */
    public void removeStatement(String key)
	throws SQLException
    {
	VGJJdbcStatementObject hStmt;
	// An unknown key is ignored.
	hStmt = (VGJJdbcStatementObject)stmtList.get(key);
	if (hStmt  != null)
	{
	    hStmt.close();
	    stmtList.remove(key);
	}
    }


    /**
     * RollBack this unit of work
     */
    public void rollBack()
	throws SQLException
    {
	hConnection.rollback();
    }


    /**
     * Sets the trace object. 
     *
     * @param   trc VGJTrace reference
     */
    public void setTrace(VGJTrace trc) {
        trcObj = trc;
    }
    
}
