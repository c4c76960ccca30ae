package com.ibm.javart.resources;

import com.ibm.vgj.wgs.VGJNlsEnvironment;

import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The national language settings of a run unit: its locale and NLS code, its
 * date masks, decimal and separator symbols, and its messages. The runtime's
 * own messages come from com.ibm.javart.messages.MessageBundle; a program's
 * messages come from the bundle named by the setting vgj.messages.file.
 * <p>
 * Settings read: vgj.nls.code, vgj.nls.number.decimal,
 * vgj.nls.number.separator, vgj.datemask.gregorian.long.NLS,
 * vgj.datemask.gregorian.short.NLS, vgj.datemask.julian.long.NLS,
 * vgj.datemask.julian.short.NLS (NLS being the NLS code), vgj.messages.file.
 */
public class LocalizedText {

	/** Base name of the runtime's message bundle. */
	public static final String RUNTIME_MESSAGES = "com.ibm.javart.messages.MessageBundle";

	private final Locale locale;
	private final String nlsCode;
	private final JavartProperties props;

	private char decimalSymbol;
	private char separatorSymbol;
	private String longGregorianDateMask;
	private String shortGregorianDateMask;
	private String longJulianDateMask;
	private String shortJulianDateMask;

	private ResourceBundle runtimeMessages;
	private ResourceBundle userMessages;
	/**
	 * This is set once the lookup has happened, so a missing bundle is not looked up again for
	 * every message.
	 */
	private boolean userMessagesLooked;

	/**
	 * Settings for the locale, with the masks and symbols of the properties
	 * where they are set.
	 * 
	 * @param locale
	 *            the locale, or null for the one named by vgj.nls.code (the
	 *            default locale when that is not set either)
	 * @param props
	 *            the run unit's settings, or null
	 */
	public LocalizedText(Locale locale, JavartProperties props) {
		this.props = props;
		if (locale == null) {
			VGJNlsEnvironment env = new VGJNlsEnvironment(get("vgj.nls.code"));
			this.locale = env.getLocale();
			this.nlsCode = env.getNlsCode();
		} else {
			this.locale = locale;
			this.nlsCode = new VGJNlsEnvironment(locale).getNlsCode();
		}

		DecimalFormatSymbols symbols = new DecimalFormatSymbols(this.locale);
		// A setting replaces the locale's symbol with its first character. An empty setting keeps
		// the locale's symbol.
		decimalSymbol = symbol("vgj.nls.number.decimal", symbols.getDecimalSeparator());
		separatorSymbol = symbol("vgj.nls.number.separator", symbols.getGroupingSeparator());

		// Default masks follow the short date pattern of the locale, with two-digit months and days;
		// the long forms have a four-digit year. The Julian forms put the day of the year where the
		// month and day are.
		String pattern = "MM/dd/yy";
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, this.locale);
		if (df instanceof SimpleDateFormat)
			pattern = normalize(((SimpleDateFormat) df).toPattern());
		String shortGregorian = pattern;
		// normalize reduced any year run, even "yyyy", to "yy", so this yields one four-digit
		// year.
		String longGregorian = pattern.replace("yy", "yyyy");
		char sep = separatorOf(pattern);
		// For the locale pattern "yy-MM-dd": long Gregorian is "yyyy-MM-dd", the separator is '-',
		// and the year comes first, so the Julian masks are "yyyy-DDD" and "yy-DDD".
		boolean yearFirst = pattern.indexOf('y') < pattern.indexOf('M') && pattern.indexOf('y') < pattern.indexOf('d');
		String longJulian = yearFirst ? "yyyy" + sep + "DDD" : "DDD" + sep + "yyyy";
		String shortJulian = yearFirst ? "yy" + sep + "DDD" : "DDD" + sep + "yy";

		// Mask settings are keyed by NLS code, as in vgj.datemask.gregorian.long.ENU. A setting is
		// used as it stands, even when it is empty.
		longGregorianDateMask = mask("vgj.datemask.gregorian.long.", longGregorian);
		shortGregorianDateMask = mask("vgj.datemask.gregorian.short.", shortGregorian);
		longJulianDateMask = mask("vgj.datemask.julian.long.", longJulian);
		shortJulianDateMask = mask("vgj.datemask.julian.short.", shortJulian);
	}

	private String get(String key) {
		return props == null ? null : props.get(key);
	}

	private char symbol(String key, char dflt) {
		String value = get(key);
		if (value != null && value.length() > 0)
			return value.charAt(0);
		return dflt;
	}

	private String mask(String key, String dflt) {
		String value = get(key + nlsCode);
		return value != null ? value : dflt;
	}

	/**
	 * Gives every month, day and year field of a date pattern its full width:
	 * "M/d/yy" becomes "MM/dd/yy".
	 */
	private static String normalize(String pattern) {
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < pattern.length()) {
			char c = pattern.charAt(i);
			int j = i;
			while (j < pattern.length() && pattern.charAt(j) == c)
				j++;
			// Spaces and quote marks are dropped. Any other non-letter is kept once per run, so
			// "dd..MM" gives "dd.MM".
			if (c == 'M' || c == 'd' || c == 'y')
				out.append(c).append(c);
			else if (Character.isLetter(c))
				out.append(pattern, i, j);
			else if (c != ' ' && c != '\'')
				out.append(c);
			i = j;
		}
		return out.toString();
	}

	/**
	 * This returns the first non-letter, or '/' when the pattern has none.
	 */
	private static char separatorOf(String pattern) {
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (!Character.isLetter(c))
				return c;
		}
		return '/';
	}

	/**
	 * Return the locale for an NLS code, such as Locale.US for ENU. An unknown
	 * code gives the default locale.
	 */
	public static Locale getLocaleFromNlsCode(String nlsCode) {
		return new VGJNlsEnvironment(nlsCode).getLocale();
	}

	public Locale getLocale() {
		return locale;
	}

	/** Return the NLS code, such as ENU or DEU. */
	public String getNlsCode() {
		return nlsCode;
	}

	public char getDecimalSymbol() {
		return decimalSymbol;
	}

	public char getSeparatorSymbol() {
		return separatorSymbol;
	}

	public String getLongGregorianDateMask() {
		return longGregorianDateMask;
	}

	public String getShortGregorianDateMask() {
		return shortGregorianDateMask;
	}

	public String getLongJulianDateMask() {
		return longJulianDateMask;
	}

	public String getShortJulianDateMask() {
		return shortJulianDateMask;
	}

	/**
	 * Return a formatter of date and time: the long Gregorian mask followed by
	 * the time of day.
	 */
	public DateFormat getDateFormatter() {
		// A long mask of "MM/dd/yyyy" gives the pattern "MM/dd/yyyy HH:mm:ss", with a 24-hour
		// clock.
		return new SimpleDateFormat(longGregorianDateMask + " HH:mm:ss", locale);
	}

	/**
	 * Return the message with the id, without inserts.
	 */
	public String getMessage(String msgId) {
		return getMessage(msgId, null);
	}

	/**
	 * Return the text of a message with its inserts put in place of {0}, {1},
	 * ... The program's message bundle is searched first, then the runtime's.
	 * 
	 * @return the text, or null if neither bundle has the id
	 */
	public String getMessage(String msgId, Object[] inserts) {
		String text = null;
		ResourceBundle user = userMessages();
		if (user != null) {
			try {
				text = user.getString(msgId);
			} catch (MissingResourceException e) {
				text = null;
			}
		}
		if (text == null) {
			// The runtime bundle is loaded on first need. getBundle throws
			// MissingResourceException if it cannot be found, and that exception is not caught
			// here.
			if (runtimeMessages == null)
				runtimeMessages = ResourceBundle.getBundle(RUNTIME_MESSAGES, locale);
			try {
				text = runtimeMessages.getString(msgId);
			} catch (MissingResourceException e) {
				// An id missing from both bundles gives null rather than the id itself.
				return null;
			}
		}
		MessageFormat format = new MessageFormat(text, locale);
		// Every text goes through MessageFormat, so a single quote in a message must be doubled to
		// appear.
		return format.format(inserts == null ? new Object[0] : inserts);
	}

	private ResourceBundle userMessages() {
		if (!userMessagesLooked) {
			userMessagesLooked = true;
			String name = get("vgj.messages.file");
			if (name != null && name.trim().length() > 0) {
				name = name.trim();
				if (name.endsWith(".properties"))
					name = name.substring(0, name.length() - ".properties".length());
				try {
					userMessages = ResourceBundle.getBundle(name.replace('/', '.'), locale);
				} catch (MissingResourceException e) {
					// A missing bundle is remembered as null, and from then on only the runtime
					// messages are used.
					userMessages = null;
				}
			}
		}
		return userMessages;
	}
}
