package com.ibm.javart.services;

/**
 * IBM i through the J2C connector (location = the connection factory's JNDI name); the current
 * library, when given, is put before the library as "CUR:LIB".
 */
public class ProtocolJAVA400J2C extends ProtocolJAVA400 {
	private static final long serialVersionUID = 70L;

	private String currentLibrary;

	public ProtocolJAVA400J2C(String name, String conversionTable, String library, String location,
			String userID, String password, String currentLibrary) {
		super(name, conversionTable, library, location, userID, password);
		// Stored as given, null included; null means no current library.
		this.currentLibrary = currentLibrary;
	}

	public int getProtocolType() {
		// Overrides the JAVA400 type, although an instanceof test on ProtocolJAVA400 matches this
		// class as well.
		return JAVA400J2C;
	}

	public String getCurrentLibrary() {
		return currentLibrary;
	}
}
