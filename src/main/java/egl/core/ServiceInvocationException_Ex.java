/*
 * Wraps an EGL ServiceInvocationException record as a throwable EglException, taking its message
 * ID and text from the record, and prints as the record's qualified name plus any message.
 */
package egl.core;

import com.ibm.javart.EglException;

public class ServiceInvocationException_Ex extends EglException {

	private static final long serialVersionUID = 70L;

	public ServiceInvocationException_Ex(ServiceInvocationException exceptionRec) {
		super(exceptionRec.messageID.getValue(), exceptionRec.message.getValue(), exceptionRec);
	}

	public String toString() {
		String msg = getLocalizedMessage();
		if (msg == null) {
			return "egl.core.ServiceInvocationException";
		}
		else {
			// 37 is the length of the prefix "egl.core.ServiceInvocationException: ", so the
			// builder starts with exactly enough room.
			return new StringBuilder(37 + msg.length()).
			append("egl.core.ServiceInvocationException: ").
			append(msg).
			toString();
		}
	}

}
