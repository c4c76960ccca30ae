package com.ibm.javart.calls;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.calls.listener.RequestHandler;
import com.ibm.javart.calls.listener.ServiceTcpipRequestHandler;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.services.TcpipProxy;
import com.ibm.javart.util.ByteStorageUtil;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.ServiceUtilities;

import egl.core.ServiceKind;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Calls a function of an EGL service through the TCP/IP listener (the client side of
 * ServiceTcpipRequestHandler, request 0x04). The listener is at the proxy's host (call options'
 * location) and port (server ID).
 *
 * <p>The request: 0x04; the length of the header (int); the header: the service name and the
 * function name (each its length in characters, an int, then UTF-16 characters), the number of
 * parameters of the function (short, the return value included) and the length of each IN and
 * INOUT parameter (int; negated for a parameter with no fixed length or one that may be null, as
 * in the other call headers); then those parameters' data. Numbers go high byte first; parameters in
 * the Java format, Unicode text.
 *
 * <p>The reply: ACK (0x01) and each INOUT, OUT and return parameter as its length (int) and its
 * data; or an error byte (-1 for an EGL exception, CALL_FAILED for another), the number of texts
 * that follow (int) and the texts (UTF): message id, message, and for a service invocation
 * exception its three details. Either way the client ends with a byte the listener echoes back.
 */
public class ServiceTcpipCaller implements Serializable {
	private static final long serialVersionUID = 70L;

	public ServiceTcpipCaller() {
	}

	/**
	 * The parameters the caller sends: IN and INOUT.
	 */
	public static MethodParameter[] getInInOutParams(MethodParameter[] params) {
		// The original order of params is kept, matching the lengths in the header.
		ArrayList list = new ArrayList(params.length);
		for (int i = 0; i < params.length; i++) {
			if (params[i].serializeInCaller()) {
				list.add(params[i]);
			}
		}
		return (MethodParameter[]) list.toArray(new MethodParameter[list.size()]);
	}

	/**
	 * The parameters that come back: INOUT, OUT and the return value.
	 */
	public static MethodParameter[] getInOutOutReturnParams(MethodParameter[] params) {
		ArrayList list = new ArrayList(params.length);
		for (int i = 0; i < params.length; i++) {
			if (params[i].deserializeInCaller()) {
				list.add(params[i]);
			}
		}
		return (MethodParameter[]) list.toArray(new MethodParameter[list.size()]);
	}

	/**
	 * Calls the function; the INOUT, OUT and return parameters get the values the service gave
	 * them.
	 *
	 * @param invokingOp the operation the caller invoked (for messages)
	 * @param targetOp the function of the service ("$func_" and its name)
	 */
	public void call(String invokingOp, String targetOp, TcpipProxy proxy, MethodParameter[] params)
		throws JavartException {

		Program program = proxy.getProgram();
		CallOptions options = proxy.getOptions();
		String serviceName = proxy.getComponentName();
		String host = options.getLocation();
		String portText = options.getServerID();

		Trace tracer = program._runUnit().getTrace();
		boolean tracing = tracer.traceIsOn(Trace.GENERAL_TRACE);
		if (tracing) {
			tracer.put("    Service call tcpip(" + serviceName + '.' + targetOp + " @" + host + ':' + portText + ')');
		}

		int port = -1;
		try {
			// A null server ID fails in trim() with a NullPointerException, a RuntimeException, so
			// it is reported as EGL0082E like a non-numeric one.
			port = Integer.parseInt(portText.trim());
		} catch (RuntimeException ex) {
			ServiceUtilities.throwEglInvocationException(program, "EGL0082E", new Object[] { portText });
		}

		// parameters and header: Java layout, Unicode text, high byte first
		ConversionAttributeSet attrs = CallerUtil.getConversionAttrs(program, CallerUtil.JAVA_UNICODE_CONTABLE);
		MethodParameter[] inParams = getInInOutParams(params);
		MethodParameter[] outParams = getInOutOutReturnParams(params);
		ByteStorage[] inData = new ByteStorage[inParams.length];
		byte[][] inBytes = new byte[inParams.length][];
		ByteStorageUtil.argsToBytesCso7(program, inParams, inData, attrs, inBytes);

		ByteStorage header = new ByteStorage(64);
		attrs.apply(header);
		header.storeInt(serviceName.length());
		header.storeString(serviceName);
		header.storeInt(targetOp.length());
		header.storeString(targetOp);
		// This counts every parameter, OUT and return included, although lengths follow only for
		// IN and INOUT ones.
		header.storeShort(params.length);
		for (int i = 0; i < inBytes.length; i++) {
			// a parameter with no fixed length, or one that may be null, goes with its length negated
			boolean flagged = ByteStorageUtil.isSpecialType(inParams[i].parameter()) || ByteStorageUtil.isNullable(inParams[i]);
			// For example, a 12-byte nullable parameter is sent as -12. The listener splits the
			// data that follows the header using these lengths.
			header.storeInt(flagged ? -inBytes[i].length : inBytes[i].length);
		}
		byte[] headerBytes = header.getBytesCopy();

		if (tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
			tracer.put("Data before the call.");
			for (int i = 0; i < inBytes.length; i++) {
				tracer.put("Argument Data");
				tracer.putBytes(inBytes[i]);
			}
		}

		byte[][] outBytes = new byte[outParams.length][];
		Socket socket = null;
		try {
			socket = new Socket(host, port);
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));

			out.writeByte(RequestHandler.SERVICE_TCPIP_REQUEST);
			out.writeInt(headerBytes.length);
			out.write(headerBytes);
			for (int i = 0; i < inBytes.length; i++) {
				out.write(inBytes[i]);
			}
			out.flush();

			byte reply = in.readByte();
			if (reply == RequestHandler.ACK) {
				for (int i = 0; i < outBytes.length; i++) {
					// Replies arrive in the order of outParams, each prefixed by its byte length.
					outBytes[i] = CallerUtil.readBytes(in, in.readInt());
				}
				// The exchange ends the same way on success and on error: the client sends ACK and
				// waits for the listener's echoed byte before closing.
				out.writeByte(RequestHandler.ACK);
				out.flush();
				in.readByte();
			} else {
				int count = in.readInt();
				// Five slots cover message id, message and the three details. Every text the
				// listener announces is read so the stream stays in step, but any past the fifth
				// is dropped. Ones it never sent stay null, and the id and message then become
				// empty strings.
				String[] texts = new String[5];
				for (int i = 0; i < count; i++) {
					String text = in.readUTF();
					if (i < texts.length) {
						texts[i] = text;
					}
				}
				out.writeByte(RequestHandler.ACK);
				out.flush();
				in.readByte();
				String msgId = texts[0] == null ? "" : texts[0];
				String message = texts[1] == null ? "" : texts[1];
				if (reply == ServiceTcpipRequestHandler.CALL_FAILED_WITH_JAVARTEXCEPTION) {
					throw ServiceUtilities.buildInvocationException(program, msgId, message,
						texts[2], texts[3], texts[4], ServiceKind.EGL.getValue());
				}
				// Any error byte other than the EGL exception is reported as EGL1621E with the
				// listener's message; its id and details are not used.
				throw ServiceUtilities.buildInvocationException(program, "EGL1621E", message,
					"", "", "", ServiceKind.EGL.getValue());
			}
		} catch (IOException iox) {
			// Any I/O failure, such as a refused connection or a reply that ends early, becomes
			// EGL0150E naming the service and function.
			throw ServiceUtilities.buildInvocationException(program, "EGL0150E", JavartUtil.errorMessage(program,
				"EGL0150E", new Object[] { serviceName + '.' + targetOp, iox.toString() }), "", "", "",
				ServiceKind.EGL.getValue());
		} finally {
			if (socket != null) {
				try {
					// A failed close is ignored so it does not replace the result or the exception
					// already under way.
					socket.close();
				} catch (IOException ignored) {
				}
			}
		}

		if (tracer.traceIsOn(Trace.CALL_PARM_TRACE)) {
			tracer.put("Data after the call.");
			for (int i = 0; i < outBytes.length; i++) {
				tracer.put("Argument Data");
				tracer.putBytes(outBytes[i]);
			}
		}
		if (outParams.length > 0) {
			ByteStorage[] buffers = new ByteStorage[outParams.length];
			ByteStorageUtil.initByteStorage(program, outParams, buffers, attrs);
			ByteStorageUtil.bytesToArgs(outBytes, outParams, buffers, program);
		}
		if (tracing) {
			tracer.put("    Service call(" + serviceName + '.' + targetOp + ") returned OK");
		}
	}
}
