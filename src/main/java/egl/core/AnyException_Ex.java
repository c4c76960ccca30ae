/*
 * Wraps an AnyException record as a throwable. It takes the record's messageID and message values
 * once, at construction, and prints the type name plus the message when there is one.
 */
package egl.core;

import com.ibm.javart.EglException;

public class AnyException_Ex extends EglException {
	private static final long serialVersionUID = 70;

	public AnyException_Ex(AnyException exceptionRec) {
		super(exceptionRec.messageID.getValue(), exceptionRec.message.getValue(), exceptionRec);
	}
	
	public String toString() {
		String msg = getLocalizedMessage();
		if (msg == null)
			return "egl.core.AnyException";
		return new StringBuilder(23 + msg.length())
			.append("egl.core.AnyException: ")
			.append(msg)
			.toString();
	}
	
}
