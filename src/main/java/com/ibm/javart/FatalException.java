package com.ibm.javart;

import com.ibm.javart.resources.Program;

/**
 * An error that ends the program: no handler of the program catches it, it goes up to the run
 * unit.
 */
public class FatalException extends JavartException {
	private static final long serialVersionUID = 70L;

	public FatalException(String msgId, String text) {
		super(msgId, text);
	}

	/**
	 * Makes the exception caught in program fatal. A runtime error keeps its id and text; any
	 * other exception gives its message, or its class name when it has none.
	 */
	public FatalException(Program program, Exception ex) {
		// An exception that is not a JavartException gets an empty message id.
		super(ex instanceof JavartException ? ((JavartException) ex).getMessageID() : "",
				ex.getMessage() != null ? ex.getMessage() : ex.getClass().getName());
		// The caught exception stays as the cause, so its stack trace is kept.
		initCause(ex);
	}
}
