package com.ibm.javart.ref;

import java.io.Serializable;

/**
 * The null literal of programs: assigning it to a reference clears the reference, assigning it
 * to a nullable value sets the value null. There is one instance, {@link #NULL}.
 */
public final class Null implements Serializable {
	private static final long serialVersionUID = 70L;

	public static final Null NULL = new Null();

	/**
	 * Private so NULL is the only instance made in code; readResolve keeps that true after
	 * deserialization.
	 */
	private Null() {
	}

	/**
	 * Deserializing gives the one instance, so it can be compared with ==.
	 */
	private Object readResolve() {
		return NULL;
	}

	public String toString() {
		return "null";
	}
}
