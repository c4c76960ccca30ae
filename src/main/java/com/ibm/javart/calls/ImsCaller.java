/*
 * Runs an IMS transaction as a program call and copies the reply back into the caller's arguments.
 * The arguments are turned into bytes, wrapped by buildMessage, and sent in one synchronous
 * send-receive interaction on a connection from connectionFactory. readReply swaps the returned
 * blocks into the same byte array, and bytesToArgs writes them back through the ByteStorage
 * objects kept from the first conversion. The interaction and connection are closed in a finally
 * block whether or not the call worked, and errorCode is set to "00000000" only after the
 * arguments are back.
 */
package com.ibm.javart.calls;

import com.ibm.connector2.ims.ico.IMSInteractionSpec;
import com.ibm.connector2.ims.ico.IMSManagedConnectionFactory;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.JndiResolver;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.Interaction;

/*******************************************************************************
 * Program caller for IMS transactions, through the IMS connector (JCA CCI):
 * IMSTCP builds the connection factory for IMS Connect from the location
 * "host:port/datastore"; IMSJ2C looks the server's connection factory up in
 * JNDI under the location.
 *
 * <p>The message is an IMS input message: LL (its length, two bytes), ZZ (two
 * zero bytes), the transaction code (the program's external name, eight
 * characters), then each argument as its length (four bytes) and its data, in
 * the format of the conversion table (CSOE037 when none is given). The reply
 * has the same form without the transaction code, and gives the arguments as
 * the program left them.
 ******************************************************************************/
public class ImsCaller implements Caller {

	private static final long serialVersionUID = 70L;

	/**
	 * Used when the options name no table; it is stored into the options, so the options trace
	 * shows it too.
	 */
	private static final String DEFAULT_CONVERSION_TABLE = "CSOE037";

	/** True for the server's connector (IMSJ2C), false for IMS Connect (IMSTCP). */
	private boolean j2c;

	public ImsCaller(boolean j2c) {
		this.j2c = j2c;
	}

	public void call(String name, JavartSerializable[] args, CallOptions options, Program caller)
	throws JavartException {

		options = CallerUtil.finalizeOptions(options, caller);
		String trancode = options.getAlias();
		if (trancode == null || trancode.trim().length() == 0) {
			trancode = name;
		}
		// An alias " payroll " becomes "PAYROLL"; buildMessage then pads or cuts it to eight
		// characters.
		trancode = trancode.trim().toUpperCase();
		if (options.getConversionTable() == null || options.getConversionTable().trim().length() == 0) {
			options.setConversionTable(DEFAULT_CONVERSION_TABLE);
		}
		ConversionAttributeSet attrs = CallerUtil.getConversionAttrs(caller, options.getConversionTable());
		attrs.eglJavaFormat = false;

		Trace tracer = caller._runUnit().getTrace();
		boolean tracing = tracer.traceIsOn(Trace.GENERAL_TRACE);
		if (tracing) {
			tracer.put("    CALL " + (j2c ? "imsj2c(" : "imstcp(") + name + ':' + trancode + " @" + options.getLocation() + ')');
		}
		if (tracer.traceIsOn(Trace.CALL_OPTIONS_TRACE)) {
			tracer.put(options.toString());
		}

		// Each argument's ByteStorage is kept so that bytesToArgs can write the reply bytes back
		// through the same buffers.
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

		// Obtained before the try, so a lookup or location failure is reported as EGL0151E rather
		// than EGL0156E.
		ConnectionFactory cf = connectionFactory(name, options, caller);
		CicsJ2CRecord input = new CicsJ2CRecord();
		CicsJ2CRecord output = new CicsJ2CRecord();
		Connection connection = null;
		Interaction interaction = null;
		try {
			input.setContents(buildMessage(trancode, argData, attrs));
			connection = cf.getConnection();
			interaction = connection.createInteraction();
			IMSInteractionSpec spec = new IMSInteractionSpec();
			spec.setInteractionVerb(IMSInteractionSpec.SYNC_SEND_RECEIVE);
			spec.setImsRequestType(1);
			// Zero or a negative timeout leaves the connector's own execution timeout in place.
			if (options.getTimeout() > 0) {
				spec.setExecutionTimeout(options.getTimeout());
			}
			if (!interaction.execute(spec, input, output)) {
				CallerUtil.callError(name, "EGL0157E", null, caller);
			}
			readReply(output.getContents(), argData);
		} catch (JavartException jx) {
			throw jx;
		} catch (Exception ex) {
			CallerUtil.callError(name, "EGL0156E", new Object[] { ex.toString() }, caller);
		} finally {
			// The interaction is closed before its connection; a failure while closing is reported
			// as EGL0152E.
			try {
				if (interaction != null)
					interaction.close();
				if (connection != null)
					connection.close();
			} catch (Exception ex) {
				CallerUtil.callError(name, "EGL0152E", new Object[] { ex.getMessage() }, caller);
			}
		}

		if (tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
			tracer.put("Data after the call.");
			for (int i = 0; i < argData.length; i++) {
				tracer.put("Argument Data");
				tracer.putBytes(argData[i]);
			}
		}
		try {
			CallerUtil.bytesToArgs(argData, args, data, caller);
		} catch (JavartException jx) {
			CallerUtil.paramPassingError(name, jx, caller);
		}

		caller.egl__core__SysVar.errorCode.setValue("00000000");
		if (tracing) {
			tracer.put("    CALL(" + name + ") returned OK");
		}
	}

	/**
	 * IMSJ2C tries the location as given and then under java:comp/env/, reporting the first
	 * lookup's message if both fail. IMSTCP parses "host:port/datastore": for "imshost:9999/IMSA"
	 * the colon is at 7 and the slash at 12, giving host "imshost", port 9999 and datastore
	 * "IMSA". A missing or leading colon, an empty port, or nothing after the slash is rejected as
	 * EGL0151E, and so is a port that is not a number.
	 */
	private ConnectionFactory connectionFactory(String name, CallOptions options, Program caller) throws JavartException {
		String location = options.getLocation() == null ? "" : options.getLocation().trim();
		if (j2c) {
			JndiResolver resolver = caller._runUnit().getJndiResolver();
			try {
				return (ConnectionFactory) resolver.jndiLookup(location);
			} catch (Exception ex1) {
				try {
					return (ConnectionFactory) resolver.jndiLookup("java:comp/env/" + location);
				} catch (Exception ex2) {
					CallerUtil.callError(name, "EGL0151E", new Object[] { ex1.getMessage() }, caller);
				}
			}
		}
		// host:port/datastore
		int colon = location.indexOf(':');
		int slash = location.indexOf('/', colon + 1);
		if (colon <= 0 || slash <= colon + 1 || slash == location.length() - 1) {
			CallerUtil.callError(name, "EGL0151E", new Object[] { "host:port/datastore expected: " + location }, caller);
		}
		IMSManagedConnectionFactory mcf = new IMSManagedConnectionFactory();
		try {
			mcf.setHostName(location.substring(0, colon));
			mcf.setPortNumber(Integer.valueOf(location.substring(colon + 1, slash).trim()));
			mcf.setDataStoreName(location.substring(slash + 1));
			return (ConnectionFactory) mcf.createConnectionFactory();
		} catch (Exception ex) {
			CallerUtil.callError(name, "EGL0151E", new Object[] { ex.toString() }, caller);
			return null;
		}
	}

	/**
	 * LL counts itself and ZZ (4), the eight code bytes, and 4 plus the data length for each
	 * argument. With one 10-byte argument it is 4 + 8 + 14 = 26. The code is encoded with the
	 * table's encoding, or Cp037 when it has none.
	 */
	private static byte[] buildMessage(String trancode, byte[][] argData, ConversionAttributeSet attrs) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		StringBuilder code = new StringBuilder(trancode);
		while (code.length() < 8) {
			code.append(' ');
		}
		byte[] codeBytes = code.substring(0, 8).getBytes(attrs.encoding != null ? attrs.encoding : "Cp037");
		int length = 4 + codeBytes.length;
		for (int i = 0; i < argData.length; i++) {
			length += 4 + argData[i].length;
		}
		out.writeShort(length);
		out.writeShort(0);
		out.write(codeBytes);
		for (int i = 0; i < argData.length; i++) {
			out.writeInt(argData[i].length);
			out.write(argData[i]);
		}
		out.flush();
		return bytes.toByteArray();
	}

	/**
	 * Reads exactly one length-prefixed block per argument and replaces that argument's bytes in
	 * place. A reply that ends early throws EOFException, which call reports as EGL0156E, and
	 * bytes after the last block are ignored.
	 */
	private static void readReply(byte[] reply, byte[][] argData) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(reply));
		in.readUnsignedShort(); // LL
		in.readUnsignedShort(); // ZZ
		for (int i = 0; i < argData.length; i++) {
			byte[] arg = new byte[in.readInt()];
			in.readFully(arg);
			argData[i] = arg;
		}
	}
}
