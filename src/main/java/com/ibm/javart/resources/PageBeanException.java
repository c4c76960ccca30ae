package com.ibm.javart.resources;

import java.util.MissingResourceException;

/**
 * This class represents an exception during a page bean operation
 */
public class PageBeanException extends Exception {

	private static final long serialVersionUID = 70L;

	public PageBeanException() {
		super();
	}

	public PageBeanException(String message) {
		super(message);
	}

	/**
	 * Expands msgId through buildErrorMessage, which never throws.
	 */
	public PageBeanException(String msgId, Object[] inserts) {
		super(buildErrorMessage(msgId, inserts));
	}

	public PageBeanException(Throwable cause) {
		super(cause);
	}

	public PageBeanException(Throwable cause, String message) {
		super(message, cause);
	}

	public PageBeanException(Throwable cause, String msgId, Object[] inserts) {
		super(buildErrorMessage(msgId, inserts), cause);
	}

	/**
	 * Looks up the localized text for msgId, replacing null inserts with
	 * "null". Lookup failures yield a descriptive fallback message.
	 */
	static String buildErrorMessage(String msgId, Object[] inserts) {

		String msg;
		try {
			// Replaces null entries in the caller's own array, so the caller sees "null" strings
			// afterward. A null inserts array throws here and falls to the generic catch below.
			for (int i = 0; i < inserts.length; i++) {
				if (inserts[i] == null)
					inserts[i] = "null";
			}
			// A new RunUnit is built for every message lookup, just to reach its localized text.
			RunUnit runUnit = new RunUnit(new StartupInfo("PageBeanException",
					"", false));
			msg = runUnit.getLocalizedText().getMessage(msgId, inserts);
			// Keeps the message id in front of the text, as in "id - text".
			return msgId + " - " + msg;
		} catch (MissingResourceException missingException) {
			return "No message found due to missing resource, " + msgId;
		} catch (Exception e) {
			return "An exception occurred getting message, " + msgId
					+ ", Exception: " + e.toString();
		}
	}
}
