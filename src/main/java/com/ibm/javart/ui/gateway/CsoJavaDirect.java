/*
 * Runs a generated UI program for one gateway request, hands the request's data to the program's
 * driver, and waits until the program yields control. It keeps its own static table from request
 * to transaction lock, separate from CsoJavaDebugUI's, and follows the same turn sequence. Unlike
 * CsoJavaDebugUI, it starts the program by its alias, passes no step-into setting, and drops the
 * table entry when the program throws.
 */
package com.ibm.javart.ui.gateway;

import com.ibm.javart.JavartException;
import com.ibm.javart.uitrans.UIDirectUiDriver;
import com.ibm.javart.util.ServiceUtilities;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * CsoJavaDirect implements routing data between UI and generated program
 *
 */
public class CsoJavaDirect {

    private static final long serialVersionUID = 70L;
    /**
     * Shared by all instances, and entries are found by Hashtable key lookup on the request, so a
     * follow-up call must present a request matching the one used at start.
     */
    private static Hashtable lockTable = new Hashtable();

    public void callServer(ServerRequest request, UIGatewayServiceSessionData traceObject)
    throws Exception {

        boolean tracing = traceObject.isTraceable();
        if(tracing)
            traceObject.trace("==> CsoJavaDirect");
        
        String uiData = request.getUIData();
        UIDirectUiDriver driver = null;
        UIDirectUiDriver.TransactionLock eglLock = null;

        // The program is started by its alias, while the name later set on the driver comes from
        // getUIProgramName.
        String qualifiedName = request.getUIProgramAlias();
        // A terminated flag means no program is running for this request, so a new driver and lock
        // are created and registered before the start.
        if(request.isUITerminated()){
            driver = new UIDirectUiDriver();
            eglLock = driver.getLock();
            lockTable.put(request, eglLock);

            if(tracing)
                traceObject.trace("CsoJavaDirect: Inital invocation, name=" + qualifiedName + " id=" + request.getSessionId());
            try {           
                eglLock.startTransaction(qualifiedName);
            } catch (JavartException jx) {
                System.err.println("CsoJavaDirect: Error starting program. " + jx);
                if(tracing) traceObject.trace("CsoJavaDirect: Error starting program. " + jx);
                throw jx;
            } 
        } else {

            if(tracing)
                traceObject.trace("CsoJavaDirect: Not inital invocation, id=" + request.getSessionId());

            // Later turns reuse the lock that was registered when the program started.
            eglLock = (UIDirectUiDriver.TransactionLock) lockTable.get(request);

        }

        // Inputs are set, and notify and wait are called, while this thread holds the lock's
        // monitor, as Object.notify and wait require.
        synchronized(eglLock) {
            eglLock.unlockProgram();


            //incoming data, pass it to the program
            if(tracing) traceObject.trace("CSOJavaDirect: Passing data record from gateway -> program with data " + uiData); 

            eglLock.setContext(ServiceUtilities.getContext(traceObject.getService()._runUnit()));
            eglLock.getDriver().setUIProgramName(request.getUIProgramName());
            // On the first turn the data becomes the program's input; later turns replace the
            // current UI data.
            if(request.isUITerminated()){
                eglLock.getDriver().setUIInputData(request.getUIData());            	
            } else {
                eglLock.getDriver().setUIData(request.getUIData());
            }
            eglLock.getDriver().setUIDataEncoding(request.getUIDataEncoding());

            eglLock.notify();

            // The lock state is rechecked after every wake; a JNDI lookup requested by the program
            // is done on this thread before the program is released again.
            while (true){
                if(eglLock.isGatewayLocked()){
                    try{
                        //program was notified and runs until its done
                        //go to sleep
                        eglLock.wait();            
                    } catch(InterruptedException e) {
                    }
                }
                else {
                    if(eglLock.needJndiLookup()) {
                        eglLock.jndiLookup();
                        eglLock.unlockProgram();
                        eglLock.notify();
                        continue;
                    }

                    break;
                }
            }
        }

        //pick up data from the program
        Exception ex = eglLock.getDriver().getUIException();

        // An exception from the program ended it: its lock is dropped and the exception rethrown.
        if(ex != null) {
            lockTable.remove(request);
            throw ex;
        }

        request.setUIProgramName(eglLock.getDriver().getUIProgramName());
        request.setUIData(eglLock.getDriver().getUIData());    
        boolean terminated = eglLock.getDriver().isUITerminated();      
        request.setUITerminated(terminated);

        // After the program ends, the next request matching this key starts a new program.
        if(terminated) {
            lockTable.remove(request);
        }

        if(tracing)                
            traceObject.trace("<== CsoJavaDirect");
    }
    
    /**
     * Wakes and drops every waiting program whose user ezeusr matches case-insensitively; if a
     * step throws, a message is printed and that entry is kept.
     */
    public static void releaseLockTableMember(String ezeusr){
    	
    	Enumeration e = lockTable.keys();
    	
    	while(e.hasMoreElements()) {
    		ServerRequest sreq = (ServerRequest)e.nextElement();
    		if(sreq.getEzeusr().equalsIgnoreCase(ezeusr)) {
    			try {
    				
    				Object dirUiDrv = lockTable.get(sreq);   				
    		        UIDirectUiDriver.TransactionLock waitingLock = (UIDirectUiDriver.TransactionLock)dirUiDrv;
    		        UIDirectUiDriver waitingDriver = waitingLock.getDriver();
    		        waitingDriver.notifyWaitingLockOnSessionTimeout();
    				lockTable.remove(sreq); 
    				System.out.println(sreq.getEzeusr().toString() + " removed from lockTable, lockTable count = " + lockTable.size());
    			} catch (Exception exc) {
    				System.out.println("Exception occured for: " + ezeusr.toString());
    			}
    		}
    	}
    }
}
