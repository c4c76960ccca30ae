package com.ibm.javart.services;

/**
 * A CICS program reached through the CICS Transaction Gateway's ECI: the gateway (ctgLocation,
 * ctgPort), the CICS region (location) and transaction/server ID, and the conversion table for the
 * data.
 */
public class ProtocolCICSECI extends Protocol {
	private static final long serialVersionUID = 70L;

	private String conversionTable;
	private String ctgLocation;
	private String ctgPort;
	private String location;
	private String serverID;

	public ProtocolCICSECI(String name, String conversionTable, String ctgLocation, String ctgPort,
			String location, String serverID) {
		super(name);
		// Every field is normalised, so each getter returns "" rather than null.
		this.conversionTable = value(conversionTable);
		this.ctgLocation = value(ctgLocation);
		// The port stays a string and is not parsed or checked here.
		this.ctgPort = value(ctgPort);
		this.location = value(location);
		this.serverID = value(serverID);
	}

	public int getProtocolType() {
		return CICSECI;
	}

	public String getConversionTable() {
		return conversionTable;
	}

	public String getCtgLocation() {
		return ctgLocation;
	}

	public String getCtgPort() {
		return ctgPort;
	}

	public String getLocation() {
		return location;
	}

	public String getServerID() {
		return serverID;
	}
}
