/*
 * Calls programs on an IBM i system through the toolbox ProgramCall class and maps every failure
 * to a JavartException. call() registers this object with the run unit, builds a SystemEntry
 * (location, user, encrypted password, options), gets a connection and picks one of two paths.
 * Remote program types 0 and 1 go through the catcher program with a header parameter naming the
 * target; other types run the target program directly by its library path. Arguments are converted
 * to bytes before the call and back afterwards. Entries called with LUW control 0 are kept in
 * systemEntries so that commit, rollback and exit can send one-word control headers to each of
 * those systems.
 */
package com.ibm.javart.calls;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.ConnectionDroppedException;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.SmallNumericItem;
import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RecoverableResource;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.security.TeaEncrypter;
import com.ibm.javart.util.ByteStorageUtil;
import com.ibm.javart.util.FacesUtil;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.ServiceUtilities;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Iterator;

import javax.servlet.http.HttpSession;

/**
 * call caller for java400 calls. Systems called with a server-side LUW are
 * remembered so that commit, rollback and stop requests can be sent to them.
 *
 * Request header layout:
 * 0  request switch (short)
 * 2  caller type (short)
 * 4  program name
 * 15 library name
 * 27 return code
 * 38 number of parms (short)
 * 40 parameter lengths (int each)
 */
public class Java400Caller implements Caller, RecoverableResource {

	private static final long serialVersionUID = 70L;

	public static final String DEF_CURRENT = "*CURRENT";
    public static final String DEF_AS400_LIB = "*LIBL";
	/**
	 * Suffix appended by getQualifiedProgramName on the direct path; DEF_SRVPGM is the other
	 * suffix that method accepts.
	 */
	private static final String DEF_PGM = ".PGM";
	protected static final String DEF_SRVPGM = ".SRVPGM";
	private static final String DEF_LIB = ".LIB/";
	/**
	 * Prefix of every qualified path; with library QSYS the program sits directly under it.
	 */
	private static final String DEF_QSYS = "/QSYS.LIB/";

	/**
	 * Conversion table that getConvAttrSet falls back to when the options name none and the
	 * platform is not ASCII.
	 */
	public static final String DEF_AS400_CONVT = "CSOE037";
	/**
	 * Fixed program that execute always runs; the real target travels inside the header built by
	 * buildHeader.
	 */
	public static final String VGEN_AS400_CATCHER_PGM = "/QSYS.LIB/QEGL.LIB/QVGNSRVR.PGM";
	/**
	 * Size of the fixed header part, from offset 0 up to the first length word; control headers
	 * are exactly this size.
	 */
	static final short HEADER_MIN_SIZE = 40;
	static final String CS_ERROR_CODE = "693";
	/**
	 * Three NUL characters; execute reads three characters at the return-code offset and treats
	 * anything else as a remote error.
	 */
	static final String VALID_RCS = new String(new char[3]);
	/**
	 * Request-switch values written as the first short of a header; 0 and 1 come from the LUW
	 * control, 2 to 4 from control requests.
	 */
	static final int SERVER_REQ_CLIENT_LUW = 0;
	static final int SERVER_REQ_SERVER_LUW = 1;
	static final int COMMIT_REQ = 2;
	static final int ROLLBACK_REQ = 3;
	static final int STOP_ACTIVATION_GROUP_REQ = 4;
	/**
	 * Caller-type values written as the second short; buildHeader picks one from the remote
	 * program type and the special-parameter flag.
	 */
	static final int EXTERNALLY_DEFINED = 1;
	static final int EGL_APP_V7 = 3;
	static final int EGL_APP_V7_SPECIAL = 4;
	static final int EXTERNALLY_DEFINED_SPECIAL = 5;
	/**
	 * Names of this length or longer are cut to one character less, so at most 10 characters are
	 * stored.
	 */
	private static final short MAX_AS400_PGMNAME = 11;
	private static final short MAX_AS400_LIBRARY = 11;

	// offsets of header fields 
	static final short REQ_HEADER_REQ_SWITCH_OFFSET = 0;
	/**
	 * The name field spans offsets 4 to 14 and the library 15 to 26; both offsets are set
	 * explicitly, so a long name cannot shift the fields after it.
	 */
	static final short REQ_HEADER_CALLER_TYPE_OFFSET = 2;
	static final short REQ_HEADER_PGM_NAME_OFFSET = 4;
	static final short REQ_HEADER_LIBRARY_NAME_OFFSET = 15;
	static final short REQ_HEADER_ERROR_RETURN_OFFSET = 27;
	static final short REQ_HEADER_NUMBER_OF_PARMS_OFFSET = 38;
	static final short REQ_HEADER_LENGTHS_OFFSET = 40;

	// used to tell the server code if fixed or variable
	static final short REFERENCE_TYPE_FIXED = 1;
	static final short REFERENCE_TYPE_VARIABLE = 2;

	// used to left-pad the date and time of a remote error
	protected static final String[] zeros = {
		"000000",
		"00000",
		"0000",
		"000",
		"00",
		"0"
	};

	// system entry class
	protected class SystemEntry implements Serializable {
		private static final long serialVersionUID = 70L;

		/**
		 * Location defaults to "localhost" and user to "" in initSystemEntry, so equals and
		 * hashCode see non-null values for entries built there.
		 */
		public String location;
		public String user;
		/**
		 * Holds the password with a "crypto:" prefix once initSystemEntry has run, or *CURRENT.
		 */
		public String pwd;
		public CallOptions options;
		/**
		 * Built lazily and cached, so the conversion lookup runs at most once per entry once it
		 * yields a non-null set.
		 */
		private ConversionAttributeSet conversionAttributeSet = null;

		/**
		 * Uses the table named in the options if there is one; otherwise derives a table name from
		 * the connection's CCSID, zero-padded to three digits, e.g. CCSID 37 gives "CSOE037". The
		 * derived name is written back into the shared options. A negative CCSID leaves the result
		 * null and nothing is cached.
		 */
		public ConversionAttributeSet getConversionAttributeSet(Program caller, IJava400Connection connection) throws JavartException {
			if (conversionAttributeSet == null) {
				if (options.getConversionTable() != null && options.getConversionTable().length() != 0) {
					conversionAttributeSet = getConvAttrSet(caller, options);
				}
				else {
					int ccsid = connection.getAS400Connection(caller).getCcsid();
					if (ccsid > -1) {
						// construct a conv table name from the ccsid
						if (ccsid < 10)
							options.setConversionTable(new StringBuilder("CSOE00").append(String.valueOf(ccsid)).toString());
						else if (ccsid < 100)
							options.setConversionTable(new StringBuilder("CSOE0").append(String.valueOf(ccsid)).toString());
						else
							options.setConversionTable(new StringBuilder("CSOE").append(String.valueOf(ccsid)).toString());
						conversionAttributeSet = CallerUtil.getConversionAttrs(caller, options.getConversionTable());
					}
				}
			}
			return conversionAttributeSet;
		}

		// technically you have to override both
		public boolean equals(Object other) {
			// Identity is location plus user only; options and password are ignored, so the
			// HashSet keeps the first entry added for each pair and later adds of an equal entry
			// are no-ops.
			if (other instanceof SystemEntry) {
				SystemEntry otherEntry = (SystemEntry)other;
				if (otherEntry.location.equals(location) && otherEntry.user.equals(user))
					return true;
				else 
					return false;
			}
			return false;
		}
		/**
		 * Consistent with equals because it uses the same two fields.
		 */
		public int hashCode() {
			return location.hashCode()+user.hashCode();
		}		
	}

	/**
	 * Raw set of SystemEntry filled by callWithCatcher; sendReqToServers removes entries whose
	 * request succeeded and exit clears it.
	 */
	protected HashSet systemEntries = new HashSet();

	public void call(
		String name, 
		JavartSerializable[] args, 
		CallOptions options, 
		Program caller)
	throws JavartException {

		// Registration lets the run unit drive commit, rollback, exit and transferCleanup on this
		// object.
		caller._runUnit().registerResource(this);

		// The finalized options replace the argument and are the ones stored in the entry and used
		// for the rest of the call.
		options = CallerUtil.finalizeOptions(options, caller);
		Trace tracer = caller._runUnit().getTrace();
		
		// The password is never written to the trace, only a fixed mask.
		if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
			tracer
				.put(new StringBuilder("    CALL java400(").
					append(name).
					append(" @").
					append(options.getLocation()).
					append(')').
					append(JavartUtil.LINE_SEPARATOR).
					append("        Remote User ID: ").
					append(options.getUserId()).
					append(JavartUtil.LINE_SEPARATOR).
					append("        Remote Password: ********").
					toString());
		}
		if (tracer.traceIsOn(Trace.CALL_OPTIONS_TRACE))
			tracer.put(options);
		try {
			SystemEntry entry = initSystemEntry(caller, name, options);
			IJava400Connection connection = connect(caller, name, entry);
			int remotePgmType = options.getRemotePgmType();
			// Types 0 and 1 need the catcher program and its header; every other type is called
			// directly.
			if (remotePgmType == 1 || remotePgmType == 0)
				callWithCatcher(name, args, caller, entry, connection, tracer);
			else 
				callWithoutCatcher(name, args, caller, entry, connection, tracer);
			// Reached only when neither path threw, so errorCode is reset to all zeros only on
			// success.
			caller.egl__core__SysVar.errorCode.setValue("00000000");
			if (tracer.traceIsOn(Trace.GENERAL_TRACE))
				tracer.put(new StringBuilder("    CALL(").append(name).append(") returned OK").toString());
		}
		catch (JavartException jx) {
			// Any JavartException from setup, the call or conversion is handed to
			// CallerUtil.callError; what follows is up to that method.
			CallerUtil.callError(name, jx, caller);
			return;
		}
	}

	private void callWithoutCatcher(
		String name, 
		JavartSerializable[] args, 
		Program caller, 
		SystemEntry entry, 
		IJava400Connection connection, 
		Trace tracer) throws JavartException {

		ByteStorage[] data;
		byte[][] argData;
		// One slot per argument in both arrays; with no arguments the conversion is skipped and an
		// empty parameter list is sent.
		data = new ByteStorage[args.length];
		argData = new byte[args.length][];
		if (args.length > 0) {
			try {
				CallerUtil.argsToBytes(
					args,
					data,
					entry.getConversionAttributeSet(caller, connection),
					argData);
			}
			catch (JavartException jx) {
				CallerUtil.paramPassingError(name, jx, caller);
			}
		}
		if (tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
			tracer.put("Data before the call.");
			for (int i = 0; i < argData.length; i++) {
				tracer.put("Argument Data");
				tracer.putBytes(argData[i]);
			}
		}

		// Each parameter's output length equals its input length, so the program can change the
		// bytes of an argument but not its size.
		ProgramParameter[] parmlist = new ProgramParameter[args.length];
		for (int i = 0; i < argData.length; i++)
			parmlist[i] = new ProgramParameter(argData[i], argData[i].length);
		
		executeWithoutCatcher(entry, connection, parmlist, caller);
		// Output data replaces the input bytes in place, so bytesToArgs sees what the program
		// returned.
		for (int i = 0; i < argData.length; i++)
			argData[i] = parmlist[i].getOutputData();
		if (tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
			tracer.put("Data after the call.");
			for (int i = 0; i < argData.length; i++) {
				tracer.put("Argument Data");
				tracer.putBytes(argData[i]);
			}
		}

		if (args.length > 0) {
			try {
				CallerUtil.bytesToArgs(argData, args, data, caller);
			}
			catch (JavartException jx) {
				CallerUtil.paramPassingError(name, jx, caller);
			}
		}
	}

	private void callWithCatcher(
		String name, 
		JavartSerializable[] args, 
		Program caller, 
		SystemEntry entry, 
		IJava400Connection connection, 
		Trace tracer) throws JavartException {

		// The entry's options are the finalized options from call.
		CallOptions options = entry.options;
		// Only LUW control 0 puts the system on the list that commit, rollback and exit walk; a
		// duplicate location and user is not added twice.
		if (options.getLuwControl() == 0) {
			systemEntries.add(entry);
		}
		// The comm-area format is used for type 0 unless the catcher is bypassed, and for any call
		// with a special-type parameter or more than 35 arguments.
		boolean useVGNCSV =
			(options.getRemotePgmType() == 0 && !options.bypassCatcher())
			|| hasASpecialTypeParameter(args);
		// Slot 0 is always the header; then either one comm area or one slot per argument, e.g.
		// three plain arguments give four parameters.
		int parmListLength = useVGNCSV ? 2 : args.length + 1;
		ProgramParameter[] parmlist = new ProgramParameter[parmListLength];

		// prepare data
		ByteStorage[] data = new ByteStorage[args.length];
		// In the comm-area format, argument bytes come from argsToBytesCso7 so that they match the
		// layout that unpackReturnBytes reads back.
		byte[][] argData = new byte[args.length][];
		if (args.length > 0) {
			try {
				if (useVGNCSV)
					ByteStorageUtil.argsToBytesCso7(
						caller, 
						args, 
						data,
						entry.getConversionAttributeSet(caller, connection),
						argData);
				else
					CallerUtil.argsToBytes(
						args,
						data,
						entry.getConversionAttributeSet(caller, connection),
						argData);
			} catch (JavartException jx) {
				CallerUtil.paramPassingError(name, jx, caller);
			}
		}
		if (tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
			tracer.put("Data before the call.");
			for (int i = 0; i < argData.length; i++) {
				tracer.put("Argument Data");
				tracer.putBytes(argData[i]);
			}
		}

		// pack bytes
		int[] lengths = packBytes(caller,name,argData,args,parmlist,options,
			entry.getConversionAttributeSet(caller, connection), useVGNCSV);

		// build header 
		byte[] header = buildHeader(name, entry, lengths, MAX_AS400_PGMNAME, useVGNCSV, entry.getConversionAttributeSet(caller, connection));
		//put header at first location
		parmlist[0] = new ProgramParameter(header, header.length);
		
		// execute throws on a failed run or a nonzero return code, so unpacking only happens after
		// a successful call.
		execute(entry, connection, parmlist, useVGNCSV, caller);

		unpackReturnBytes(parmlist,argData,entry.getConversionAttributeSet(caller,connection),useVGNCSV);

		if (tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
			tracer.put("Data after the call.");
			for (int i = 0; i < argData.length; i++) {
				tracer.put("Argument Data");
				tracer.putBytes(argData[i]);
			}
		}

		//store values in ByteStorage
		if (args.length > 0) {
			try {
				if (useVGNCSV)
					ByteStorageUtil.bytesToArgsCso7(argData,args,data,caller,entry.getConversionAttributeSet(caller,connection));
				else
					CallerUtil.bytesToArgs(argData,args,data,caller);
			}
			catch(JavartException jx) {
				CallerUtil.paramPassingError(name,jx,caller);
			}
		}
	}
	
	/**
	 * In the comm-area format, reads back from slot 1's output: starting at byte 56, one int
	 * length per argument, then each argument's bytes in order. A negative length is used as its
	 * absolute value, e.g. -8 reads 8 bytes, and a buffer of a different size is replaced.
	 * Otherwise argument i comes from slot i + 1.
	 */
	protected void unpackReturnBytes(ProgramParameter[] parmlist,
		byte[][] argData,
		ConversionAttributeSet attrs,
		boolean hasSpecialTypeParams) throws JavartException
	{
		if (hasSpecialTypeParams)
		{
			ByteStorage data = new ByteStorage(0);
			// Applying the conversion attributes first makes loadInt use the table's byte order.
			attrs.apply(data);
			data.reset(parmlist[1].getOutputData());
			data.setPosition(56);
			int[] lengths = new int[argData.length];
			for (int i = 0; i < argData.length; i++)
			{
				lengths[i] = data.loadInt();
				if (lengths[i] < 0)
					lengths[i] *= -1;
			}
			for (int i = 0; i < argData.length; i++)
			{
				if (argData[i].length != lengths[i])
					argData[i] = new byte[lengths[i]];
				data.loadBytes(argData[i]);
			}
		}
		else
		{
			for (int i = 0; i < argData.length; i++)
				argData[i] = parmlist[i + 1].getOutputData();
		}
	}
    
	/**
	 * Fills parmlist from index 1 and never touches slot 0. In the comm-area format all arguments
	 * are packed by CicsCallerUtil.buildCommArea into one parameter and the single returned length
	 * is its size. Otherwise each argument gets its own parameter and its byte length.
	 */
	protected int[] packBytes(
		Program caller,
		String calleeName,
		byte[][] argData,
		Object[] args,
		ProgramParameter[] parmlist,
		CallOptions options,
		ConversionAttributeSet convattrset,
		boolean hasSpecialTypeParams) throws JavartException
	{
		if(hasSpecialTypeParams)
		{
			byte[] commArea = CicsCallerUtil.buildCommArea(
				caller,
				calleeName,
				"",
				(short)0,
				args,
				argData,
				1,
				options,
				convattrset,
				convattrset.byteOrder,
				32500);
			parmlist[1] = new ProgramParameter(commArea,commArea.length);
			return new int[] {commArea.length};
		}
		else
		{
			int[] lengths = new int[argData.length];
			for(int i=0;i<argData.length;i++)
			{
				parmlist[i+1] = new ProgramParameter(argData[i],argData[i].length);
				lengths[i] = argData[i].length;
			}
			return lengths;
		}
	}

	/**
	 * Builds a new entry each call; a blank alias becomes the program name and is written into the
	 * options, so later steps that read the alias see the callee name.
	 */
	protected SystemEntry initSystemEntry(Program caller, String name, CallOptions options) throws JavartException {
		String location = options.getLocation();
		String uid = CallerUtil.getRemoteUserId(options.getUserId(), caller);
		String passwd = CallerUtil.getRemotePassword(options.getPassword(), caller);
		if (options.getAlias() == null || options.getAlias().trim().length() == 0)
			options.setAlias(name);

		SystemEntry entry = new SystemEntry();
		if (uid == null)
			uid = "";
		if (passwd == null)
			passwd = "";
		else if (!passwd.startsWith("crypto:"))
			passwd = new StringBuilder("crypto:").append(new TeaEncrypter().encrypt(passwd)).toString();
		if (location == null || location.length() == 0)
			location = "localhost";
		// With no user and password after the steps above, and a communication type other than 30,
		// both become *CURRENT.
		if (options.getRemoteComType() != 30
			&& uid.length() == 0
			&& passwd.length() == 0) {
			uid = DEF_CURRENT;
			passwd = DEF_CURRENT;
		}
		entry.user = uid;
		entry.pwd = passwd;
		entry.location = location;
		entry.options = options;
		return entry;
	}

	/**
	 * True only for J2EE, remote program type 2 and an HTTP session whose id can be read.
	 */
	private static boolean hasSession(Program caller, SystemEntry entry) {
		if (caller._runUnit().getStartupInfo().isJ2EE() && entry.options.getRemotePgmType() == 2
			&& getSessionId(caller._runUnit()) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when no session exists or when getting it throws, since every exception is
	 * dropped here.
	 */
	private static String getSessionId(RunUnit runUnit) {
		String sessionId = null;

		try {
			HttpSession session = ServiceUtilities.getSession(runUnit);
			if (session != null) {
				sessionId = session.getId();
			}
		} catch (Exception ex) {
			// unable to get session id
		}

		return sessionId;
	}

	/**
	 * A JSF context is checked before the HTTP session; both need remote program type 2, and
	 * without either a new connection with no session id is made.
	 */
	protected IJava400Connection connect(Program caller, String name, SystemEntry entry) {
		if (inJsfHandler(caller, entry)) {
			return getConnection4Session(caller, entry, name, FacesUtil.getCurrentSessionId());
		} else if (hasSession(caller, entry)) {
			return getConnection4Session(caller, entry, name, getSessionId(caller._runUnit())); 
		} else
			return createNewConnection(caller, entry, name, null);
	}

	/**
	 * Connections are cached per session under "location_user", so calls in the same session to
	 * the same system and user share one connection; a missing one is created and stored.
	 */
	private IJava400Connection getConnection4Session(Program caller, SystemEntry entry, String name, String sessionId) {
		// look up the connection in the session
		String location_userKey = new StringBuilder(String.valueOf(entry.location)).append('_').append(entry.user).toString();
		IJava400Connection connection = Java400Connections.getConnectionFromSession(sessionId, location_userKey);
		if (connection == null) {
			connection = createNewConnection(caller, entry, name, sessionId);
			Java400Connections.addConnectionToSession(sessionId, location_userKey, connection);
		}
		return connection;
	}

	/**
	 * Overridable factory; the session id is null when no session applies.
	 */
	protected IJava400Connection createNewConnection(Program caller, SystemEntry entry, String name, String sessionId) {
		return new Java400Connection(entry, name, sessionId);
	}

	/**
	 * Any Throwable from the Faces lookup counts as no context, so missing JSF support only turns
	 * this path off.
	 */
	private static boolean inJsfHandler(Program caller, SystemEntry entry) {
		if (caller._runUnit().getStartupInfo().isJ2EE() && entry.options.getRemotePgmType() == 2) {
			boolean hasContext = false;
			try {
				hasContext = FacesUtil.getContext() != null;
			} catch (Throwable t) {
			}
			return hasContext;
		} else
			return false;
	}

	/**
	 * Always throws. Return codes 1, 3, 4 and 24 give EGL0090E with location and user; the second
	 * group gives EGL0088E with the location; 63 gives EGL0088E with the user prefixed, e.g.
	 * "(user:U1) sys1"; any other code gives EGL0099E with the exception itself.
	 */
	static void createException(
		AS400SecurityException secEx,
		CallOptions options,
		Program caller)
	throws JavartException {

		String location = options.getLocation();
		String uid = options.getUserId();
		String errorMsg;

		switch (secEx.getReturnCode())
		{
			case 1 :
			case 3 :
			case 4 :
			case 24 :

				errorMsg = "EGL0090E";
				throw new JavartException(errorMsg, JavartUtil.errorMessage(caller, errorMsg, new Object[] { location, uid, secEx.getMessage() }));

			case 6 :
			case 8 :
			case 9 :
			case 10 :
			case 22 :
			case 23 :
			case 26 :
			case 28 :
			case 29 :
			case 30 :
			case 31 :
			case 32 :
			
				errorMsg = "EGL0088E";
				throw new JavartException(errorMsg, JavartUtil.errorMessage(caller, errorMsg, new Object[] { location, secEx.getMessage()}));
				
			case 63 :
				
				location = new StringBuilder("(user:").append(uid).append(") ").append(location).toString(); 
				errorMsg = "EGL0088E";
				throw new JavartException(errorMsg, JavartUtil.errorMessage(caller, errorMsg, new Object[] { location, secEx.getMessage()}));
				
			
			default :
				//unexpected errors
				errorMsg = "EGL0099E";
				throw new JavartException(errorMsg, JavartUtil.errorMessage(caller, errorMsg, new Object[] { secEx }));
		}
	}

	/**
	 * Runs the catcher with the given parameters, then checks, in order, the run result, the
	 * comm-area error block when the special format is used and the header return code. Both call
	 * requests and control requests come through here. The connection is returned to the pool in
	 * the finally block on every outcome.
	 */
	protected void execute(
		SystemEntry entry,
		IJava400Connection connection,
		ProgramParameter[] parmList,
		boolean hasSpecialTypeParams,
		Program caller)
	throws JavartException {

		AS400 as400 = connection.getAS400Connection(caller);
		ProgramCall pgmobj = new ProgramCall(as400);
		CallOptions options = entry.options;
		try {
			pgmobj.setProgram(VGEN_AS400_CATCHER_PGM, parmList);
			// A false result means the program failed; all host messages are joined with four
			// spaces into the error text.
			if (!pgmobj.run()) {
				String message = "";
				String errorMsgId;
				if (pgmobj != null && pgmobj.getMessageList() != null) {
					AS400Message[] messages = pgmobj.getMessageList();
					for (int i = 0; i < messages.length; i++)
						message = new StringBuilder(message).append(messages[i].toString()).append("    ").toString();
				}
				errorMsgId = getAS400_APPLICATION_ERROR();
				throw new JavartException(
					errorMsgId,
					JavartUtil.errorMessage(caller, errorMsgId, new Object[] { as400.getSystemName(), options.getAlias(), message }));
			}
			// Control requests send only the header, so the comm-area check applies only to full
			// calls using the special format.
			if (parmList.length > 1) {
				if (hasSpecialTypeParams) {
					CicsCallerUtil.checkErrorBlockCommPtr(caller, options.getAlias(), parmList[1].getOutputData(), 0, options, false);
				}
			}
			byte[] header = parmList[0].getOutputData();
			ByteStorage storage = new ByteStorage(header);
			String returnCodeString;
			// Conversion attributes must be applied before loadString so that the return code is
			// decoded with the system's table.
			entry.getConversionAttributeSet(caller, connection).apply(storage);
			storage.setPosition(REQ_HEADER_ERROR_RETURN_OFFSET);
			returnCodeString = storage.loadString(3, 1);
			// Any return code other than three NUL characters is a remote error; the date and time
			// are read from the bytes right after it.
			if (!VALID_RCS.equals(returnCodeString)) {
				SmallNumericItem dateItem = new SmallNumericItem("date", -2, 6, (byte) 9, "p6;");
				SmallNumericItem timeItem = new SmallNumericItem("time", -2, 6, (byte) 9, "p6;");
				dateItem.loadFromBuffer(storage,caller);	
				timeItem.loadFromBuffer(storage,caller);
				StringBuilder dateBuf = new StringBuilder(dateItem.toConcatString(caller));
				StringBuilder timeBuf = new StringBuilder(timeItem.toConcatString(caller));
				// Leading zeros dropped by the numeric conversion are restored, then separators
				// are inserted at 2 and at 5 (5 because of the first insert): "123456" becomes
				// "12/34/56" or "12:34:56".
				if (dateBuf.length() < 6)
					dateBuf.insert(0, zeros[dateBuf.length()]);
				if (timeBuf.length() < 6)
					timeBuf.insert(0, zeros[timeBuf.length()]);
				dateBuf.insert(2, '/');
				dateBuf.insert(5, '/');
				timeBuf.insert(2, ':');
				timeBuf.insert(5, ':');
				// throw the exception
				throwRemoteErrorException(caller, options.getAlias(), as400.getSystemName(), dateBuf, timeBuf, "", "");
			}
		}
		catch (PropertyVetoException e) {
			String errorMsgId = getAS400_EXCEPTION_CAUGHT();
			throw new JavartException(
				errorMsgId,
				JavartUtil.errorMessage(caller, errorMsgId, new Object[]{
					e.getClass().toString(),
					e.getMessage(),
					options.getAlias(),
					as400.getSystemName() }));
		}
		catch (UnsupportedEncodingException e) {
			throw new JavartException("EGL0145E",JavartUtil.errorMessage(caller,"EGL0145E",new Object[]{options.getConversionTable()}));
		}
		catch (AS400SecurityException e) {
			// createException always throws, so this catch never falls through to the return.
			createException(e, options, caller);
		}
		catch (ObjectDoesNotExistException e) {
			throw new JavartException("EGL0094E", JavartUtil.errorMessage(caller,"EGL0094E",new Object[]{as400.getSystemName()}));
		}
		catch (ErrorCompletingRequestException e) {
			String errorMsgId = getAS400_EXCEPTION_CAUGHT();
			throw new JavartException(
				errorMsgId,
				JavartUtil.errorMessage(caller, errorMsgId, new Object[]{
					e.getClass().toString(),
					e.getMessage(),
					options.getAlias(),
					as400.getSystemName() }));
		}
		catch (ConnectionDroppedException e)
		{
			throw new JavartException("EGL0093E",JavartUtil.errorMessage(caller,"EGL0093E",new Object[] {as400.getSystemName(),e.getMessage()}));
		}
		catch (IOException e)
		{
			throw new JavartException("EGL0093E",JavartUtil.errorMessage(caller,"EGL0093E",new Object[] {as400.getSystemName(),e.getMessage()}));
		}
		catch (JavartException jx) {
			// Rethrown unchanged so that the final Exception catch does not wrap the errors raised
			// above.
			throw jx;
		} 
		catch (Exception e) {
			String errorMsgId = getAS400_EXCEPTION_CAUGHT();
			throw new JavartException(
				errorMsgId,
				JavartUtil.errorMessage(caller, errorMsgId, new Object[]{
					e.getClass().toString(),
					e.getMessage(),
					options.getAlias(),
					as400.getSystemName() }));
		}
		finally {
			connection.returnConnection2Pool(caller);
		}
	}

	/**
	 * Runs the target program itself by its qualified path; there is no header and no return-code
	 * check, so success depends only on run(). Failures are mapped like in execute, except that a
	 * missing object gives the generic EGL0089E message here. The connection is always returned to
	 * the pool.
	 */
	private void executeWithoutCatcher(
			SystemEntry entry,
			IJava400Connection connection,
			ProgramParameter[] parmList,
			Program caller)
		throws JavartException {

			AS400 as400 = connection.getAS400Connection(caller);
			ProgramCall pgmobj = new ProgramCall(as400);
			CallOptions options = entry.options;
			try {
				String qualifiedProgram = getQualifiedProgramName(options, Java400Caller.DEF_PGM);
				pgmobj.setProgram(qualifiedProgram, parmList);
				if (!pgmobj.run()) {
					String message = "";
					String errorMsgId;
					if (pgmobj != null && pgmobj.getMessageList() != null) {
						AS400Message[] messages = pgmobj.getMessageList();
						for (int i = 0; i < messages.length; i++)
							message = new StringBuilder(message).append(messages[i].toString()).append("    ").toString();
					}
					errorMsgId = getAS400_APPLICATION_ERROR();
					throw new JavartException(
						errorMsgId,
						JavartUtil.errorMessage(caller, errorMsgId, new Object[] { as400.getSystemName(), options.getAlias(), message }));
				}
			}
			catch (PropertyVetoException e) {
				String errorMsgId = getAS400_EXCEPTION_CAUGHT();
				throw new JavartException(
					errorMsgId,
					JavartUtil.errorMessage(caller, errorMsgId, new Object[]{
						e.getClass().toString(),
						e.getMessage(),
						options.getAlias(),
						as400.getSystemName() }));
			}
			catch (UnsupportedEncodingException e) {
				throw new JavartException("EGL0145E",JavartUtil.errorMessage(caller,"EGL0145E",new Object[]{options.getConversionTable()}));
			}
			catch (AS400SecurityException e) {
				createException(e, options, caller);
			}
			catch (ObjectDoesNotExistException e) {
				String errorMsgId = getAS400_EXCEPTION_CAUGHT();
				throw new JavartException(
					errorMsgId,
					JavartUtil.errorMessage(caller, errorMsgId, new Object[]{
						e.getClass().toString(),
						e.getMessage(),
						options.getAlias(),
						as400.getSystemName() }));
			}
			catch (ErrorCompletingRequestException e) {
				String errorMsgId = getAS400_EXCEPTION_CAUGHT();
				throw new JavartException(
					errorMsgId,
					JavartUtil.errorMessage(caller, errorMsgId, new Object[]{
					e.getClass().toString(),
					e.getMessage(),
					options.getAlias(),
					as400.getSystemName() }));
			}
			catch (ConnectionDroppedException e)
			{
				throw new JavartException("EGL0093E",JavartUtil.errorMessage(caller,"EGL0093E",new Object[] {as400.getSystemName(),e.getMessage()}));
			}
			catch (IOException e)
			{
				throw new JavartException("EGL0093E",JavartUtil.errorMessage(caller,"EGL0093E",new Object[] {as400.getSystemName(),e.getMessage()}));
			}
			catch (JavartException jx) {
				throw jx;
			} 
			catch (Exception e) {
				String errorMsgId = getAS400_EXCEPTION_CAUGHT();
				throw new JavartException(
					errorMsgId,
					JavartUtil.errorMessage(caller, errorMsgId, new Object[]{
						e.getClass().toString(),
						e.getMessage(),
						options.getAlias(),
						as400.getSystemName() }));
			}
			finally {
				connection.returnConnection2Pool(caller);
			}
		}


	/**
	 * Builds the IFS path from the alias and library, e.g. alias PGMA gives
	 * "/QSYS.LIB/%LIBL%.LIB/PGMA.PGM" with no library, "/QSYS.LIB/MYLIB.LIB/PGMA.PGM" with library
	 * "mylib" and "/QSYS.LIB/PGMA.PGM" with "qsys". Only the library is uppercased; the alias is
	 * used as given.
	 */
	protected static String getQualifiedProgramName(CallOptions options, String pgmSuffix) 
	{
		String qualifiedProgram = options.getAlias();
		String library = options.getLibrary() == null ? null : options.getLibrary().trim();

		// no library means the library list is searched; a ':' in the library
		// selects the %LIBL% path, otherwise the program is qualified by the library
		if (library == null || library.length() == 0) {
			qualifiedProgram = new StringBuilder("/QSYS.LIB/%LIBL%.LIB/").append(qualifiedProgram).toString();
		}
		else if (library.indexOf(':') != -1) {
			qualifiedProgram  = new StringBuilder("/QSYS.LIB/%LIBL%.LIB/").append(qualifiedProgram ).toString();
		}
		else {
			if (library.equalsIgnoreCase("QSYS")) {
				qualifiedProgram = new StringBuilder(DEF_QSYS).append(qualifiedProgram ).toString();
			}
			else {
				qualifiedProgram = new StringBuilder(DEF_QSYS).append(library.toUpperCase()).append(DEF_LIB).append(qualifiedProgram).toString();
			}

		}
		
		// The suffix decides the object type, DEF_PGM for programs or DEF_SRVPGM.
		qualifiedProgram = new StringBuilder(qualifiedProgram).append(pgmSuffix).toString();
		
		return qualifiedProgram;
	}

	/**
	 * Always throws EGL0080E; execute passes empty code and message strings.
	 */
	protected void throwRemoteErrorException(Program caller, String alias, String systemName, StringBuilder dateBuf, StringBuilder timeBuf, String errorCode, String errorMsg) throws JavartException {
		String errorMsgId = "EGL0080E";
		throw new JavartException(errorMsgId, JavartUtil.errorMessage(caller,errorMsgId,new Object[] {alias,dateBuf,timeBuf,systemName,errorCode,errorMsg}));
	}

	public void commit(RunUnit ru) throws JavartException {
		sendReqToServers(COMMIT_REQ, ru);
	}

	public void rollback(RunUnit ru) throws JavartException {
		sendReqToServers(ROLLBACK_REQ, ru);
	}

	/**
	 * Sends the stop request to each remembered system, ignoring failures so every system is
	 * tried, then forgets all of them even if some failed.
	 */
	public void exit(RunUnit ru) throws JavartException {
		if (systemEntries.size() > 0) {
			// build header
			ProgramParameter[] parmlist = new ProgramParameter[1];
			byte[] header = buildHeader(STOP_ACTIVATION_GROUP_REQ);
			parmlist[0] = new ProgramParameter(header, header.length);
			Program caller = ru.activeProgram();
			// walk list
			Iterator entries = systemEntries.iterator();
			while (entries.hasNext()) {
				SystemEntry entry = (SystemEntry)entries.next();
				// ensure that an attempt is made on each system
				try {
					// The location is passed where the program name would be; it is only handed on
					// to the connection.
					IJava400Connection connection = connect(caller, entry.location, entry);
					execute(entry, connection, parmlist, false, caller);
					connection.returnConnection2Pool(caller);
				} catch (JavartException jx) {
					// suppress
				}
			}
			systemEntries.clear();
		}
	}

	/**
	 * Only a transfer to a transaction ends the remote activation groups; other transfers keep
	 * them.
	 */
	public void transferCleanup(RunUnit ru, boolean toTransaction) throws JavartException {
		if (toTransaction == false) {
			return;
		}
		else {
			exit(ru);
		}
	}

	/**
	 * All 40 bytes start at zero and only the low byte of the request-switch short is set; an
	 * unknown flag leaves it 0. The caller type, names and count stay zero, so no parameters are
	 * described.
	 */
	protected static byte[] buildHeader(int reqFlag) {
		//make the space big enough for the lengths
		byte[] header = new byte[HEADER_MIN_SIZE];
		switch (reqFlag) {
			case COMMIT_REQ :
				header[REQ_HEADER_REQ_SWITCH_OFFSET + 1] = 2;
				break;
			case ROLLBACK_REQ :
				header[REQ_HEADER_REQ_SWITCH_OFFSET + 1] = 3;
				break;
			case STOP_ACTIVATION_GROUP_REQ :
				header[REQ_HEADER_REQ_SWITCH_OFFSET + 1] = 4;
				break;
			default :
				header[REQ_HEADER_REQ_SWITCH_OFFSET + 1] = 0;
		}
		return header;
	}

	/**
	 * The header size is 40 plus 4 per length, e.g. lengths {10, 20} give 48 bytes with count 2 at
	 * 38, 10 at 40 and 20 at 44. The byte order and string encoding come from the conversion
	 * attributes applied before any store.
	 */
	protected static byte[] buildHeader(String programName, SystemEntry entry, int[] lengths, int maxPgmNameLen, boolean hasSpecialTypeParams, ConversionAttributeSet attrs) {
		ByteStorage header = new ByteStorage(HEADER_MIN_SIZE + (lengths.length * 4));
		attrs.apply(header);
		// construct the header
		if (entry.options.getLuwControl() == 0) {
			header.storeShort(SERVER_REQ_CLIENT_LUW);
		} else {
			header.storeShort(SERVER_REQ_SERVER_LUW);
		}
		// Type 0 gives caller type 3, or 4 with special parameters; type 1 with special parameters
		// gives 5; every other case gives 1.
		if (entry.options.getRemotePgmType() == 0 && !hasSpecialTypeParams) {
			header.storeShort(EGL_APP_V7);
		} else if (entry.options.getRemotePgmType() == 0 && hasSpecialTypeParams) {
			header.storeShort(EGL_APP_V7_SPECIAL);
		} else if (entry.options.getRemotePgmType() == 1 && hasSpecialTypeParams) {
			header.storeShort(EXTERNALLY_DEFINED_SPECIAL);
		} else {
			header.storeShort(EXTERNALLY_DEFINED);
		}
		
		//store the name
		String program = entry.options.getAlias();
		if (program == null || program.length() == 0) {
			program = programName;
		}
		program = program.toUpperCase();
		if (program.length() >= maxPgmNameLen) {
			program = program.substring(0, maxPgmNameLen - 1);
		}
		CallerUtil.storeStringNoBidi(header, program);

		//store the library
		header.setPosition(REQ_HEADER_LIBRARY_NAME_OFFSET);
		String library = entry.options.getLibrary();
		// A blank library becomes *LIBL, so the catcher searches the library list; other values
		// are uppercased and cut to 10 characters.
		if (library == null || library.trim().length() == 0) {
			library = DEF_AS400_LIB;
		} else {
			library = library.toUpperCase();
			if (library.length() >= MAX_AS400_LIBRARY) {
				library = library.substring(0, MAX_AS400_LIBRARY - 1);
			}
		}
		CallerUtil.storeStringNoBidi(header, library);

		//store the lengths
		header.setPosition(REQ_HEADER_NUMBER_OF_PARMS_OFFSET);
		header.storeShort(lengths.length);
		for (int ii = 0; ii < lengths.length; ii++) {
			header.storeInt(lengths[ii]);
		}
		return header.getBytes();
	}

	/**
	 * Sends one control header to every remembered system and tries them all even if some fail. A
	 * system is removed only when its request succeeds, so failed ones stay listed. Only the first
	 * failure is kept and thrown at the end, EGL0091E for commit and EGL0092E otherwise.
	 */
	private void sendReqToServers(int reqFlag, RunUnit ru) throws JavartException {
		if (systemEntries.size() == 0) {
			return;
		}
		JavartException je = null;
		// build header
		ProgramParameter[] parmlist = new ProgramParameter[1];
		byte[] header = buildHeader(reqFlag);
		parmlist[0] = new ProgramParameter(header, header.length);
		Program caller = ru.activeProgram();
		// walk list
		Iterator entries = systemEntries.iterator();
		while (entries.hasNext()) {
			SystemEntry entry = (SystemEntry)entries.next();
			// ensure that an attempt is made on each system
			IJava400Connection connection = null;
			try {
				connection = connect(ru.activeProgram(), entry.location, entry);
				execute(entry, connection, parmlist, false, caller);
				// the request succeeded, so the system no longer needs to be tracked
				entries.remove();
				connection = null;
			} catch (JavartException jx) {
				if (je == null) {
					// don't overwrite the first error
					if (reqFlag == COMMIT_REQ) {
						String errorMsgId = "EGL0091E";
						je = new JavartException(errorMsgId,
									JavartUtil.errorMessage(caller, errorMsgId,
										new Object[] { entry.location, jx.getMessage() }));
						// after a failed commit, send rollback to the remaining systems
						header = buildHeader(ROLLBACK_REQ);
						parmlist[0] = new ProgramParameter(header, header.length);
					} else {
						String errorMsgId = "EGL0092E";
						je = new JavartException(
							errorMsgId,
							JavartUtil.errorMessage(caller, errorMsgId, new Object[] { entry.location, jx.getMessage() }));
					}
				}
			}
		}
		if (je != null) {
			throw je;
		}
	}
	
	/**
	 * A blank table name is filled in on the options, the platform default on ASCII platforms and
	 * CSOE037 otherwise, so later readers of the options see the chosen table. The returned set
	 * has eglJavaFormat turned off.
	 */
	protected ConversionAttributeSet getConvAttrSet(Program caller, CallOptions options) throws JavartException
	{
		String convTable = options.getConversionTable();
		if (convTable == null || convTable.trim().length() == 0)
		{
			if (Platform.IS_ASCII)
				options.setConversionTable(CallerUtil.defaultConversionTable());
			else
				options.setConversionTable(DEF_AS400_CONVT);
		}
		ConversionAttributeSet attrs = CallerUtil.getConversionAttrs(caller, options.getConversionTable());
		attrs.eglJavaFormat = false;
		return attrs;
	}

	/**
	 * Message id for toolbox exceptions; it is returned by an overridable method, like the one
	 * below.
	 */
	protected String getAS400_EXCEPTION_CAUGHT()
	{
		return "EGL0089E";
	}

	protected String getAS400_APPLICATION_ERROR()
	{
		return "EGL0095E";
	}

	/**
	 * More than 35 arguments counts as special, so such calls always use the single comm-area
	 * parameter instead of one parameter per argument.
	 */
	private static boolean hasASpecialTypeParameter(JavartSerializable[] params)
	{
		if(params.length > 35)
			return true;
		for(int i = 0; i < params.length; i++)
		{
			if(ByteStorageUtil.isSpecialType(params[i]))
				return true;
		}
		return false;
	}
}
