package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJConversionException;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJInternalErrorException;
import com.ibm.vgj.wgs.VGJMissingResourceException;
import com.ibm.vgj.wgs.VGJProperties;
import com.ibm.vgj.wgs.VGJRunUnit;
import com.ibm.vgj.wgs.VGJTrace;
import com.ibm.vgj.wgs.VGJUiRecord;
import com.ibm.vgj.wgs.VGJUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

/**
 * Server side RunUnit object represents a particular execution context.
 * This class provides the following:
 *     1) Start and execute a 4GL program (VGJServerApp)
 *     2) Find the properties file associated with the 4GL program
 *     3) During Web transactions, drive the UI through a VGJUiDriver
 * Derived classes of this class provide the method implementations needed
 * for specialized behavior.
 */
public class VGJServerRunUnit extends VGJRunUnit {
	
	public static final String COPYRIGHT = "(C) Copyright Example Ltd 2000";
	public static final String VERSION = "4.5 fp 1";

	/*
	 * This is the JDBC connection management object. For each SRU, we will only
	 * allow one such connection management object.
	 */
	VGJJdbcDatabaseObject jdbcDBM;
	
	/*
	 * Return code used when exiting
	 */
	private int			returnCode = 0;
	
	/*
	 * Flag set when running a web transaction
	 */
	private boolean		isWebTrans = false;
	
	/*
	 * Class which can process web interactions
	 */
	private VGJUiDriver uiDriver = null;

	/**
	 * Constructor which is protected so that other classes can derive
	 * from this one.
	 */
	protected VGJServerRunUnit(String ruName){     
		super(ruName);
		// jdbcDBM starts null so getJdbcDBM builds the connection management object lazily, at
		// most once per run unit.
		jdbcDBM = null;
	}

	/**
	 * Constructor which is protected so that other classes can derive
	 * from this one.
	 */
	protected VGJServerRunUnit(
		String propFile,
		String ruName){     
		super(propFile,ruName);
		jdbcDBM = null;	
	}
	
	/**
	 * This method disconnects from all open database connections.
	 */
	public void cleanSRU() {		
		VGJTrace traceObj = getTrace();

		if (traceObj.traceIsOn())
			traceObj.put("  >>> cleanSRU: cleaning the SRU");

		// Each level may be absent: no manager, no connection list, or an empty list all mean
		// there is nothing to disconnect.
		if (jdbcDBM != null){		
			if (jdbcDBM.connList != null){
				if (! jdbcDBM.connList.isEmpty()){
					if (traceObj.traceIsOn())
						traceObj.put("  >>> cleanSRU: disconnecting DB connections");

					try{
						jdbcDBM.disconnectAll();
					}
					catch (SQLException e){
						if (traceObj.traceIsOn()){
							String exc = "  >>> cleanSRU: " + e.toString();
							traceObj.put(exc);
						}
					}
				}
			}
		}
	}

	/**
	 * endRunUnit method is called when the RunUnit is to go through a
	 * normal termination.
	 * <p>
	 * This method calls the exitCleanup() method of the ResourceManager to perform the
	 * normal cleanup required.
	 */
	public void endRunUnit() {
		// Trace the direction change
		VGJTrace trace = getTrace();
		if (trace.traceIsOn(VGJTrace.GENERAL_TRACE)) {
			trace.put(" endRunUnit (normal termination)");
		}

		// The application stack may be empty if startup failed before a push; then only the
		// resource cleanup runs.
		VGJServerApp app = (VGJServerApp)appPeek();
		if (app != null){
			try {
				// Set the segment return code
				app.EZESEGM.assign(0,1L);
			} 
			catch (VGJException derisc) {};	
	
			// End the segment
			try {
				// If ending the segment fails, the error termination path takes over and does its
				// own rollback and cleanup, so this method must return rather than clean up twice.
				app.endSegment();
			} 
			catch (VGJException delrec) {
				endRunUnit(delrec);	
				return;
			}

			// End the web transaction if needed
			if (isWebTrans()) {
				try{
					// Terminating the web transaction is skipped for non-web run units, whose
					// uiDriver may be null.
					getUiDriver().terminate(this);
				} 
				catch (VGJException dewtx) {};
			}
		}

		// run cleanup of resources
		try {
			// Cleanup runs last and its failure is swallowed so termination always completes.
			getRecoverableResourceManager().exitCleanup();
		} catch (VGJException dermx) {};
	}
		
	/**
	 * endRunUnit method is called when an error condition
	 * requires early termination of the run-unit.
	 */
	public void endRunUnit(VGJException error) {
		// Trace the direction change
		VGJTrace trace = getTrace();
		if (trace.traceIsOn(VGJTrace.GENERAL_TRACE)){		
			trace.put(" endRunUnit (error termination)");
		}

		// display the exception information to the console
		System.out.println(error.getMessage());
			
		// Ensure the return code is set correctly
		setReturnCode(1);

		// Rollback any outstanding work
		VGJServerApp app = (VGJServerApp)appPeek();
		if (app != null){
			try {
				// Rollback comes before resource cleanup so outstanding work is undone rather than
				// committed by exitCleanup.
				app.rollBack();
			} catch (VGJException dersx) {};	
	
			if (isWebTrans()) {
				// End the web transaction if needed
				try{
					getUiDriver().terminate(app,error);
				} 
				catch (VGJException dewtx) {};
			}
		}

		// run cleanup of resources
		try {
			getRecoverableResourceManager().exitCleanup();
		} catch (VGJException dermx) {};
	}

	/**
	 * endRunUnit method is called when the RunUnit is to go through a
	 * normal termination and transfer control out of the SRU to the
	 * UI specified.
	 */
	public void endRunUnit(VGJUiRecord ui) {
		// Trace the direction change
		VGJTrace trace = getTrace();
		if (trace.traceIsOn(VGJTrace.GENERAL_TRACE)) {
			trace.put(" endRunUnit (XFER to UI " + ui.getName() + ")");
		}

		// Get application instance
		VGJServerApp app = (VGJServerApp)appPeek();
				
		// Unlike the normal path, this one assumes an application is on the stack and a UI driver
		// is set.
		try {
			// Set the segment return code
			app.EZESEGM.assign(0,1L);
		} 
		catch (VGJException derisc) {};	
	
		// End the segment
		try {
			app.endSegment();
		} 
		catch (VGJException delrec) {
			// A failed segment end falls back to error termination and skips the UI transfer.
			endRunUnit(delrec);	
			return;
		}

		// Let the UI driver finish with the specified UI
		try{
			getUiDriver().terminate(ui);
		} 
		catch (VGJException dewtx) {};
		
		// run cleanup of resources
		try{
			getRecoverableResourceManager().exitCleanup();
		} 
		catch (VGJException dermx) {};
	}

	/**
	 * Runtime class should override this method in the instance where they
	 * do not want to exit the jvm in which the SRU is running upon
	 * its demise.
	 */
	public void exit() {
		// This ends the whole JVM with the stored return code; subclasses hosted in a container
		// must override it.
		System.exit(getReturnCode());
	}

	/**
	 * Return the default trace device.
	 */
	public String getDefaultTraceDevice() {
		return Integer.toString(2);
	}
	
	/**
	 * Method which can be used by the application classes to get the
	 * JDBC Connection management object and access the database connections.
	 */
	public VGJJdbcDatabaseObject getJdbcDBM(){
		// Check to see if we've already got one
		if(this.jdbcDBM == null){
			// Build a new DBO
			this.jdbcDBM = new VGJJdbcDatabaseObject(this.getProperties().getPropertiesObject());
			// Set our trace device into it
			this.jdbcDBM.setTrace(getTrace());
			
			// Driver loading or registration failures are traced only, so the caller still
			// receives the object and may hit the error later.
			try{
				// Load the jdbc drivers
				this.jdbcDBM.loadJdbcDrivers();			
				// Register the support class with the resource manager
				getRecoverableResourceManager().register("JDBC_DBM",this.jdbcDBM);
			}
			catch(Exception e){
				// Capture trace information
				if (getTrace().traceIsOn(VGJTrace.JDBC_TRACE))
					getTrace().put("   *** Fail to load JDBC drivers:  " + e.getMessage());
			}
		}
		
		// Return it to the caller
		return this.jdbcDBM;		
	}

	/**
	 * Return the return code value set for this SRU
	 */
	public int getReturnCode(){
		return returnCode;
	}
	
	/**
	 * Create a new SRU, using the properties file named by the
	 * vgj.properties.file system property if it is set.
	 */
	public static VGJServerRunUnit getSRU(String ruName) throws VGJMissingResourceException {		
		// Get the user specified properties file name if any
		String propFileName = null;
		try {
			// A security manager may forbid reading system properties; that case is treated as if
			// the property were unset.
			propFileName = System.getProperty("vgj.properties.file");
		}
		catch (SecurityException svcx) {};
		if (propFileName != null) {
			// Call the version of getSRU which has the properties name
			return getSRU(propFileName,ruName);
		}
		else {
			// Get an SRU without a properties name
			VGJServerRunUnit ru = new VGJServerRunUnit(ruName);
			VGJTrace trc = ru.getTrace();
			if (trc.traceIsOn()) {
				trc.put(" getSRU() called for:" + ru.getName());
			}
			return ru;
		}
	}
	
	/**
	 * Create a new SRU using the named properties file. Fails if that
	 * properties file was not the one loaded.
	 */
	public static VGJServerRunUnit getSRU(String propFile, String ruName) throws VGJMissingResourceException {		
		// Generate the correct pathed name that will be used if using a real properties file
		String propFileName = "/" + propFile;

		// Get an SRU with the properties name
		VGJServerRunUnit ru = new VGJServerRunUnit(propFileName,ruName);
		
		// Check that the requested properties file was loaded
		boolean blnPropFound = false;		
		// The loaded file may be reported as a longer path that ends with the requested name, for
		// example "/conf/app.properties" against "/app.properties"; a suffix match counts as
		// found.
		if(!propFileName.equals(ru.getProperties().getProgramPropertiesFile())){			
			// Check to see if the default properties file was returned
			if(ru.getProperties().getProgramPropertiesFile() != "null"){
				// Let's see if it is possible that we returned properties
				if(ru.getProperties().getProgramPropertiesFile().length() > propFileName.length()){
					// At this point let's do a check to see if the file names are the same
					if(propFileName.equals(ru.getProperties().getProgramPropertiesFile().substring
							(ru.getProperties().getProgramPropertiesFile().length() - propFileName.length()))){
						// We found the proper properties file
						blnPropFound = true;
					}
				}
			} 
			
			// Let's see if we've found the properties
			if(!blnPropFound){
				// We have a problem so let's fail
				Object inserts[] = new Object[1];
				inserts[0] = propFile;
				// VGJ0058E is raised when the requested properties file was neither loaded exactly
				// nor matched by suffix.
				throw new VGJMissingResourceException(ru,"VGJ0058E",inserts);
			}
		}

		VGJTrace trc = ru.getTrace();
		if (trc.traceIsOn()) {
			trc.put(" getSRU( " + propFile + " ) called for: " + ru.getName());
		}
		return ru;
	}

	/**
	 * Get the UI Driver associated with this SRU.
	 */
	public VGJUiDriver getUiDriver(){
		return this.uiDriver;
	}

	/** 
	 * Return true if the SRU has been initialized for the support
	 * of Web transactions.
	 */
	public boolean isWebTrans(){
		return this.isWebTrans;
	}

	/** 
	 * Load a 4GL application class by name and create an instance of it.
	 */
	public VGJServerApp loadAppByName(String appName) throws VGJException {
		try {
			// Load the class using real reflection
			Class appClass = Class.forName(appName);

			// Create the constructor signature
			Class [] classes = new Class [1];
			// Application classes must declare a constructor taking exactly one VGJServerRunUnit,
			// which receives this run unit.
			classes[0] = com.ibm.vgj.server.VGJServerRunUnit.class;

			// Get the constructor for the application class
			Constructor cons = appClass.getDeclaredConstructor(classes);
			Object args [] = new Object[1];
			args[0] = this;

			//Create an instance of the application using the reflection
			// constructed object
			VGJServerApp app = (VGJServerApp) cons.newInstance(args);
			return app;
		}
		catch (InvocationTargetException itx) {
			// The exception thrown inside the application constructor is reported, not the
			// reflection wrapper.
			Throwable ex = itx.getTargetException();
			String msg = ex.getMessage();
			// A null message is replaced with an empty string so the message inserts never contain
			// null.
			if (msg == null) {
				msg = "";
			}
			Object subs [] = {appName, ex.toString(), msg};
			throw new VGJMissingResourceException(this,"VGJ0050E",subs);
		}
		catch (Exception ex) {
			String msg = ex.getMessage();
			if (msg == null) {
				msg = "";
			}
			Object subs [] = {appName, ex.toString(), msg};
			throw new VGJMissingResourceException(this,"VGJ0050E",subs);
		}	
	}
	
	/**
	 * Set the return code value which will be used for the return code
	 * to the calling client.
	 */
	public void setReturnCode(int rc){
		this.returnCode = rc;
	}
	
	/**
	 * Define the UiDriver that this class will use when it is communicating
	 * with the UI's from the server side.
	 */
	protected void setUiDriver(VGJUiDriver newUiDriver){
		this.uiDriver = newUiDriver;
	}
	
	/**
	 * setupTransfer loads and prepares the application named by a program
	 * transfer and replaces the current application with it.
	 */
	protected VGJServerApp setupTransfer(VGJProgramTransfer pt) throws VGJException {
		// Check to see if this is an XFER and we need to set
		// a new properties file into the process
		if(pt.isXFER()) {
			// Reset the properties file name only when none was
			// specified by the system property
			String propFileName = null;
			try {
				propFileName = System.getProperty("vgj.properties.file");
			}
			catch (SecurityException svcx) {};
			// The package is stripped so the new name is comparable with the current application's
			// name.
			String newAppName = VGJUtil.removePackageName(pt.getAppName());
			String oldAppName = appPeek().getName();
			// A new properties file is loaded only on an XFER to a different application and when
			// no system property fixes the file.
			if ((propFileName == null) && (!newAppName.equals(oldAppName))) {
				// Reset the properties file
				String newPropFile = "/" + newAppName + ".properties";
				setProperties(new VGJProperties(newPropFile));
			}
		}
					
		// Load the class to the run unit
		VGJServerApp app = loadAppByName(pt.getAppName());
		// Pop the old one and push the new one
		appPop();
		appPush(app);
				
		// Set the working storage if there is any
		byte [] ws = pt.getWorkingStorage();
		if (ws != null){
			app.setWorkingStorage(ws);
		}
					
		// Check for a UI being passed to the new program
		VGJUiRecord ui = pt.getFirstUI();
		if (ui != null){
			try {
				// Set the first UI into the web application
				VGJWebApp webApp = (VGJWebApp)app;
				webApp.setFirstUI(ui);

				// Tell the application that it will need to have the UI
				// preprocessed
				webApp.setTransferOp(1);
			}
			catch (ClassCastException ccx) {
				Object subs [] = new Object [1];
				subs[0] = app.getName();
				throw new VGJConversionException(app,"VGJ0051E",subs);
			}
		}
		
		// Check for a TRANSACTION being passed to the new program
		String transName = pt.getTransaction();
		if (transName != null){
			// Set the TRANSACTION name into the EZESEGTR slot
			app.EZESEGTR.assign(0,transName);
		}
		
		return app;
	}	
	
	/**
	 * Inner loop used by the SRUs to start executing a 4GL application
	 */
	protected void startApp(VGJServerApp app){	
		// Start the processing cycle
		try{
			// Each transfer replaces app and loops; the loop leaves only through termination or a
			// thrown error.
			do{				
				try {
					// loop back
					app.finishTransfer();
					
					// Execute the program but allow it to transfer
					// up to us if it needs to
					app.start();
					
					// we will get here only if the app intends us to terminate
					endRunUnit();
					return;
				}				
				catch(VGJProgramTransfer pt)  {
					// The application wants to leave in order to either
					// transfer to a new one, or to return to the web client
					if(!pt.isVG()){
						// A program transfer that is not a VG transfer
						// should not occur here
						Object inserts[] = new Object[1];
						inserts[0] = "SRU01";
						throw new VGJInternalErrorException(app, "VGJ0003E", inserts);				
					}
					String appName = pt.getAppName();
					VGJUiRecord ui = pt.getFirstUI();
					// An empty application name with a UI means transfer to that UI rather than to
					// another program.
					if((ui != null) && (appName.length() == 0)){
						// We need to terminate ourself and XFER to the
						// specified UI
						endRunUnit(ui);
						return;
					}
					// Setup for the transfer to the next application
					app = setupTransfer(pt);
				}
			} while(true);
		}
		catch(VGJException vgjx){
			// End the run unit due to some sort of run error
			endRunUnit(vgjx);
			return;	
		}
	}
	
	/**
	 * Start a main program defined to the SRU.  This is the default
	 * startup type.
	 */
	public void startMainApp(String appName, byte [] ws){		
		// Get the program set and placed on the stack
		VGJServerApp app;
		try {
			app = loadAppByName(appName);
			// Set the working storage if there is any
			if (ws != null) {
				app.setWorkingStorage(ws);
			}
		}
		catch(VGJException vgjx) {
			// End the run unit due to some sort of run error
			endRunUnit(vgjx);
			return;	
		}  
		// The application is pushed only after it loaded successfully, so endRunUnit above sees an
		// empty stack.
		appPush(app);
		
		startApp(app);	
	}

	/**
	 * Start a servlet/web based application.
	 */
	public void startWebApp(String appName,VGJUiDriver driver){
		// Set into a flag that will be used to alter some behaviors
		// during processing
		this.isWebTrans = true;

		// Set the UiDriver that we will use for communicating with the UI
		// while we're running in this SRU
		setUiDriver(driver);

		// If at any point during our startup we need to end the run unit,
		// we'll have to use an application instance so here
		// is where we'll hold it.
		VGJWebApp app = null;
		
		try{
			// 1) Construct the class that will control the application logic
			VGJServerApp serverApp = loadAppByName(appName);
			try{
				app = (VGJWebApp) serverApp;
			}
			catch(ClassCastException ccx){
				Object subs [] = new Object [1];
				subs[0] = serverApp.getName();
				throw new VGJConversionException(serverApp,"VGJ0051E",subs);			
			}

			// 2) Push the app that we will launch
			appPush(app);

			// 3) Set the "New" application words as needed
			app.updateWebTransEZEWords();
			
			// 4) Check and see if there is a UI buffer to copy from
			VGJUiRecord ui = app.getFirstUI();
			String beanName = driver.getBeanName();
			// With no first UI or no bean name, the application starts without receiving UI input.
			if((ui == null) || (beanName.length() == 0)){
				// There's no UI to deal with so don't try to do anything
			}
			else{
				// 5) Validate that the UI named by the caller (beanName)
				// is the application's first UI or a protocol error has occured.
				if(!beanName.equals(ui.getName())){
					// We've got a protocol error so let's fail the transaction
					Object inserts[] = new Object[2];
					inserts[0] = beanName;
					inserts[1] = ui.getName();
					throw new VGJFirstUiException(app, "VGJ0061E", inserts);
				}				
				// 6) Ask the UI Driver to move the segments into the record fields
				driver.updateRecordFromSegments(ui);

				// 7) Mark the transaction as needing to perform a RECEIVE operation 
				// unless the caller specified that it wanted this bypassed.
				if(!driver.getBypassEdit()){
					// Transfer operation 2 requests the receive processing; a bypassed edit leaves
					// it unset.
					app.setTransferOp(2);
				}
			}
		}
		catch(VGJException vgjx){
			// Let's make sure that we have an application instance to 
			// produce the web response
			if (app == null){
				// If loading failed, a placeholder web application with a no-op start is built so
				// termination still has an application to produce the web response.
				app = new VGJWebApp(this,VGJUtil.removePackageName(appName),0){
					public void start(){}; /* no-op start */
				};
			}
			
			// Push the app if it was not pushed during the try block
			if (appPeek() == null){
				appPush(app);
			}
			
			// End this run unit early
			endRunUnit(vgjx);
			return;				
		}
			
		// Start the processing cycle
		startApp(app);
	}
}
