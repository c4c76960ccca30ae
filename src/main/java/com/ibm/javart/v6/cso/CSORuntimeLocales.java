package com.ibm.javart.v6.cso;

import java.util.Locale;

/**
 * The locale in which the CSO messages of the current thread are given (see CSOException); null
 * stands for the default locale.
 */
public final class CSORuntimeLocales {

	/**
	 * Each thread sees only its own value; a thread that never set one gets null, the default
	 * locale.
	 */
	private static final ThreadLocal locales = new ThreadLocal();

	private CSORuntimeLocales() {
	}

	/**
	 * The locale set for the current thread, or null.
	 */
	public static Locale get() {
		return (Locale) locales.get();
	}
}
