/*
 * Client-side RMI stub that presents the CSORemotePowerServer methods locally and forwards each
 * one over the inherited remote reference. Every method follows the same sequence. It opens a
 * RemoteCall with its fixed operation number and the shared interface hash, writes its arguments
 * in a fixed order and invokes the call. It passes declared exceptions through, wraps any other in
 * UnexpectedException and reads the typed return value. Finally it tells the reference the call is
 * done. The operation numbers, argument order and primitive-versus-object encoding here must
 * mirror the skeleton's dispatch cases, because the server reads and writes the streams by
 * position.
 */
package com.ibm.vgj.cso;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.server.Operation;

/**
 *	RemoteStub for the java.rmi remote reference layer.
 *
 *	@see com.ibm.vgj.cso.CSORemotePowerServerImpl
 */

public final class CSORemotePowerServerImpl_Stub
	extends java.rmi.server.RemoteStub
	implements com.ibm.vgj.cso.CSORemotePowerServer, java.rmi.Remote
{
	/**
	 *	Operations supported by this stub class.
	 */
	private static java.rmi.server.Operation operations[] = {
		new Operation ("byte [] [] call(int, java.lang.String, byte [] [], byte [] [], com.ibm.vgj.cso.CSOCallOptions, boolean)"),
		new Operation ("void close(int)"),
		new Operation ("void commit(int)"),
		new Operation ("int getByteOrder()"),
		new Operation ("java.lang.String getDefaultConversionTableName()"),
		new Operation ("java.lang.String getLocalEncoding()"),
		new Operation ("int init()"),
		new Operation ("boolean isASCIIEncoding(java.lang.String)"),
		new Operation ("boolean isEncodingKnown(java.lang.String)"),
		new Operation ("com.ibm.vgj.cso.CSOCallOptions readFromLinkTbl(int, java.lang.String, com.ibm.vgj.cso.CSOCallOptions)"),
		new Operation ("void rollBack(int)"),
	};

	/**
	 *	Constructor used by the RMI runtime for
	 * 	the generated stub class.
	 */
	public CSORemotePowerServerImpl_Stub ()
	{
		super();
	}
	/**
	*	Constructor used by the RMI runtime for
	* 	the generated stub class.
	*	@param reference RemoteRef for remote object
	*/
	public CSORemotePowerServerImpl_Stub (java.rmi.server.RemoteRef reference)
	{
		// The reference supplied here becomes the inherited ref field, which each method copies
		// into sub and uses for newCall, invoke and done.
		super(reference);
	}

	/**
	 *	hashcode to match against server and client stub
	 */
	private static final long interfaceHash = -675953108667252869L;

	public static final String COPYRIGHT = "\u0028C\u0029 Copyright Acme Software 1999";
	/**
	 *
	 *	method call.
	 *	@param	transId
	 *	@param	linkName
	 *	@param	objsIn
	 *	@param	objsOut
	 *	@param 	options
	 *	@param	processNativeIO
	 * 
	 *	@return byte[][]
	 *	@see com.ibm.vgj.cso.CSORemotePowerServer
	 */


	public byte[][] call(int transId, java.lang.String linkName, byte[][] objsIn, byte[][] objsOut, com.ibm.vgj.cso.CSOCallOptions options, boolean processNativeIO) throws com.ibm.vgj.cso.CSOException, java.rmi.RemoteException
	{
		// Holding ref in a local keeps one reference for newCall, invoke and done within this
		// call.
		java.rmi.server.RemoteRef sub = ref;
		// Operation number 0 selects the call entry in operations and case 0 in the skeleton. The
		// hash must equal the skeleton's, or the server throws SkeletonMismatchException.
		java.rmi.server.RemoteCall call = sub.newCall(this, operations, 0, interfaceHash);

		try
		{
			ObjectOutput out = call.getOutputStream();
			// The parameter named linkName here lands in the skeleton's programName, since only
			// position matters: int, String, two byte matrices, options, boolean.
			out.writeInt(transId);
			out.writeObject(linkName);
			out.writeObject(objsIn);
			out.writeObject(objsOut);
			out.writeObject(options);
			out.writeBoolean(processNativeIO);
		}
		catch (java.io.IOException e)
		{
			throw new java.rmi.MarshalException("Error marshaling arguments", e);
		}
		try
		{
			// invoke sends the call and waits for the reply; an exceptional reply from the server
			// surfaces here as the thrown exception.
			sub.invoke(call);
		}
		catch (Exception e)
		{
			// Declared exception types are rethrown unchanged, with CSOException tested first;
			// anything else, including a runtime exception, is wrapped at the end of this block.
			if (e instanceof com.ibm.vgj.cso.CSOException)
			{
				throw (com.ibm.vgj.cso.CSOException) e;

			}
			if (e instanceof java.rmi.RemoteException)
			{
				throw (java.rmi.RemoteException) e;

			}
			// Reached only for exceptions that are neither CSOException nor RemoteException.
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		byte[][] returnValue = null;
		try
		{
			ObjectInput in = call.getInputStream();
			// The cast relies on the skeleton writing a byte[][] with writeObject; a null reply
			// comes back as null.
			returnValue = (byte[][]) in.readObject();
		}
		catch (java.io.IOException e)
		{
			throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
		}
		catch (java.lang.ClassNotFoundException e)
		{
			throw new java.rmi.UnmarshalException("Return value class not found", e);
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		finally
		{
			// done runs in finally, so the call is released after reading whether the read
			// succeeded or threw.
			sub.done(call);
		}
		return returnValue;
	}
	/**
	 *
	 *	method close.
	 *	@param	transId
	 * 
	 *	@see com.ibm.vgj.cso.CSORemotePowerServer
	 */


	public void close(int transId) throws com.ibm.vgj.cso.CSOException, java.rmi.RemoteException
	{
		java.rmi.server.RemoteRef sub = ref;
		// Operation 1, matching the skeleton's close case, which reads back a single int.
		java.rmi.server.RemoteCall call = sub.newCall(this, operations, 1, interfaceHash);

		try
		{
			ObjectOutput out = call.getOutputStream();
			out.writeInt(transId);
		}
		catch (java.io.IOException e)
		{
			// An argument write failure becomes MarshalException, and invoke is not reached.
			throw new java.rmi.MarshalException("Error marshaling arguments", e);
		}
		try
		{
			sub.invoke(call);
		}
		catch (Exception e)
		{
			if (e instanceof com.ibm.vgj.cso.CSOException)
			{
				throw (com.ibm.vgj.cso.CSOException) e;

			}
			if (e instanceof java.rmi.RemoteException)
			{
				throw (java.rmi.RemoteException) e;

			}
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		// A void reply carries no value, so nothing is read; done is reached only when invoke
		// returned normally.
		sub.done(call);
	}
	/**
	 *
	 *	method commit.
	 *	@param	transId
	 * 
	 *	@see com.ibm.vgj.cso.CSORemotePowerServer
	 */


	public void commit(int transId) throws com.ibm.vgj.cso.CSOException, java.rmi.RemoteException
	{
		java.rmi.server.RemoteRef sub = ref;
		// Operation 2, with the same one-int layout as close and rollBack.
		java.rmi.server.RemoteCall call = sub.newCall(this, operations, 2, interfaceHash);

		try
		{
			ObjectOutput out = call.getOutputStream();
			out.writeInt(transId);
		}
		catch (java.io.IOException e)
		{
			throw new java.rmi.MarshalException("Error marshaling arguments", e);
		}
		try
		{
			sub.invoke(call);
		}
		catch (Exception e)
		{
			if (e instanceof com.ibm.vgj.cso.CSOException)
			{
				throw (com.ibm.vgj.cso.CSOException) e;

			}
			if (e instanceof java.rmi.RemoteException)
			{
				throw (java.rmi.RemoteException) e;

			}
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		sub.done(call);
	}
	/**
	 *
	 *	method getByteOrder.
	 * 
	 *	@return int
	 *	@see com.ibm.vgj.cso.CSORemotePowerServer
	 */


	public int getByteOrder() throws java.rmi.RemoteException
	{
		java.rmi.server.RemoteRef sub = ref;
		// Operation 3 has no arguments, so no output stream is requested before invoke.
		java.rmi.server.RemoteCall call = sub.newCall(this, operations, 3, interfaceHash);

		try
		{
			sub.invoke(call);
		}
		catch (Exception e)
		{
			// getByteOrder declares only RemoteException, so there is no CSOException branch here.
			if (e instanceof java.rmi.RemoteException)
			{
				throw (java.rmi.RemoteException) e;

			}
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		int returnValue = 0;
		try
		{
			ObjectInput in = call.getInputStream();
			// Read as a primitive int to match the skeleton's writeInt.
			returnValue = in.readInt();
		}
		catch (java.io.IOException e)
		{
			throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
		}
		catch (Exception e)
		{
			// readInt cannot raise ClassNotFoundException, so apart from IO errors everything else
			// lands here.
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		finally
		{
			sub.done(call);
		}
		return returnValue;
	}
	/**
	 *
	 *	method getDefaultConversionTableName.
	 * 
	 *	@return java.lang.String
	 *	@see com.ibm.vgj.cso.CSORemotePowerServer
	 */


	public java.lang.String getDefaultConversionTableName() throws java.rmi.RemoteException
	{
		java.rmi.server.RemoteRef sub = ref;
		// Operation 4, which takes no arguments and returns a String.
		java.rmi.server.RemoteCall call = sub.newCall(this, operations, 4, interfaceHash);

		try
		{
			sub.invoke(call);
		}
		catch (Exception e)
		{
			if (e instanceof java.rmi.RemoteException)
			{
				throw (java.rmi.RemoteException) e;

			}
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		java.lang.String returnValue = null;
		try
		{
			ObjectInput in = call.getInputStream();
			// The String reply was written with writeObject, so it may be null.
			returnValue = (java.lang.String) in.readObject();
		}
		catch (java.io.IOException e)
		{
			throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
		}
		catch (java.lang.ClassNotFoundException e)
		{
			throw new java.rmi.UnmarshalException("Return value class not found", e);
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		finally
		{
			sub.done(call);
		}
		return returnValue;
	}
	/**
	 *
	 *	method getLocalEncoding.
	 * 
	 *	@return java.lang.String
	 *	@see com.ibm.vgj.cso.CSORemotePowerServer
	 */


	public java.lang.String getLocalEncoding() throws java.rmi.RemoteException
	{
		java.rmi.server.RemoteRef sub = ref;
		// Operation 5, with the same no-argument, String-return shape as operation 4.
		java.rmi.server.RemoteCall call = sub.newCall(this, operations, 5, interfaceHash);

		try
		{
			sub.invoke(call);
		}
		catch (Exception e)
		{
			if (e instanceof java.rmi.RemoteException)
			{
				throw (java.rmi.RemoteException) e;

			}
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		java.lang.String returnValue = null;
		try
		{
			ObjectInput in = call.getInputStream();
			returnValue = (java.lang.String) in.readObject();
		}
		catch (java.io.IOException e)
		{
			throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
		}
		catch (java.lang.ClassNotFoundException e)
		{
			throw new java.rmi.UnmarshalException("Return value class not found", e);
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		finally
		{
			sub.done(call);
		}
		return returnValue;
	}
	/**
	 *
	 *	method init.
	 * 
	 *	@return int
	 *	@see com.ibm.vgj.cso.CSORemotePowerServer
	 */


	public int init() throws com.ibm.vgj.cso.CSOException, java.rmi.RemoteException
	{
		java.rmi.server.RemoteRef sub = ref;
		// Operation 6 sends no arguments, yet, unlike the other no-argument methods, it declares
		// CSOException and passes it through below.
		java.rmi.server.RemoteCall call = sub.newCall(this, operations, 6, interfaceHash);

		try
		{
			sub.invoke(call);
		}
		catch (Exception e)
		{
			if (e instanceof com.ibm.vgj.cso.CSOException)
			{
				throw (com.ibm.vgj.cso.CSOException) e;

			}
			if (e instanceof java.rmi.RemoteException)
			{
				throw (java.rmi.RemoteException) e;

			}
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		int returnValue = 0;
		try
		{
			ObjectInput in = call.getInputStream();
			returnValue = in.readInt();
		}
		catch (java.io.IOException e)
		{
			throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		finally
		{
			sub.done(call);
		}
		return returnValue;
	}
	/**
	 *
	 *	method isASCIIEncoding.
	 *	@param	encoding
	 * 
	 *	@return boolean
	 *	@see com.ibm.vgj.cso.CSORemotePowerServer
	 */


	public boolean isASCIIEncoding(java.lang.String encoding) throws java.rmi.RemoteException
	{
		java.rmi.server.RemoteRef sub = ref;
		// Worked trace: opnum 7 is operations[7], boolean isASCIIEncoding(java.lang.String). The
		// stub writes one String, and the skeleton's case 7 reads that String, calls the server
		// and writes one boolean, which readBoolean below returns.
		java.rmi.server.RemoteCall call = sub.newCall(this, operations, 7, interfaceHash);

		try
		{
			ObjectOutput out = call.getOutputStream();
			out.writeObject(encoding);
		}
		catch (java.io.IOException e)
		{
			throw new java.rmi.MarshalException("Error marshaling arguments", e);
		}
		try
		{
			sub.invoke(call);
		}
		catch (Exception e)
		{
			if (e instanceof java.rmi.RemoteException)
			{
				throw (java.rmi.RemoteException) e;

			}
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		boolean returnValue = false;
		try
		{
			ObjectInput in = call.getInputStream();
			// Read as a primitive boolean, matching the skeleton's writeBoolean.
			returnValue = in.readBoolean();
		}
		catch (java.io.IOException e)
		{
			throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		finally
		{
			sub.done(call);
		}
		return returnValue;
	}
	/**
	 *
	 *	method isEncodingKnown.
	 *	@param	encoding
	 * 
	 *	@return boolean
	 *	@see com.ibm.vgj.cso.CSORemotePowerServer
	 */


	public boolean isEncodingKnown(java.lang.String encoding) throws java.rmi.RemoteException
	{
		java.rmi.server.RemoteRef sub = ref;
		// Operation 8, with the same one-String-in, boolean-out layout as operation 7.
		java.rmi.server.RemoteCall call = sub.newCall(this, operations, 8, interfaceHash);

		try
		{
			ObjectOutput out = call.getOutputStream();
			out.writeObject(encoding);
		}
		catch (java.io.IOException e)
		{
			throw new java.rmi.MarshalException("Error marshaling arguments", e);
		}
		try
		{
			sub.invoke(call);
		}
		catch (Exception e)
		{
			if (e instanceof java.rmi.RemoteException)
			{
				throw (java.rmi.RemoteException) e;

			}
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		boolean returnValue = false;
		try
		{
			ObjectInput in = call.getInputStream();
			returnValue = in.readBoolean();
		}
		catch (java.io.IOException e)
		{
			throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		finally
		{
			sub.done(call);
		}
		return returnValue;
	}
	/**
	 *
	 *	method readFromLinkTbl.
	 *	@param	transId
	 *	@param	userId
	 *	@param	options
	 * 
	 *	@return com.ibm.vgj.cso.CSOCallOptions
	 *	@see com.ibm.vgj.cso.CSORemotePowerServer
	 */


	public com.ibm.vgj.cso.CSOCallOptions readFromLinkTbl(int transId, java.lang.String userId, com.ibm.vgj.cso.CSOCallOptions options) throws com.ibm.vgj.cso.CSOException, java.rmi.RemoteException
	{
		java.rmi.server.RemoteRef sub = ref;
		// Operation 9 sends an int, a String and an options object, and gets an options object
		// back.
		java.rmi.server.RemoteCall call = sub.newCall(this, operations, 9, interfaceHash);

		try
		{
			ObjectOutput out = call.getOutputStream();
			out.writeInt(transId);
			out.writeObject(userId);
			out.writeObject(options);
		}
		catch (java.io.IOException e)
		{
			throw new java.rmi.MarshalException("Error marshaling arguments", e);
		}
		try
		{
			sub.invoke(call);
		}
		catch (Exception e)
		{
			if (e instanceof com.ibm.vgj.cso.CSOException)
			{
				throw (com.ibm.vgj.cso.CSOException) e;

			}
			if (e instanceof java.rmi.RemoteException)
			{
				throw (java.rmi.RemoteException) e;

			}
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		com.ibm.vgj.cso.CSOCallOptions returnValue = null;
		try
		{
			ObjectInput in = call.getInputStream();
			// The cast relies on the skeleton writing the server's CSOCallOptions result with
			// writeObject.
			returnValue = (com.ibm.vgj.cso.CSOCallOptions) in.readObject();
		}
		catch (java.io.IOException e)
		{
			throw new java.rmi.UnmarshalException("Error unmarshaling return", e);
		}
		catch (java.lang.ClassNotFoundException e)
		{
			throw new java.rmi.UnmarshalException("Return value class not found", e);
		}
		catch (Exception e)
		{
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		finally
		{
			sub.done(call);
		}
		return returnValue;
	}
	/**
	 *
	 *	method rollBack.
	 *	@param	transId
	 * 
	 *	@see com.ibm.vgj.cso.CSORemotePowerServer
	 */


	public void rollBack(int transId) throws com.ibm.vgj.cso.CSOException, java.rmi.RemoteException
	{
		java.rmi.server.RemoteRef sub = ref;
		// Operation 10, the last index in operations; the skeleton's default case rejects any
		// higher number.
		java.rmi.server.RemoteCall call = sub.newCall(this, operations, 10, interfaceHash);

		try
		{
			ObjectOutput out = call.getOutputStream();
			out.writeInt(transId);
		}
		catch (java.io.IOException e)
		{
			throw new java.rmi.MarshalException("Error marshaling arguments", e);
		}
		try
		{
			sub.invoke(call);
		}
		catch (Exception e)
		{
			if (e instanceof com.ibm.vgj.cso.CSOException)
			{
				throw (com.ibm.vgj.cso.CSOException) e;

			}
			if (e instanceof java.rmi.RemoteException)
			{
				throw (java.rmi.RemoteException) e;

			}
			throw new java.rmi.UnexpectedException("Unexpected exception", e);
		}
		// As in close and commit, done follows only a normal return from invoke.
		sub.done(call);
	}

}
