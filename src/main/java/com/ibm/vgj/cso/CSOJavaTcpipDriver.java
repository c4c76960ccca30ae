/*
 * Sends a named function call with its parameter byte arrays to a server over a TCP socket and
 * overwrites those arrays with the values the server returns. call qualifies the name with the
 * package, builds a header from it, writes the header, and reads a status byte. On success it
 * fills each parameter array in order, answers with an acknowledgement byte and reads one final
 * byte. validateCallOptions picks the conversion table on the options; commit, rollBack and close
 * do nothing.
 */
package com.ibm.vgj.cso;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class CSOJavaTcpipDriver implements CSOPowerServerDriver
{
    /**
     * Status byte the server sends on success, and also the byte sent back once the parameter data
     * has been read.
     */
    private static final byte ACK = 0x01;

    public void call( String functionName, 
                      byte parameters[][], 
                      byte[][] descriptors,
                      CSOCallOptions callOptions ) throws CSOException 
    {    
        String packageID = callOptions.getPackage();
        // A null or empty package leaves the name as is; package "PK" with function "F" gives
        // "PK.F".
        if ( packageID != null && packageID.length() > 0 )
            functionName = packageID + "." + functionName;
            
        CSOJavaCommHeader hdr = new CSOJavaCommHeader( functionName, parameters );

        byte[] cmarea = hdr.getBytes();

        try {
            // The server ID is parsed as the port number, so a non-numeric ID throws
            // NumberFormatException, which is not turned into a CSOException here.
            Socket socket = new Socket( callOptions.getLocation(), 
                                        Integer.parseInt( callOptions.getServerID() ) );
            try {
                                   
            DataInputStream is = new DataInputStream( new BufferedInputStream( socket.getInputStream() ) );
            DataOutputStream os = new DataOutputStream( new BufferedOutputStream( socket.getOutputStream() ) );

            os.write( cmarea );
            os.flush();

            // Read the server's response code
            byte rc = is.readByte();

            // Check for errors
            if ( rc != ACK ) 
            {
                // 0x03 maps to CSO7840E, while 0x02 and any unknown code map to CSO7836E, each
                // with the byte as the message argument.
                switch (rc) 
                {
                    // Callout failed
                    case 0x02:
                        throw new CSOException( "CSO7836E", new Object[] { new Byte( rc ) } );

                    // Other error
                    case 0x03:
                        throw new CSOException( "CSO7840E", new Object[] { new Byte( rc ) } );

                    // Unexpected Return Code
                    default:
                        throw new CSOException( "CSO7836E", new Object[] { new Byte( rc ) } );
                }

            }

            // Read the parameter values
            for ( int i = 0; i < parameters.length; i++ ) 
            {
                // readFully blocks until the array is full, so the reply must hold exactly the
                // parameter lengths in parameter order; a short stream raises EOFException, which
                // is wrapped below.
                is.readFully( parameters[i] );
            } // for

            // Send the acknowledgement back to the server
            os.writeByte( ACK );
            os.flush();

            // Read the final return code
            rc = is.readByte();

            // The socket is closed here on success, and by the finally block when an exception
            // is thrown above.
            socket.close();
            os.close();
            is.close();
            } finally {
                // Closing a socket that is already closed has no effect, so the extra close after
                // the success path does no harm.
                socket.close();
            }
        }

        catch ( UnknownHostException uhe ) 
        {
            throw new CSOException( "CSO....E", new Object[] { callOptions.getLocation() } );
        }

        catch ( IOException ioe ) 
        {
            throw new CSOException( ioe );
        }
    }


    // Empty methods, just to make the interface complete.
    public void close() {}
    public void commit() {}
    public int descriptorByteOrder() 
    { 
      return CSOIntConverter.JAVA_ORDER;
    }
    public void rollBack() {}


    public CSOCallOptions validateCallOptions(CSOCallOptions callOptions)
    {
        // Set the proper Conversion Table.
        String conversionTable = callOptions.getConversionTable();
        if ( conversionTable != null )
        {
            // The prefix test ignores case, so "csobidi x" becomes "---J-BIDI-UNICODE-csobidi x";
            // any other non-null table is replaced by CSOJAVA.
            if ( conversionTable.toUpperCase().startsWith( "CSOBIDI " ))
                conversionTable = "---J-BIDI-UNICODE-" + conversionTable;
            else
                conversionTable = "CSOJAVA";

            callOptions.setConversionTable( conversionTable );
        }
        else
            callOptions.setConversionTable( "CSOJAVA" );
        
        // The same options object is returned, changed in place.
        return callOptions;
    }
}
