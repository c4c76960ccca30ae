package com.ibm.javart;

import com.ibm.javart.resources.Program;

/**
 * An error of the runtime or of a program, carrying the id of its message (for example
 * "EGL0049E") and the message text.
 */
public class JavartException extends Exception {
	private static final long serialVersionUID = 70L;

	private String messageID;

	public JavartException(String msgId, String text) {
		super(text);
		this.messageID = msgId;
	}

	/**
	 * The id of the message, for example "EGL0049E".
	 */
	public String getMessageID() {
		return messageID;
	}

	/**
	 * Called when this exception has been caught in a program that runs with V6 exception
	 * behaviour. Errors that such a program cannot handle end it: this becomes a FatalException.
	 * Subclasses whose errors V6 programs may handle record them in SysLib.currentException
	 * instead.
	 */
	public void caughtInV60Mode(Program program) throws JavartException {
		// The message id and text carry over, and this exception becomes the cause.
		FatalException fatal = new FatalException(messageID, getMessage());
		fatal.initCause(this);
		// In this class the method never returns normally.
		throw fatal;
	}
}
