/*
 * Base for per-connection handler threads: run reads the first bytes from the socket, matches them
 * against the two request markers a subclass supplies, and hands the connection to the matching
 * abstract handler or closes it. The constructor wraps the socket streams in buffered data streams
 * that the subclass handlers use. The fail methods report an error to the shared trace file or to
 * stderr and then close the socket.
 */
package com.ibm.vgj.cso.listener;

import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.util.VGJTraceFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * A CSO client requests the execution of a server.
 * <p>
 * A handler runs on its own thread for one client connection.  It reads the
 * request type from the socket and passes the request on to
 * handleServerRequest or handleCClientServerRequest.
**/
public abstract class CSORequestHandler extends Thread {
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";

    protected VGJTraceFile trace;
    protected boolean tracingOn;
    protected CSOListenerProperties properties;
    protected Socket socket;
    protected DataInputStream in;
    protected DataOutputStream out;
    protected static final int BAD_REQUEST_TYPE = 0;
    protected static final int SERVER_REQUEST_TYPE = 1;
    protected String idString;
    protected static final int C_CLIENT_SERVER_REQUEST_TYPE = 2;

    /**
     * Constructor must be invoked from a subclass.
    **/
    protected CSORequestHandler(Socket socket, VGJTraceFile trace, CSOListenerProperties properties) throws IOException {
    	this.socket = socket;
    	this.trace = trace;
    	this.properties = properties;
    	tracingOn = properties.getTraceFlag();
		if (tracingOn) {
			// idString stays null when tracing is off; it is read only on tracing paths.
			idString = "Handler " + hashCode() + ": ";
		}
    	in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
    	out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    protected void closeSocket() {
    	try {
    		socket.setSoLinger(true, 5);
    			// if any data is not ack'd in 5 seconds, connection is broken
    		socket.close();
    	} catch (IOException e) {}
    }

    /**
     * Trace lines carry the handler's idString so lines from concurrent handlers can be told
     * apart; the socket is closed whichever way the message went.
     */
    protected void fail(Exception ex) {
    	String msg = ex.getMessage();
    	if (tracingOn) {
			trace.put(idString + msg);
		} else {
			System.err.println(msg);
		}
		closeSocket();
    }

    protected void fail(String msgID, Object[] inserts) {
    	fail(new CSOException(msgID, inserts));
    }

    /**
     * Reads exactly as many bytes as the server marker holds and compares them byte by byte; on a
     * mismatch the same bytes are compared with the C-client marker, which is only tried when both
     * markers have the same length. In the TCP/IP subclass the markers are {2} and {3}, so a first
     * byte of 2 gives SERVER_REQUEST_TYPE, 3 gives C_CLIENT_SERVER_REQUEST_TYPE, and anything else
     * gives BAD_REQUEST_TYPE.
     */
    protected int getRequestType() throws IOException {
    	byte[] serverRequest = getServerRequest();
    	int requestLength = serverRequest.length;
		byte[] cclientServerRequest = getCClientServerRequest();
		int cclientRequestLength = cclientServerRequest.length;
    	byte[] request = new byte[requestLength];
    	// readFully blocks until all marker bytes arrive and throws EOFException if the client
    	// closes first, which run reports as CSO7978E.
    	in.readFully(request, 0, requestLength);
    	int i = 0;
    	while (i < requestLength) {
			if (request[i] == serverRequest[i]) {
				if (i == (requestLength - 1)) {
					return SERVER_REQUEST_TYPE;
				}
			} else {
				break;
			}
			i++;
		}
		if (requestLength != cclientRequestLength) {
			return BAD_REQUEST_TYPE;
		}
		i = 0;
    	while (i < cclientRequestLength) {
			if (request[i] == cclientServerRequest[i]) {
				if (i == (cclientRequestLength - 1)) {
					return C_CLIENT_SERVER_REQUEST_TYPE;
				}
			} else {
				break;
			}
			i++;
		}
		return BAD_REQUEST_TYPE;

    }

    protected abstract byte[] getServerRequest();

    protected abstract void handleServerRequest();

	public void run() {
    	int requestType;

    	try {
    		requestType = getRequestType();
    	} catch (IOException iox) {
    		// A null exception message is replaced by an empty string before it goes into the
    		// message inserts.
    		String message = iox.getMessage();
    		if (message == null)
    		   message = "";
    		Object[] inserts = new Object[]{iox, message};
    		fail("CSO7978E", inserts);
    		return;  
    	}

		// We have a server request.  Now, pass it off again based on type of request.
		if (requestType == SERVER_REQUEST_TYPE) {
			handleServerRequest();
		} else if (requestType == C_CLIENT_SERVER_REQUEST_TYPE) {
			handleCClientServerRequest();
		} else {
			if (tracingOn) {
				trace.put(idString + "Terminating, invalid request");
			}    	
			closeSocket();
		}
    }

    protected abstract byte[] getCClientServerRequest();

    protected abstract void handleCClientServerRequest();
}
