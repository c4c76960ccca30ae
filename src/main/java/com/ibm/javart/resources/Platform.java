package com.ibm.javart.resources;

/**
 * Facts about the machine the runtime runs on: whether its native character
 * encoding is ASCII based, and the system type the runtime reports for it.
 */
public class Platform {

	private Platform() {
	}

	/**
	 * True unless the default encoding of this Java machine is an EBCDIC code
	 * page. Numeric items compare it with the encoding of a buffer to decide
	 * whether zoned digits need converting.
	 */
	public static final boolean IS_ASCII = isAsciiEncoding();

	/**
	 * The system type, eight characters padded with blanks. The value is one of
	 * the interned literals below, so callers may compare it by reference.
	 */
	public static final String SYSTEM_TYPE = systemType();

	private static boolean isAsciiEncoding() {
		// An EBCDIC code page encodes the letter 'A' as 0xC1; every ASCII based one as 0x41.
		byte[] a = "A".getBytes();
		// A default encoding that gives more than one byte for 'A' is counted as ASCII based; only
		// a single 0xC1 byte means EBCDIC.
		return a.length != 1 || a[0] != (byte) 0xC1;
	}

	private static String systemType() {
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("windows"))
			return "WIN     ";
		if (os.startsWith("aix"))
			return "AIX     ";
		if (os.startsWith("hp-ux"))
			return "HP      ";
		if (os.startsWith("sunos") || os.startsWith("solaris"))
			return "SOLARIS ";
		if (os.startsWith("os/390") || os.startsWith("z/os"))
			return "USS     ";
		if (os.startsWith("os/400"))
			return "ISERIESJ";
		if (os.startsWith("linux"))
			return "LINUX   ";
		// Any other Unix-like system is reported with its own name, cut or padded to eight.
		String name = (System.getProperty("os.name", "") + "        ").substring(0, 8).toUpperCase();
		// Interned so that a name built here can also be compared by reference, like the literals
		// above.
		return name.intern();
	}
}
