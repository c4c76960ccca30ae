package com.ibm.vgj.cso.listener;

import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.cso.CSOJavaCommHeader;
import com.ibm.vgj.cso.CSOStrConverter;
import com.ibm.vgj.cso.CSOUtil;
import com.ibm.vgj.server.VGJCalledResultException;
import com.ibm.vgj.server.VGJInvoker;
import com.ibm.vgj.server.VGJServerRunUnit;
import com.ibm.vgj.util.VGJTraceFile;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJMissingResourceException;
import com.ibm.vgj.wgs.VGJRunUnit;
import com.ibm.vgj.wgs.VGJUtil;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

/**
 * This is a handler class for invoking a server application over TCP/IP
 * from a Java client or a C client.
 * Two methods are supplied in this subclass:
 * handleServerRequest and handleCClientServerRequest.  
**/
public class CSOTcpipRequestHandler extends CSORequestHandler {
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";
	protected static final byte[] JAVA_SERVER_REQUEST = {2};
	protected static final byte[] C_CLIENT_JAVA_SERVER_REQUEST = {3};
	protected static final byte ACK = 1;
	protected static final byte LOAD_FAILED = 2;
	protected static final byte CALL_FAILED = 3;
	protected static final byte JAVA_SERVER_CLOSE_COMMUNICATION = 9;
	protected static final int ERROR_RETURN_CODE = 321;
	protected static final int FIXED_HEADER_SIZE = 9;
	private static final int MAX_PARM_COUNT = 30; // Number of parm length slots sent by a C client.

    public CSOTcpipRequestHandler(Socket socket, VGJTraceFile trace, CSOListenerProperties properties) throws IOException {
    	super(socket, trace, properties);
    }

	protected byte[] getCClientServerRequest() {
		return C_CLIENT_JAVA_SERVER_REQUEST;
	}

    protected byte[] getServerRequest() {
    	return JAVA_SERVER_REQUEST;
    }

    /**
     * C client protocol: the 9-byte header, then the name in the local encoding, then always 30
     * four-byte length slots, then the parameters. The reply is ACK, the parameters and close byte
     * 9. A failure sends a status byte followed by int 321.
     */
    protected void handleCClientServerRequest() {
		VGJServerRunUnit sru = null;
		try {			
			// read the header
			byte[] data = new byte[FIXED_HEADER_SIZE];
			// The request type byte is not read here. It is put back so the header sees all 9
			// bytes.
			data[0] = C_CLIENT_JAVA_SERVER_REQUEST[0];
			in.readFully(data, 1, FIXED_HEADER_SIZE - 1);
			CSOJavaCommHeader header = new CSOJavaCommHeader(data);
			// the header gives the length of the server name and the number of parms
			short nameLength = header.getNameLength();
			short parmCount = header.getParmCount();
			data = new byte[nameLength];
			in.readFully(data);
			String encoding =	CSOUtil.getLocalEncoding();
			String serverName = CSOStrConverter.toString(data, encoding).trim();
			if (tracingOn) {
				trace.put(idString + "Server is " + serverName);
			}
			// Checked before any array is sized by parmCount. The name has already been read at
			// this point.
			if (parmCount < 0 || parmCount > MAX_PARM_COUNT) {
				throw new IOException("invalid parameter count " + parmCount);
			}
			// The C client sends all 30 slots whatever the count, so all 120 bytes are read to
			// keep the stream aligned.
			data = new byte[MAX_PARM_COUNT * 4];
			in.readFully(data);
			int parmLengths[] = new int[parmCount];
			if (parmCount > 0) {
				for (int i = 0; i < parmCount; i++) {
					// Slot i starts at byte i*4, e.g. the third parameter's length is at byte 8.
					parmLengths[i] = CSOIntConverter.intFrom4Bytes(data, (i * 4), 3); 
				}
			}
			if (tracingOn) {
				trace.put(idString + "Read lengths of " + parmCount + " parms");
			}
			// read all the parms
			byte[][] parameters = new byte[parmCount][] ;
			if (parmCount > 0) {
				for (int i = 0; i < parmCount; i++) {
					parameters[i] = readParameter(parmLengths[i]);
				}
			}
			if (tracingOn) {
				trace.put(idString + "Read parameter data");
			}
			// References are dropped so these buffers can be collected during a possibly long
			// call.
			data = null;
			header = null;
			parmLengths = null;

			// Either make the call in a thread, or a process
			String javaCommand = properties.getJavaCommand();
			if (javaCommand == null) {
				if (tracingOn)
					trace.put(idString + "Making call in thread to " + serverName);
				sru = VGJServerRunUnit.getSRU(VGJUtil.removePackageName(serverName));
				// Unlike the Java client path, the local byte order and encoding are passed to the
				// called server.
				parameters = VGJInvoker.call(sru, serverName, parameters, CSOUtil.getLocalByteOrder(), CSOUtil.getLocalEncoding());			
				// A nonzero return code becomes VGJ0055E and reaches the client as CALL_FAILED.
				if (sru.getReturnCode() != 0) {
					String[] inserts = {serverName, String.valueOf(sru.getReturnCode()), ""};
					String message = VGJUtil.buildMessage(sru, "VGJ0055E", inserts);
					throw new VGJCalledResultException(message);
				}
			} else {
				if (tracingOn)
					trace.put(idString + "Making call in process to " + serverName);
				parameters = VGJInvoker.call(javaCommand, serverName, parameters);
				// A null result means the process call failed. makeCalledResultError always
				// throws.
				if (parameters == null) {
					makeCalledResultError(javaCommand, serverName);
				}
			}
						
			// Return the output parms
			out.writeByte(ACK);
			if (parmCount > 0) {
				for (int i = 0; i < parmCount; i++) {
				  out.write(parameters[i]);
				}
			}
			out.flush();
			if (tracingOn)
				trace.put(idString + "Sent output");
			// signal the end of communication to the client
			out.writeByte(JAVA_SERVER_CLOSE_COMMUNICATION);
			out.flush();
			if (tracingOn)
				trace.put(idString + "Shook hands, finished");
			closeSocket();
			// all done.
		} catch (CSOException csox) {
			// report this error to the client.
			// have to check the output stream, though, because we could be here because the client died, in which case writing on the output stream will throw another IOException.
			// in that case, we can safely ignore the second IOE.
			try {
				// Write errors are ignored because the client may already be gone. The failure is
				// still logged by fail.
				out.writeByte(CALL_FAILED);
				out.writeInt(ERROR_RETURN_CODE);
				out.flush();
			} catch (IOException e) {}
			fail(csox);
		} catch (VGJException vgjx) {
			// report this error to the client
			byte error;
			// Only VGJ0050E maps to LOAD_FAILED. Every other message ID is sent as CALL_FAILED.
			if ("VGJ0050E".equals(vgjx.getMessageID())) {
				error = LOAD_FAILED;
			} else {
				error = CALL_FAILED;
			}
			// have to check the output stream, though, because we could be here because the client died, in which case writing on the output stream will throw another IOException.
			// in that case, we can safely ignore the second IOE.
			try {
				out.writeByte(error);
				out.writeInt(ERROR_RETURN_CODE);
				out.flush();
			} catch (IOException e) {}
			fail(vgjx);
		} catch (Exception ex) {
			// report this error to the client
			// have to check the output stream, though, because we could be here because the client died, in which case writing on the output stream will throw another IOException.
			// in that case, we can safely ignore the second IOE.
			try {
				out.writeByte(CALL_FAILED);
				out.writeInt(ERROR_RETURN_CODE);
				out.flush();
			} catch (IOException e) {}
			String message = ex.getMessage();
    		if (message == null)
    		   message = "";
    		Object[] inserts = new Object[]{ex, message};
			fail("CSO7978E", inserts);
		} finally {
			// Only the thread path sets sru, so this closes the run unit's trace only after an
			// in-thread call.
			if (sru != null) {
				sru.getTrace().close();
			}
		}
    }

    protected void handleServerRequest() {
		VGJServerRunUnit sru = null;
		try {			
			// read the header
			byte[] data = new byte[FIXED_HEADER_SIZE];
			data[0] = JAVA_SERVER_REQUEST[0];
			in.readFully(data, 1, FIXED_HEADER_SIZE - 1);
			CSOJavaCommHeader header = new CSOJavaCommHeader(data);
			// the header gives the length of the server name and the number of parms
			short nameLength = header.getNameLength();
			short parmCount = header.getParmCount();
			// read the server name as two-byte characters
			data = new byte[nameLength * 2];
			in.readFully(data);
			char nameChars[] = new char[nameLength];
			for (int i = 0, j = 0; i < nameLength; i++, j += 2) {
				nameChars[i] = (char) (data[j] << 8);
				nameChars[i] |= (data[j+1] & 0xff);
			}
			String serverName = new String(nameChars);
			if (tracingOn) {
				trace.put(idString + "Server is " + serverName);
			}
			// Unlike the C path, only parmCount slots are sent, e.g. 2 parameters take 8 bytes.
			data = new byte[parmCount * 4];
			in.readFully(data);
			int parmLengths[] = new int[parmCount];
			if (parmCount > 0) {
				for (int i = 0; i < parmCount; i++) {
					parmLengths[i] = CSOIntConverter.intFrom4Bytes(data, (i * 4), 3); 
				}
			}
			if (tracingOn) {
				trace.put(idString + "Read lengths of " + parmCount + " parms");
			}
			// read all the parms
			byte[][] parameters = new byte[parmCount][] ;
			if (parmCount > 0) {
				for (int i = 0; i < parmCount; i++) {
					parameters[i] = readParameter(parmLengths[i]);
				}
			}
			if (tracingOn) {
				trace.put(idString + "Read parameter data");
			}
			data = null;
			header = null;
			nameChars = null;
			parmLengths = null;

			// Either make the call in a thread, or a process
			String javaCommand = properties.getJavaCommand();
			if (javaCommand == null) {
				if (tracingOn)
					trace.put(idString + "Making call in thread to " + serverName);
				sru = VGJServerRunUnit.getSRU(VGJUtil.removePackageName(serverName));
				parameters = VGJInvoker.call(sru, serverName, parameters);			
				if (sru.getReturnCode() != 0) {
					String[] inserts = {serverName, String.valueOf(sru.getReturnCode()), ""};
					String message = VGJUtil.buildMessage(sru, "VGJ0055E", inserts);
					throw new VGJCalledResultException(message);
				}
			} else {
				if (tracingOn)
					trace.put(idString + "Making call in process to " + serverName);
				parameters = VGJInvoker.call(javaCommand, serverName, parameters);
				if (parameters == null) {
					makeCalledResultError(javaCommand, serverName);
				}
			}
						
			// Return the output parms
			out.writeByte(ACK);
			if (parmCount > 0) {
				for (int i = 0; i < parmCount; i++) {
				  out.write(parameters[i]);
				}
			}
			out.flush();
			if (tracingOn)
				trace.put(idString + "Sent output");
			// echo the client's closing byte back to it
			out.writeByte(in.readByte());
			out.flush();
			if (tracingOn)
				trace.put(idString + "Shook hands, finished");
			closeSocket();
			// all done.
		} catch (CSOException csox) {
			// report this error to the client.
			// have to check the output stream, though, because we could be here because the client died, in which case writing on the output stream will throw another IOException.
			// in that case, we can safely ignore the second IOE.
			try {
				out.writeByte(CALL_FAILED);
				out.writeInt(ERROR_RETURN_CODE);
				out.flush();
			} catch (IOException e) {}
			fail(csox);
		} catch (VGJException vgjx) {
			// report this error to the client
			byte error;
			if ("VGJ0050E".equals(vgjx.getMessageID())) {
				error = LOAD_FAILED;
			} else {
				error = CALL_FAILED;
			}
			// have to check the output stream, though, because we could be here because the client died, in which case writing on the output stream will throw another IOException.
			// in that case, we can safely ignore the second IOE.
			try {
				out.writeByte(error);
				out.writeInt(ERROR_RETURN_CODE);
				out.flush();
			} catch (IOException e) {}
			fail(vgjx);
		} catch (Exception ex) {
			// report this error to the client
			// have to check the output stream, though, because we could be here because the client died, in which case writing on the output stream will throw another IOException.
			// in that case, we can safely ignore the second IOE.
			try {
				out.writeByte(CALL_FAILED);
				out.writeInt(ERROR_RETURN_CODE);
				out.flush();
			} catch (IOException e) {}
			String message = ex.getMessage();
    		if (message == null)
    		   message = "";
    		Object[] inserts = new Object[]{ex, message};
			fail("CSO7978E", inserts);
		} finally {
			if (sru != null) {
				sru.getTrace().close();
			}
		}
    }

    /**
     * Reads exactly length bytes in 8192-byte chunks, so a large declared length does not allocate
     * that much up front. Length 0 gives an empty array. End of stream before length bytes throws
     * EOFException.
     */
    private byte[] readParameter(int length) throws IOException {
		if (length < 0) {
			throw new IOException("invalid parameter length " + length);
		}
		byte[] chunk = new byte[8192];
		// Initial capacity is capped at 8192. The buffer grows only as data actually arrives.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, chunk.length));
		int remaining = length;
		while (remaining > 0) {
			int count = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if (count < 0) {
				throw new EOFException();
			}
			buffer.write(chunk, 0, count);
			remaining -= count;
		}
		return buffer.toByteArray();
    }

    /**
     * Always throws VGJ0055E with return code "1". If the command has "vgj.properties.file=", the
     * file name is the text after it up to the next space or the end. For example, "java
     * -Dvgj.properties.file=a.props X" gives "a.props".
     */
    private void makeCalledResultError(String javaCommand, String serverName) throws VGJCalledResultException, VGJMissingResourceException {
		String propFileName =  null;
		String propPrefix = "vgj.properties.file=";
		int prefixIndex = javaCommand.indexOf("vgj.properties.file=");
		if (prefixIndex > 0) {
			int spaceIndex = javaCommand.indexOf(" ", prefixIndex);
			if (spaceIndex == -1) {
				spaceIndex = javaCommand.length();
			}
		  propFileName = javaCommand.substring(prefixIndex + propPrefix.length(), spaceIndex);
		}
		String progName = VGJUtil.removePackageName(serverName);
		VGJRunUnit ru;
		if (propFileName == null) {
			ru = VGJRunUnit.getRU(progName);
		} else {
	        ru = VGJRunUnit.getRU(propFileName, progName); 
        }
	    String[] inserts = {progName, "1", ""};
		String message = VGJUtil.buildMessage(ru, "VGJ0055E", inserts);
		throw new VGJCalledResultException(message);
    }
}
