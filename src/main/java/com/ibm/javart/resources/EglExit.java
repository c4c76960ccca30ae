package com.ibm.javart.resources;

/**
 * Thrown by a called program to leave itself and return to its caller. The
 * caller treats it as a normal return of the called program.
 */
public class EglExit extends Exception {
	/**
	 * This exception carries no message or fields. Only its type matters to the caller.
	 */
	private static final long serialVersionUID = 70L;
}
