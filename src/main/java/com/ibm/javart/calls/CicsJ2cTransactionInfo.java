/*
 * Holds the CCI connection, interaction, local transaction, target name and timeout of one CICS
 * J2C unit of work; serverUow is fixed at construction and decides whether a local transaction is
 * begun.
 */
package com.ibm.javart.calls;

import javax.resource.cci.Connection;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;

/**
 * Contains per connection information
 */
class CicsJ2cTransactionInfo {
    public Connection eciConn;
    public Interaction eciInt;
    public LocalTransaction transaction;
    public String systemName;
    public int timeout;
    
    // True if this is a ServerUnitOfWork connection.
    
    private boolean serverUow;
        
    CicsJ2cTransactionInfo(boolean serverUow) {
        this.serverUow = serverUow;
    }
    
    boolean isServerUow() {
        return serverUow;
    }
}
