package com.ibm.javart.v6.cso;

/**
 * The CSOPowerServerDriver interface, which specifies the public methods that must be in all PowerServer
 * driver classes.
 * 
 */
public interface CSOPowerServerDriver {

	/**
	 * Parameters and their descriptions travel as raw byte arrays.
	 */
	public abstract void call(String CSOProgramName, byte[][] parmArray, byte[][] DAsArray, CSOCallOptions callOptions)
			throws CSOException;

	/**
	 * The byte order in which 2-byte counts in parameter descriptors are read.
	 */
	public int descriptorByteOrder();

	public abstract void close() throws CSOException;

	public abstract void commit() throws CSOException;

	public abstract void rollBack() throws CSOException;

	public abstract CSOCallOptions validateCallOptions(CSOCallOptions oldCallOptions) throws CSOException;
}
