package com.ibm.vgj.wgs;

import java.text.DecimalFormatSymbols;

/**
 * The national language settings of a run unit: the date masks and the
 * decimal symbol for its NLS code, and the lead bytes of the double-byte
 * characters of the ASCII code page of that language.
 */
public class VGJLocalizedText {
	private final VGJNlsEnvironment nlsEnvironment;
	private final VGJProperties properties;
	private final char decimalSymbol;

	/**
	 * The decimal symbol is fixed when this object is built, so later property changes do not
	 * affect it.
	 */
	public VGJLocalizedText(VGJNlsEnvironment nlsEnvironment, VGJProperties properties) {
		this.nlsEnvironment = nlsEnvironment;
		this.properties = properties;
		// Only the first character of the setting is used. A missing or empty setting falls back
		// to the locale's separator.
		String decimal = properties.get(VGJProperties.DECIMAL_OPT);
		if (decimal != null && decimal.length() > 0)
			decimalSymbol = decimal.charAt(0);
		else
			decimalSymbol = new DecimalFormatSymbols(nlsEnvironment.getLocale()).getDecimalSeparator();
	}

	/**
	 * Return the decimal symbol: the setting vgj.nls.number.decimal, or the one
	 * of the locale.
	 */
	public char getDecimalSymbol() {
		return decimalSymbol;
	}

	/**
	 * Return the long Gregorian date mask set for the NLS code, or the default
	 * when none is set.
	 */
	public String getLongGregorianDateMask(String defaultMask) {
		// Masks are looked up per NLS code, so each language can set its own.
		String mask = properties.getLongGregorianDateMask(nlsEnvironment.getNlsCode());
		return mask != null ? mask : defaultMask;
	}

	/**
	 * Return the long Julian date mask set for the NLS code, or the default
	 * when none is set.
	 */
	public String getLongJulianDateMask(String defaultMask) {
		String mask = properties.getLongJulianDateMask(nlsEnvironment.getNlsCode());
		return mask != null ? mask : defaultMask;
	}

	/**
	 * Return true if the byte is a character by itself, false if it is the
	 * first byte of a double-byte character. Only the Japanese (Shift-JIS),
	 * Korean and Chinese code pages have double-byte characters.
	 */
	public boolean isASCIISBCSChar(byte b) {
		// Masking gives 0 to 255, so bytes above 0x7F compare as unsigned.
		int c = b & 0xff;
		String nls = nlsEnvironment.getNlsCode();
		if (VGJNlsEnvironment.NLS_JPN.equals(nls))
			return !((c >= 0x81 && c <= 0x9f) || (c >= 0xe0 && c <= 0xfc));
		if (VGJNlsEnvironment.NLS_KOR.equals(nls) || VGJNlsEnvironment.NLS_CHS.equals(nls)
				|| VGJNlsEnvironment.NLS_CHT.equals(nls))
			return !(c >= 0x81 && c <= 0xfe);
		return true;
	}
}
