package com.ibm.javart.calls.listener;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.calls.CallerUtil;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.resources.ExitRunUnit;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Runs a Java program for a Java client (request 0x02, sent by TcpipCaller): the program, loaded
 * by its class name into a run unit of its own, runs in the listener's thread with the client's
 * arguments and ends its run unit; the arguments go back as it left them.
 *
 * <p>After the request byte: the name length in characters (short), the number of arguments
 * (short), the length of all argument data (int), the class name (UTF-16), each argument's length
 * (int), the arguments (Java format, Unicode text; numbers high byte first). The reply: ACK and
 * each argument as its length (int) and its data; the client answers a byte that is echoed back.
 * A program that cannot be loaded gives LOAD_FAILED, one that fails CALL_FAILED.
 */
public class JavaServerRequestHandler extends RequestHandler {

	public JavaServerRequestHandler(Socket socket, DataInputStream dis, Trace trace, ListenerProperties properties)
		throws IOException {
		super(socket, dis, trace, properties);
	}

	protected void handleRequest() {
		try {
			// The length counts characters. readChar reads two bytes for each one.
			int nameLength = in.readShort();
			int parmCount = in.readShort();
			in.readInt(); // length of all the data; each argument comes with its own
			char[] nameChars = new char[nameLength];
			for (int i = 0; i < nameLength; i++) {
				nameChars[i] = in.readChar();
			}
			String className = new String(nameChars);
			if (tracingOn) {
				trace.put(idString + "Server is " + className);
			}
			// Checked before it sizes the arrays.
			if (parmCount < 0) {
				throw new IOException("invalid parameter count " + parmCount);
			}
			int[] lengths = new int[parmCount];
			for (int i = 0; i < parmCount; i++) {
				lengths[i] = in.readInt();
			}
			byte[][] data = new byte[parmCount][];
			for (int i = 0; i < parmCount; i++) {
				data[i] = CallerUtil.readBytes(in, lengths[i]);
			}
			if (tracingOn) {
				trace.put(idString + "Read " + parmCount + " parameters");
			}

			// Java clients send Java format with Unicode text, hence JAVA_UNICODE_CONTABLE.
			data = runProgram(className, data,
				CallerUtil.getConversionAttrs(Program._dummyProgram(), CallerUtil.JAVA_UNICODE_CONTABLE));

			out.writeByte(ACK);
			for (int i = 0; i < data.length; i++) {
				out.writeInt(data[i].length);
				out.write(data[i]);
			}
			out.flush();
			if (tracingOn) {
				trace.put(idString + "Sent output");
			}
			// The client's closing byte is echoed back before the socket is closed.
			out.writeByte(in.readByte());
			out.flush();
			if (tracingOn) {
				trace.put(idString + "Shook hands, finished");
			}
			closeSocket();
		} catch (JavartException jx) {
			handleException(jx);
		} catch (Exception ex) {
			handleException(ex);
		}
	}

	/**
	 * Runs the program in a run unit of its own with the arguments (in the format of attrs), and
	 * returns them as it left them.
	 */
	static byte[][] runProgram(String className, byte[][] data, ConversionAttributeSet attrs)
		throws JavartException {
		// Each call gets a run unit of its own, loaded by class name.
		Program program = RunUnit.loadProgramByNameInNewRU(className);
		RunUnit ru = program._runUnit();
		JavartSerializable[] params = program._parameters();
		int numParams = params == null ? 0 : params.length;
		// The count must match the program's parameters exactly. A program without parameters
		// takes no arguments.
		if (numParams != data.length) {
			throw new JavartException("EGL0076E", JavartUtil.errorMessage(program, "EGL0076E",
				new Object[] { className, String.valueOf(numParams), String.valueOf(data.length) }));
		}
		// The buffers are kept and passed again to argsToBytes after the run.
		ByteStorage[] buffers = new ByteStorage[numParams];
		for (int i = 0; i < numParams; i++) {
			buffers[i] = new ByteStorage(data[i]);
			attrs.apply(buffers[i]);
			params[i].loadFromBuffer(buffers[i], program);
		}
		// The run unit is ended after a normal run, after ExitRunUnit (whose arguments still go
		// back), and after a JavartException, which is then passed on.
		try {
			ru.startWrapped(program);
			ru.endRunUnit(program);
		} catch (ExitRunUnit eru) {
			ru.endRunUnit(program);
		} catch (JavartException jx) {
			ru.endRunUnit(program, jx);
			throw jx;
		}
		// Fetched again so that the values the program left are returned.
		params = program._parameters();
		byte[][] result = new byte[numParams][];
		CallerUtil.argsToBytes(params, buffers, attrs, result);
		return result;
	}
}
