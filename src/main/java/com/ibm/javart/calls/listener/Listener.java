package com.ibm.javart.calls.listener;

import com.ibm.javart.resources.Trace;

import java.io.IOException;
import java.net.Socket;

/**
 * The base of the listeners: the settings, the port and the trace (to the trace file of the
 * settings, when tracing is on).
 * <p>
 * Subclasses load the properties and construct Listener with:
 * <pre>super(loadProperties("properties file name", "property prefix"));</pre>
 */
public abstract class Listener {

	/** The level of a listener's trace: general. */
	private static final String TRACE_LEVEL = "1";

	/** The device of a listener's trace: a file. */
	private static final String TRACE_TO_FILE = "2";

	protected Trace trace;
	protected boolean tracingOn;
	protected int port;
	protected ListenerProperties properties;

	/**
	 * With tracing off, a Trace with level and device "0" is still made, so trace is never null.
	 */
	protected Listener(ListenerProperties props) throws ListenerException {
		properties = props;
		tracingOn = properties.getTraceFlag();
		if (tracingOn) {
			trace = new Trace(TRACE_LEVEL, TRACE_TO_FILE, properties.getTraceFileName());
		} else {
			trace = new Trace("0", "0", null);
		}
		port = properties.getPort();
		// getPort gives -1 when the port is missing or not a number. The listener then stops with
		// EGL0009E, naming the property, for example "<prefix>.port".
		if (port < 0) {
			throw new ListenerException("EGL0009E", new Object[] { properties.getPrefix() + ListenerProperties.PORT });
		}
	}

	protected void closeSocket(Socket socket) {
		try {
			// Linger up to 5 seconds so that reply bytes not yet sent can still go out on close.
			socket.setSoLinger(true, 5);
			socket.close();
		} catch (IOException ignored) {
		}
	}

	/**
	 * Reports an error of the listener itself, in the trace or on standard error, and closes the
	 * socket if there is one.
	 */
	protected void fail(String msgID, Object[] inserts, Socket socket) {
		String msg = ListenerException.makeMessage(msgID, inserts);
		if (tracingOn) {
			trace.put(msg);
		} else {
			System.err.println(msg);
		}
		if (socket != null) {
			closeSocket(socket);
		}
	}

	protected static ListenerProperties loadProperties(String propFileName, String prefix) throws ListenerException {
		return new ListenerProperties(propFileName, prefix);
	}

	/**
	 * Reports why the listener cannot start: in its trace file when the settings turn tracing on,
	 * otherwise on standard error. propFile is null for settings without a file.
	 */
	protected static void writeFatalError(String errorMessage, String propFile, String propPrefix) {
		String traceFile = null;
		boolean tracing = false;
		// If the settings cannot be read, there is no tracing and the message goes to standard
		// error.
		try {
			ListenerProperties props = propFile == null ? new ListenerProperties(propPrefix)
				: new ListenerProperties(propFile, propPrefix);
			traceFile = props.getTraceFileName();
			tracing = props.getTraceFlag();
		} catch (ListenerException e) {
			tracing = false;
		}
		if (tracing) {
			Trace t = new Trace(TRACE_LEVEL, TRACE_TO_FILE, traceFile);
			t.put(errorMessage);
			// Closed right after the one message.
			t.close();
		} else {
			System.err.println(errorMessage);
		}
	}
}
