package com.ibm.vgj.cso.listener;

import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.util.VGJTraceFile;

import java.io.IOException;
import java.net.Socket;

/**
 * This is the abstract listener class for VGJ CSO applications.
 * <p>
 * The constructor reads the trace settings and the port from the listener
 * properties, and opens the trace file when tracing is on.
 * <p>
 * Subclasses load the properties and construct CSOListener with:
 * <pre>super(loadProperties("properties file name", "property prefix"));</pre>
**/
public abstract class CSOListener {
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";
	
	protected VGJTraceFile trace;
	protected boolean tracingOn;
	protected int port;
	protected CSOListenerProperties properties;

	/**
	 * Stores the properties, opens the trace file if tracing is on, then reads the port. A trace
	 * file that cannot be opened fails construction before the port is checked.
	 */
	protected CSOListener(CSOListenerProperties props) throws CSOException {
		properties = props;
		tracingOn = properties.getTraceFlag();
		if (tracingOn) {
			String traceFileName = properties.getTraceFileName();
			try {
				trace = new VGJTraceFile(traceFileName);
			} catch (IOException iox) {
				// Cleared so that nothing later writes to a trace file that never opened.
				tracingOn = false;
				String message = iox.getMessage();
				if (message == null)
					message = "";
				Object[] inserts = new Object[]{traceFileName, iox, message};
				throw new CSOException("CSO7976E", inserts);
			}
		}
		port = properties.getPort();
		if (port < 0) {
			// Reports the full key, e.g. prefix "abc" gives "abc.port". A missing or non-numeric
			// port reaches here as -1.
			String portProperty = properties.getPrefix() + CSOListenerProperties.PORT;
			throw new CSOException("CSO7977E", new Object[]{portProperty});
		}
	}

	void closeSocket(Socket socket) {
		try {
			// With linger on, close blocks for up to 5 seconds while unsent data is delivered,
			// instead of returning at once.
			socket.setSoLinger(true, 5);
				// if any data is not ack'd in 5 seconds, connection is broken
			socket.close();
		} catch (IOException e) {}
	}

	/**
	 * Logs the message to the trace file when tracing is on, otherwise to stderr, never to both.
	 * The socket is closed only when one is given.
	 */
	void fail(String msgID, Object[] inserts, Socket socket) {
		CSOException ex = new CSOException(msgID, inserts);
		String msg = ex.getMessage();
		if (tracingOn) {
			trace.put(msg);
		} else {
			System.err.println(msg);
		}
		if (socket != null)
			closeSocket(socket);
	}

	protected static CSOListenerProperties loadProperties(String propFileName, String prefix) throws CSOException {
		try {
			return new CSOListenerProperties(propFileName, prefix);
		} catch (CSOException csox) {
			// The cause from the properties constructor is replaced, so its text is not passed on.
			throw new CSOException("CSO7975E", new Object[]{});
		}
	}

    protected static void writeFatalError(String errorMessage, String propFile, String propPrefix) {
    	// We are here because, for whatever reason, the CSO listener cannot be started with the specified properties.
    	// We will attempt to open the specified trace file, and write the error message to it.
    	// If we cannot open the trace file, or we cannot write to it, then we will write the message to stderr.
    	String traceFile = null;
    	// Stays false if the properties cannot be loaded, so the message then goes to stderr.
    	boolean tracingOn = false;
    	try {
    		CSOListenerProperties props = new CSOListenerProperties(propFile, propPrefix);
		    traceFile = props.getTraceFileName();
		    tracingOn = props.getTraceFlag();
    	} catch (CSOException e) {}
    	if (tracingOn) {
    		try {
    			VGJTraceFile trace = new VGJTraceFile(traceFile);
    			trace.put(errorMessage);
    			trace.close();
    		} catch (IOException iox) {
	    		// Whatever the problem, stderr is the best that we can do.
    			System.err.println(errorMessage);
    		}
    	} else {
    		System.err.println(errorMessage);
    	}
    }

}
