package com.ibm.vgj.util;

/**
     This class supports System.err trace.

     The trace method is then System.err.println.
*/
public class VGJTraceStderr
    extends VGJTraceObject
{
    public static final String COPYRIGHT = "(C) Copyright Acme Inc. 1999";

    public static final String VERSION = "4.0";

    private final static String DEVICE_NAME = "System.err";

    /**
        Constructor.
    */
    public VGJTraceStderr( )
    {
        // No stream is opened here; System.err is shared and is never closed by this device.
        isOpen = true;
    }

    /**
        Close the device. Nothing to do for System.err.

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

        @param  text    String containing text to output
    */
    public void put( String text)
    {
        // Output is written directly to System.err with no buffering of its own.
        System.err.println( addHeaderToText( text));
    }
}
