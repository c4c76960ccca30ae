package com.ibm.vgj.cso;

//***********************************************************************
//
//    CSOJNI:
//
//    JNI Wrapper for Calling CSO libraries.
//
//***********************************************************************
public class CSOJni
{
    protected int _hconn = 0;
    /**
     * This runs during construction and may throw CSOException before the constructor body starts.
     */
    protected int _localByteOrder = byteOrder();

    // Constants
    static final byte CSO_PLATFORM_UNDEFINED = 0;
    static final byte CSO_PLATFORM_WINDOWS   = 1;
    static final byte CSO_PLATFORM_OS2       = 2;
    static final byte CSO_PLATFORM_AIX       = 3;
    static final byte CSO_PLATFORM_MVS       = 4;
    static final byte CSO_PLATFORM_OS400     = 5;

    /**
     * The native library must load before any native method here is called; a load failure stops
     * the class from initializing.
     */
    static
    {
        // The library name is a compile-time constant, so it is already set even though its
        // declaration comes after this block.
        System.loadLibrary( CSOJni.CSO_JNI_LIBRARY_NAME );
    }
    
    public static final String VERSION = "4.5 fp3 ft30";
    //
    //***********************************************************************
    // The default library names for JNI to load up CSOJni in VGJ. 
    //***********************************************************************
    public static final String CSO_JNI_LIBRARY_NAME  = "cso45jav";

    //
    //***********************************************************************
    // Constructor. Just get a valid connection handle to work with.
    //***********************************************************************
    public CSOJni() throws CSOException
    {
        int[] ahconn  = new int[1];
        // Every native call gets a fresh 732-byte completion area, which is decoded into the
        // exception only when the return code is non-zero.
        byte[] cmcomp = new byte[732];

        // The constant 1 is passed here as the local byte order, not the value detected in
        // _localByteOrder.
        long ret = CSOJni.CMINIT( ahconn, cmcomp, 1 );

        if ( ret != 0 ) throw CSOException.createCSOExceptionFromCmcomp( ret, cmcomp, _localByteOrder);

        // The handle is stored only after a successful init, so a failed construction never holds
        // a handle.
        _hconn = ahconn[0];
    } // CSOJni()
 
    /**
     * The native buffer is read as a word whose value is 1: a 1 in the first byte means least
     * significant byte first (0), a 1 in the fourth byte means most significant byte first (1),
     * and anything else gives 2.
     */
    public static final int byteOrder() throws CSOException
    {
        // A null buffer from the native side is reported as CSO7025E.
        byte[] buf = checkByteOrdering();
         if ( buf  == null )
             throw new CSOException( "CSO7025E", (Object[]) null );
  
         // Determine the local platform's byteordering
         // from the data we were given.
         if ( buf[0] == 1 )
            return 0; // least significant byte first
         // This assumes the buffer has at least four bytes; a shorter one throws
         // ArrayIndexOutOfBoundsException.
         if ( buf[3] == 1 )
            return 1; // most significant byte first
         return 2;

     }
    
     private final static native byte[] checkByteOrdering();    
    //
    //***********************************************************************
    // Close CSO connection, Free the connection handle
    //***********************************************************************
    public void close() throws CSOException 
    {
        byte[] cmcomp = new byte[732];

        // The handle is cleared after closing, so a later close, including the one from
        // finalize, does not pass the same handle again.
        if ( _hconn == 0 ) return;
        long ret = CSOJni.CMCLOSE( _hconn, cmcomp );
        _hconn = 0;
        if ( ret != 0 ) throw CSOException.createCSOExceptionFromCmcomp( ret, cmcomp, _localByteOrder );
    } // close() 

    //
    //***********************************************************************
    // Closes the connection handle
    //***********************************************************************
    public static final native int CMCLOSE( int connectionHandle, byte[] cmcompOut );

    //
    //***********************************************************************
    // Commit the unit of work.
    //***********************************************************************
    public static final native int  CMCOMMIT( int connectionHandle, byte[] cmcompOut );

    //
    //***********************************************************************
    // Open CSO connection, get CSO connection handle
    //***********************************************************************
    public static final native int CMINIT( int[] connectionHandle, 
                                           byte[] cmcompOut, 
                                           int localByteOrder );

    //
    //***********************************************************************
    // Rolls back current unit of work.
    //***********************************************************************
    public static final native int CMROLLBK( int connectionHandle, byte[] cmcompOut );

    //
    //***********************************************************************
    // Commit unit of work.  Just a wrapper
    //***********************************************************************
    public void commit() throws CSOException 
    {
        byte[] cmcomp = new byte[732];

        long ret = CSOJni.CMCOMMIT( _hconn, cmcomp );

        if ( ret != 0 ) throw CSOException.createCSOExceptionFromCmcomp( ret, cmcomp, _localByteOrder );
    } // commit() 


    //
    //***********************************************************************
    // Finalize method
    //***********************************************************************
    public void finalize() throws Throwable 
    {
         // Finalization closes the handle, and a failing close throws before super.finalize runs.
         close();
         super.finalize();
    } // finalize()

    //
    //***********************************************************************
    // Returns the CSO connection handle 
    //***********************************************************************
    public final int getConnectionHandle()
    {
        return _hconn;
    } // getConnectionHandle()

    //
    //***********************************************************************
    // Returns the local byte ordering 
    //***********************************************************************
    public final int getLocalByteOrder()
    {
        return _localByteOrder;
    } // getLocalByteOrder()

    final static native byte getPlatform();

    //
    //***********************************************************************
    // Rollback unit of work.  Just a wrapper
    //***********************************************************************
    public void rollBack() throws CSOException 
    {
        byte[] cmcomp = new byte[732];

        long ret = CSOJni.CMROLLBK( _hconn, cmcomp );

        if ( ret != 0 ) throw CSOException.createCSOExceptionFromCmcomp( ret, cmcomp, _localByteOrder);
    } // rollBack()
} // CSOJni
