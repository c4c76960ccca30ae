package com.ibm.javart.services;

/** A reference, by name, to a protocol declared in the protocols section of the binding file. */
public class ProtocolRef extends Protocol {
	private static final long serialVersionUID = 70L;

	private String ref;

	public ProtocolRef(String name, String ref) {
		super(name);
		// A null ref becomes "", so getRef never returns null.
		this.ref = value(ref);
	}

	public int getProtocolType() {
		return REF;
	}

	/** The name of the referenced protocol. */
	public String getRef() {
		return ref;
	}
}
