/*
 * Power server driver whose call, close, commit and rollback do nothing; it reports Java byte
 * order for descriptors and defaults only a null or empty conversion table.
 */
package com.ibm.javart.v6.cso;

/**
 * Power server driver for TCP/IP.
 */

public class CSOTcpipDriver implements CSOPowerServerDriver
{


	public void call(String applName, byte[][] parameters, byte [][] descriptions, CSOCallOptions callOptions) throws CSOException
	{
	
	}

	public void close() throws CSOException
	{

	}

	public int descriptorByteOrder()
	{
		return CSOIntConverter.JAVA_ORDER;
	}

	public void rollBack() throws CSOException
	{
		
	}
	
	public void commit() throws CSOException
	{
		
	}

	/**
	 * A "*" table is kept as it is, unlike in the session bean's readFromLinkTbl.
	 */
	public CSOCallOptions validateCallOptions(CSOCallOptions callOptions)
	{
		//only default the conversion table when it is missing.
			if (callOptions.getConversionTable() == null || callOptions.getConversionTable().length() == 0)
			callOptions.setConversionTable(CSOCallOptions.getDefaultConversionTableForSystem());
			
		return callOptions;
	}
}
