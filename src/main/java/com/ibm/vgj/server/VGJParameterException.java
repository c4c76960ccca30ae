package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJ4GLPart;
import com.ibm.vgj.wgs.VGJException;

/**
    Indicates that a problem has occurred with a parameter or parameters.
*/

public class VGJParameterException extends VGJException
{
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";
    public static final String VERSION = "4.5";

    /**
        Constructs an VGJParameterException with the specified detail message and distingushed arcs.

        @param part The 4GL part originating this exception.
        @param msgID The message ID string of the detail message. 
        @param distinguishedArcs Arcs inside the part to resolve to get the
                     details of the exception.                    
    */

    public VGJParameterException(VGJ4GLPart part, String msgID, 
                                 Object[] distinguishedArcs)
    {
        // No further detail is attached; the trailing argument is always null.
        super(part, msgID, distinguishedArcs, null);
    }
}
