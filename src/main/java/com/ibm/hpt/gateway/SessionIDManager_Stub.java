/*
 * Client-side proxy for SessionIDManagerI: each method opens a call on the remote reference with
 * an operation index and the interface hash, marshals any argument, invokes, then reads the reply.
 * The operation table and hash mirror the skeleton's, and a mismatch makes the server reject the
 * call.
 */
package com.ibm.hpt.gateway;

public final class SessionIDManager_Stub extends java.rmi.server.RemoteStub
    implements SessionIDManagerI, java.rmi.Remote
{
    private static java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("java.lang.String getSessionID()"),
        new java.rmi.server.Operation(
            "void releaseSessionID(java.lang.String)")};
    private static final long interfaceHash = 4230661687559271400L;

    public SessionIDManager_Stub()
    {
        super();
    }

    /**
     * Takes the remote reference that each call goes through via the inherited ref field.
     */
    public SessionIDManager_Stub(java.rmi.server.RemoteRef rep)
    {
        super(rep);
    }

    public String getSessionID()
        throws java.rmi.RemoteException
    {
        int opnum = 0;
        java.rmi.server.RemoteRef sub = ref;
        java.rmi.server.RemoteCall call =
            sub.newCall(this, operations, opnum, interfaceHash);
        try
        {
            sub.invoke(call);
        }
        catch (java.rmi.RemoteException ex)
        {
            // Remote exceptions pass through unchanged; any other failure is wrapped, so callers
            // only ever see RemoteException types.
            throw ex;
        }
        catch (java.lang.Exception ex)
        {
            throw new java.rmi.UnexpectedException(
                "Unexpected exception",
                ex);
        }
        try
        {
            java.io.ObjectInput in =
                call.getInputStream();
            // The reply holds one serialized String, the ID chosen on the server, which is null
            // when every ID is in use.
            return (String) in.readObject();
        }
        catch (java.io.IOException ex)
        {
            throw new java.rmi.UnmarshalException(
                "Error unmarshaling return",
                ex);
        }
        catch (java.lang.ClassNotFoundException ex)
        {
            throw new java.rmi.UnmarshalException(
                "Return value class not found",
                ex);
        }
        catch (java.lang.Exception ex)
        {
            throw new java.rmi.UnexpectedException(
                "Unexpected exception",
                ex);
        }
        finally
        {
            // done runs in finally, so the call is released whether or not reading the reply
            // succeeds.
            sub.done(call);
        }
    }

    public void releaseSessionID(java.lang.String sessionID)
        throws java.rmi.RemoteException
    {
        int opnum = 1;
        java.rmi.server.RemoteRef sub = ref;
        java.rmi.server.RemoteCall call =
            sub.newCall(this, operations, opnum, interfaceHash);
        try
        {
            java.io.ObjectOutput out =
                call.getOutputStream();
            // The argument must be written before invoke, because invoke sends the request.
            out.writeObject(sessionID);
        }
        catch (java.io.IOException ex)
        {
            throw new java.rmi.MarshalException("Error marshaling arguments", ex);
        }
        try
        {
            sub.invoke(call);
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (java.lang.Exception ex)
        {
            throw new java.rmi.UnexpectedException(
                "Unexpected exception",
                ex);
        }
        // The void reply carries no data, so the call is finished without reading any input.
        sub.done(call);
    }
}
