// Stand-in for com.ibm.db2.jcc.am.CharacterEncodings (the DB2 JDBC driver): maps Java charset
// names to the coded character set ids (CCSIDs) DB2 describes columns with.
package com.ibm.db2.jcc.am;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharacterEncodings {

	/** CCSIDs by canonical Java charset name, for the charsets whose name has no number. */
	private static final Map<String, Integer> CCSIDS = new HashMap<String, Integer>();

	/** Charset names that carry the CCSID: IBM037, x-IBM930, windows-1252, ... */
	private static final Pattern NUMBERED = Pattern.compile("(?:x-)?(?:IBM|windows-|Cp)0*(\\d+)",
			Pattern.CASE_INSENSITIVE);

	static {
		CCSIDS.put("UTF-8", 1208);
		CCSIDS.put("UTF-16", 1200);
		CCSIDS.put("UTF-16BE", 1200);
		CCSIDS.put("UTF-16LE", 1202);
		CCSIDS.put("US-ASCII", 367);
		CCSIDS.put("ISO-8859-1", 819);
		CCSIDS.put("ISO-8859-2", 912);
		CCSIDS.put("ISO-8859-5", 915);
		CCSIDS.put("ISO-8859-6", 1089);
		CCSIDS.put("ISO-8859-7", 813);
		CCSIDS.put("ISO-8859-8", 916);
		CCSIDS.put("ISO-8859-9", 920);
		CCSIDS.put("ISO-8859-15", 923);
		CCSIDS.put("Shift_JIS", 943);
		CCSIDS.put("windows-31j", 943);
		CCSIDS.put("EUC-JP", 954);
		CCSIDS.put("EUC-KR", 970);
		CCSIDS.put("GB2312", 1383);
		CCSIDS.put("GBK", 1386);
		CCSIDS.put("GB18030", 1392);
		CCSIDS.put("Big5", 950);
	}

	/**
	 * Returns the CCSID of a Java charset name.
	 *
	 * @throws UnsupportedEncodingException if the name is no charset or the charset has no CCSID
	 */
	public static int getCCSIDFromCharsetName(String charsetName) throws UnsupportedEncodingException {
		String name;
		try {
			name = Charset.forName(charsetName).name();
		}
		catch (RuntimeException e) {
			throw new UnsupportedEncodingException(charsetName);
		}
		Integer ccsid = CCSIDS.get(name);
		if (ccsid != null) {
			return ccsid.intValue();
		}
		Matcher m = NUMBERED.matcher(name);
		if (m.matches()) {
			return Integer.parseInt(m.group(1));
		}
		throw new UnsupportedEncodingException(charsetName);
	}
}
