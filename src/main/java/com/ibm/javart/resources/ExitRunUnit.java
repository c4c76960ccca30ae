package com.ibm.javart.resources;

/**
 * Thrown to end the run unit normally, for example after a program has shown
 * a record to the user. It is not an error: the code that started the run
 * unit catches it and ends the run unit as if its program had returned.
 */
public class ExitRunUnit extends Exception {
	private static final long serialVersionUID = 70L;

	/**
	 * One instance can be shared because suppression is disabled and the cause is fixed at
	 * construction, so throwing it never changes its state.
	 */
	private static final ExitRunUnit singleton = new ExitRunUnit();

	private ExitRunUnit() {
		// The one instance carries no stack: it marks a normal end, not a failure.
		super(null, null, false, false);
	}

	/**
	 * Return the one instance; it is thrown wherever the run unit ends.
	 */
	public static ExitRunUnit getSingleton() {
		return singleton;
	}
}
