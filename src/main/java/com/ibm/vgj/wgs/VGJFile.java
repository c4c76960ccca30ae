package com.ibm.vgj.wgs;

/**
 * 
 * This class represents the base class for the
 * file resources of the VGJ Interface.  File access is
 * delegated to a VGJFileIODriver.
 *
 * 
 */

public abstract class VGJFile implements VGJRecoverableResource {
	
	/**
	 * Copyright Statement
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";

	/**
	 * VisualGen Release Level String
	 */
	public static final String VERSION = "4.5";
	
	/** 
	 * Indicates that the file is closed internally.
	 */
	public final static int FILE_CLOSED = 0;

	/** 
     * Indicates that the file is opened internally for read.
     */
    public final static int FILE_OPEN_READ = 1;

	/** 
     * Indicates that the file is opened internally for write-only.
     */
    public final static int FILE_OPEN_WRITE = 2;

	/** 
     * Indicates that the file is opened internally for read and write.
     */
    public final static int FILE_OPEN_READ_WRITE = 3;
    
    /** 
     * Close option: the file is closed because of an XFER.
     */
    public final static int CLOSE_ON_XFER_OPT = 1;

    /** 
     * Close option: the file is closed because of a DXFR.
     */
    public final static int CLOSE_ON_DXFR_OPT = 2;
    
    /** 
     * Close option: the file is closed during exit cleanup.
     */
    public final static int CLOSE_ON_EXIT_OPT = 3;
    
    /** 
     * Close option: the file is closed implicitly, e.g. because
     * its physical name (EZEDEST) changed or the access mode changed.
     */
    public final static int CLOSE_ON_EZEDEST_CHANGE_OPT = 4;
   
	/**
	 * The current state of the file.
	 */
	protected int state;
	
	/**
	 * Set when the physical name changes. It makes the next ADD or SCAN close the file before
	 * reopening it, even if the open mode already matches.
	 */
	private boolean closePending;

	/**
	 * The driver for the file.
	 */
	protected VGJFileIODriver fileDriver;
	
	/**
	 * Constructor for a file using the given driver.
	 *
	 * @param driver	the IO driver for this file
	 */
	public VGJFile(VGJFileIODriver driver) {
		// A new file starts closed with no close pending, so the first ADD or SCAN opens it
		// through the driver.
		fileDriver = driver;
		state = FILE_CLOSED;
		closePending = false;
	}
	
	/**
	 * The method add is called by the ADD COC.
	 * 
	 * @param rcd 	VGJRecord object for this file
	 * @param startStructureUnitNumber	length of the data to write
	 * @return number of bytes written
	 * @exception	Exception
	 * @see VGJRecord
	 */
    public int add(VGJFileRecord rcd, int startStructureUnitNumber) throws Exception {
        VGJApp app = rcd.getApp();
		VGJTrace trc = app.getRunUnit().getTrace();
		
		traceCall(app, "ADD", rcd.getName(), startStructureUnitNumber);

		int bytesWritten=0;
        // Resets the record status, EZERT2 and EZERT8 first, so a status left by an earlier call
        // is never seen as the result of this one.
        clearStatus(rcd);

        // Closes the file if its name changed or it is open for another mode, e.g. a SCAN followed
        // by an ADD. Afterwards the file is either closed or already open for write.
        handleImplicitClose(app, VGJFile.FILE_OPEN_WRITE);


        if (state == FILE_CLOSED) {

            if (trc.traceIsOn(VGJTrace.FILE_TRACE))
                trc.put("   " + app.getFunctionIndent() + "Opening file " + 
    				"\"" + getPhysicalName() + "\" for record " + 
    				rcd.getName() + "...");
            
            // An open failure is reported through the record error status rather than an
            // exception. The state stays FILE_CLOSED, so the next ADD tries to open again.
            fileDriver.openWrite(rcd);
            
            // if an error occurred then return
            if (rcd.errIsERR()) {
				traceReturn(rcd.getApp(), "ADD", rcd.getName(), 0);
                return bytesWritten;
            }
				
            state = VGJFile.FILE_OPEN_WRITE;
        }
        
        // Reached only with the file open for write.
        bytesWritten = fileDriver.write(rcd, startStructureUnitNumber); 
		
		traceReturn(rcd.getApp(), "ADD", rcd.getName(), bytesWritten);
		return bytesWritten;
    }
    
    
	
	/**
	 * The method clearStatus resets the IO status of the record
	 * and clears EZERT2 and EZERT8.
	 *
	 * @param	rcd	Subclass of VGJFileRecord
	 */
    private void clearStatus(VGJFileRecord rcd) {
    	
		// Both exceptions are ignored, so resetting the status never stops the I/O call that
		// follows.
		try {
	        rcd.setIOStatus(0);
			rcd.getApp().EZERT2.assign(0,"00");
			rcd.getApp().EZERT8.assign(0,"00000000");
		}
		catch (VGJInvalidIndexException ex) {}
		catch (VGJResourceAccessException ex) {} 	
    }
    
    
	
	/**
	 * The method close(int opt) is called to close this file.
	 *
	 * @param opt	option
	 * @exception Exception exception happened while closing this file
	 */
	 protected void close(int opt) throws Exception {
	 	
	 	// Closing a closed file does nothing, so the driver is never asked to close twice.
	 	if (state == FILE_CLOSED) return;

        fileDriver.close(opt); 
			
        // Set only after the driver returns; if the driver close throws, the state is left
        // unchanged.
        state = FILE_CLOSED;
    }
    

	
	/**
	 * The method close() is called to close the file indicated by rcd.
	 *
	 * @param rcd	Subclass of VGJFileRecord
	 * @exception Exception exception happened when closing this file
	 */
    public void close(VGJFileRecord rcd) throws Exception {
    
		traceCall(rcd.getApp(), "CLOSE", rcd.getName(), 0);
        
        clearStatus(rcd);

        // The status is cleared even when the file is already closed.
        if (state == FILE_CLOSED) return;
			
        fileDriver.close(rcd); 

        state = FILE_CLOSED;
        
		traceReturn(rcd.getApp(), "CLOSE", rcd.getName(), 0);
    }
    
    
    
    /**
     * The commit method is called by the Gen App to
     * commit the work done by the file resource since the 
     * last commit or rollback. 
     *
     * 
     */
    public void commit() throws Exception {
    // default no op
    }
    
    
    
	/**
	 * The method exitCleanup() is called when the Run Unit shutting 
	 * down to clean up any resources maintained by the file.
	 *
	 * @exception Exception exception happened while exiting
	 */
    public void exitCleanup() throws Exception {
		// Goes through close(int), so cleanup of a file that is not open is a no-op.
		close(VGJFile.CLOSE_ON_EXIT_OPT); 	
    }
	
    
	
	/**
	 * The finalize method is called by the garbage collector
	 * on an object when garbage collection determines there
	 * are no more references to the object.
	 *
	 */
    @Override
    public void finalize() throws Throwable {
    	// Safe to reach after an explicit close, since close(int) returns at once on FILE_CLOSED.
    	exitCleanup();
    	super.finalize();
    }
    
    
	
	/**
	 * The method getPhysicalName() returns a String representation
	 * of the physical name associated with this file.
	 *
	 * @return 	physical name
	 */
	public String getPhysicalName() {
		return fileDriver.getPhysicalResourceName();
	}
	
	private void handleImplicitClose(VGJApp app, int specifiedState) { 	
		VGJTrace trc = app.getRunUnit().getTrace();
		
		try {
			// Any mode mismatch forces a close. For example, state FILE_OPEN_READ with
			// specifiedState FILE_OPEN_WRITE closes the file before the write open.
			if (closePending || state != specifiedState) {           		
           		
           		if (state != FILE_CLOSED) {
           			
           			if (trc.traceIsOn(VGJTrace.FILE_TRACE))
						trc.put("   " + app.getFunctionIndent() + "Executing implicit close...");
						
					// One close reason covers both a name change and a mode change.
					close(VGJFile.CLOSE_ON_EZEDEST_CHANGE_OPT);						
       			}
       		} 	
		}
		catch (Exception ex) {
            // do not let any errors from the implicit close propagate back to the COC call
            if (trc.traceIsOn(VGJTrace.FILE_TRACE))
                trc.put("   " + app.getFunctionIndent() + "Implicit close failed: "  + ex.getMessage() + " (ignored).");
		}
		// Cleared in every case, including when the file was already closed or the close failed,
		// so one rename causes at most one implicit close.
		closePending = false; 
	}
	
	
	/**
	 * The rollback method is called by the Gen App to
	 * rollback any work done by the File since the 
	 * last commit or rollback
	 *
	 * 
	 */
    public void rollBack() throws Exception {
    // default no op
    }
    
    
    
	/**
	 * The scan method is called by the SCAN COC.
	 * 
	 * @param rcd 					VGJRecord object for this file
	 * @param startStructureUnitNumber	length of the data to read
	 * @return number of bytes read
	 * @exception Exception	an exception happened when executing SCAN
	 * @see VGJRecord
	 */
    public int scan(VGJFileRecord rcd, int startStructureUnitNumber) throws Exception {
        VGJApp app = rcd.getApp();
		VGJTrace trc = app.getRunUnit().getTrace();
		
		traceCall(rcd.getApp(), "SCAN", rcd.getName(), startStructureUnitNumber);
		
		int bytesRead=0;
		
        clearStatus(rcd);

       
 	    // Afterwards the file is either closed or already open for read.
 	    handleImplicitClose(app, VGJFile.FILE_OPEN_READ);

       
        if (state == FILE_CLOSED) {
			
			if (trc.traceIsOn(VGJTrace.FILE_TRACE))
               trc.put("   " + app.getFunctionIndent() + "Opening file " + 
                        "\"" + getPhysicalName() + "\" for record " + 
                        rcd.getName() + "...");

            // As in add, an open failure leaves the state closed and returns 0 bytes.
            fileDriver.openRead(rcd);
			if (rcd.errIsERR()) {
				traceReturn(rcd.getApp(), "SCAN", rcd.getName(), 0);
				return bytesRead;
		    }
		    
			state = FILE_OPEN_READ;
	    }  
       
        // Reached only with the file open for read.
        bytesRead = fileDriver.readNext(rcd, startStructureUnitNumber); 
        
        traceReturn(rcd.getApp(), "SCAN", rcd.getName(), bytesRead);
		return bytesRead;
    }

   
    /**
	 * The method setPhysicalName(String pn) changes the 
	 * physical name of this file.
	 *
	 * @param pn 	new physical name
	 */
    public void setPhysicalName(String pn) {
    	// The name is kept without surrounding blanks; the same name again leaves an open file
    	// untouched. A null pn throws NullPointerException.
    	if (!pn.trim().equals(fileDriver.getPhysicalResourceName())) { 
			fileDriver.setPhysicalResourceName(pn.trim());
			// The close is deferred to the next ADD or SCAN rather than done here.
			closePending = true;
    	}
    }
    

	/**
	 * Writes nothing unless traceIsOn(VGJTrace.FILE_TRACE) is true. The length traced is the caller's
	 * startStructureUnitNumber.
	 */
	private static void traceCall(VGJApp app, String callType, String recordName, int _microfocusLength) {
        VGJTrace trace = app.getRunUnit().getTrace();
        if (trace.traceIsOn(VGJTrace.FILE_TRACE)) {
            String _work = "   " + app.getFunctionIndent();
            trace.put(_work + "==> " 
            + callType + ' ' 
            + recordName 
            + ", INPUT DATA LENGTH = " 
            + _microfocusLength);
                     
        }
    }
    
	private static void traceReturn(VGJApp app, String callType, String recordName, int _microfocusLength) {
        VGJTrace trace = app.getRunUnit().getTrace();
        if (trace.traceIsOn(VGJTrace.FILE_TRACE)) {
            String _work = "   " + app.getFunctionIndent();
            trace.put(_work + "<== " 
            + callType + ' ' 
            + recordName 
            + ", OUTPUT DATA LENGTH = " 
            + _microfocusLength);
                     
        }
    }
}
