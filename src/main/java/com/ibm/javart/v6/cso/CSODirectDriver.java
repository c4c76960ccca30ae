/*
 * Accepts call options only after making CSOJAVALOCAL their conversion table, and reports
 * JAVA_ORDER as its descriptor byte order.
 */
package com.ibm.javart.v6.cso;

/**
 * Driver for the direct connection with the PowerServer.
 */
public class CSODirectDriver implements CSOPowerServerDriver {
    
	public CSODirectDriver() {
	}

	public CSOCallOptions validateCallOptions(CSOCallOptions callOptions) {
		// Comparing from the literal avoids a NullPointerException when no table is set; either
		// way the same options object leaves with CSOJAVALOCAL.
		if (!"CSOJAVALOCAL".equals(callOptions.getConversionTable())) {
			callOptions.setConversionTable("CSOJAVALOCAL");
		}
		return callOptions;
	}
	
	public void call(String app, byte[][] cSpec, byte[][] data, CSOCallOptions options) throws CSOException {
	}
	  
    public void commit() throws CSOException {
    }
    
    public void rollBack() throws CSOException {
    }

	public int descriptorByteOrder() {
		return CSOIntConverter.JAVA_ORDER;
	}

	public void close() throws CSOException {
		// No-op
    }
}
