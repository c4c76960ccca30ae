package com.ibm.javart.debug;

import com.ibm.javart.DebugSupport;

import java.lang.reflect.Method;
import java.net.Socket;

/**
 * Obtains a debugger socket by calling a registrar method found by reflection.
 */
public class WASAttach {
	/**
	 * Both names are read once, at class initialization; later changes to the properties have no
	 * effect.
	 */
	public static final String registrarClassName =
		System.getProperty("com.ibm.debug.service.register.class");
	public static final String registrarMethodName = 
		System.getProperty("com.ibm.debug.service.register.method");
	/**
	 * Cached after the first successful lookup so later attaches skip reflection.
	 */
	private static Method registerMethod;
	private static Socket socket;
	private static volatile Exception attachError;

	/**
	 * Only used to give each waiter thread a distinct name.
	 */
	private static int nextThreadNum = 0;

	private static final String ATTACH_STRING =
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?><" +
		"extensionElement " +
		"extensionId=\"com.ibm.debug.wsa.javaDebugElements\" " +
		"elementId=\"com.ibm.debug.eglj.interpretive.javaDebugElement\"/>";
	/**
	 * Create a socket that can be used to obtain WAS-based debugger callbacks
	 * for the current thread.
	 */
	public static Socket attach() {
		// Mark the EGL_TERADATA system property as set
		String teradata =
			System.getProperty("EGL_TERADATA","false");

		if (!"true".equals(teradata)) {
			System.setProperty("EGL_TERADATA", "true");
		}
		socket = null;
		attachError = null;
		doAttach();
		
		// Returns only once doAttach or a waiter thread has set the socket or recorded an error,
		// polling every 100 ms and ignoring interrupts.
		while (socket == null && attachError == null) {
			try {Thread.sleep(100);} catch (InterruptedException ie) {};
		}
		if (socket == null) {
			throw new RuntimeException(attachError);
		}
		return socket;
	}

	private static void doAttach() {
		Object response = null;
		
		// A failed lookup leaves registerMethod null, so the next attach tries the lookup again.
		if (registerMethod == null) {
			Class[] parmTypes = { String.class };

			try {
				Class registrarClass = 
				DebugSupport.classLoader.loadClass(registrarClassName);
				registerMethod =
				registrarClass.getMethod(registrarMethodName, parmTypes);
			} catch (Exception e) {
				// Lookup failures are recorded and the socket stays null.
				attachError = e;
				return;
			}
		}

		try {
			response = registerMethod.invoke(null, ATTACH_STRING);
		} catch (Exception e) { attachError = e; return; }

		synchronized (response) {
			if (response instanceof Socket) {
				socket = (Socket) response;
			} else {
				System.out.println("EGL Debugger attaching to WAS.");
				System.out.println("Received an Object: waiting for notification.");
				
				// Wait for notification on the returned object, then retry the attach
				final Object waitOnMe = response;
				// The waiter locks the same object, so it cannot start waiting until this block
				// releases the monitor. Its retry calls the registrar again.
				Thread attachWaitThread = new Thread(
							"WAS Attach Waiter " + nextThreadNum++) {
					public void run() {
						synchronized(waitOnMe) {
							try {
								waitOnMe.wait();
							} catch (InterruptedException ie) {};
							// Runs whether the wait ended by notification or by interrupt.
							doAttach();
						}
					}
				};
				attachWaitThread.start();
			}
		}
	}
}
