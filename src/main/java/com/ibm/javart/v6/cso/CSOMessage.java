package com.ibm.javart.v6.cso;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The CSO message texts of one locale, from CSOMessageBundle (the bundle of the locale's language
 * where there is one, else the default English one).
 */
public class CSOMessage {

	private final ResourceBundle bundle;
	private final Locale localeID;

	/**
	 * @param lc the locale of the messages
	 * @exception MissingResourceException if the message bundle cannot be loaded
	 */
	public CSOMessage(Locale lc) throws MissingResourceException {
		localeID = lc;
		bundle = ResourceBundle.getBundle("com.ibm.javart.v6.cso.CSOMessageBundle", lc);
	}

	/**
	 * The text of the message with the inserts put in place of {0}, {1}...
	 *
	 * @exception MissingResourceException if the bundle has no such message
	 */
	String getLocalizedMessage(String msgKey, Object[] msgIns) throws MissingResourceException {
		String msgTxt = bundle.getString(msgKey);
		// With no inserts the text is returned untouched. With inserts, MessageFormat treats
		// single quotes and braces in the text as syntax.
		if (msgIns != null && msgIns.length > 0) {
			// The locale controls how number and date inserts are formatted.
			MessageFormat fmt = new MessageFormat(msgTxt, localeID);
			msgTxt = fmt.format(msgIns);
		}
		return msgTxt;
	}
}
