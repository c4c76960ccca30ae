/*
 * Loads one listener properties file into memory and answers typed lookups for keys made by
 * joining the prefix given at construction with a suffix constant. Each getter supplies its own
 * default when its key is absent.
 */
package com.ibm.vgj.cso.listener;

import com.ibm.vgj.cso.CSOException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class has the code for accessing properties from a CSO listener
 * properties file.
 * <p>
 * The following getXXX methods are available:
 * getJavaCommand, getPort, getPrefix, getPropertiesFileName, getTraceFileName,
 * and getTraceFlag
**/
public class CSOListenerProperties {
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";

	/**
	 * Key suffixes; with prefix tcpiplistener the port key is tcpiplistener.port.
	 */
	public static final String PORT = ".port";
	public static final String JAVA_COMMAND = ".java.command";
	public static final String TRACE_FLAG = ".trace.flag";
	public static final String TRACE_FILE = ".trace.file";

	Properties properties;
	private String prefix;
	private String propFile;
	
	/**
	 * Any failure opening or parsing the file becomes a single CSOException, and propFile is set
	 * only after a successful load.
	 */
	CSOListenerProperties(String propFileName, String prefix) throws CSOException {
		this.prefix = prefix;
		try {
			InputStream propStream = new FileInputStream(propFileName);
			properties = new Properties();
			properties.load(propStream);
			propStream.close();
			propFile = propFileName;
		} catch (Exception ex) {
			throw new CSOException("property file load failed");
		}
	}

	String getJavaCommand() {
		String setting = properties.getProperty(prefix + JAVA_COMMAND);
		if (setting == null || setting.equalsIgnoreCase("NONE"))
			return null;
		return setting;
	}

	int getPort() {
		try {
			// A missing key yields the default -1, and unparsable text such as "80a" also yields
			// -1, which CSOListener rejects as a bad port.
			return Integer.parseInt(properties.getProperty(prefix + PORT, "-1"));
		} catch (NumberFormatException nfx) {
			return -1;
		}
	}

	String getPrefix() {
		return prefix;
	}

	String getPropertiesFileName() {
		return propFile;
	}

	String getTraceFileName() {
		// With no key set, prefix tcpiplistener gives the file name tcpiplistener.out.
		return properties.getProperty(prefix + TRACE_FILE, prefix + ".out");
	}

	boolean getTraceFlag() {
		String setting = properties.getProperty(prefix + TRACE_FLAG);
		// Only an absent key or exactly "0" turns tracing off; any other text, including "false",
		// turns it on.
		if (setting == null || setting.equals("0"))
			return false;
		return true;
	}
}
