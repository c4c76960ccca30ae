package com.ibm.javart.webtrans.format;

import com.ibm.javart.JavartException;

/**
 * The input of a web transaction field failed its edits (required input, minimum input, type,
 * range, edit table, edit function...): the message ID and the message to show against the
 * field. EGLDataItemFormat records it for the field's occurrence and goes on with the others; any
 * other JavartException ends the input processing.
 */
public class EGLInvalidInputException extends JavartException {
	private static final long serialVersionUID = 70L;

	/**
	 * messageId is the message key; message is the text already resolved for display against the
	 * field.
	 */
	public EGLInvalidInputException(String messageId, String message) {
		super(messageId, message);
	}
}
