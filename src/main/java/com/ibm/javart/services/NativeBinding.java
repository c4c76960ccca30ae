package com.ibm.javart.services;

/**
 * A binding to a native IBM i service program (called as procedures of a *SRVPGM); the service
 * name comes from the caller (ServiceBinder.bindService's systemiServiceName), the protocol is
 * java400 or java400j2c (or a reference to one).
 */
public class NativeBinding extends Binding {
	private static final long serialVersionUID = 70L;

	private Protocol protocol;

	public NativeBinding(String name, Protocol protocol) {
		super(name);
		// Any Protocol is accepted here, null included; nothing is checked.
		this.protocol = protocol;
	}

	public int getBindingType() {
		// Fixed for the class: always NATIVEBINDING.
		return NATIVEBINDING;
	}

	public Protocol getProtocol() {
		return protocol;
	}
}
