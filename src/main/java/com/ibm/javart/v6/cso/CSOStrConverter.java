package com.ibm.javart.v6.cso;

import com.ibm.etools.egl.bidi.engine.BidiText;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * String conversion class.
 * <p>
 * An encoding is one of the names CSOUtil.getCodePage gives for a conversion table:
 * <ul>
 * <li>a "CSO ... UNICODE ..." name: two bytes a character, low byte first for the LITTLE names
 * and high byte first for the others;</li>
 * <li>"CSOBIDI " followed by the name of a bidi conversion table (see CSOBctReader): the text is
 * put into the order and form of the table's server side and held in the server's code page;</li>
 * <li>"---J-BIDI-UNICODE-" followed by such a bidi name: the same reordering, held as Unicode,
 * high byte first;</li>
 * <li>"NO CONVERT": the local (platform default) encoding;</li>
 * <li>any other name: a Java encoding.</li>
 * </ul>
 */
public final class CSOStrConverter {
	public static final String CSO_CONVERT_MASK = "CSO ";
	public static final String CSO_NO_CONVERT_MASK = "NO CONVERT";
	public static final String CSO_ASCII_MASK = " ASCII";
	public static final String CSO_BIG_MASK = "CSO BIG UNICODE ";
	public static final String CSO_REGULAR_MASK = "CSO UNICODE ";
	public static final String CSO_BIDI_MASK = "CSOBIDI ";
	public static final String CSO_UNICODE_BIDI_MASK = "---J-BIDI-UNICODE-";
	public static final byte CSO_ASCII_BYTE_MASK = (byte) '0';

	/**
	 * The bidi conversion tables read so far, by name.
	 */
	private static final HashMap bidiTables = new HashMap();

	private CSOStrConverter() {
	}

	/**
	 * Convert String to byte arrays using given encoding.
	 *
	 * @param source source string to be converted.
	 * @param encoding output encoding.
	 * @return converted byte array, or null if the encoding is not supported.
	 */
	public static final byte[] toBytes(String source, String encoding) {
		try {
			if (encoding.startsWith(CSO_BIDI_MASK)) {
				CSOBidiConversionTable table = getBidiTable(encoding);
				return toServerOrder(source, table).getBytes(javaEncoding(table.getServerCodePage()));
			}
			if (encoding.startsWith(CSO_UNICODE_BIDI_MASK)) {
				CSOBidiConversionTable table = getBidiTable(encoding.substring(CSO_UNICODE_BIDI_MASK.length()));
				return toBytes(toServerOrder(source, table), true);
			}
			if (encoding.startsWith(CSO_CONVERT_MASK)) {
				return toBytes(source, isBigEndian(encoding));
			}
			if (encoding.equals(CSO_NO_CONVERT_MASK)) {
				return source.getBytes();
			}
			return source.getBytes(encoding);
		}
		catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * Convert raw byte array to String using given encoding.
	 *
	 * @param source source array to be converted.
	 * @param offset offset to start conversion.
	 * @param length number of bytes to convert.
	 * @param encoding the encoding of the bytes.
	 * @return converted String, or null if the encoding is not supported.
	 */
	public static final String toString(byte[] source, int offset, int length, String encoding) {
		try {
			if (encoding.startsWith(CSO_BIDI_MASK)) {
				CSOBidiConversionTable table = getBidiTable(encoding);
				return toClientOrder(new String(source, offset, length, javaEncoding(table.getServerCodePage())), table);
			}
			if (encoding.startsWith(CSO_UNICODE_BIDI_MASK)) {
				CSOBidiConversionTable table = getBidiTable(encoding.substring(CSO_UNICODE_BIDI_MASK.length()));
				return toClientOrder(toString(source, offset, length, true), table);
			}
			if (encoding.startsWith(CSO_CONVERT_MASK)) {
				return toString(source, offset, length, isBigEndian(encoding));
			}
			if (encoding.equals(CSO_NO_CONVERT_MASK)) {
				return new String(source, offset, length);
			}
			return new String(source, offset, length, encoding);
		}
		catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * Return true if the platform default encoding uses ASCII codeset.
	 */
	public static final boolean isASCIIEncoding() {
		byte[] b = "0".getBytes();
		return b.length > 0 && b[0] == CSO_ASCII_BYTE_MASK;
	}

	/**
	 * Return true if given encoding uses ASCII codeset. A null encoding stands for the platform
	 * default one.
	 */
	public static final boolean isASCIIEncoding(String encoding) {
		if (encoding == null || encoding.equals(CSO_NO_CONVERT_MASK)) {
			return isASCIIEncoding();
		}
		if (encoding.startsWith(CSO_BIDI_MASK)) {
			// a server of system type 0 is EBCDIC
			return getBidiTable(encoding).getServerSystemType() != 0;
		}
		if (encoding.startsWith(CSO_UNICODE_BIDI_MASK)) {
			return getBidiTable(encoding.substring(CSO_UNICODE_BIDI_MASK.length())).getServerSystemType() != 0;
		}
		// Any "CSO " name containing " ASCII" counts as ASCII, for example UNICODE_A.
		if (encoding.startsWith(CSO_CONVERT_MASK)) {
			return encoding.indexOf(CSO_ASCII_MASK) != -1;
		}
		// Probes the charset by encoding "0" and checking for byte 0x30.
		byte[] b = toBytes("0", encoding);
		return b != null && b.length > 0 && b[0] == CSO_ASCII_BYTE_MASK;
	}

	/**
	 * Return true if strings can be converted with the given encoding: a CSO Unicode name, "NO
	 * CONVERT", a bidi name whose conversion table can be read, or an encoding this Java supports.
	 */
	public static final boolean isEncodingKnown(String encoding) {
		if (encoding == null) {
			return false;
		}
		if (encoding.startsWith(CSO_BIDI_MASK)) {
			return bidiTableKnown(encoding);
		}
		if (encoding.startsWith(CSO_UNICODE_BIDI_MASK)) {
			return bidiTableKnown(encoding.substring(CSO_UNICODE_BIDI_MASK.length()));
		}
		if (encoding.startsWith(CSO_CONVERT_MASK) || encoding.equals(CSO_NO_CONVERT_MASK)) {
			return true;
		}
		try {
			return Charset.isSupported(encoding);
		}
		catch (IllegalArgumentException e) {
			// an illegal charset name
			return false;
		}
	}

	/**
	 * Returns true if the Unicode encoding requires high byte first: the BIG and the regular
	 * "CSO UNICODE " names; the LITTLE names are low byte first.
	 */
	private static final boolean isBigEndian(String encoding) {
		return encoding.startsWith(CSO_BIG_MASK) || encoding.startsWith(CSO_REGULAR_MASK);
	}

	/**
	 * Convert String to byte arrays, two bytes a char.
	 *
	 * @param source source string to be converted.
	 * @param isBig specify whether to use high byte first or low byte first encoding.
	 * @return converted byte array.
	 */
	private static final byte[] toBytes(String source, boolean isBig) {
		int len = source.length();
		byte[] ret = new byte[2 * len];
		for (int i = 0; i < len; i++) {
			int c = source.charAt(i);
			byte high = (byte) ((c >>> 8) & 0xFF);
			byte low = (byte) (c & 0xFF);
			if (isBig) {
				ret[2 * i] = high;
				ret[2 * i + 1] = low;
			}
			else {
				ret[2 * i] = low;
				ret[2 * i + 1] = high;
			}
		}
		return ret;
	}

	/**
	 * Convert raw byte array to String, two bytes a char; an odd last byte is left out.
	 *
	 * @param isBig specify whether the bytes are high byte first or low byte first.
	 */
	private static final String toString(byte[] source, int offset, int length, boolean isBig) {
		char str[] = new char[length / 2];
		for (int i = 0; i < str.length; i++) {
			int first = source[offset + 2 * i] & 0xFF;
			int second = source[offset + 2 * i + 1] & 0xFF;
			str[i] = isBig ? (char) ((first << 8) | second) : (char) ((second << 8) | first);
		}
		return new String(str);
	}

	/**
	 * The text of the client (Java, logical order) in the order and form of the table's server.
	 */
	private static String toServerOrder(String source, CSOBidiConversionTable table) {
		return new BidiText(table.getClientBidiTransform().flags, source).transform(table.getServerBidiTransform()).toString();
	}

	/**
	 * The text of the table's server in the order and form of the client.
	 */
	private static String toClientOrder(String source, CSOBidiConversionTable table) {
		return new BidiText(table.getServerBidiTransform().flags, source).transform(table.getClientBidiTransform()).toString();
	}

	/**
	 * A code page of a bidi table as a Java encoding: a number n stands for "Cpn".
	 */
	private static String javaEncoding(String codePage) {
		String cp = codePage.trim();
		return cp.length() > 0 && Character.isDigit(cp.charAt(0)) ? "Cp" + cp : cp;
	}

	private static boolean bidiTableKnown(String encoding) {
		try {
			CSOBidiConversionTable table = getBidiTable(encoding);
			return Charset.isSupported(javaEncoding(table.getServerCodePage()));
		}
		catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * The bidi conversion table named in a "CSOBIDI " encoding, read the first time it is used.
	 *
	 * @throws IllegalArgumentException if the table cannot be read
	 */
	static CSOBidiConversionTable getBidiTable(String encoding) {
		String name = encoding.substring(CSO_BIDI_MASK.length()).trim();
		synchronized (bidiTables) {
			CSOBidiConversionTable table = (CSOBidiConversionTable) bidiTables.get(name);
			if (table == null) {
				try {
					table = new CSOBctReader(name).getConversionTable();
				}
				catch (Exception e) {
					throw new IllegalArgumentException("Bidi conversion table " + name + ": " + e.getMessage(), e);
				}
				bidiTables.put(name, table);
			}
			return table;
		}
	}
}
