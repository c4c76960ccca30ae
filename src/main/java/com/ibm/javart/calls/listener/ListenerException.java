package com.ibm.javart.calls.listener;

import com.ibm.javart.resources.LocalizedText;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A listener that cannot start (its properties cannot be read, its port is missing), with the
 * text of a runtime message.
 */
public class ListenerException extends Exception {
	private static final long serialVersionUID = 70L;

	public ListenerException(String msgID, Object[] inserts) {
		super(makeMessage(msgID, inserts));
	}

	/**
	 * The text of the runtime message with the id, its inserts in place, after the id: "EGL0008E
	 * The following exception ...". An id the messages lack gives the id and the inserts.
	 */
	public static String makeMessage(String msgID, Object[] inserts) {
		// Null inserts are treated as none.
		Object[] args = inserts == null ? new Object[0] : inserts;
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(LocalizedText.RUNTIME_MESSAGES);
			// The id leads the text, followed by a blank. EGL0009E gives "EGL0009E " and then the
			// formatted message.
			return msgID + ' ' + new MessageFormat(bundle.getString(msgID)).format(args);
		} catch (MissingResourceException mrx) {
			StringBuilder text = new StringBuilder(msgID);
			for (int i = 0; i < args.length; i++) {
				text.append(' ').append(args[i]);
			}
			return text.toString();
		}
	}
}
