package com.ibm.javart.services;

/**
 * A binding to an EGL service: the qualified service part name, an optional alias (the name of the
 * generated class, or of the COBOL/RPG program on a host) and the protocol that reaches it (a
 * ProtocolRef names a protocol declared elsewhere in the same file).
 */
public class EGLBinding extends Binding {
	private static final long serialVersionUID = 70L;

	private String serviceName;
	private String alias;
	private Protocol protocol;

	public EGLBinding(String name, String serviceName, String alias, Protocol protocol) {
		super(name);
		// A null service name or alias is stored as "", so the getters never return null. The
		// protocol may still be null.
		this.serviceName = serviceName == null ? "" : serviceName;
		this.alias = alias == null ? "" : alias;
		this.protocol = protocol;
	}

	public int getBindingType() {
		return EGLBINDING;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getAlias() {
		return alias;
	}

	public Protocol getProtocol() {
		return protocol;
	}
}
