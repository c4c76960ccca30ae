package com.ibm.vgj.wgs;

/**
 * Static helpers for the platform ID and character set; cannot be instantiated.
 */
public final class VGJSystem
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION = "4.5";	
	public static final String AIX = "AIX";
	public static final String HP = "HP";
	public static final String OS2 = "OS2";
	public static final String OS2GUI = "OS2GUI";
	public static final String OS390 = "OS390";
	public static final String OS400 = "OS400";
	public static final String SCO = "SCO";
	public static final String SOLARIS = "SOLARIS";
	public static final String WINGUI = "WINGUI";
	public static final String WINNT = "WINNT";
	public static final String LINUX = "LINUX";
	/**
	 * Eight spaces, a fixed-width placeholder for an unrecognised OS.
	 */
	public static final String UNKNOWN = "        ";

	/**
	 * Computed once at class load from the os.name property.
	 */
	private static final String OS = determineOS();

	private static byte[] x30 =	{ 0x30 };

	// true if the encoding on the system is ASCII-based
	private static boolean isAsciiBased =
		new String(x30).equals("0");

	/**
	 * This class cannot be instantiated.
	 */
	private VGJSystem()
	{
	}

	/**
	 * Determines the OS running the code.
	 * 
	 * @return the OS identification string
	 */
	private static String determineOS()
	{
		String osName = System.getProperty("os.name", "").toLowerCase();

		// Order matters: the NT checks must come before the generic "windows" match, or NT would
		// be reported as WINGUI.
		if (osName.indexOf("windows 2000") != -1)
			return WINNT;
		else if (osName.indexOf("windows nt") != -1)
			return WINNT;
		else if (osName.indexOf("windows") != -1)
			return WINGUI;
		else if (osName.indexOf("solaris") != -1)
			return SOLARIS;
		else if (osName.indexOf("os/390") != -1)
			return OS390;
		else if (osName.indexOf("os/400") != -1)
			return OS400;
		else if (osName.indexOf("hp-ux") != -1)
			return HP;
		else if (osName.indexOf("os/2") != -1)
			return OS2;
		else if (osName.indexOf("aix") != -1)
			return AIX;
		else if (osName.indexOf("sco") != -1)
			return SCO;
		else if (osName.indexOf("linux") != -1)
			return LINUX;
		else
			return UNKNOWN;
	}

	/**
	 * Returns the CSO platform identifier.
	 * 
	 * @param isGUI Indicates whether or not to request
	 * the OS as a GUI. For example, WINNT will be 
	 * WINNT or WINGUI, and OS2 will be OS2 or OS2GUI,
	 * depending on this flag.
	 * @return the OS identification string
	 */
	public static String getOS(boolean isGUI)
	{
		if (isGUI)
		{
			// Reference comparison works because OS is always one of these same constant objects.
			if (OS == WINNT)
				return WINGUI;
			else if (OS == OS2)
				return OS2GUI;
		}
		// With isGUI set, only WINNT and OS2 change; all other platforms, including WINGUI, are
		// returned unchanged.
		return OS;
	}

	/**
	 * Returns whether or not the system is ASCII-based.
	 * 
	 * @return boolean <code>true</code> if so, 
	 * else <code>false</code> if EBCDIC-based
	 */
	public static boolean isASCII()
	{
		// Fixed at class load by decoding byte 0x30 with the default charset; it reads "0" only on
		// ASCII-based systems.
		return isAsciiBased;
	}
}
