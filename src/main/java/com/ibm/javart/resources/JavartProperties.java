package com.ibm.javart.resources;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The settings of a run unit (what RunUnit.getProperties() returns): read
 * from the properties file named in the startup information, or from the
 * environment entries of a J2EE container.
 */
public class JavartProperties implements Serializable {
	private static final long serialVersionUID = 70L;

	/** Settings of a resource association have names that start with this, then the association name. */
	public static final String RESOURCE_ASSOCIATION_PREFIX = "vgj.ra.";

	private final Properties props;

	public JavartProperties(Properties props) {
		this.props = props;
	}

	/**
	 * Return the value of the named setting, or null if it is not set.
	 */
	public String get(String key) {
		return props.getProperty(key);
	}

	/**
	 * Return the settings of one resource association. For the association
	 * "printer", the setting "vgj.ra.printer.systemName" comes back under the
	 * name "systemName". An association with no settings gives an empty set.
	 */
	public Properties getResourceAssociations(String resourceName) {
		String prefix = RESOURCE_ASSOCIATION_PREFIX + resourceName + '.';
		Properties associations = new Properties();
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			// The length test skips a key equal to the prefix alone, which would give an empty
			// setting name.
			if (key.startsWith(prefix) && key.length() > prefix.length()) {
				// propertyNames and getProperty both include the defaults of props, so default
				// settings are copied too.
				associations.setProperty(key.substring(prefix.length()), props.getProperty(key));
			}
		}
		return associations;
	}

	/**
	 * Return all the settings, for the managers that read them by name.
	 */
	public Properties getProperties() {
		// The live object is returned, so changes a caller makes show in every later get.
		return props;
	}
}
