/*
 * Runs a TCP/IP listener: main builds it from a properties file, the superclass constructor checks
 * the trace and port settings, and startServer accepts connections in a loop, starting one
 * CSOTcpipRequestHandler thread per client. A configuration error during construction is reported
 * through writeFatalError with the same properties file, and an accept failure ends the loop and
 * closes the server socket.
 */
package com.ibm.vgj.cso.listener;

import com.ibm.vgj.cso.CSOException;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * This class is an implementation of a VGJ CSO listener for the TCP/IP
 * protocol.
 * <p>
 * Usage is CSOTcpipListener [properties file].  Without an argument, the
 * listener reads tcpiplistener.properties for its configuration.
**/
public class CSOTcpipListener extends CSOListener {
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";
	public static final String VERSION = "4.5";
	public static final String PROP_PREFIX = "tcpiplistener";
	public static final String DEFAULT_PROP_FILE = PROP_PREFIX + ".properties";

	protected ServerSocket serverSocket;

	public CSOTcpipListener() throws CSOException {
		this(DEFAULT_PROP_FILE);
	}

	public CSOTcpipListener(String propFileName) throws CSOException {
		super(loadProperties(propFileName, PROP_PREFIX));
	}

	/**
	 * The field is nulled after closing so a second call, from startServer and later from garbage
	 * collection, does nothing.
	 */
	protected void finalize() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {}
			serverSocket = null;
		}
	}

	/**
	 * Starts the listener; the optional argument names the properties file.
	 */
	public static void main(String[] args) {
		CSOTcpipListener listener = null;
		try {
			if (args.length > 0)
				listener = new CSOTcpipListener(args[0]);
			else
				listener = new CSOTcpipListener();
			listener.startServer();
		}
		catch (CSOException csox) {
			// Uses the same file name the constructor tried, so the fatal message can reach the
			// configured trace file.
			String propFile = DEFAULT_PROP_FILE;
			if (args.length > 0)
				propFile = args[0];
			writeFatalError(csox.getMessage(), propFile, PROP_PREFIX);
		}

    }

	public void startServer() {
		if (tracingOn) {
			trace.put("**** CSOTcpipListener ****");
			trace.put("Version: " + VERSION);
			trace.put("Port: " + port);
			trace.put("Java command: " + properties.getJavaCommand());
			trace.put("Properties file: " + properties.getPropertiesFileName());
			trace.put("Trace file: " + trace.getName());
			trace.put(" ");
		}

		try {
			// Backlog of 5 pending connections; a bind failure, such as the port being in use, is
			// reported and startServer returns without looping.
			serverSocket = new ServerSocket(port, 5);
		} catch (IOException iox) {
			String message = iox.getMessage();
    		if (message == null)
    		   message = "";
    		Object[] inserts = new Object[]{iox, message};
			fail("CSO7978E", inserts, null);
    		return;
		}

		CSOTcpipRequestHandler handler;
		Socket clientSocket;
		while (true) {
			try {
				clientSocket = serverSocket.accept();
			} catch (IOException iox) {
				String message = iox.getMessage();
    		if (message == null)
    		   message = "";
    		Object[] inserts = new Object[]{iox, message};
				// Leaving the loop lets the finalize call below close the server socket.
				fail("CSO7978E", inserts, null);
    		break;
			}
			if (tracingOn)
				trace.put("TCPL: Accepted connection");
			try {
				handler = new CSOTcpipRequestHandler(clientSocket, trace, properties);
			} catch (IOException iox) {
				String message = iox.getMessage();
				if (message == null)
				   message = "";
				Object[] inserts = new Object[]{iox, message};
				// Only this connection is dropped; its socket is closed and the loop keeps
				// accepting.
				fail("CSO7978E", inserts, clientSocket);
				continue;
			}
			if (tracingOn)
				trace.put("TCPL: Made request handler " + handler.hashCode());
			// Each client is served on its own thread so accept can resume at once.
			handler.start();
		}
		finalize();
	}

}
