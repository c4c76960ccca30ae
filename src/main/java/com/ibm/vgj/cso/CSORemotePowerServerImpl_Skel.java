/*
 * Server-side RMI skeleton that turns each incoming remote call into a direct call on a
 * CSORemotePowerServerImpl. The RMI runtime passes dispatch the target object, the open
 * RemoteCall, an operation number and an interface hash. Dispatch checks the hash and picks a case
 * by operation number. That case reads the operation's arguments from the call's input stream,
 * releases the stream, runs the server method and writes any return value to the result stream.
 * Argument order, result order and the primitive-versus-object encoding in each case must match
 * the companion stub exactly, because both sides read and write the streams by position with no
 * field names.
 */
package com.ibm.vgj.cso;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.server.Operation;
import java.rmi.server.Skeleton;

public final class CSORemotePowerServerImpl_Skel implements Skeleton {
	/**
	 *	Operations supported by this skeleton class.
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
	 *	Return the operations for this skel class.
	 *
	 *	@return	Operation [] to describe the operations for the associated class.
	 */
	public java.rmi.server.Operation[] getOperations()
	{
		// Returns the static array itself, not a copy, so callers must not change its entries.
		return operations;
	}
	/**
	 *	hashcode to match against server and client stub
	 */

	private static final long interfaceHash = -675953108667252869L;

	 public static final String COPYRIGHT = "\u0028C\u0029 Copyright Acme Software 1999";
	/**
	 *	Dispatch to the remote method.
	*
	*	@param obj	RemoteObject
	*	@param call	RemoteCall associated with this remote method call
	*	@param opnum	index of the remote method
	*	@param hash for the remote method
	*/
	 public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
		throws java.rmi.RemoteException, java.lang.Exception
	{
		// Rejects calls from a stub built against a different interface layout; the stub sends the
		// same constant, so both must be changed together.
		if (hash != interfaceHash)
			throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");

		// A target of any other type fails here with ClassCastException before any argument is
		// read.
		com.ibm.vgj.cso.CSORemotePowerServerImpl server = (com.ibm.vgj.cso.CSORemotePowerServerImpl) obj;
		switch (opnum)
		{
			case	0 :
			{
				byte[][] result = null;
				int transId = 0;
				java.lang.String programName = null;
				byte[][] objsIn = null;
				byte[][] objsOut = null;
				com.ibm.vgj.cso.CSOCallOptions options = null;
				boolean processNativeIO = false;

				try
				{
					// Reads the six arguments in the exact order the stub writes them: an int,
					// three objects, the options object, then a boolean. A ClassNotFoundException
					// from readObject is not caught by the IOException handler and leaves dispatch
					// unchanged.
					ObjectInput in = call.getInputStream();
					transId = in.readInt();
					programName = (java.lang.String) in.readObject();
					objsIn = (byte[][]) in.readObject();
					objsOut = (byte[][]) in.readObject();
					options = (com.ibm.vgj.cso.CSOCallOptions) in.readObject();
					processNativeIO = in.readBoolean();
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
				}
				finally
				{
					// Releasing in finally frees the argument stream whether or not unmarshaling
					// succeeded, and it must happen before the result stream is requested.
					call.releaseInputStream();
				}
				// Exceptions thrown by the server method are not caught here, so they leave
				// dispatch and no result is written.
				result = server.call(transId, programName, objsIn, objsOut, options, processNativeIO);
				try
				{
					// Passing true asks for a normal-return result stream, from which the stub
					// reads the byte[][] result.
					ObjectOutput out =	call.getResultStream(true);
					out.writeObject(result);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("Error marshaling return", e);
				}
				break;
			}
			case	1 :
			{
				int transId = 0;

				try
				{
					ObjectInput in = call.getInputStream();
					transId = in.readInt();
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				server.close(transId);
				try
				{
					// No value is written for a void method, but the result stream is still
					// requested so that the reply is marked as a normal return.
					call.getResultStream(true);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("Error marshaling return", e);
				}
				break;
			}
			case	2 :
			{
				int transId = 0;

				try
				{
					ObjectInput in = call.getInputStream();
					transId = in.readInt();
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				server.commit(transId);
				try
				{
					call.getResultStream(true);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("Error marshaling return", e);
				}
				break;
			}
			case	3 :
			{
				int result = 0;

				// getByteOrder takes no arguments, so nothing is read and the input stream is
				// released at once.
				call.releaseInputStream();
				result = server.getByteOrder();
				try
				{
					ObjectOutput out =	call.getResultStream(true);
					// Written as a primitive int; the stub reads it back with readInt, so changing
					// the encoding on either side breaks the reply.
					out.writeInt(result);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("Error marshaling return", e);
				}
				break;
			}
			case	4 :
			{
				java.lang.String result = null;

				call.releaseInputStream();
				result = server.getDefaultConversionTableName();
				try
				{
					ObjectOutput out =	call.getResultStream(true);
					// writeObject also carries a null String, so a null from the server reaches
					// the client as null.
					out.writeObject(result);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("Error marshaling return", e);
				}
				break;
			}
			case	5 :
			{
				java.lang.String result = null;

				call.releaseInputStream();
				result = server.getLocalEncoding();
				try
				{
					ObjectOutput out =	call.getResultStream(true);
					out.writeObject(result);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("Error marshaling return", e);
				}
				break;
			}
			case	6 :
			{
				int result = 0;

				call.releaseInputStream();
				result = server.init();
				try
				{
					ObjectOutput out =	call.getResultStream(true);
					out.writeInt(result);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("Error marshaling return", e);
				}
				break;
			}
			case	7 :
			{
				boolean result = false;
				java.lang.String encoding = null;

				try
				{
					ObjectInput in = call.getInputStream();
					// A single String argument, which may be null because the stub writes it with
					// writeObject.
					encoding = (java.lang.String) in.readObject();
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				result = server.isASCIIEncoding(encoding);
				try
				{
					ObjectOutput out =	call.getResultStream(true);
					// Written as a primitive boolean to match the stub's readBoolean.
					out.writeBoolean(result);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("Error marshaling return", e);
				}
				break;
			}
			case	8 :
			{
				boolean result = false;
				java.lang.String encoding = null;

				try
				{
					ObjectInput in = call.getInputStream();
					encoding = (java.lang.String) in.readObject();
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				result = server.isEncodingKnown(encoding);
				try
				{
					ObjectOutput out =	call.getResultStream(true);
					out.writeBoolean(result);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("Error marshaling return", e);
				}
				break;
			}
			case	9 :
			{
				com.ibm.vgj.cso.CSOCallOptions result = null;
				int transId = 0;
				java.lang.String userId = null;
				com.ibm.vgj.cso.CSOCallOptions options = null;

				try
				{
					ObjectInput in = call.getInputStream();
					// Three arguments in stub order: int, String, then the options object.
					transId = in.readInt();
					userId = (java.lang.String) in.readObject();
					options = (com.ibm.vgj.cso.CSOCallOptions) in.readObject();
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				result = server.readFromLinkTbl(transId, userId, options);
				try
				{
					ObjectOutput out =	call.getResultStream(true);
					out.writeObject(result);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("Error marshaling return", e);
				}
				break;
			}
			case	10 :
			{
				int transId = 0;

				try
				{
					ObjectInput in = call.getInputStream();
					transId = in.readInt();
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				server.rollBack(transId);
				try
				{
					call.getResultStream(true);
				}
				catch (java.io.IOException e)
				{
					throw new java.rmi.MarshalException("Error marshaling return", e);
				}
				break;
			}
			default :
				// Any operation number outside 0 to 10, the range of the operations array, ends
				// here.
				throw new java.rmi.RemoteException("Method number out of range");
		}
	}
}
