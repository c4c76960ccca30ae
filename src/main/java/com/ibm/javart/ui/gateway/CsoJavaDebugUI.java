/*
 * Runs a UI program under the debugger for one gateway request, hands the request's data to the
 * program's driver, and waits until the program yields control. A static table maps each active
 * request to its transaction lock, so later requests resume the same program. If no EGL source is
 * found, EGLSourceNotFoundException propagates and CSOServerCommunications falls back to
 * CsoJavaDirect. Results and the terminated flag are copied back onto the request.
 */
package com.ibm.javart.ui.gateway;

import com.ibm.javart.JavartException;
import com.ibm.javart.debug.EGLSourceNotFoundException;
import com.ibm.javart.uitrans.UIDebugUiDriver;
import com.ibm.javart.util.ServiceUtilities;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * CsoJavaDebugUI routes data bewteen ui and debug code.
 */
public class CsoJavaDebugUI {

    private static final long serialVersionUID = 70L;
    /**
     * Shared by all instances, and entries are found by Hashtable key lookup on the request, so a
     * follow-up call must present a request that matches the one used at start.
     */
    private static Hashtable lockTable = new Hashtable();

    public void callServer(ServerRequest request, UIGatewayServiceSessionData traceObject)
    throws Exception {
        boolean tracing = traceObject.isTraceable();
        if (tracing) {
            traceObject.trace("==> CsoJavaDebugUI");
        }
        
        String uiData = request.getUIData();
        UIDebugUiDriver driver = null;
        UIDebugUiDriver.TransactionLock eglLock = null;

        // A terminated flag on the incoming request means no program is running for it yet, so a
        // new driver and lock are created and the program is started.
        if (request.isUITerminated()) {
            driver = new UIDebugUiDriver();
            eglLock = driver.getLock();
            lockTable.put(request, eglLock);
            String qualifiedName = request.getUIProgramName();

            if (tracing) {
                traceObject.trace("CsoJavaDebugUI: Inital invocation, name=" + qualifiedName
                + " id=" + request.getSessionId());
            }
            try {
                eglLock.startTransaction(qualifiedName);
            } catch (EGLSourceNotFoundException esnfe) {
                // Dropping the entry keeps a stale lock out of the table before the caller
                // switches to the generated program.
                lockTable.remove(request);
                throw esnfe;
            } catch (JavartException jx) {
                System.err.println("CsoJavaDebugUI: Error starting program. " + jx);
                if (tracing) {
                    traceObject.trace("CsoJavaDebugUI: Error starting program. " + jx);
                }
                throw jx;
            }
        } else {
            eglLock = (UIDebugUiDriver.TransactionLock) lockTable.get(request);

            // With no lock, the program was not started under the debugger, so the same exception
            // routes this turn to the generated program.
            if(eglLock == null) {
                if (tracing) {
                    traceObject.trace("CsoJavaDebugUI: switching to generated program");
                }
                throw new EGLSourceNotFoundException();
            }

            if (tracing) {
                traceObject.trace("CsoJavaDebugUI: Not inital invocation, id=" + request.getSessionId());
            }
        }

        // The lock's monitor must be held for notify and wait, and all driver inputs are set
        // before the program thread is woken.
        synchronized(eglLock) {
            eglLock.unlockProgram();

            //incoming data, pass it to the program
            if (tracing) {
                traceObject.trace("CsoJavaDebugUI: Passing data record from gateway -> program with data " + uiData); 
            }   

            eglLock.setContext(ServiceUtilities.getContext(traceObject.getService()._runUnit()));
            eglLock.getDriver().setUIProgramName(request.getUIProgramName());
            // On the first turn the data is the program's input and the step-into choice is passed
            // along; later turns replace the current UI data.
            if(request.isUITerminated()){
                eglLock.getDriver().setUIInputData(request.getUIData());
                eglLock.getDriver().setStepIntoUIProgram(request.isStepInto());
            } else {
                eglLock.getDriver().setUIData(request.getUIData());
            }
            eglLock.getDriver().setUIDataEncoding(request.getUIDataEncoding());

            eglLock.notify();

            // The gateway lock state is rechecked after every wake; a JNDI lookup requested by the
            // program is done on this thread, then the program is released again.
            while (true) {
                if (eglLock.isGatewayLocked()) {
                    try{
                        //program was notified and runs until its done
                        //go to sleep
                        eglLock.wait();            
                    } catch(InterruptedException e) {
                    }
                } else {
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

        if(ex != null) throw ex;

        request.setUIProgramName(eglLock.getDriver().getUIProgramName());
        request.setUIData(eglLock.getDriver().getUIData());     
        request.setStepInto(eglLock.getDriver().stepIntoUIProgram());
        boolean terminated = eglLock.getDriver().isUITerminated();      
        request.setUITerminated(terminated);

        // After the program reports it has ended, the next request matching this key starts
        // afresh.
        if (terminated) {
            lockTable.remove(request);
        }

        if (tracing) {
            traceObject.trace("<== CsoJavaDebugUI");
        }
    }

    /**
     * Wakes and drops every waiting program whose user ezeusr matches case-insensitively; if a
     * step throws, a message is printed and that entry stays in the table.
     */
    public static void releaseLockTableMember(String ezeusr){
    	
    	Enumeration e = lockTable.keys();
    	
    	while(e.hasMoreElements()) {
    		ServerRequest sreq = (ServerRequest)e.nextElement();
    		if(sreq.getEzeusr().equalsIgnoreCase(ezeusr)) {
    			try {
    				
    				Object uiDrv = lockTable.get(sreq);   				
    		        UIDebugUiDriver.TransactionLock waitingLock = (UIDebugUiDriver.TransactionLock)uiDrv;
    		        UIDebugUiDriver waitingDriver = waitingLock.getDriver();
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
