package com.ibm.javart.calls.listener;

import com.ibm.javart.DebugSupport;
import com.ibm.javart.calls.CallerUtil;
import com.ibm.javart.calls.DistinctCaller;
import com.ibm.javart.resources.Trace;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Runs a native (C) program of this system for a Java client (request 0x01, sent by
 * TcpipCaller): the function of the same name in the shared library of that name, through the
 * native library of DistinctCaller. The arguments come in the client's conversion of them (the
 * format of the C program).
 *
 * <p>After the request byte: the name length in bytes (short), the number of arguments (short),
 * the length of all argument data (int), the name (in the local encoding), each argument's length
 * (int), the arguments. The reply: ACK and each argument as its length (int) and its data; the
 * client answers a byte that is echoed back. LOAD_FAILED when the library or the function cannot
 * be loaded, CALL_FAILED with the function's return code when it fails.
 */
public class CServerRequestHandler extends RequestHandler {

	public CServerRequestHandler(Socket socket, DataInputStream dis, Trace trace, ListenerProperties properties)
		throws IOException {
		super(socket, dis, trace, properties);
	}

	protected void handleRequest() {
		try {
			int nameLength = in.readShort();
			int parmCount = in.readShort();
			in.readInt(); // length of all the data
			// Checked before they size the arrays below.
			if (nameLength < 0 || parmCount < 0) {
				throw new IOException("invalid header");
			}
			byte[] nameBytes = new byte[nameLength];
			in.readFully(nameBytes);
			// The trimmed name is encoded again with the same codepage below and passed as both
			// the library name and the function name.
			String name = new String(nameBytes, DebugSupport.codepage).trim();
			if (tracingOn) {
				trace.put(idString + "Server is " + name);
			}
			int[] lengths = new int[parmCount];
			for (int i = 0; i < parmCount; i++) {
				lengths[i] = in.readInt();
			}
			byte[][] data = new byte[parmCount][];
			for (int i = 0; i < parmCount; i++) {
				data[i] = CallerUtil.readBytes(in, lengths[i]);
			}

			int[] returnCode = new int[1];
			byte[] function = name.getBytes(DebugSupport.codepage);
			int rc;
			try {
				// The native handle is a long in a 64-bit JVM and an int otherwise. The two
				// branches differ only in that.
				if ("64".equals(System.getProperty("sun.arch.data.model"))) {
					long[] handle = new long[1];
					rc = DistinctCaller.loadLibrary(handle, function, function, new byte[0], returnCode);
					if (rc != DistinctCaller.CSODSTCT_ERROR_LIBRARY_NOT_FOUND
							&& rc != DistinctCaller.CSODSTCT_ERROR_FUNCTION_NOT_FOUND) {
						// Cleared so that afterwards it holds only the called function's return
						// code.
						returnCode[0] = 0;
						rc = DistinctCaller.callLibrary(handle[0], data, returnCode);
					}
				} else {
					int[] handle = new int[1];
					rc = DistinctCaller.loadLibrary(handle, function, function, new byte[0], returnCode);
					if (rc != DistinctCaller.CSODSTCT_ERROR_LIBRARY_NOT_FOUND
							&& rc != DistinctCaller.CSODSTCT_ERROR_FUNCTION_NOT_FOUND) {
						returnCode[0] = 0;
						rc = DistinctCaller.callLibrary(handle[0], data, returnCode);
					}
				}
			} catch (LinkageError le) {
				// the native library of DistinctCaller is missing
				fail(LOAD_FAILED, le);
				return;
			}
			// The client gets ERROR_RETURN_CODE after LOAD_FAILED. The loader's return code
			// appears only in the message.
			if (rc == DistinctCaller.CSODSTCT_ERROR_LIBRARY_NOT_FOUND || rc == DistinctCaller.CSODSTCT_ERROR_FUNCTION_NOT_FOUND) {
				fail(LOAD_FAILED, new IOException(name + " cannot be loaded, return code " + returnCode[0]));
				return;
			}
			// The function's own non-zero return code goes to the client after CALL_FAILED. Any
			// other rc is answered with ACK.
			if (rc == DistinctCaller.CSODSTCT_ERROR_NONZERO_RETURN_CODE) {
				out.writeByte(CALL_FAILED);
				out.writeInt(returnCode[0]);
				out.flush();
				fail("EGL0079E", new Object[] { String.valueOf(returnCode[0]) });
				return;
			}

			out.writeByte(ACK);
			// The same arrays that were passed to the native call are sent back, each preceded by
			// its length.
			for (int i = 0; i < data.length; i++) {
				out.writeInt(data[i].length);
				out.write(data[i]);
			}
			out.flush();
			// The client's closing byte is echoed back before the socket is closed.
			out.writeByte(in.readByte());
			out.flush();
			closeSocket();
		} catch (Exception ex) {
			handleException(ex);
		}
	}

	/**
	 * Writes the reply byte and ERROR_RETURN_CODE. An I/O error while doing so is ignored, so the
	 * failure is still reported as EGL0008E.
	 */
	private void fail(byte reply, Throwable cause) {
		try {
			out.writeByte(reply);
			out.writeInt(ERROR_RETURN_CODE);
			out.flush();
		} catch (IOException ignored) {
		}
		String message = cause.getMessage();
		fail("EGL0008E", new Object[] { cause, message == null ? "" : message });
	}
}
