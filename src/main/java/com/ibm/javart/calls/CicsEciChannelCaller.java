/*
 * Runs a CICS ECI call whose arguments travel in a channel rather than a commarea. call converts
 * the arguments to bytes, builds the channel, picks the program to run, then hands off to
 * handleServerUOW or handleClientUOW by the LUW control option, and finally copies output
 * parameters back from the channel. getTransaction builds the ECIRequest for either path; for a
 * client unit of work it also opens a gateway connection and stores both in the TransactionInfo it
 * is given. The caller field is set in call and read by getTransaction and both handlers, so those
 * depend on call having run first.
 */
package com.ibm.javart.calls;

import com.ibm.ctg.client.Channel;
import com.ibm.ctg.client.ECIRequest;
import com.ibm.ctg.client.JavaGateway;
import com.ibm.ctg.client.exceptions.ChannelException;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.ExitRunUnit;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RecoverableResource;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.ByteStorageUtil;
import com.ibm.javart.util.JavartUtil;

public class CicsEciChannelCaller extends CicsEciCaller implements Caller, RecoverableResource {
    private static final long serialVersionUID = 75L;

    /**
     * Program run in place of the callee whenever any argument is a special type; the channel
     * still carries the callee's name.
     */
    private static final String EGL_CATCHER_NAME = "ELACSV7C";

    /**
     * @param applicationName mapped name
     * @param channel container
     * @param callOptions options to consider for the transaction
     * 
     * @return the transaction
     */
    protected ECIRequest getTransaction(
        String applicationName, 
        Channel channel, 
        CallOptions callOptions, 
        CicsCaller.TransactionInfo newTransactionInfo 
        ) throws JavartException {

        String systemName = callOptions.getLocation();
        String userID = CallerUtil.getRemoteUserId(callOptions.getUserId(), caller);
        String password = CallerUtil.getRemotePassword(callOptions.getPassword(), caller);
        String serverID;
        // A missing server ID is sent as an empty string rather than null.
        if (callOptions.getServerID() == null) {
            serverID = "";
        } else {
            serverID = callOptions.getServerID();
        }

        ECIRequest newTransaction;
        
        // Server unit of work: a single request that is not extended
        if (callOptions.getLuwControl() == 1) {
            // Server path: no connection is opened here; the caller opens one itself. This request
            // differs from the client one only in the eighth argument, 0 here versus 1 below.
            newTransaction = new ECIRequest(
                12, 
                systemName, 
                userID,
                password, 
                applicationName, 
                serverID,
                channel,
                0,
                0);

            return newTransaction;
        }

        String ctgLocation = callOptions.getCtgLocation();
        // getCtgPort() must be non-null here because it is trimmed; handleServerUOW passes it
        // untrimmed.
        String ctgPort     = callOptions.getCtgPort().trim();
        
        String ctgKeyStore         = null;
        String ctgKeyStorePassword = null;
        
        // Keystore settings are read only for this remote com type; for any other type both stay
        // null and go to getOpenConnection as such.
        if(callOptions.getRemoteComType() == 28) {
            ctgKeyStore         = callOptions.getCtgKeyStore();
            ctgKeyStorePassword = callOptions.getCtgKeyStorePassword();
        }
        
        // The connection is kept on newTransactionInfo so handleClientUOW can send the request on
        // it and hold it after the call returns.
        newTransactionInfo.eciConn = getOpenConnection(
                ctgLocation,
                ctgPort,
                ctgKeyStore,
                ctgKeyStorePassword);

        newTransactionInfo.transaction = new ECIRequest(
        12, 
        systemName, 
        userID,
        password, 
        applicationName, 
        serverID,
        channel,
        1,
        0);
        
        return newTransactionInfo.transaction;
    }
    
    /**
    * JavaRun Serviced Call  
    * @param name Program Name
    */
    public void call( 
        String name, 
        JavartSerializable[] args, 
        CallOptions options, 
        Program caller) 
        throws JavartException, ExitRunUnit {
        // Stored before anything else because getTransaction and the unit-of-work handlers read
        // this field rather than a parameter.
        this.caller = caller;
        traceName = name;
        Channel csoChannel = null;
        
        // Incorporate anything from caller header needed in callOptions.
        options = CallerUtil.finalizeOptions(options, caller);
    
        // Options are finalized before validation, so defaults taken from the caller header are
        // validated too.
        validateCallOptions(caller, traceName, options);
        // Get the conversion table.
        ConversionAttributeSet convattrset = CicsCallerUtil.getConvAttrSet(
            caller, options);
        // Get program name
        String calleeName = CicsCallerUtil.getProgramName(name, options.getAlias());
        // Trace Call
        Trace tracer = caller._runUnit().getTrace();
        if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
            tracer.put("    CALL cicsEci(" + traceName + " @" + options.getLocation() + ')' + JavartUtil.LINE_SEPARATOR + "        Remote User ID: " + options.getUserId() + JavartUtil.LINE_SEPARATOR + "        Remote Password: ********");
        }
        // Trace Options
        if (tracer.traceIsOn(Trace.CALL_OPTIONS_TRACE))
            tracer.put(options);
        // Convert args to bytes.
        ByteStorage[] argsData = new ByteStorage[args.length];
        byte[][] argsBytes = new byte[args.length][];
        try {
            // Fills argsData and argsBytes in place, one slot per argument; argsBytes is later
            // both traced and passed to createChannel.
            ByteStorageUtil.argsToBytesCso7(
                caller,
                args,
                argsData,
                convattrset,
                argsBytes);
        } catch (JavartException jx) {
            // Conversion failures are reported under the program's trace name through
            // paramPassingError rather than propagated as they are.
            CallerUtil.paramPassingError(traceName, jx, caller);
        }
        // Trace Converted Arguments
        if (tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
            tracer.put("Data before the call.");
            for (int ii = 0; ii < argsData.length; ii++) {
                tracer.put("Argument Data");
                tracer.putBytes(argsBytes[ii]);
            }
        }

        // Create a communications channel.
        boolean containsSpecialType = false;
        try {
            csoChannel = CicsCallerChannelUtil.createChannel(
            caller,
            calleeName,
            args,
            argsBytes,
            options,
            convattrset);
        } catch (ChannelException e) {
            CallerUtil.callError(calleeName, e, caller);
        }
        // Determine correct wrapper name
        String applicationName = calleeName;
        // Stops at the first special argument; for args [a, b] with only b special, both are
        // checked and applicationName becomes the catcher.
        for (int ii = 0; ii < args.length && !containsSpecialType; ii++) {
            containsSpecialType = ByteStorageUtil.isSpecialType(args[ii]);
        }
        if (containsSpecialType) {
            applicationName = EGL_CATCHER_NAME;
        }
        // Verify UnitOfWork Value
        if (options.getLuwControl() == 1) {
            handleServerUOW(caller._runUnit(), applicationName, csoChannel, options);
        } else {
            handleClientUOW(caller._runUnit(), applicationName, csoChannel, options);
        }
        // Results are copied back using calleeName, even when the catcher program was the one run.
        CicsCallerChannelUtil.outputParameters(
            caller,
            calleeName,
            csoChannel, 
            args, argsBytes,
            (byte) 1,
            options);
    }

    /**
     * Consolidate the code that executes a server unit of work call.
     */
    protected void handleServerUOW(RunUnit ru, String applicationName, Channel channel, CallOptions callOptions) throws JavartException {
        String ctgKeyStore         = null;
        String ctgKeyStorePassword = null;

        if(callOptions.getRemoteComType() == 28) {
            ctgKeyStore         = callOptions.getCtgKeyStore();
            ctgKeyStorePassword = callOptions.getCtgKeyStorePassword();
        }
        
        // Opens a connection of its own for this single request; it is closed on both the success
        // and failure paths below.
        JavaGateway connection = getOpenConnection(
                callOptions.getCtgLocation(),
                callOptions.getCtgPort(),
                ctgKeyStore,
                ctgKeyStorePassword);
        // Null is passed for the TransactionInfo because, with LUW control 1, getTransaction
        // returns before it touches that argument.
        ECIRequest transaction = getTransaction(applicationName, channel, callOptions, null);

        try {
            Trace tracer = caller._runUnit().getTrace();
            if (tracer != null && tracer.traceIsOn(Trace.GENERAL_TRACE)) {
                tracer.put("    Server UnitOfWork(" + applicationName + ")" + JavartUtil.LINE_SEPARATOR + "        Remote User ID: " + transaction.Userid + JavartUtil.LINE_SEPARATOR + "        Remote Password: ********");
            }
            callTransaction(ru, connection, transaction);
        } catch (JavartException csoe) {
            // On failure the connection is closed with false and the original exception is
            // rethrown; after success it is closed with true instead.
            closeConnection(connection, false);
            throw csoe;
        } 
        closeConnection(connection, true);
    }

    /**
     * Consolidate the code that executes a client unit of work call.
     */
    public void handleClientUOW(RunUnit ru, String applicationName, Channel channel, CallOptions options) throws JavartException {
        TransactionInfo newTransactionInfo =
            new TransactionInfo(
                null,
                null,
                options.getLocation(),
                options.getServerID());

        // Besides returning the request, this fills newTransactionInfo.eciConn and
        // newTransactionInfo.transaction.
        ECIRequest req = getTransaction(applicationName, channel, options, newTransactionInfo);
        
        Trace tracer = caller._runUnit().getTrace();
        if (tracer != null && tracer.traceIsOn(Trace.GENERAL_TRACE)) {
            tracer.put("    Client UnitOfWork(" + applicationName + ")" + JavartUtil.LINE_SEPARATOR + "        Remote User ID: " + req.Userid + JavartUtil.LINE_SEPARATOR + "        Remote Password: ********");
        }
        callTransaction(ru, newTransactionInfo.eciConn, req);

        // The transaction is kept and this caller registered only after callTransaction returns,
        // so a failed call leaves nothing registered with the run unit.
        this.transaction = newTransactionInfo;
        ru.registerResource(this);
    }
}
