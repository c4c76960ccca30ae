/*
 * An exception for a failed I/O operation: one constructor uses message VGJ0006E with no
 * substitutions, and the other takes any message ID and substitutions.
 */
package com.ibm.vgj.wgs;

public class VGJIOFailedException extends VGJException
{
    public VGJIOFailedException(VGJ4GLPart part)
    {
        super(part, "VGJ0006E", new Object[] {}, null);
    }
    
    public VGJIOFailedException(VGJ4GLPart newPart, String newMsgID, Object[] subs)
    {
        super(newPart, newMsgID, subs, null);
    }

    public static final String COPYRIGHT = "(C) Copyright Sample Vendor 2000";
    public static final String VERSION = "4.5";
}
