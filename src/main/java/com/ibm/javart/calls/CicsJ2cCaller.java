package com.ibm.javart.calls;

import com.ibm.connector2.cics.ECIConnectionSpec;
import com.ibm.connector2.cics.ECIInteractionSpec;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.JndiResolver;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.ByteStorageUtil;
import com.ibm.javart.util.JavartUtil;

import java.io.Serializable;

import javax.naming.NamingException;
import javax.resource.cci.ConnectionFactory;

/**
 * Makes one CICS J2C call for a given transaction info: opens the connection on first use, builds
 * the commarea record, runs it and copies results back. A server unit of work connection is closed
 * after every call, even when the call fails.
 */
public class CicsJ2cCaller implements Serializable {

    private static final long serialVersionUID = 70L;

    public CicsJ2cCaller() {
    }
    
    public void call(
            String applName,
            JavartSerializable[] args, 
            CallOptions callOptions, 
            Program caller,
            CicsJ2cTransactionInfo transInfo)
            throws JavartException {

        // Incorporate anything from caller header needed in callOptions.
        callOptions = CallerUtil.finalizeOptions(callOptions, caller);
        
        String serverName = getServerName(applName, callOptions);
        
        Trace tracer = caller._runUnit().getTrace();

        // Trace the call information
        
        if(tracer.traceIsOn(Trace.GENERAL_TRACE))
            tracer.put("    CALL cicsJ2c(" + applName + " @" + callOptions.getLocation() + ')');
        if(tracer.traceIsOn(Trace.CALL_OPTIONS_TRACE))
            tracer.put(callOptions);
        
        // Connecting comes before argument conversion, so later failures must close a server unit
        // of work connection themselves, as each helper below does.
        getConnection(callOptions, applName, caller, serverName, tracer, transInfo);
        
        ByteStorage[] argsData = new ByteStorage[args.length];
        byte[][] argsBytes = new byte[args.length][];

        ConversionAttributeSet convAttrSet = CicsCallerUtil.getConvAttrSet( caller, callOptions);
        
        try {
            ByteStorageUtil.argsToBytesCso7(
                caller,
                args,
                argsData,
                convAttrSet,
                argsBytes);
        } catch (JavartException jx) {
            // Reports a conversion failure after closing a server unit of work connection opened
            // above.
            if (transInfo.isServerUow()) {
                // Attempt to disconnect, ignore any errors.
                closeConnection(false, serverName, caller, transInfo);
            }
            CallerUtil.paramPassingError(serverName, jx, caller);
        }
        if(tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
            tracer.put("Data before the call.");
            for (int ii = 0; ii < argsData.length; ii++) {
                tracer.put("Argument Data");
                tracer.putBytes(argsBytes[ii]);
            }
        }
        // Construct an input Record
        CicsJ2CRecord ioRecord = getCicsJ2CRecord(args, callOptions, caller, serverName, argsBytes, convAttrSet, transInfo);
        
        // ECI interactionSpec needed to drive this interaction
        ECIInteractionSpec iSpec = setupInteraction(callOptions, caller, serverName, ioRecord, transInfo);

        // Now make the call and retrieve the result set
        execute(caller, serverName, ioRecord, iSpec, transInfo);

        // Now, copy the results back into the caller's User fields.
        // Set the record contents in the buffer that hold the parms

        processOutputParameters(args, callOptions, caller, serverName,
                argsBytes, ioRecord, transInfo);
    }

    /**
     * Copy the output parameters back and, for a server unit of work, close the connection.
     */
    protected void processOutputParameters(
        Object[] args,
        CallOptions callOptions,
        Program caller,
        String serverName,
        byte[][] argsBytes,
        CicsJ2CRecord ioRecord,
        CicsJ2cTransactionInfo transInfo) throws JavartException {
    
        try {
            CicsCallerUtil.outputParameters(
                caller,
                serverName,
                ioRecord.getContents(),
                args,
                argsBytes,
                (byte) 1,
                callOptions);
        } catch (JavartException jrte) {
            // Close with false so a close failure cannot replace the output error being rethrown.
            if (transInfo.isServerUow()) {
                closeConnection(false, serverName, caller, transInfo);
            }
            throw jrte;
        }
        if (transInfo.isServerUow()) {
            // Server UnitOfWork, close connection/commit
            closeConnection(true, serverName, caller, transInfo);
        }
    }

    /**
     * factor out details of setting up the commarea
     */
    protected CicsJ2CRecord getCicsJ2CRecord(
                Object[] args,
                CallOptions callOptions,
                Program caller,
                String serverName,
                byte[][] argsBytes,
                ConversionAttributeSet convAttrSet,
                CicsJ2cTransactionInfo transInfo)
            throws JavartException {

                byte[] inputParms = null;
                try {
                    inputParms = CicsCallerUtil.buildCommArea(
                        caller,
                        serverName,
                        args,
                        argsBytes,
                        callOptions,
                        convAttrSet);

                } catch (JavartException jrte) {
                    if (transInfo.isServerUow()) {
                        // Attempt to disconnect, ignore any errors.
                        closeConnection(false, serverName, caller, transInfo);
                    }
                    throw jrte;
                }

                // Construct an input Record
                CicsJ2CRecord ioRecord = new CicsJ2CRecord();
                ioRecord.setContents(inputParms);

                return ioRecord;
            }
    
    /**
     * determines CICS server name
     */
    protected String getServerName(String applName, CallOptions callOptions) {
        String externalName = callOptions.getAlias(); // Alias contains
        // external name.
        String serverName;
        if (externalName != null && externalName.length() > 0) {
            serverName = externalName;
        } else {
            serverName = applName;
        }
        // The name is uppercased whether it came from the alias or from the application name.
        serverName = serverName.toUpperCase();
        
        return serverName;
    }
        
    /**
     * Execute the server side program
     */
    protected void execute(Program caller,
                String serverName,
                CicsJ2CRecord ioRecord,
                ECIInteractionSpec iSpec,
                CicsJ2cTransactionInfo transInfo)
            throws JavartException {

        boolean success = true;
        try {
            // The same record is passed as input and output, so the reply overwrites the commarea
            // contents in place.
            success = transInfo.eciInt.execute(iSpec, ioRecord, ioRecord);
        } catch (Exception e) {
            if (transInfo.isServerUow()) {
                // Attempt to disconnect, ignore any errors.
                closeConnection(false, serverName, caller, transInfo);
            }

            // Assumes callError throws; otherwise the check below would still run with success
            // left true.
            CallerUtil.callError(serverName, "EGL0124E", new Object[]{e.getMessage()}, caller);
        }
        if (!success) {
            if (transInfo.isServerUow()) {
                // Attempt to disconnect, ignore any errors.
                closeConnection(false, serverName, caller, transInfo);
            }
            CallerUtil.callError(serverName, "EGL0124E", new Object[] {}, caller);
        }
    }

    /**
     * Tell eci about what we want to do.
     */
    protected ECIInteractionSpec setupInteraction(
                CallOptions callOptions,
                Program caller,
                String serverName,
                CicsJ2CRecord ioRecord,
                CicsJ2cTransactionInfo transInfo)
            throws JavartException {

                ECIInteractionSpec iSpec = new ECIInteractionSpec();

                
                // The reply length equals the commarea length, so the reply can never grow beyond
                // the bytes sent.
                iSpec.setCommareaLength(ioRecord.getContents().length);
                iSpec.setReplyLength(ioRecord.getContents().length);

                // Parm form 2 calls the server program directly; every other form goes through the
                // ELACSV7 program, which receives the packed arguments.
                if (callOptions.getParmForm() == 2) {
                    iSpec.setFunctionName(serverName);
                } else {
                    iSpec.setFunctionName("ELACSV7");
                }
                try {
                    iSpec.setInteractionVerb(ECIInteractionSpec.SYNC_SEND_RECEIVE);
                } catch (Exception e) {
                    if (transInfo.isServerUow()) {
                        // Attempt to disconnect, ignore any errors.
                        closeConnection(false, serverName, caller, transInfo);
                    }
                    CallerUtil.callError(serverName, "EGL0155E", new Object[] { e.getMessage()}, caller);
                }
                try {
                    // The timeout was set in getConnection, from JNDI or the call options, on the
                    // first call for this transaction info.
                    iSpec.setExecuteTimeout((transInfo.timeout));
                } catch (Exception e) {
                    if (transInfo.isServerUow()) {
                        // Attempt to disconnect, ignore any errors.
                        closeConnection(false, serverName, caller, transInfo);
                    }
                    CallerUtil.callError(serverName, "EGL0161E", new Object[] { e.getMessage()}, caller);
                }
                // A blank or whitespace-only server ID is treated as absent, so no TPN name is
                // set.
                if (callOptions.getServerID() != null
                        && callOptions.getServerID().trim().length() != 0) {
                    iSpec.setTPNName(callOptions.getServerID());
                }
                return iSpec;
            }
    
    /**
     * Close and cleanup the connection
     */
    protected void closeConnection(boolean throwOnError, String serverName, Program caller, CicsJ2cTransactionInfo transInfo)
        throws JavartException {
        try {
            if (transInfo.eciInt != null) {
                transInfo.eciInt.close();
            }
            // eciConn is closed without a null check, so a null connection raises an exception
            // that is then ignored or reported according to throwOnError.
            transInfo.eciConn.close();
        } catch (Exception ex) {
            if (throwOnError) {
                CallerUtil.callError(serverName, "EGL0152E", new Object[]{ex.getMessage()}, caller);
            }
        }
    }

    /**
     * get pointer to connection information for this CICS Server
     */
    protected void getConnection(CallOptions callOptions,
        String applName,
        Program caller,
        String serverName,
        Trace tracer,
        CicsJ2cTransactionInfo transInfo)
        throws JavartException {

        // A client unit of work reuses its existing connection, interaction, timeout and local
        // transaction; a server unit of work always arrives with a fresh info and connects each
        // time.
        if (transInfo.eciConn == null) { // Do we require a new connection?
            // Obtain the connection factory
            // Look up JNDI name for resources.
            JndiResolver resolver = caller._runUnit().getJndiResolver();

            // override if CSO specific override
            
            Integer timeoutSetting;
            
            try {
                // A JNDI timeout entry overrides the call option timeout; only a NamingException
                // falls back to the option, so a value of another type fails with a
                // ClassCastException.
                timeoutSetting = (Integer)resolver.jndiLookup("java:comp/env/cso.cicsj2c.timeout");
                transInfo.timeout = timeoutSetting.intValue();
            } catch (NamingException nx) {
                transInfo.timeout = callOptions.getTimeout();
            }

            ConnectionFactory cf = null;
            // Don't know if the call options is an env variable in java:comp/env/binding
            // or if it's the fully qualified name of a JNDI resource registered directly with
            // the application server.  Try both.
            try {
                // The location is first tried as a full JNDI name, then under java:comp/env/; the
                // error reported is the one from the first lookup.
                cf = (ConnectionFactory) resolver.jndiLookup(callOptions.getLocation());
            } catch (Exception ex1) {
                try {
                    cf = (ConnectionFactory) resolver.jndiLookup("java:comp/env/" + callOptions.getLocation());
                } catch (Exception ex2) {
                    CallerUtil.callError(serverName, "EGL0151E", new Object[]{ex1.getMessage()}, caller);
                }
            }
            // Create an ECIConnectionSpec for later use
            ECIConnectionSpec eciSpec = null;
            // Obtain the Remote User ID 
            String remoteUserId =
                CallerUtil.getRemoteUserId(callOptions.getUserId(), caller);
            // Obtain the remote Password
            String remotePassword =
                CallerUtil.getRemotePassword(callOptions.getPassword(), caller);
            // If user Id or Password specified, generate the ECIConnectionSpec
            if (remoteUserId != null || remotePassword != null) {
                // A connection spec is made only when a user ID or password exists, and only the
                // values present are set.
                eciSpec = new ECIConnectionSpec();
                if (remoteUserId != null) {
                    eciSpec.setUserName(remoteUserId);
                }
                if (remotePassword != null) {
                    eciSpec.setPassword(remotePassword);
                }
                if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
                    tracer.put("\tRemote User ID: " + remoteUserId + JavartUtil.LINE_SEPARATOR
                        + "\tRemote Password: ********" + JavartUtil.LINE_SEPARATOR);
                }
            }
            try {
                // Create the Connection
                // Use ECIconnection spec if we have one.
                if (eciSpec == null) {
                    transInfo.eciConn = cf.getConnection();
                } else {
                    transInfo.eciConn = cf.getConnection(eciSpec);
                }
            } catch (Exception e) {
                CallerUtil.callError(serverName, "EGL0153E", new Object[] { e.getMessage()}, caller);
            }
            try {
                // Create an interaction
                transInfo.eciInt = transInfo.eciConn.createInteraction();
            } catch (Exception e) {
                // attempt to close connection and ignore errors.
                closeConnection(false, serverName, caller, transInfo);
                CallerUtil.callError(serverName, "EGL0154E", new Object[] { e.getMessage()}, caller);
            }

            // Unless ServerUnitOfWork, begin local transaction
            if (!transInfo.isServerUow()) {
                try {
                    // The local transaction is begun here and stays open until the delegate
                    // commits or rolls it back.
                    transInfo.transaction = transInfo.eciConn.getLocalTransaction();
                    transInfo.transaction.begin();
                    // systemName holds the application name and is used only in commit and
                    // rollback error messages.
                    transInfo.systemName = applName;
                } catch (Exception e) {
                    // attempt to close connection and ignore errors.
                    closeConnection(false, serverName, caller, transInfo);

                    CallerUtil.callError(serverName, "EGL0160E", new Object[] { e.getMessage()}, caller);
                }
            }
        }
    }
                
}
