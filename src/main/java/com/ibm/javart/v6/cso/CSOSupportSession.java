package com.ibm.javart.v6.cso;

import com.ibm.javart.JavartSerializable;

import java.rmi.RemoteException;

/**
 * The remote interface of the session beans (CSOSupportSessionBean) through which CSOPowerServerEJB
 * calls a program in an EJB server: the call with the converted parameters, the unit of work,
 * the linkage of the program, and what the server knows of encodings and byte order.
 */
public interface CSOSupportSession {

	/**
	 * Calls the program with the parameters (JavartSerializableAdapters of Unicode data) and
	 * returns them with the data the program gave back.
	 */
	public JavartSerializable[] call(String programName, JavartSerializable[] parm, CSOCallOptions opts)
			throws CSOException, RemoteException;

	/**
	 * Ends the session with the server.
	 */
	public void close() throws CSOException, RemoteException;

	public void commit() throws CSOException, RemoteException;

	public void rollBack() throws CSOException, RemoteException;

	/**
	 * The call options of the program from the linkage table of the server.
	 */
	public CSOCallOptions readFromLinkTbl(String calledProgram, String linkageTableName)
			throws CSOException, RemoteException;

	/**
	 * The encoding of the server's JVM, which can differ from the caller's.
	 */
	public String getLocalEncoding() throws RemoteException;

	/**
	 * Asked of the server because the answer depends on the charsets of the server's JVM.
	 */
	public boolean isASCIIEncoding(String encoding) throws RemoteException;

	/**
	 * Known here means known to the server's JVM.
	 */
	public boolean isEncodingKnown(String encoding) throws RemoteException;

	/**
	 * The byte order (a CSOIntConverter constant) in which the server reads descriptions.
	 */
	public int getByteOrder() throws CSOException, RemoteException;
}
