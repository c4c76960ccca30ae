package com.ibm.javart.calls.listener;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Trace;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * This abstract class handles a single request from a client to
 * this server.  TcpipListener uses the RequestHandlerFactory
 * class to extract a message from the socket and instantiate
 * the suitable kind of subclass. RequestHandler is subclassed
 * by <br>
 * - CServerRequestHandler to process a request from a Java client to run a C program<br>
 * - JavaServerRequestHandler to process a request from a Java client to run a Java program<br>
 * - CClientServerRequestHandler to process a request from a C client to run a Java program <br>
 * - ServiceTcpipRequestHandler to process a request from a Java client to call an EGL service <br>
 */
public abstract class RequestHandler {
	
	protected Socket socket;
	protected DataInputStream in;
	protected DataOutputStream out;
	protected ListenerProperties properties;
	protected Trace trace;
	protected boolean tracingOn;
	protected String idString;

    /**
     * Request type byte constants
     */
    public static final byte SERVICE_TCPIP_REQUEST = 0x04;           // Service from Java to call an EGL service
	public static final byte JAVA_SERVER_REQUEST = 0x02;	 // Java from Java
	protected static final byte C_CLIENT_JAVA_SERVER_REQUEST = 0x03; // Java from C
	public static final byte C_SERVER_REQUEST = 0x01;		 // C from Java
	/**
	 * Response codes reuse the request-type byte values, but they only appear after the
	 * request-type byte has been read, so the two sets never share a position in the stream.
	 */
	public static final byte ACK = 0x01;                     // Acknowledgement from client after receiving response from server, to trigger server's socket.close
	public static final byte LOAD_FAILED = 0x02;			 // Java-server can't load the program, from java-server response stream
	public static final byte CALL_FAILED = 0x03;			 // Java-server call failed, from java-server response stream
	public static final int ERROR_RETURN_CODE = 321;         // returned by all listeners when program loading or program execution fails
    public static final int FIXED_HEADER_SIZE = 9;           // JAVA/C server message's non-parameter data if C server uses 1 byte for startup options
    public static final int SERVICE_HEADER_SIZE = 5;         // Service message header data for ServiceTcpipRequestHandler
    public static final int C_FIXED_HEADER_SIZE = 177;       // C/Java server message's fixed header size
    
    /**
     * constants for messages back to the C client
     */
    protected static final byte JAVA_SERVER_CLOSE_COMMUNICATION = 0x09;   
    protected static final int MAX_PARM_COUNT = 30;
	
	/**
	 * The input stream is the one the factory already read the request-type byte from, so any
	 * bytes it buffered past that byte are kept. idString is set only when tracing is on and is
	 * used only under tracingOn.
	 */
	protected RequestHandler( Socket socket, DataInputStream dis, Trace trace, ListenerProperties properties ) throws IOException {
		this.socket = socket;
		this.trace = trace;
		this.properties = properties;
        tracingOn = properties.getTraceFlag();
        if (tracingOn) {
            idString = "Handler " + hashCode() + ": ";
        }
		in = dis;
        // Output is buffered, so every response must be flushed or the client never receives it.
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}
	
	/**
	 * This method handles a single request received on socket.
	 */
	protected abstract void handleRequest();
	
	/**
	 * close the socket, ignoring errors
	 */
	protected void closeSocket() {
		try {
		    // With linger on, close waits up to 5 seconds for unsent data to be delivered before
		    // the socket is dropped.
		    socket.setSoLinger(true, 5); //max 5,
	        socket.close();
		} catch (IOException ignored) {
			;
		}
	}
	
    /**
     * handle an internal error from one of the subclasses; these
     * are NOT runtime exceptions of any kind, but errors in the
     * subclasses themselves. If tracing is on, write to the
     * trace file; otherwise write to System.err; either way, close
     * the socket in an orderly way.
     */
	protected void fail(String msgID, Object[] inserts) {
		// fail always closes the socket, so nothing may be written to out after it.
		String msg = ListenerException.makeMessage(msgID, inserts);
		if (tracingOn) {
			trace.put(idString + msg);
		} else {
			System.err.println(msg);
		}
		closeSocket();
	}
	
	/**
	 * Handle the errors thrown while loading or running the program.
	 * Each is either a generic exception or a JavartException, and the
	 * client expects to receive a particular byte in response depending
	 * on the outcome. Problems while trying to send a response byte
	 * are ignored.
	 */
	protected void handleException(Exception ex) {
		try {
			// The failure byte and return code are flushed before fail closes the socket, so the
			// client gets them first.
			out.writeByte(CALL_FAILED);
			out.writeInt(ERROR_RETURN_CODE);
			out.flush();
		} catch (IOException ignored) {;}
		
		String message = ex.getMessage();
		// A null exception message becomes "" so the message insert is never null.
		if (message == null) {
			message = "";
		}
		Object[] inserts = { ex, message };
		fail("EGL0008E", inserts);
	}
	
	protected void handleException(JavartException jx) {
		byte error;
		// Only message ID EGL0006E is reported as LOAD_FAILED; every other ID is reported as
		// CALL_FAILED.
		if (jx.getMessageID().equals("EGL0006E")) {
			error = LOAD_FAILED;
		} else {
			error = CALL_FAILED;
		}
		
		try {
			out.writeByte(error);
			out.writeInt(ERROR_RETURN_CODE);
			out.flush();
		} catch (IOException ignored) {;}
		
		Object[] inserts = { jx, jx.getMessage() };
		fail("EGL0008E", inserts);
	}
}
