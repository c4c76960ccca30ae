package com.ibm.javart.v6.cso;

/**
 * Driver for calls to CICS programs through a J2C (JCA) connection factory, whose JNDI name is the
 * call's location. The call itself is made by the runtime's CICS J2C caller; this driver checks
 * the call options for it.
 */
public class CSOCicsJ2CDriver implements CSOPowerServerDriver {

	/** @param trace not used: the runtime's caller makes the call */
	public CSOCicsJ2CDriver(CSOTrace trace) {
	}

	/**
	 * Empty, as in the ECI driver: the runtime's J2C caller does the work.
	 */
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
		return CSOIntConverter.JAVA_ORDER;
	}

	/**
	 * Defaults a missing conversion table to the one of the system. The same options object is
	 * changed and returned.
	 */
	public CSOCallOptions validateCallOptions(CSOCallOptions callOptions) {
		// An empty table counts as missing, like null. Unlike the ECI driver, no port or key store
		// is checked.
		if (callOptions.getConversionTable() == null || callOptions.getConversionTable().length() == 0) {
			callOptions.setConversionTable(CSOCallOptions.getDefaultConversionTableForSystem());
		}
		return callOptions;
	}
}
