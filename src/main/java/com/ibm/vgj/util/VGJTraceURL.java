package com.ibm.vgj.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;

public class VGJTraceURL
    extends VGJTraceObject
{
    public static final String COPYRIGHT = "(C) Copyright Acme Inc. 1999";

    public static final String VERSION = "4.0";

    private String deviceName;
    private PrintWriter out;

    /**
        Constructor.

        Tracing to a URL is not supported; this always throws.

        @param  urlSpec String containing the URL used as the
                        trace device

        @exception IOException always thrown, trace to URL is not supported
        @exception MalformedURLException declared for invalid URLs
    */
    public VGJTraceURL( String urlSpec) throws IOException, MalformedURLException
    {
        // Because the constructor always throws, no instance is ever created, and out and
        // deviceName are never assigned.
        throw new IOException( "Trace to URL not supported.");
    }

    /**
        Close the device.

        @exception none
    */
    public void close()
    {
        // isOpen is never set to true in this class, so close does nothing here.
        if (isOpen)
            out.close();
    }

    /**
        Return the device name

        @return String  Device name
    */
    public String getName()
    {
        return deviceName;
    }

    /**
        Put a text string to the device.

        Add a time stamp header to the text, and ensure newline.

        @param  text    String containing text to output
    */
    public void put( String text)
    {
        out.println( addHeaderToText( text));
    }
}
