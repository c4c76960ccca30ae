package com.ibm.javart.resources;

import java.io.Serializable;

/**
 * What a run unit is started with: its name, the properties file that holds
 * its settings, whether it runs in a J2EE container, and the command line
 * arguments of a program started from the command line.
 */
public class StartupInfo implements Serializable {
	/**
	 * Instances are serialized, so keep this value unless a field change breaks the stored form.
	 */
	private static final long serialVersionUID = 70L;

	private String ruName;

	/**
	 * Name of the properties file, a resource on the class path or a file; null
	 * or empty when the run unit has none.
	 */
	private String propertiesFile;

	private boolean j2ee;

	/** The command line arguments, or null when the program was not started from a command line. */
	private String[] args;

	/**
	 * args stays null until setArgs is called, which marks a run unit not started from a command
	 * line.
	 */
	public StartupInfo(String ruName, String propertiesFile, boolean j2ee) {
		this.ruName = ruName;
		this.propertiesFile = propertiesFile;
		this.j2ee = j2ee;
	}

	/** Return the name of the run unit. */
	public String getRuName() {
		return ruName;
	}

	/** Return the name of the properties file, or null or "" if there is none. */
	public String getPropertiesFile() {
		return propertiesFile;
	}

	/** Return true if the run unit runs in a J2EE container. */
	public boolean isJ2EE() {
		return j2ee;
	}

	/** Return the command line arguments, or null. */
	public String[] getArgs() {
		return args;
	}

	/** Set the command line arguments (a main program passes those of its main method). */
	public void setArgs(String[] args) {
		// The array is stored as given, so later changes by the caller show through getArgs.
		this.args = args;
	}
}
