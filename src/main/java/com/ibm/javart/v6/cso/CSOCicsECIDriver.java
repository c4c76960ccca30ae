package com.ibm.javart.v6.cso;

/**
 * Driver for calls to CICS programs through the CICS Transaction Gateway (ECI, protocols CICSECI
 * and CICSSSL). The call itself is made by the runtime's CICS ECI caller; this driver checks the
 * call options for it.
 */
public class CSOCicsECIDriver implements CSOPowerServerDriver {

	/** @param trace not used: the runtime's caller makes the call */
	public CSOCicsECIDriver(CSOTrace trace) {
	}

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
	 * Defaults a missing conversion table to the one of the system, checks that a gateway port,
	 * where one is given, is a number (CSO7640E), and that the SSL protocol has its key store
	 * (CSO7671E). The same options object is changed and returned.
	 */
	public CSOCallOptions validateCallOptions(CSOCallOptions callOptions) throws CSOException {
		if (callOptions.getConversionTable() == null || callOptions.getConversionTable().length() == 0) {
			callOptions.setConversionTable(CSOCallOptions.getDefaultConversionTableForSystem());
		}
		String port = callOptions.getCtgPort();
		if (port != null && port.trim().length() > 0) {
			try {
				Integer.parseInt(port.trim());
			}
			catch (NumberFormatException nfe) {
				CSOException.throwException("CSO7640E", new Object[] { port });
			}
		}
		if (callOptions.getProtocol() == CSOCallOptions.CMST_ECI_SSL
				&& (callOptions.getKeystore() == null || callOptions.getKeystorePassword() == null)) {
			CSOException.throwException("CSO7671E", null);
		}
		return callOptions;
	}
}
