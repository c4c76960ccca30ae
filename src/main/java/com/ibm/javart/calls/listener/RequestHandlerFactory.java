package com.ibm.javart.calls.listener;

import com.ibm.javart.resources.Trace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Runs on a pool thread for one accepted connection. It reads the request-type byte, builds the
 * matching handler, runs it, then closes the socket.
 */
public class RequestHandlerFactory implements Runnable {

	protected Socket socket;
	protected DataInputStream in;
	protected DataOutputStream out;
	protected ListenerProperties properties;
	protected Trace trace;
	protected boolean tracingOn;
	protected String idString;

	/**
	 * The handler reuses this same buffered input stream. A new stream would lose any bytes
	 * buffered after the request-type byte.
	 */
	protected RequestHandlerFactory( Socket socket, Trace trace, ListenerProperties properties ) throws IOException {
		this.socket = socket;
		this.trace = trace;
		this.properties = properties;
        tracingOn = properties.getTraceFlag();
        if (tracingOn) {
            idString = "Handler " + hashCode() + ": ";
        }
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}
	
	/**
	 * Read the single byte request-type code, a byte between
	 * C_SERVER_REQUEST and SERVICE_TCPIP_REQUEST, and return a new
	 * instance of the appropriate subclass of RequestHandler.
	 * If a bogus request type is found then null is returned.
	 */
	
	protected RequestHandler getRequestHandler() throws IOException {
		byte requestType;
		byte[] request = new byte[1];

		// Throws EOFException if the client closes the connection before sending a byte. run
		// handles that like any other IOException.
		in.readFully(request, 0, 1);
        requestType = request[0];
        
        switch (requestType) {
        
		case RequestHandler.SERVICE_TCPIP_REQUEST:
            if (tracingOn) {
                trace.put(idString + "Request from a Java program to call an EGL Service");
            }
			return new ServiceTcpipRequestHandler(socket, in, trace, properties);
            
		case RequestHandler.JAVA_SERVER_REQUEST:
            if (tracingOn) {
                trace.put(idString + "Request from a Java program to run a Java program");
            }
			return new JavaServerRequestHandler(socket, in, trace, properties);

		case RequestHandler.C_CLIENT_JAVA_SERVER_REQUEST:
            if (tracingOn) {
                trace.put(idString + "Request from a C program to run a Java program");
            }
			return new CClientServerRequestHandler(socket, in, trace, properties);

		case RequestHandler.C_SERVER_REQUEST:
            if (tracingOn) {
                trace.put(idString + "Request from a Java program to run a C program");
            }
			return new CServerRequestHandler(socket, in, trace, properties);
            
        // An unknown request type gets no response. run just closes the socket.
        default:
            if (tracingOn) {
                trace.put(idString + "Terminating, invalid request");
            }
                return null;
            }
	}
	
    /**
     * Process the request.
     */
	public void run() {		
		RequestHandler requestHandler;
		try {
			requestHandler = getRequestHandler();
		} catch (IOException iox) {
			String message = iox.getMessage();
			if (message == null) {
				message = "";
			}
			Object[] inserts = { iox, message };
			// fail already closes the socket, so the method returns at once.
			fail("EGL0008E", inserts);
			return;
		}
		
		if (requestHandler != null) {
			requestHandler.handleRequest();
		}
		// This also runs after a handler has closed the socket itself. setSoLinger then throws on
		// the closed socket, and that exception is ignored.
		closeSocket();
	}
	
	/*
	 * close the socket, ignoring errors
	 */
	protected void closeSocket() {
		try {
			socket.setSoLinger(true, 5); //max 5,
            socket.close();
		} catch (IOException ignored) {
			;
		}
	}
	
    /**
     * handle an internal error; if tracing is on, write to the
     * trace file; otherwise write to System.err; either way, close
     * the socket in an orderly way.
     */
	protected void fail(String msgID, Object[] inserts) {
		String msg = ListenerException.makeMessage(msgID, inserts);
		if (tracingOn) {
			trace.put(idString + msg);
		} else {
			System.err.println(msg);
		}
		closeSocket();
	}

}
