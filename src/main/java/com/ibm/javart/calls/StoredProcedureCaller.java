/*
 * Calls a host program through a stored procedure and returns the arguments as the host program
 * left them. The program name is the trimmed alias, or the call's name when there is no alias.
 * Arguments are converted in host form, with floats not IEEE and data not in the Java format. They
 * are passed to Utils.callProgram through a Proxy that names the stored procedure, and the
 * returned byte arrays are written back through the same ByteStorage buffers. A conversion failure
 * is reported as a parameter-passing error, a failure of the call itself as a call error, and
 * errorCode is set to "00000000" only at the end.
 */
package com.ibm.javart.calls;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.calls.hostsp.Constants;
import com.ibm.javart.calls.hostsp.Proxy;
import com.ibm.javart.calls.hostsp.Utils;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;

/*******************************************************************************
 * Program caller for host programs run through the host stored procedure
 * (remoteComType STOREDPROCEDURE): the arguments, in the format of the
 * conversion table (CSOE037 when none is given), go to the host proxy
 * through the stored procedure the call options name (see hostsp.Utils), on
 * the program's database connection, and come back as the host program left
 * them.
 ******************************************************************************/
public class StoredProcedureCaller implements Caller {

	private static final long serialVersionUID = 70L;

	/**
	 * Stored into the options when they give no table, so the options trace shows it.
	 */
	private static final String DEFAULT_CONVERSION_TABLE = "CSOE037";

	public void call(String name, JavartSerializable[] args, CallOptions options, Program caller)
	throws JavartException {

		options = CallerUtil.finalizeOptions(options, caller);
		String programName = options.getAlias();
		if (programName == null || programName.trim().length() == 0) {
			programName = name;
		}
		programName = programName.trim();
		if (options.getConversionTable() == null || options.getConversionTable().trim().length() == 0) {
			options.setConversionTable(DEFAULT_CONVERSION_TABLE);
		}
		ConversionAttributeSet attrs = CallerUtil.getConversionAttrs(caller, options.getConversionTable());
		attrs.isIeeeFloat = false;
		attrs.eglJavaFormat = false;
		String procedure = options.getStoredProcedure();
		if (procedure == null || procedure.trim().length() == 0) {
			// Constants.DLI_SP is used when the options name no stored procedure.
			procedure = Constants.DLI_SP;
		}

		Trace tracer = caller._runUnit().getTrace();
		boolean tracing = tracer.traceIsOn(Trace.GENERAL_TRACE);
		if (tracing) {
			tracer.put("    CALL storedprocedure(" + name + ':' + programName + " via " + procedure + ')');
		}
		if (tracer.traceIsOn(Trace.CALL_OPTIONS_TRACE)) {
			tracer.put(options.toString());
		}

		ByteStorage[] data = new ByteStorage[args.length];
		byte[][] argData = new byte[args.length][];
		try {
			CallerUtil.argsToBytes(args, data, attrs, argData);
		} catch (JavartException jx) {
			CallerUtil.paramPassingError(name, jx, caller);
		}
		if (tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
			tracer.put("Data before the call.");
			for (int i = 0; i < argData.length; i++) {
				tracer.put("Argument Data");
				tracer.putBytes(argData[i]);
			}
		}

		Proxy proxy = new Proxy();
		proxy.set(0, 0, "", false, null, attrs);
		proxy.setStoredProcedure(procedure.trim());
		try {
			// The result replaces argData with the host program's bytes for each argument; the
			// program runs as system EZESYS_ZOSBATCH.
			argData = Utils.callProgram(proxy, programName, Constants.EZESYS_ZOSBATCH, argData, caller);
		} catch (JavartException jx) {
			CallerUtil.callError(name, jx, caller);
		}

		if (tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
			tracer.put("Data after the call.");
			for (int i = 0; i < argData.length; i++) {
				tracer.put("Argument Data");
				tracer.putBytes(argData[i]);
			}
		}
		try {
			// Writes the returned bytes into the caller's arguments through the buffers
			// argsToBytes filled.
			CallerUtil.bytesToArgs(argData, args, data, caller);
		} catch (JavartException jx) {
			CallerUtil.paramPassingError(name, jx, caller);
		}

		caller.egl__core__SysVar.errorCode.setValue("00000000");
		if (tracing) {
			tracer.put("    CALL(" + name + ") returned OK");
		}
	}
}
