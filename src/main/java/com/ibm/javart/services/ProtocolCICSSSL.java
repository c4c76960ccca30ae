package com.ibm.javart.services;

/** CICS ECI over SSL: the ECI settings plus the key store (and its password) for the gateway link. */
public class ProtocolCICSSSL extends ProtocolCICSECI {
	private static final long serialVersionUID = 70L;

	private String ctgKeyStore;
	private String ctgKeyStorePassword;

	public ProtocolCICSSSL(String name, String conversionTable, String ctgLocation, String ctgPort,
			String location, String serverID, String ctgKeyStore, String ctgKeyStorePassword) {
		super(name, conversionTable, ctgLocation, ctgPort, location, serverID);
		// The ECI fields are normalised by the superclass, and these two likewise become "" when
		// null.
		this.ctgKeyStore = value(ctgKeyStore);
		this.ctgKeyStorePassword = value(ctgKeyStorePassword);
	}

	public int getProtocolType() {
		// Overrides the ECI type, although an instanceof test on ProtocolCICSECI matches this
		// class as well.
		return CICSSSL;
	}

	public String getCtgKeyStore() {
		return ctgKeyStore;
	}

	public String getCtgKeyStorePassword() {
		return ctgKeyStorePassword;
	}
}
