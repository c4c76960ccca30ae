/*
 * Wraps a LobProcessingException record as a throwable, with the record's message id and message
 * text as its message.
 */
package egl.core;

import com.ibm.javart.EglException;

public class LobProcessingException_Ex extends EglException {

	private static final long serialVersionUID = 70L;

	public LobProcessingException_Ex(LobProcessingException exceptionRec) {
		super(exceptionRec.messageID.getValue(), exceptionRec.message.getValue(), exceptionRec);
	}

	public String toString() {
		String msg = getLocalizedMessage();
		if (msg == null) {
			return "egl.core.LobProcessingException";
		}
		else {
			// The 33 covers the prefix, so the builder is sized exactly and need not grow.
			return new StringBuilder(33 + msg.length()).
			append("egl.core.LobProcessingException: ").
			append(msg).
			toString();
		}
	}

}
