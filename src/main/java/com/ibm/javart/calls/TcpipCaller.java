package com.ibm.javart.calls;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.calls.listener.RequestHandler;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Calls a program through the TCP/IP listener (TcpipListener) at the call options' location
 * (host) and server ID (port): a Java program (request 0x02, JavaServerRequestHandler) or a
 * native program on the listener's system (request 0x01, CServerRequestHandler).
 *
 * <p>The request: the request byte, the length of the program name (short), the number of
 * arguments (short), the length of all argument data (int), the name (UTF-16 for a Java program,
 * in the encoding of the conversion table for a native one), the length of each argument (int),
 * then the arguments. Numbers go high byte first. Arguments to a Java program are in the Java
 * format (conversion table CSOJAVA); to a native program in that of the options' conversion
 * table, by default the local one.
 *
 * <p>The reply: ACK (0x01), then each argument as the program left it (its length and its
 * bytes); the client answers ACK and the listener echoes it before closing. Or LOAD_FAILED
 * (the program could not be loaded) or CALL_FAILED (it failed), each with a return code (int).
 */
public class TcpipCaller implements Caller {
	private static final long serialVersionUID = 70L;

	/** True for a Java program, false for a native one. */
	private boolean javaServer;

	/**
	 * The choice of a Java or a native server is fixed for the life of the caller.
	 */
	public TcpipCaller(boolean javaServer) {
		this.javaServer = javaServer;
	}

	public void call(String name, JavartSerializable[] args, CallOptions options, Program caller)
		throws JavartException {

		options = CallerUtil.finalizeOptions(options, caller);

		String programName = options.getAlias();
		if (programName == null || programName.trim().length() == 0) {
			programName = name;
		}
		programName = programName.trim();
		// The package applies only to a Java program. For example, package "a.b" and alias "Prog"
		// give "a.b.Prog".
		if (javaServer && options.getPackageName() != null && options.getPackageName().trim().length() > 0) {
			programName = options.getPackageName().trim() + '.' + programName;
		}

		String host = options.getLocation();
		int port = -1;
		// A null server ID (trim) and a non-numeric one (parseInt) both raise RuntimeExceptions,
		// so one catch reports EGL0082E for both.
		try {
			port = Integer.parseInt(options.getServerID().trim());
		} catch (RuntimeException ex) {
			CallerUtil.callError(name, "EGL0082E", new Object[] { options.getServerID() }, caller);
		}

		ConversionAttributeSet attrs;
		if (javaServer) {
			// A Java server always gets the Java format; any table in the options is ignored here.
			attrs = CallerUtil.getConversionAttrs(caller, CallerUtil.JAVA_UNICODE_CONTABLE);
		} else {
			String table = options.getConversionTable();
			if (table == null || table.trim().length() == 0) {
				table = CallerUtil.defaultConversionTable();
				// The default is stored back so the options trace shows the table used.
				options.setConversionTable(table);
			}
			attrs = CallerUtil.getConversionAttrs(caller, table);
		}

		Trace tracer = caller._runUnit().getTrace();
		boolean tracing = tracer.traceIsOn(Trace.GENERAL_TRACE);
		if (tracing) {
			tracer.put("    CALL " + (javaServer ? "javaTcpip(" : "tcpip(") + name + ':' + programName
				+ " @" + host + ':' + port + ')');
		}
		if (tracer.traceIsOn(Trace.CALL_OPTIONS_TRACE)) {
			tracer.put(options.toString());
		}

		ByteStorage[] data = new ByteStorage[args.length];
		byte[][] argData = new byte[args.length][];
		// With no arguments no conversion runs, and the request carries a count of zero.
		if (args.length > 0) {
			try {
				CallerUtil.argsToBytes(args, data, attrs, argData);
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

		byte[] request = null;
		try {
			request = buildRequest(programName, argData, attrs);
		} catch (UnsupportedEncodingException uex) {
			CallerUtil.callError(name, uex, caller);
		}

		Socket socket = null;
		try {
			try {
				// An unknown host is reported as EGL0081E; any other connection failure reaches
				// the IOException catch below.
				socket = new Socket(host, port);
			} catch (UnknownHostException uhx) {
				CallerUtil.callError(name, "EGL0081E", new Object[] { host }, caller);
			}
			// Zero or a negative value leaves the socket default. Otherwise a read that waits
			// longer throws SocketTimeoutException, an IOException.
			if (options.getTimeout() > 0) {
				socket.setSoTimeout(options.getTimeout());
			}
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out.write(request);
			// The output is buffered, so this flush is needed before reading; otherwise the
			// listener never sees the request.
			out.flush();

			byte reply = in.readByte();
			if (reply == RequestHandler.LOAD_FAILED) {
				int rc = in.readInt();
				CallerUtil.callError(name, "EGL0083E", new Object[] { String.valueOf(rc) }, caller, rc);
			} else if (reply == RequestHandler.CALL_FAILED) {
				int rc = in.readInt();
				CallerUtil.callError(name, "EGL0079E", new Object[] { String.valueOf(rc) }, caller, rc);
			} else if (reply != RequestHandler.ACK) {
				CallerUtil.callError(name, "EGL0150E",
					new Object[] { name, "unexpected reply " + reply + " from " + host + ':' + port }, caller);
			}
			// The reply has no count of its own. It holds one length and data pair for each
			// argument sent, in the same order.
			for (int i = 0; i < argData.length; i++) {
				argData[i] = CallerUtil.readBytes(in, in.readInt());
			}
			// tell the listener the reply arrived; it echoes the byte and closes
			out.writeByte(RequestHandler.ACK);
			out.flush();
			// The echoed byte's value is not checked. Reading it waits until the listener has
			// finished.
			in.readByte();
		} catch (IOException iox) {
			CallerUtil.callError(name, iox, caller);
		} finally {
			// A failure on close is ignored because the outcome of the call is already settled.
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
		}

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
			} catch (JavartException jx) {
				CallerUtil.paramPassingError(name, jx, caller);
			}
		}

		caller.egl__core__SysVar.errorCode.setValue("00000000");
		if (tracing) {
			tracer.put("    CALL(" + name + ") returned OK");
		}
	}

	/**
	 * Builds the whole request in memory, so it can go out in one write.
	 */
	private byte[] buildRequest(String programName, byte[][] argData, ConversionAttributeSet attrs)
		throws UnsupportedEncodingException {
		byte[] nameBytes;
		int nameLength;
		if (javaServer) {
			// For a Java server the length is in characters, not bytes. For example, "a.Prog"
			// gives 6, sent as 12 bytes.
			nameBytes = programName.getBytes("UTF-16BE");
			nameLength = programName.length();
		} else {
			// With no encoding in the attributes, the platform default charset is used.
			nameBytes = attrs.encoding != null ? programName.getBytes(attrs.encoding) : programName.getBytes();
			nameLength = nameBytes.length;
		}
		int dataLength = 0;
		for (int i = 0; i < argData.length; i++) {
			dataLength += argData[i].length;
		}
		// This is only the initial capacity; the stream grows if it is too small.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(RequestHandler.FIXED_HEADER_SIZE
			+ nameBytes.length + 4 * argData.length + dataLength);
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeByte(javaServer ? RequestHandler.JAVA_SERVER_REQUEST : RequestHandler.C_SERVER_REQUEST);
			// writeShort keeps only the low 16 bits, so the name length and the argument count
			// must stay below 65536.
			out.writeShort(nameLength);
			out.writeShort(argData.length);
			out.writeInt(dataLength);
			out.write(nameBytes);
			// All argument lengths go before any argument data.
			for (int i = 0; i < argData.length; i++) {
				out.writeInt(argData[i].length);
			}
			for (int i = 0; i < argData.length; i++) {
				out.write(argData[i]);
			}
			out.flush();
		} catch (IOException cannotHappen) {
			// writing to memory
		}
		return bytes.toByteArray();
	}
}
