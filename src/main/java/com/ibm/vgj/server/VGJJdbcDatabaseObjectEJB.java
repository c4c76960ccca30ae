package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJRecoverableResourceAccessException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;

import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * This object is used to encapsulate all of the Vgj Jdbc objects
 * and state information for one User.
 */
public class VGJJdbcDatabaseObjectEJB extends VGJJdbcDatabaseObject
{
   public final static String COPYRIGHT = "(C) Copyright Sample Vendor 2000" ;
   public final static String VERSION = "4.5";

   /**
    * This is the name of the session environment entry to get the initial
    * naming factory from.
    */
   private static final String INITIAL_NAMING_FACTORY_SYSPROP="javax.naming.Context.INITIAL_CONTEXT_FACTORY";
   
   /**
    * This is a reference to the session InitialContext.
    */
   private InitialContext sessionBeanInitialContext = null;
   
   /**
    * This is the session context, which is needed to obtain the naming
    * environment which contains the initial naming context factory
    * class name.
    */
   private SessionContext ejsSessionContext = null;
   
   /**
    * This is the name of the name server to use when getting the
    * initial context.
    */
   private String ejsNameServer = null;

   /**
    * Create a new connection table.
    * the EJS name server for the datasource can be passed.
    */
   public VGJJdbcDatabaseObjectEJB(
      Properties ini,
      String nameServer,
      SessionContext sessionContext)
   {
      super(ini);
		
      ejsNameServer = nameServer;
      ejsSessionContext = sessionContext;      
   }

   /**
    * Connect to a Server(Database). Server is connected using its stored values.
    * Set current to server specified.
    *
    * @param dataSourceName     EJS datasource name
    * @param id          user id to authorization to database
    * @param psw         user password
    *
    * @exception         Exception - If connecting to data source fails
    */
   public void connect(
       String dataSourceName,
       String id,
       String psw,
       String uow)
   throws Exception
   {
      DataSource dataSource = null;
      Connection hConnection = null;
      
      
      if (trcObj.traceIsOn( 128 ))
         trcObj.put("    >>> connect()  ");

      VGJJdbcConnection con = (VGJJdbcConnection)connList.get(dataSourceName) ;

      if (con == null)
      {
         // check to see if we have a JDBC name
         StringBuffer prpKey = new StringBuffer("vgj.jdbc.database.") ;
         // Same name mapping as the base class, except the resolved name is a data source looked
         // up through a naming context, while the table stays keyed by dataSourceName.
         prpKey.append(dataSourceName) ;
         String jdbcDSN = jdbcINI.getProperty(prpKey.toString()) ;

         if (jdbcDSN == null)
             jdbcDSN = dataSourceName ;

         if (trcObj.traceIsOn( 128 ))
         {
            trcObj.put("        EJS data source name (" +
               dataSourceName + ")  jdbcName(" + jdbcDSN + ")  id(" +
               id + ").") ;
         }

         try
         {
            // create the JDBC connection
            con = new VGJJdbcConnection(
            								jdbcDSN, 
            								getInitialContext(ejsNameServer),
            								id, 
            								psw, 
            								uow) ;
            // Each new connection gets a fresh initial context built from ejsNameServer.
            currConn = con ;
            connList.put(dataSourceName, con) ;
            con.setTrace( trcObj );
         }
         catch (Exception e)
         {
            throw e;
         }
      }
      else
      {
          currConn = con ;
          if (trcObj.traceIsOn( 128 ))
             trcObj.put("        Server(" + dataSourceName + ")  already connected.");
      }
   }
 

   /**
    * Disconnect all databases.
    * 
    * @exception: java.sql.SQLException - if disconnecting server fails.
    */
   public void disconnectAll() throws SQLException
   {
      // Same behaviour as the inherited version: the first close failure leaves the table and
      // pointers untouched.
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
    * Get the default connection
    */
   public VGJJdbcConnection getDefaultConnection()
   throws Exception
   {
      if (trcObj.traceIsOn( 128 ))
          trcObj.put("    >>> getDefaultConnection()  ");

      if (dftConn == null)
      {
         // Unlike the base class, the default name is used directly as the data source, with no
         // "vgj.jdbc.database." mapping, and the unit of work passed is null.
         String dataSourceName = jdbcINI.getProperty("vgj.jdbc.default.database") ;
         String id  = jdbcINI.getProperty("vgj.jdbc.default.database.user.id") ;
         String psw = jdbcINI.getProperty("vgj.jdbc.default.database.user.password") ;

         if (trcObj.traceIsOn( 128 ))
         {
            trcObj.put("        data source(" + dataSourceName + ")   " +
                    "id(" + id + ").") ;
         }

         if (dataSourceName != null)
         {
			try
			{
				// An open connection under the same name is reused.
				VGJJdbcConnection con = (VGJJdbcConnection)connList.get(dataSourceName) ;
				if (con == null)
				{
				   con = new VGJJdbcConnection(
								dataSourceName, 
		   						getInitialContext(ejsNameServer),
		   						id, 
		   						psw,
		   						null) ;

			   connList.put(dataSourceName, con) ;
             	con.setTrace( trcObj );
				}
			   dftConn = con ;
			}
			catch (Exception e)
			{
				throw e;
			}				                    
         }
      }
      // As in the base class, the default becomes current even when it is null.
      currConn = dftConn ;
      return dftConn ;
   }

	/**
	 * Get the initial naming context.
	 *
	 * @exception Exception If we couldn't create a context 
	 */
	private InitialContext getInitialContext(String providerURL)
		throws Exception
	{
		String namingFactory = null;
		String nameServer    = null;
		InitialContext initContext = null;

		try 
		{
			Properties properties = new Properties();

			if (providerURL == null) 
				providerURL = "iiop://";

			// get the naming factory from the session context environment
			namingFactory = (String)ejsSessionContext.getEnvironment().get(INITIAL_NAMING_FACTORY_SYSPROP);
			if (namingFactory == null)
			{
				// if we don't have one, set some default values
				namingFactory = "com.ibm.ejs.ns.jndi.CNInitialContextFactory";
			}

			properties.put("java.naming.factory.initial", namingFactory);
			properties.put("java.naming.provider.url", providerURL);

			initContext = new InitialContext(properties);
		} 
		catch (Exception e) 
		{
			throw e;
		}

		return initContext;
	}

   /**
    * Activate the JDBC drivers specified in the configuration properties file.
    * For EJB, it isn't necessary to load the JDBC drivers (EJS provides the
    * datasources) so this method does nothing.
    */
   public void loadJdbcDrivers()
   throws NoSuchElementException, ClassNotFoundException
   {
      // do nothing for EJB applications
   }


   /**
    * Do a transaction rollback
    */
   public void rollBack() throws VGJRecoverableResourceAccessException
   {
      // rollback the work by using the session context
      if (ejsSessionContext != null)
      	ejsSessionContext.setRollbackOnly();
   }

}
