package com.ibm.javart.v6.cso;

/**
 * Driver for calls to EGL services over TCP/IP. The call itself is made by the runtime's service
 * caller, which exchanges the data in the Java format.
 */
public class CSOServiceTcpipDriver implements CSOPowerServerDriver {

	public void call(String applName, byte[][] parameters, byte[][] descriptions, CSOCallOptions callOptions)
			throws CSOException {
	}

	public void close() throws CSOException {
	}

	public void commit() throws CSOException {
	}

	public void rollBack() throws CSOException {
	}

	public int descriptorByteOrder() {
		// Descriptions use Java byte order because the service caller exchanges the data in the
		// Java format.
		return CSOIntConverter.JAVA_ORDER;
	}

	/**
	 * Always sets the conversion table to "CSOJAVA" (Unicode between Java programs). The same
	 * options object is changed and returned.
	 */
	public CSOCallOptions validateCallOptions(CSOCallOptions options) {
		// Any table the caller gave is replaced, so every call is Unicode.
		options.setConversionTable("CSOJAVA");
		return options;
	}
}
