/*
 * Keeps every service-call path of ServiceJava400Caller and overrides only the connection factory,
 * so new connections are built as Java400J2cConnection objects.
 */
package com.ibm.javart.calls;

import com.ibm.javart.resources.Program;

public class ServiceJava400J2cCaller extends ServiceJava400Caller {
        private static final long serialVersionUID = 70L;

    //-----------------------------------------------------------
    //  Constructor
    //-----------------------------------------------------------
    public ServiceJava400J2cCaller() {
        super();
    }
    
    //-----------------------------------------------------------
    //   Create a new connection to the system image identified by the entry.
    //-----------------------------------------------------------
    @Override
    protected IJava400Connection createNewConnection(Program caller, SystemEntry entry, String name, String sessionId) {
    	// Passes the entry, name, session id and calling program straight to the connection
    	// constructor; no pooling or reuse check happens here.
    	return new Java400J2cConnection( entry, name, sessionId, caller);
    }
}
