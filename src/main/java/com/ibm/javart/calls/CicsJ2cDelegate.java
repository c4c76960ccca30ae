package com.ibm.javart.calls;

import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RecoverableResource;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.util.JavartUtil;

import java.util.HashMap;
import java.util.Iterator;

public class CicsJ2cDelegate implements Caller, RecoverableResource {
    private static final long serialVersionUID = 70L;

    private CicsJ2cCaller j2cCaller;
    
    /**
     * Maps each location string to the CicsJ2cTransactionInfo of an open client unit of work
     * there; server unit of work calls never add an entry.
     */
    private HashMap transactions = new HashMap();

    public CicsJ2cDelegate(RunUnit ru) {
        j2cCaller = new CicsJ2cCaller();
        // Registering here lets the run unit reach commit, rollback, exit and transferCleanup for
        // every connection this delegate opens.
        ru.registerResource(this);
    }

    /**
     * Caller interface.
     */
    public void call(String name, JavartSerializable[] args, CallOptions options, Program caller) throws JavartException {
        CicsJ2cTransactionInfo transInfo;
        
        // A server unit of work gets a fresh info each call, so its connection is never reused or
        // seen by commit or rollback.
        if(options.getLuwControl() == 1)
            transInfo = new CicsJ2cTransactionInfo(true);
        else {
            String location = options.getLocation();
            // Two client calls to the same location share one info; the second finds eciConn
            // already set, so CicsJ2cCaller skips opening a new connection.
            transInfo = (CicsJ2cTransactionInfo) transactions.get(location);
            if(transInfo == null) {
                transInfo = new CicsJ2cTransactionInfo(false);
                transactions.put(location, transInfo);
            }
        }
        
        j2cCaller.call(name, args, options, caller, transInfo);
    }
    
    /**
     * RecoverableResource interface
     */
    public void commit(RunUnit runUnit) throws JavartException {
        if(transactions.size()>0) {
	        Iterator transList = transactions.values().iterator();
	        
	        while(transList.hasNext()) {
	            CicsJ2cTransactionInfo info = (CicsJ2cTransactionInfo) transList.next();
	            
	            JavartException error = null;
	            
	            // transaction stays null when no local transaction was begun on this entry.
	            if(info.transaction != null)
		            try {
		                info.transaction.commit();
		            } catch (Exception e1) {
		                error = new JavartException(
		                        "EGL0091E", 
		                        JavartUtil.errorMessage(runUnit, "EGL0091E", new Object[]{info.systemName, e1.getMessage()}));            }
	            
	            try {
	                if (info.eciInt != null) {
	                    info.eciInt.close();
	                }
	        
	                if (info.eciConn != null) {
	                    info.eciConn.close();
	                }
	            } catch (Exception e2) {
	                // A commit failure takes precedence; a close error is reported only when the
	                // commit succeeded.
	                if(error == null) {
	                    error = new JavartException("EGL0152E", JavartUtil.errorMessage(runUnit, 
	                            "EGL0152E", new Object[]{e2.getMessage()}));
	                }
	            }
	            
	            // Throwing here leaves the failed entry and any not yet visited in the map; only
	            // entries that finished cleanly are removed.
	            if(error != null)
	                throw error;
	            
	            // Removal goes through the iterator so the map can shrink while it is walked.
	            transList.remove();
	        }
        }
    }

    /**
     * RecoverableResource interface
     */
    public void rollback(RunUnit runUnit) throws JavartException {
        if(transactions.size()>0) {
	        Iterator transList = transactions.values().iterator();
	        JavartException error = null;
	        
	        while(transList.hasNext()) {
	            CicsJ2cTransactionInfo info = (CicsJ2cTransactionInfo) transList.next();
	            
	            if(info.transaction != null)
		            try {
		                info.transaction.rollback();
		            } catch (Exception e1) {
		                // Unlike commit, rollback keeps going after a failure and remembers only
		                // the first error.
		                if(error == null)
		                    error = new JavartException(
		                        "EGL0092E", 
		                        JavartUtil.errorMessage(runUnit, "EGL0092E", new Object[]{info.systemName, e1.getMessage()}));            }
	            
	            try {
	                if (info.eciInt != null) {
	                    info.eciInt.close();
	                }
	        
	                if (info.eciConn != null) {
	                    info.eciConn.close();
	                }
	            } catch (Exception e2) {
	                if(error == null)
	                    error = new JavartException("EGL0152E", JavartUtil.errorMessage(runUnit, 
	                            "EGL0152E", new Object[]{e2.getMessage()}));

	            }
	        }
	        
	        // The map is emptied even when errors occurred, so no entry survives a rollback.
	        transactions.clear();
	        if(error != null)
	            throw error;
        }
    }

    /** 
     * 
     * @see com.ibm.javart.resources.RecoverableResource#exit(com.ibm.javart.resources.RunUnit)
     */
    public void exit(RunUnit ru) throws JavartException {
        // Ending the run unit commits every open client unit of work.
        commit(ru);
    }

    /** 
     * 
     * @see com.ibm.javart.resources.RecoverableResource#transferCleanup(com.ibm.javart.resources.RunUnit, boolean)
     */
    public void transferCleanup(RunUnit ru, boolean toTransaction)
        throws JavartException {
        // Pending work is committed only when moving to a transaction; otherwise the map and its
        // open connections are left as they are.
        if(toTransaction)
            commit(ru);
    }

}
