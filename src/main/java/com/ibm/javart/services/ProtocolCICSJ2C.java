package com.ibm.javart.services;

/** A CICS program reached through a J2C connection factory (location = its JNDI name). */
public class ProtocolCICSJ2C extends Protocol {
	private static final long serialVersionUID = 70L;

	private String conversionTable;
	private String location;

	public ProtocolCICSJ2C(String name, String conversionTable, String location) {
		super(name);
		// Both fields are normalised: an absent conversion table or location reads as "", never
		// null.
		this.conversionTable = value(conversionTable);
		this.location = value(location);
	}

	public int getProtocolType() {
		return CICSJ2C;
	}

	public String getConversionTable() {
		return conversionTable;
	}

	public String getLocation() {
		return location;
	}
}
