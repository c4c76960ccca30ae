/*
 * Server side of remote calls to SessionIDManager: dispatch receives an operation number,
 * unmarshals any argument, runs the matching SessionIDManager method and writes back its result.
 * Both sides name methods only by index, so the order here must match the stub's table.
 */
package com.ibm.hpt.gateway;

public final class SessionIDManager_Skel
    implements java.rmi.server.Skeleton
{
    /**
     * Index 0 selects getSessionID and index 1 selects releaseSessionID; getSessionID_rr is not
     * listed, so it cannot be called remotely through this pair.
     */
    private static java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("java.lang.String getSessionID()"),
        new java.rmi.server.Operation(
            "void releaseSessionID(java.lang.String)")};
    private static final long interfaceHash = 4230661687559271400L;

    public void dispatch(
        java.rmi.Remote obj,
        java.rmi.server.RemoteCall call,
        int opnum,
        long hash)
        throws java.rmi.RemoteException, java.lang.Exception
    {
        // A caller whose interface hash differs from this one is refused before any argument is
        // read.
        if (hash != 4230661687559271400L)
        {
            throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");
        }
        // cast remote object to implementation type
        SessionIDManager server =
            (SessionIDManager) obj;
        switch (opnum)
        {
            // getSessionID takes no argument, so the input stream is released at once and only the
            // returned ID is marshaled back.
            case 0 :
                {
                    // String result = ()
                    call.releaseInputStream();
                    String $result = server.getSessionID();
                    try
                    {
                        java.io.ObjectOutput out =
                            call.getResultStream(true);
                        out.writeObject($result);
                    }
                    catch (java.io.IOException ex)
                    {
                        throw new java.rmi.MarshalException(
                            "Error marshaling return",
                            ex);
                    }
                }
                break;

            case 1 :
                {
                    // void result = (String sessionID)
                    java.lang.String $param_String_1;
                    try
                    {
                        java.io.ObjectInput in =
                            call.getInputStream();
                        $param_String_1 = (java.lang.String) in.readObject();
                    }
                    catch (java.io.IOException ex)
                    {
                        throw new java.rmi.UnmarshalException(
                            "Error unmarshaling arguments",
                            ex);
                    }
                    finally
                    {
                        // Releasing in finally frees the input stream even when reading the
                        // argument fails.
                        call.releaseInputStream();
                    }
                    server.releaseSessionID($param_String_1);
                    try
                    {
                        // A void method still opens the result stream, which tells the caller that
                        // the call completed normally.
                        call.getResultStream(true);
                    }
                    catch (java.io.IOException ex)
                    {
                        throw new java.rmi.MarshalException(
                            "Error marshaling return",
                            ex);
                    }
                }
                break;

            default :
                throw new java.rmi.RemoteException("Method number out of range");
        }
    }

    public java.rmi.server.Operation[] getOperations()
    {
        return operations;
    }
}
