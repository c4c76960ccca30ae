package com.ibm.javart.services;

import java.io.Serializable;

/**
 * One binding of a binding file (-bnd.xml): a name under which generated code binds a service,
 * and the kind that says how the service is reached. ServiceBinder picks the proxy by
 * {@link #getBindingType()}; the subclasses hold what each kind needs.
 */
public abstract class Binding implements Serializable {
	/**
	 * Changing this value makes bindings serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 70L;

	/** An EGL service reached through a protocol (EGLBinding). */
	public static final int EGLBINDING = 0;
	/** A SOAP web service described by a WSDL file (WebBinding). */
	public static final int WEBBINDING = 1;
	/** A REST (or EGL JSON-RPC) service at a base URL (RestBinding). */
	public static final int RESTBINDING = 2;
	/** An IBM i service program reached through a protocol (NativeBinding). */
	public static final int NATIVEBINDING = 3;

	private String name;

	protected Binding(String name) {
		this.name = name;
	}

	/** The binding name as written in the file (lookups use it lower-cased). */
	public String getName() {
		return name;
	}

	/**
	 * Returns one of EGLBINDING, WEBBINDING, RESTBINDING or NATIVEBINDING. All subclasses share
	 * these values, so each must stay distinct.
	 */
	public abstract int getBindingType();

	public String toString() {
		return getClass().getName() + "[" + name + "]";
	}
}
