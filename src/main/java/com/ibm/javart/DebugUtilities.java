package com.ibm.javart;

import com.ibm.javart.debug.EGLSocketUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Settings of a run under the EGL debugger, taken from system properties, and the connection
 * to the debug engine.
 */
public class DebugUtilities {

	/**
	 * Only static members; the class is never instantiated.
	 */
	private DebugUtilities() {
	}

	/**
	 * The code page of a VSE host's VSAM files (system property VSE_HOST_CP), or null.
	 */
	public static final String VSE_HOST_CP = System.getProperty("VSE_HOST_CP");

	/**
	 * The port of the debug engine: system property egl.debug.port, by default the debugger's
	 * well-known port.
	 */
	private static final int ENGINE_PORT = Integer.getInteger("egl.debug.port", EGLSocketUtil.EGL_DEBUG_PORT).intValue();

	/**
	 * True when the server was started for debugging on WebSphere (system property
	 * was.debug.mode is set).
	 */
	public static boolean isWASDebug() {
		// Only the presence of the property counts, so any value, even an empty one, turns debug
		// mode on.
		return System.getProperty("was.debug.mode") != null;
	}

	/**
	 * True when the server was started for debugging on Tomcat (system property
	 * tomcat60.egl.debug.mode is "true").
	 */
	public static boolean isTomcatDebug() {
		// Written this way round so that a missing property gives false instead of a
		// NullPointerException; any value other than "true" also gives false.
		return "true".equals(System.getProperty("tomcat60.egl.debug.mode"));
	}

	/**
	 * True when JSF names are resolved the way of version 6 (system property
	 * egl.jsf.oldResolution is "true"): an expression #{program.field} goes straight to the
	 * interpreted program, and filler fields keep their generated names.
	 */
	public static boolean useOldResolution() {
		// Boolean.getBoolean accepts "true" in any case; a missing property or any other value
		// gives false.
		return Boolean.getBoolean("egl.jsf.oldResolution");
	}

	/**
	 * The expression the interpreted bean binding evaluates. Expressions are resolved through
	 * the variable resolver of the debug application, which finds the interpreted bean by the
	 * same name, so the expression is used as it is written.
	 */
	public static String modifyValueBinding(String expression) {
		return expression;
	}

	/**
	 * Opens the connection to the debug engine on this machine.
	 */
	public static Socket[] getSocketsToEngine() throws IOException {
		// The port was read once, when the class was loaded, so setting egl.debug.port later has
		// no effect.
		Socket socket = EGLSocketUtil.connect(InetAddress.getLoopbackAddress(), ENGINE_PORT, 10);
		// Always exactly one socket.
		return new Socket[] { socket };
	}
}
