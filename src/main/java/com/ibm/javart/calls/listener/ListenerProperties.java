package com.ibm.javart.calls.listener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * The settings of a listener, each the prefix and a suffix: &lt;prefix&gt;.port (required),
 * &lt;prefix&gt;.trace.flag (tracing on unless missing or 0), &lt;prefix&gt;.trace.file (default
 * &lt;prefix&gt;.out), &lt;prefix&gt;.java.command (shown in the listener's trace; NONE or missing
 * gives null). The handlers run the called programs in the listener's JVM.
 */
public class ListenerProperties {

	public static final String PORT = ".port";
	public static final String JAVA_COMMAND = ".java.command";
	public static final String TRACE_FLAG = ".trace.flag";
	public static final String TRACE_FILE = ".trace.file";

	private Properties properties = new Properties();
	private String prefix;
	private String propFile;

	/**
	 * The settings of a properties file.
	 */
	public ListenerProperties(String propFileName, String prefix) throws ListenerException {
		this.prefix = prefix;
		try {
			InputStream in = new FileInputStream(propFileName);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException iox) {
			// Any failure to open or read the file becomes EGL0004E with the file name.
			throw new ListenerException("EGL0004E", new Object[] { propFileName });
		}
		propFile = propFileName;
	}

	/**
	 * The settings of a listener without a properties file (in a J2EE server): the string
	 * environment entries of the component (java:comp/env) and the system properties whose names
	 * start with the prefix; the system properties win.
	 */
	public ListenerProperties(String prefix) {
		this.prefix = prefix;
		try {
			Context env = (Context) new InitialContext().lookup("java:comp/env");
			NamingEnumeration bindings = env.listBindings("");
			while (bindings.hasMore()) {
				Binding binding = (Binding) bindings.next();
				// Only entries whose names start with the prefix and whose values are strings are
				// kept.
				if (binding.getName().startsWith(prefix) && binding.getObject() instanceof String) {
					properties.setProperty(binding.getName(), (String) binding.getObject());
				}
			}
		} catch (NamingException nx) {
			// no naming environment: the system properties alone
		}
		// System properties are copied after the environment entries, so they overwrite entries
		// with the same name.
		Properties system = System.getProperties();
		for (Enumeration e = system.propertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			if (name.startsWith(prefix)) {
				properties.setProperty(name, system.getProperty(name));
			}
		}
	}

	public String getJavaCommand() {
		String setting = properties.getProperty(prefix + JAVA_COMMAND);
		// Blank, or NONE in any case, gives null.
		if (setting == null || setting.trim().length() == 0 || setting.trim().equalsIgnoreCase("NONE")) {
			return null;
		}
		return setting.trim();
	}

	/**
	 * The port, or -1 if it is missing or not a number.
	 */
	public int getPort() {
		try {
			// A missing port gives "-1". The value is trimmed, so " 8080 " parses.
			return Integer.parseInt(properties.getProperty(prefix + PORT, "-1").trim());
		} catch (NumberFormatException nfx) {
			return -1;
		}
	}

	public String getPrefix() {
		return prefix;
	}

	/**
	 * The properties file, or null for settings that did not come from one.
	 */
	public String getPropertiesFileName() {
		return propFile;
	}

	public String getTraceFileName() {
		// Without a setting, the prefix "listener" gives "listener.out".
		return properties.getProperty(prefix + TRACE_FILE, prefix + ".out").trim();
	}

	public boolean getTraceFlag() {
		String setting = properties.getProperty(prefix + TRACE_FLAG);
		// Only a missing, blank or "0" value turns tracing off. Any other value, even "no", turns
		// it on.
		return setting != null && !setting.trim().equals("0") && setting.trim().length() > 0;
	}
}
