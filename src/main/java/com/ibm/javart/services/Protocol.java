package com.ibm.javart.services;

import java.io.Serializable;

/**
 * How an EGL or native binding reaches its service. The type numbers are what ServiceBinder
 * switches on: 1 a reference to a protocol declared by name in the same binding file
 * (ProtocolRef), 2 local (the service runs in this JVM), 3 CICS ECI, 4 CICS ECI over SSL, 5 CICS
 * J2C, 6 IBM i (java400), 7 TCP/IP (the EGL listener), 8 IBM i through J2C.
 */
public abstract class Protocol implements Serializable {
	private static final long serialVersionUID = 70L;

	public static final int REF = 1;
	public static final int LOCAL = 2;
	public static final int CICSECI = 3;
	public static final int CICSSSL = 4;
	public static final int CICSJ2C = 5;
	public static final int JAVA400 = 6;
	public static final int TCPIP = 7;
	public static final int JAVA400J2C = 8;

	private String name;

	protected Protocol(String name) {
		// A null name is stored as "", so getName never returns null.
		this.name = name == null ? "" : name;
	}

	/** The name a ProtocolRef uses (empty for a protocol written inside its binding). */
	public String getName() {
		return name;
	}

	public abstract int getProtocolType();

	/**
	 * Subclasses pass their string fields through this so getters return "" rather than null;
	 * ProtocolJAVA400's library and currentLibrary skip it.
	 */
	protected static String value(String s) {
		return s == null ? "" : s;
	}

	public String toString() {
		// E.g. "com.ibm.javart.services.ProtocolLocal[local1]"; an unnamed protocol shows "[]".
		return getClass().getName() + "[" + name + "]";
	}
}
