package com.ibm.vgj.cso;

/**
 * What every PowerServer driver offers (the local JNI driver, TCP/IP, CICS ECI, AS/400, EJB...):
 * calling a server program with its parameters and their descriptions, and ending the unit of
 * work of the connection.
 */
public interface CSOPowerServerDriver {

	/**
	 * Calls the server program; parameters and their descriptions travel as raw byte arrays, and
	 * the program's changes come back in parmArray.
	 */
	public abstract void call(String CSOProgramName, byte[][] parmArray, byte[][] DAsArray, CSOCallOptions callOptions)
			throws CSOException;

	/** The byte order in which 2-byte counts in parameter descriptors are read. */
	public int descriptorByteOrder();

	/**
	 * Releases the driver's connection or remote references.
	 */
	public abstract void close() throws CSOException;

	/**
	 * Ends the unit of work of the connection; a driver may do nothing here.
	 */
	public abstract void commit() throws CSOException;

	/**
	 * Backs out the unit of work; like commit, it may do nothing for some drivers.
	 */
	public abstract void rollBack() throws CSOException;

	/** The options completed (or corrected) for this driver; throws when they can't be used. */
	public abstract CSOCallOptions validateCallOptions(CSOCallOptions oldCallOptions) throws CSOException;
}
