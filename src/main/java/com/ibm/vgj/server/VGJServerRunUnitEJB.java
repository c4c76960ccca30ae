package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJMissingResourceException;
import com.ibm.vgj.wgs.VGJTrace;

import javax.ejb.SessionContext;

/**
 * Server run unit used in an EJB environment.
 */
public class VGJServerRunUnitEJB extends VGJServerRunUnit {
	
	/** Specifies the copyright notice. */
	public static final String COPYRIGHT = "(C) Copyright Example Ltd 2000";
	
	/** Specifies the version. */
	public static final String VERSION = "4.5";
	
	/** Specifies the name of the JNDI name server. (for JNDI lookup). */
	private String ejsNameServer;
	
	/** The session context. */
	private SessionContext sessionContext;
	
	/** Save a rollback flag. */
	private boolean rollbackFlag;
	
	/**
	 * Create an EJB run unit.
	 */
	public VGJServerRunUnitEJB(String ruName){     
		// The name server and session context start null and are set later through setters before
		// getJdbcDBM is first called.
		super(ruName);
		
		// Set the default 'ejsNameServer'.
		ejsNameServer = null;
		sessionContext = null;
		
		// Set default: normal state.
		rollbackFlag = false;
	}

	/**
	 * Constructor which is protected so that other classes can derive
	 * from this one.
	 */
	protected VGJServerRunUnitEJB(String propFile, String ruName){     
		super(propFile,ruName);
		
		// Set the default 'ejsNameServer'.
		ejsNameServer = null;
		sessionContext = null;
		
		// Set default: normal state.
		rollbackFlag = false;	
	}
	
	/**
	 * Method which can be used by the application classes to get the JDBC Connection 
	 * management object and access the database connections.
	 */
	public VGJJdbcDatabaseObject getJdbcDBM() {
		// Check to see if we've already got one
		if(jdbcDBM == null){
			
			// Build a new DBO
			jdbcDBM = new VGJJdbcDatabaseObjectEJB(getProperties().getPropertiesObject(),
									ejsNameServer,
									sessionContext);
			
			// Set our trace device into it
			jdbcDBM.setTrace(getTrace());
			
			try{
				// Load the jdbc drivers
				jdbcDBM.loadJdbcDrivers();
				
				// Register the support class with the resource manager
				getRecoverableResourceManager().register("JDBC_DBM", jdbcDBM);
			}
			catch(Exception e){
				// Capture trace information
				if (getTrace().traceIsOn(VGJTrace.JDBC_TRACE))
					getTrace().put("   *** Fail to load JDBC drivers:  " + e.getMessage());
			}
		}
		
		// Return it to the caller
		return jdbcDBM;		
	}

	/**
	 * Return name of the name server.
	 */
	public String getNameServer() {
		return ejsNameServer;
	}
	
	/**
	 * Return the rollback flag.
	 */
	public boolean getRollbackFlag() {
		return rollbackFlag;
	}
	
	/**
	 * Create a new EJB SRU, using the properties file named by the
	 * vgj.properties.file system property if it is set.
	 */
	public static VGJServerRunUnit getSRU(String ruName) throws VGJMissingResourceException {		
		// Get the user specified properties file name if any
		String propFileName = null;
		try {
			// A security manager may forbid reading the property; that is treated as unset.
			propFileName = System.getProperty("vgj.properties.file");
		}
		catch (SecurityException svcx) {};
		if (propFileName != null) {
			// Call the version of getSRU which has the properties name
			return getSRU(propFileName,ruName);
		}
		else {
			// Get an SRU without a properties name
			VGJServerRunUnitEJB ru = new VGJServerRunUnitEJB(ruName);
			VGJTrace trc = ru.getTrace();
			if (trc.traceIsOn()) {
				trc.put(" getSRU() called for:" + ru.getName());
			}
			return ru;
		}
	}

	/**
	 * Create a new EJB SRU using the named properties file. Fails if that
	 * properties file was not the one loaded.
	 */
	public static VGJServerRunUnit getSRU(String propFile, String ruName) 
				throws VGJMissingResourceException {		
		// Generate the correct pathed name that will be used if using a real properties file
		String propFileName = "/" + propFile;

		// Get an SRU with the properties name
		VGJServerRunUnitEJB ru = new VGJServerRunUnitEJB(propFileName,ruName);
		
		// Check that the requested properties file was loaded
		if(!propFileName.equals(ru.getProperties().getProgramPropertiesFile())){			
			// We have a problem so let's fail
			Object inserts[] = new Object[1];
			inserts[0] = propFile;
			throw new VGJMissingResourceException(ru,"VGJ0058E",inserts);
		}

		VGJTrace trc = ru.getTrace();
		if (trc.traceIsOn()) {
			trc.put(" getSRU( " + propFile + " ) called for: " + ru.getName());
		}
		return ru;
	}
	
	/**
	 * Set the name of the JNDI name server.
	 */
	public void setNameServer(String providerURL) {
		ejsNameServer = providerURL;
	}

	/**
	 * Set the rollback flag.
	 */
	public void setRollbackFlag(boolean newRollbackFlag) {
		rollbackFlag = newRollbackFlag;
	}
	
	/**
	 * Set the session context.
	 */
	public void setSessionContext(SessionContext newSessionContext) {
		sessionContext = newSessionContext;
	}
	
}
