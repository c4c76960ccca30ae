package com.ibm.javart.services;

/** The service's generated "_Impl" class runs in this JVM (LocalProxy). */
public class ProtocolLocal extends Protocol {
	private static final long serialVersionUID = 70L;

	public ProtocolLocal(String name) {
		// Holds nothing but the name; the class to run comes from the binding.
		super(name);
	}

	public int getProtocolType() {
		return LOCAL;
	}
}
