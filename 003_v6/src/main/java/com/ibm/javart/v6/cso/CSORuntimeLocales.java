package com.ibm.javart.v6.cso;

import java.util.Locale;

/**
 * The locale in which the CSO messages of the current thread are given (see CSOException): a
 * server that calls programs for several clients sets the locale of each client on the thread
 * that serves it. A thread without one gets null, which stands for the default locale.
 */
public final class CSORuntimeLocales {

	private static final ThreadLocal locales = new ThreadLocal();

	private CSORuntimeLocales() {
	}

	/**
	 * The locale set for the current thread, or null.
	 */
	public static Locale get() {
		return (Locale) locales.get();
	}

	/**
	 * Sets the locale of the current thread's messages; null goes back to the default locale.
	 */
	public static void set(Locale locale) {
		locales.set(locale);
	}
}
