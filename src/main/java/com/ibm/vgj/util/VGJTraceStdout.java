package com.ibm.vgj.util;

/**
     This class supports System.out trace.

     The trace method is then System.out.println.
*/
public class VGJTraceStdout
    extends VGJTraceObject
{
    public static final String COPYRIGHT = "(C) Copyright Acme Inc. 1999";

    public static final String VERSION = "4.0";

    private final static String DEVICE_NAME = "System.out";

    /**
        Constructor.
    */
    public VGJTraceStdout( )
    {
        // No stream is opened here; System.out is shared and is never closed by this device.
        isOpen = true;
    }

    /**
        Close the device. Nothing to do for System.out.

        @exception none
    */
    public void close()
    {
    }

    /**
        Return the device name

        @return String  Device name
    */
    public String getName()
    {
        return DEVICE_NAME;
    }

    /**
        Put a text string to the device.

        Add a time stamp header to the text, and ensure newline.

        @param      text        The text to write to the device
    */
    public void put( String text)
    {
        // Output is written directly to System.out with no buffering of its own.
        System.out.println( addHeaderToText( text));
    }
}
