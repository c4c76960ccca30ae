package com.ibm.vgj.cso;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote PowerServer: the RMI interface a CSOSessionManager binds (as
 * "com.ibm.vgj.cso.CSORemotePowerServer", implemented by CSORemotePowerServerImpl) so that a
 * client without the native code calls server programs through it. Every call names the client's
 * unit of work by its transaction ID (from init).
 */
public interface CSORemotePowerServer extends Remote {

	/**
	 * Calls the program linkName for the unit of work transId with the parameters objsIn (and
	 * their descriptions objsOut); returns the parameters as the program left them.
	 */
	public byte[][] call(int transId, String linkName, byte[][] objsIn, byte[][] objsOut, CSOCallOptions options,
			boolean processNativeIO) throws CSOException, RemoteException;

	/** Ends the unit of work (and its connections). */
	public void close(int transId) throws CSOException, RemoteException;

	/**
	 * Commits the work done so far in the unit of work transId.
	 */
	public void commit(int transId) throws CSOException, RemoteException;

	/**
	 * Rolls back the work done so far in the unit of work transId.
	 */
	public void rollBack(int transId) throws CSOException, RemoteException;

	/** The byte order of the server's platform. */
	public int getByteOrder() throws RemoteException;

	/** The conversion table used when the options name none. */
	public String getDefaultConversionTableName() throws RemoteException;

	/** The server's own encoding. */
	public String getLocalEncoding() throws RemoteException;

	/** Starts a unit of work; returns its transaction ID. */
	public int init() throws CSOException, RemoteException;

	/**
	 * Whether the server treats the named encoding as an ASCII encoding.
	 */
	public boolean isASCIIEncoding(String encoding) throws RemoteException;

	/**
	 * Whether the server can convert from Unicode into the named encoding on its own platform; a
	 * null name gives false.
	 */
	public boolean isEncodingKnown(String encoding) throws RemoteException;

	/** The call options the server's linkage table gives for the options' program. */
	public CSOCallOptions readFromLinkTbl(int transId, String userId, CSOCallOptions options)
			throws CSOException, RemoteException;
}
