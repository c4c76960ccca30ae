package com.ibm.javart.v6.cso;

import com.ibm.javart.JavartException;
import com.ibm.javart.calls.CallerUtil;
import com.ibm.javart.resources.Program;
import com.ibm.javart.v6.JavartSystem;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Static helpers of the CSO classes: what a conversion table name stands for (code page and byte
 * order), the platform this JVM runs on, the remote user and password, and hexadecimal dumps.
 * <p>
 * A conversion table name is "CSO", a letter for the byte order (I Intel, X UNIX, E EBCDIC,
 * J Java) and the code page ("CSOE037"); "CSOB..." names a bidi conversion table (see
 * CSOBctReader); CSOJAVA is Unicode between Java programs and CSOJAVALOCAL the local format.
 */
public final class CSOUtil {

	/**
	 * The characters of the hexadecimal digits, indexed by a nibble from 0 to 15.
	 */
	public static final char HEX_CHARS[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

	/**
	 * Platforms that getPlatform reports.
	 */
	static final byte CSO_PLATFORM_UNDEFINED = 0;
	static final byte CSO_PLATFORM_WINDOWS = 1;
	static final byte CSO_PLATFORM_OS2 = 2;
	static final byte CSO_PLATFORM_AIX = 3;
	static final byte CSO_PLATFORM_MVS = 4;
	static final byte CSO_PLATFORM_OS400 = 5;

	// String to indicate that data conversion is not to be performed
	static final String JAVA_UNICODE_CONTABLE = "CSOJAVA";

	// String to indicate that data conversion is not to be performed between two JVMs
	// on the same machine (thus, the local data format)
	static final String JAVA_LOCAL_CONTABLE = "CSOJAVALOCAL";

	private CSOUtil() {
	}

	/**
	 * Get the byte order for a conversion table.
	 *
	 * @param convTable the conversion table name
	 * @return a CSOIntConverter byte order constant, or -1 if none can be determined
	 */
	public static final int getByteOrder(String convTable) {
		// A shorter name has no byte-order letter at index 3.
		if (convTable == null || convTable.length() < 4) {
			return -1;
		}
		// Bidi conversion tables carry their own byte order, that of their server.
		if (convTable.regionMatches(true, 0, "CSOB", 0, 4)) {
			try {
				// The prefix is added back because getBidiTable strips it: "CSOBX" becomes
				// "CSOBIDI CSOBX", table "CSOBX".
				switch (CSOStrConverter.getBidiTable(CSOStrConverter.CSO_BIDI_MASK + convTable).getServerSystemType()) {
					// Server system type 0 is EBCDIC, 1 Intel, 2 UNIX.
					case 0:
						return CSOIntConverter.EBCDIC_ORDER;
					case 1:
						return CSOIntConverter.INTEL_ORDER;
					case 2:
						return CSOIntConverter.UNIX_ORDER;
					default:
						return -1;
				}
			}
			catch (IllegalArgumentException e) {
				// the table cannot be read
				return -1;
			}
		}
		// Index 3 holds the byte-order letter: "CSOE037" gives 'E'. "CSOJAVA" and "CSOJAVALOCAL"
		// give 'J'.
		switch (convTable.charAt(3)) {
			case 'I':
			case 'i':
				return CSOIntConverter.INTEL_ORDER;
			case 'X':
			case 'x':
				return CSOIntConverter.UNIX_ORDER;
			case 'E':
			case 'e':
				return CSOIntConverter.EBCDIC_ORDER;
			case 'J':
			case 'j':
				return CSOIntConverter.JAVA_ORDER;
		}
		return -1;
	}

	/**
	 * Get the encoding (see CSOStrConverter) for a conversion table.
	 *
	 * @param convTable the conversion table name
	 * @return the encoding, or null for no table
	 */
	public static final String getCodePage(String convTable) {
		if (convTable == null || convTable.length() == 0) {
			return null;
		}
		// The JAVA names are compared ignoring case.
		if (convTable.equalsIgnoreCase(JAVA_LOCAL_CONTABLE)) {
			return CSOStrConverter.CSO_NO_CONVERT_MASK;
		}
		if (convTable.equalsIgnoreCase(JAVA_UNICODE_CONTABLE)) {
			return CSOStrConverter.CSO_BIG_MASK;
		}
		// A bidi table for Unicode is passed on as it is.
		if (convTable.startsWith(CSOStrConverter.CSO_UNICODE_BIDI_MASK)) {
			return convTable;
		}
		if (convTable.regionMatches(true, 0, "CSOB", 0, 4)) {
			// Example: "CSOBX" gives "CSOBIDI CSOBX", which CSOStrConverter reads as the bidi
			// table "CSOBX".
			return CSOStrConverter.CSO_BIDI_MASK + convTable;
		}
		// A four-character name such as "CSOE" names no code page.
		if (convTable.length() <= 4) {
			return null;
		}
		// The first four characters are dropped; a number n gives "Cpn" ("CSOE037" gives "Cp037").
		String ret = convTable.substring(4);
		if (Character.isDigit(ret.charAt(0))) {
			ret = "Cp" + ret;
		}
		return ret;
	}

	/**
	 * Get the byte order of the local machine: EBCDIC on z/OS and IBM i, UNIX order elsewhere
	 * (the two differ from Intel order only for 8-byte numbers, as CSOIntConverter writes them).
	 *
	 * @return a CSOIntConverter byte order constant
	 */
	public static final int getLocalByteOrder() throws CSOException {
		String os = JavartSystem.getVgOS(false);
		if (JavartSystem.OS400.equals(os) || JavartSystem.OS390.equals(os)) {
			return CSOIntConverter.EBCDIC_ORDER;
		}
		// Every other system, Windows included, gets UNIX order.
		return CSOIntConverter.UNIX_ORDER;
	}

	/**
	 * Get the platform on which this JVM is running.
	 *
	 * @return a CSO_PLATFORM constant
	 */
	public static final byte getPlatform() {
		String os = JavartSystem.getVgOS(false);
		if (JavartSystem.WINNT.equals(os)) {
			return CSO_PLATFORM_WINDOWS;
		}
		if (JavartSystem.OS2.equals(os)) {
			return CSO_PLATFORM_OS2;
		}
		if (JavartSystem.AIX.equals(os)) {
			return CSO_PLATFORM_AIX;
		}
		if (JavartSystem.OS390.equals(os)) {
			return CSO_PLATFORM_MVS;
		}
		if (JavartSystem.OS400.equals(os)) {
			return CSO_PLATFORM_OS400;
		}
		return CSO_PLATFORM_UNDEFINED;
	}

	/**
	 * The naming context of the server the program runs in.
	 */
	public static InitialContext getInitialContext() throws NamingException {
		return new InitialContext();
	}

	/**
	 * The user ID for the remote system: the given one, else CSOUID of csouidpwd.properties.
	 */
	public static String getRemoteUserId(String userId) throws CSOException {
		try {
			// A JavartException is passed on as a CSOException.
			return CallerUtil.getRemoteUserId(userId, Program._dummyProgram());
		}
		catch (JavartException e) {
			CSOException.throwException(e);
			return null;
		}
	}

	/**
	 * The password for the remote system, decrypted: the given one, else CSOPWD of
	 * csouidpwd.properties.
	 */
	public static String getRemotePassword(String password) throws CSOException {
		try {
			// A JavartException is passed on as a CSOException.
			return CallerUtil.getRemotePassword(password, Program._dummyProgram());
		}
		catch (JavartException e) {
			CSOException.throwException(e);
			return null;
		}
	}

	/**
	 * Return a hex representation of length bytes, in blocks of 4 bytes separated by a blank.
	 *
	 * @param bytes byte array to convert
	 * @param offset offset into byte array
	 * @param length number of bytes to show
	 */
	public static final String toHexString(byte[] bytes, int offset, int length) {
		// Room for two digits a byte plus a blank for every four bytes.
		StringBuilder ret = new StringBuilder(2 * length + length / 4);
		for (int idx = 0; idx < length; idx++) {
			// The blank goes before every fourth byte but the first: 01 02 03 04 05 gives
			// "01020304 05".
			if (idx % 4 == 0 && idx != 0) {
				ret.append(' ');
			}
			int b = bytes[idx + offset] & 0xFF;
			// High nibble first: 0xAB gives "AB".
			ret.append(HEX_CHARS[b >> 4]).append(HEX_CHARS[b & 0x0F]);
		}
		return ret.toString();
	}
}
