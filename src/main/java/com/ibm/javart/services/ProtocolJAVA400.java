package com.ibm.javart.services;

/**
 * An IBM i program or service program reached through the Toolbox (location = the system name,
 * library = where the program lives; user ID and password for the sign-on).
 */
public class ProtocolJAVA400 extends Protocol {
	private static final long serialVersionUID = 70L;

	private String conversionTable;
	private String library;
	private String location;
	private String userID;
	private String password;

	public ProtocolJAVA400(String name, String conversionTable, String library, String location,
			String userID, String password) {
		super(name);
		this.conversionTable = value(conversionTable);
		// Only library skips value(), so null survives and means that no library was named.
		this.library = library;
		this.location = value(location);
		this.userID = value(userID);
		// User ID and password become "" when null.
		this.password = value(password);
	}

	public int getProtocolType() {
		return JAVA400;
	}

	public String getConversionTable() {
		return conversionTable;
	}

	/** The library; null when the file names none (the library list is used). */
	public String getLibrary() {
		return library;
	}

	public String getLocation() {
		return location;
	}

	public String getUserID() {
		return userID;
	}

	public String getPassword() {
		return password;
	}
}
