package com.ibm.vgj.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class VGJTraceFile
    extends VGJTraceObject
{
    public static final String COPYRIGHT = "(C) Copyright Acme Inc. 1999, 2000";

    public static final String VERSION = "4.5";

    private String deviceName;
    private PrintWriter out;

    /**
        Constructor.

        @param  fileSpec    String containing the file specification

        @exception IOException thrown if file cannot be opened
        @exception SecurityException thrown if the security manager prevents creation of the file
    */
    public VGJTraceFile( String fileSpec) throws IOException, SecurityException
    {
        // A null file specification is reported as an IOException.
        if (fileSpec == null)
            throw new IOException();
        this.deviceName = fileSpec;
        // The file is opened in append mode, and the writer flushes automatically on println.
        out = new PrintWriter( new FileOutputStream( fileSpec, true), true);
        isOpen = true;
    }

    /**
        Close the file.

        @exception none
    */
    public void close()
    {
        // The isOpen guard makes a repeated close, including the one made from finalize, do
        // nothing.
        if (isOpen)
        {
            out.close();
            isOpen = false;
        }
    }

    /**
        Return the file name

        @return String  File name
    */
    public String getName()
    {
        return deviceName;
    }

    /**
        Put a text string to the file.

        Prepend a header to the text, and ensure newline.

        @param  text    String containing text to output
    */
    public void put( String text)
    {
        out.println( addHeaderToText( text));
        out.flush();
    }
}
