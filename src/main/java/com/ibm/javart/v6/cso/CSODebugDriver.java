/*
 * Forces the CSOJAVA conversion table on any call options it validates and reports JAVA_ORDER as
 * its descriptor byte order.
 */
package com.ibm.javart.v6.cso;

public class CSODebugDriver implements CSOPowerServerDriver {
	private static final int DEFAULT_PORT = 8346;
	
	@Override
	public CSOCallOptions validateCallOptions(CSOCallOptions callOptions) {
		// The table is replaced unconditionally; the caller's object is changed in place and
		// returned.
		callOptions.setConversionTable("CSOJAVA");
		return callOptions;
	}

	@Override
	public void call(String applName,byte[][] cSpec,byte[][] call_Data,CSOCallOptions options) throws CSOException {
	}

	@Override
	public void commit() throws CSOException {
	}
	
	@Override
	public void rollBack() throws CSOException {
	}
	
	@Override
	public void close() throws CSOException {
	}
	
	@Override
	public int descriptorByteOrder() {
		return CSOIntConverter.JAVA_ORDER;
	}

	
}
