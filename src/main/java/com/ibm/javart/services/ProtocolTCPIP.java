package com.ibm.javart.services;

/** The service is reached through the EGL TCP/IP listener at location (host) and serverID (port). */
public class ProtocolTCPIP extends Protocol {
	private static final long serialVersionUID = 70L;

	private String location;
	private String serverID;

	public ProtocolTCPIP(String name, String location, String serverID) {
		super(name);
		// Both values become "" when null; serverID is the port as a string, not parsed here.
		this.location = value(location);
		this.serverID = value(serverID);
	}

	public int getProtocolType() {
		return TCPIP;
	}

	public String getLocation() {
		return location;
	}

	public String getServerID() {
		return serverID;
	}
}
