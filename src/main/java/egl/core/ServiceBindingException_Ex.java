/*
 * Wraps a ServiceBindingException record as a throwable carrying the record's message id and
 * message text.
 */
package egl.core;

import com.ibm.javart.EglException;

public class ServiceBindingException_Ex extends EglException {

	private static final long serialVersionUID = 70L;

	public ServiceBindingException_Ex(ServiceBindingException exceptionRec) {
		super(exceptionRec.messageID.getValue(), exceptionRec.message.getValue(), exceptionRec);
	}

	public String toString() {
		String msg = getLocalizedMessage();
		if (msg == null) {
			return "egl.core.ServiceBindingException";
		}
		else {
			// The 34 is the length of the prefix, so the builder is sized exactly to the result.
			return new StringBuilder(34 + msg.length()).
			append("egl.core.ServiceBindingException: ").
			append(msg).
			toString();
		}
	}

}
