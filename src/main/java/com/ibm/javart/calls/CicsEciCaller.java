/*
 * Calls a remote CICS program through CICS Transaction Gateway ECI requests. call converts the
 * arguments, builds the communication area and sends it under either a server or a client unit of
 * work. It then hands the reply to CicsCallerUtil to check for errors and unpack the arguments. In
 * the client case the open transaction is kept in transaction, and this caller is registered with
 * the run unit as a recoverable resource. commit and rollback end that transaction with a final
 * request and close its connection.
 */
package com.ibm.javart.calls;

import com.ibm.ctg.client.ECIRequest;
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

import java.util.ArrayList;

/**
 * Provides access to CICS Transaction Gateway.
 */

public class CicsEciCaller extends CicsCaller implements Caller, RecoverableResource {
    private static final long serialVersionUID = 70L;

	/**
	 * This is null when no client unit of work is open. handleClientUOW sets it, and a successful
	 * commit or rollback clears it.
	 */
	protected transient TransactionInfo transaction;

	public void call(String traceName,
					 JavartSerializable[] args,
		             CallOptions options,
		             Program lCaller)
			throws JavartException, ExitRunUnit{
		
		//calculate the options first
		caller = lCaller;
		this.traceName = traceName;
		// The finalized options replace the passed ones before anything reads them.
		options = CallerUtil.finalizeOptions(options, caller);
		
		validateCallOptions(lCaller, traceName, options);

		ConversionAttributeSet convattrset = CicsCallerUtil.getConvAttrSet(lCaller, options);
		// The application name is the program actually targeted, which is ELACSV7 unless the
		// parameter form is 2. The callee name is used in the header and in error messages.
		String applicationName = CicsCallerUtil.getApplicationName(traceName, options.getAlias(), options.getParmForm());
		
		String calleeName = CicsCallerUtil.getProgramName(traceName, options.getAlias());
			
		Trace tracer = lCaller._runUnit().getTrace();
		if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
			tracer.put(
			new StringBuilder("    CALL cicsEci(").append(this.traceName)
				.append(" @").append(options.getLocation()).append(')')
				.append(JavartUtil.LINE_SEPARATOR)
				.append("        Remote User ID: ").append(options.getUserId())
				.append(JavartUtil.LINE_SEPARATOR)
				.append("        Remote Password: ********").toString());
		}
		if (tracer.traceIsOn(Trace.CALL_OPTIONS_TRACE)) {
			tracer.put(options);
		}
		
		ByteStorage[] argsData = new ByteStorage[args.length];
		byte[][] argsBytes = new byte[args.length][];
		try {
		    ByteStorageUtil.argsToBytesCso7(lCaller, args, argsData, convattrset, argsBytes);
		} catch (JavartException jx) {
		    // A conversion failure is reported as a parameter-passing error for this call.
		    CallerUtil.paramPassingError(traceName, jx, lCaller);
		}

		if (tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
			tracer.put("Data before the call.");
			for (int ii=0; ii < argsData.length; ii++) {
				tracer.put("Argument Data");
				tracer.putBytes(argsBytes[ii]);
			}
		}
		
		
		byte[] commArea = CicsCallerUtil.buildCommArea(
			lCaller,
			calleeName,
			args,
			argsBytes,
			options, 
			convattrset);
		
		// luwControl 1 selects the server unit of work, the same value that raises the size limit
		// in maxCommAreaSize.
		if (options.getLuwControl() == 1){
			commArea = handleServerUOW(lCaller._runUnit(), applicationName, commArea, options);
		} else {
			commArea = handleClientUOW(lCaller._runUnit(), applicationName, commArea, options);
		}
		
		
		CicsCallerUtil.outputParameters(
			lCaller,
			calleeName,
			commArea,
			args,
			argsBytes,
			(byte) 1,
			options);			
	}

	
	
	/**
	 * If this is the server, also commit.
	 */
	public void transferCleanup(RunUnit ru, boolean toTransaction) throws JavartException {
		if (toTransaction) {
			commit(ru);
		}
	}

	/**
	 * If the commit or the close fails, rollBack(false) clears the transaction and unregisters the
	 * resource without throwing, and the first failure is then rethrown. The resource is
	 * unregistered even when no transaction was open.
	 */
	public void commit (RunUnit ru) throws JavartException {
		if (transaction != null) {
			try {
				commitTransaction(ru, transaction);
				closeConnection(transaction.eciConn, true);
			} catch (JavartException e) {
				// These could throw an exception, but this one is more important.
				try {
					rollBack(ru, false);
				} catch (JavartException e1) {				
				}
					throw e;
			}
			transaction = null;
		}
		ru.unregisterResource(this);
	}
	
	public void rollback (RunUnit ru) throws JavartException {
		rollBack (ru, true );
	}
	
	/**
	 * The close is attempted even when the rollback request fails, and the first failure is kept.
	 * When throwing, the transaction stays set and the resource stays registered.
	 */
	public void rollBack (RunUnit ru, boolean throwException) throws JavartException {
		if (transaction == null) {
			return;
		}
		JavartException error = null;
		try {
			rollbackTransaction(ru, transaction);
		} catch (JavartException e1) {
			error = e1;
		}
		try {
			closeConnection(transaction.eciConn, true);
		} catch (JavartException e2) {
			if (error == null) {
				error = e2;
			}
		}
		if (throwException && error != null) throw error;
		
		
		transaction = null;
		ru.unregisterResource(this);
	}
	
	private void rollbackTransaction(RunUnit ru, TransactionInfo info) throws JavartException {
		// The stored request is reused with extend mode 4 and no program name.
		info.transaction.Extend_Mode = 4;
		info.transaction.Program = null;
		callTransaction(ru, info.eciConn, info.transaction);
	}
	
	public void exit(RunUnit ru) throws JavartException {
		commit(ru);
	}	
	
	private void commitTransaction(RunUnit ru, TransactionInfo info) throws JavartException {
		// The stored request is reused with extend mode 2 and no program name.
		info.transaction.Extend_Mode = 2;
		info.transaction.Program = null;
		callTransaction(ru, info.eciConn, info.transaction);		
	}

	
	public byte[] handleClientUOW(RunUnit ru,
							      String applicationName, 
							      byte data[],
							      CallOptions options) throws JavartException {
		
		// This looks for another registered CicsEciCaller whose transaction compares equal to the
		// call's location. The search keeps the first match.
		ArrayList resList = ru.getResourceManager().getResourceList();
		CicsEciCaller oldCaller = null;
		// look for an existing caller whose transaction matches the location
		searchloop:
		for (int i = 0; i < resList.size(); i++) {
			Object resource = resList.get(i);
			if (resource instanceof CicsEciCaller) {
				oldCaller = (CicsEciCaller)resource;
				if (oldCaller.transaction.equals(options.getLocation())) {
					break searchloop;
				} else {
					oldCaller = null;
				}
			}
		}
				
		TransactionInfo newTransactionInfo = null;
		ECIRequest req;
		// A match continues that caller's transaction as an extended request. Otherwise a new
		// TransactionInfo is started for this location and server ID.
		if (oldCaller != null) {
			newTransactionInfo = oldCaller.transaction;
			req = getTransactionExtended(applicationName, data, options, newTransactionInfo);
		} else {
			newTransactionInfo = new TransactionInfo(
					null,
					null,
					options.getLocation(),
					options.getServerID());
			
			req = getTransaction(applicationName, data, options, newTransactionInfo);
		}
		
		Trace tracer = caller._runUnit().getTrace();
		if (tracer != null) {
			if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
				tracer.put(
				new StringBuilder("    Client UnitOfWork(").append(applicationName).append(")")
					.append(JavartUtil.LINE_SEPARATOR)
					.append("        Remote User ID: ").append(req.Userid)
					.append(JavartUtil.LINE_SEPARATOR)
					.append("        Remote Password: ********").toString());
			}
		}
		
		callTransaction(ru, newTransactionInfo.eciConn, req);
		this.transaction = newTransactionInfo;
		// The caller is registered only when a new unit of work was started, so that later commit
		// or rollback calls reach it.
		if (oldCaller == null) {
			ru.registerResource(this);
		}
		
		// The request's communication area holds the reply and is returned in place of the area
		// that was sent.
		return req.Commarea;
	}
}
