package com.ibm.javart.calls.listener;

import com.ibm.javart.JavartException;
import com.ibm.javart.calls.CallerUtil;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Runs a Java program for a C client (request 0x03): as JavaServerRequestHandler, with the fixed
 * header of a C client and its data in the local format of this system (the local conversion
 * table, host program layout).
 *
 * <p>The header (C_FIXED_HEADER_SIZE bytes with the request byte): the name length (short), the
 * number of arguments (short, at most MAX_PARM_COUNT), the length of all argument data (int), the
 * class name (48 bytes in the local encoding, blank padded), MAX_PARM_COUNT argument lengths
 * (int, the unused ones 0); numbers high byte first. The arguments follow. The reply: ACK, the
 * arguments as the program left them (each as long as it was sent), then
 * JAVA_SERVER_CLOSE_COMMUNICATION.
 */
public class CClientServerRequestHandler extends RequestHandler {

	/** The length of the name field of the header. */
	private static final int NAME_FIELD_LENGTH = 48;

	public CClientServerRequestHandler(Socket socket, DataInputStream dis, Trace trace, ListenerProperties properties)
		throws IOException {
		super(socket, dis, trace, properties);
	}

	protected void handleRequest() {
		try {
			int nameLength = in.readShort();
			int parmCount = in.readShort();
			// The total is not needed, because each argument comes with its own length.
			in.readInt(); // length of all the data
			byte[] nameField = new byte[NAME_FIELD_LENGTH];
			in.readFully(nameField);
			// These checks come only after the whole 48-byte field is read. nameLength limits the
			// part of the field that is decoded, and parmCount limits how many of the fixed
			// lengths are used.
			if (nameLength < 0 || nameLength > NAME_FIELD_LENGTH) {
				throw new IOException("invalid name length " + nameLength);
			}
			if (parmCount < 0 || parmCount > MAX_PARM_COUNT) {
				throw new IOException("invalid parameter count " + parmCount);
			}
			// All MAX_PARM_COUNT lengths are always on the stream, used or not, so all of them are
			// read to reach the arguments.
			int[] lengths = new int[MAX_PARM_COUNT];
			for (int i = 0; i < MAX_PARM_COUNT; i++) {
				lengths[i] = in.readInt();
			}
			String table = CallerUtil.defaultConversionTable();
			ConversionAttributeSet attrs = CallerUtil.getConversionAttrs(Program._dummyProgram(), table);
			// The data is in the local C layout, not the EGL Java format.
			attrs.eglJavaFormat = false;
			// With no encoding in the attributes, the name is decoded with the JVM's default
			// charset.
			String className = (attrs.encoding != null ? new String(nameField, 0, nameLength, attrs.encoding)
				: new String(nameField, 0, nameLength)).trim();
			if (tracingOn) {
				trace.put(idString + "Server is " + className);
			}
			byte[][] data = new byte[parmCount][];
			for (int i = 0; i < parmCount; i++) {
				data[i] = CallerUtil.readBytes(in, lengths[i]);
			}

			byte[][] result = JavaServerRequestHandler.runProgram(className, data, attrs);

			out.writeByte(ACK);
			for (int i = 0; i < parmCount; i++) {
				// Each argument goes back exactly as long as it came. A longer result is cut, and
				// a shorter one is padded with zero bytes. No lengths are sent.
				byte[] arg = new byte[data[i].length];
				System.arraycopy(result[i], 0, arg, 0, Math.min(arg.length, result[i].length));
				out.write(arg);
			}
			out.flush();
			if (tracingOn) {
				trace.put(idString + "Sent output");
			}
			// Unlike the Java client, the C client sends no closing byte. The close code is
			// written right after the arguments.
			out.writeByte(JAVA_SERVER_CLOSE_COMMUNICATION);
			out.flush();
			closeSocket();
		} catch (JavartException jx) {
			handleException(jx);
		} catch (Exception ex) {
			handleException(ex);
		}
	}
}
