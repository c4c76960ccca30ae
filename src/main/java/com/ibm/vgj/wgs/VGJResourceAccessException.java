package com.ibm.vgj.wgs;

/**
 * A VGJResourceAccessException indicates an attempt was made to open,
 * access, or close a Resource using an improper reference.
 */
public class VGJResourceAccessException extends VGJException
{
	public final static String COPYRIGHT = "(C) Copyright Northwind Software 1999, 2000";
	public final static String VERSION = "4.5";
	/**
	 * Creates a new VGJResourceAccessException.
	 *
	 * @param	part a VGJ4GLPart
	 * @param	msgID a message ID
	 * @param	subs an array of substitution objects
	 */
    VGJResourceAccessException(VGJ4GLPart part, String msgID, Object subs[])
    {
        // No underlying exception is given, so the cause is null.
        super(part, msgID, subs, null);
    }

    /**
     * Creates a new VGJResourceAccessException.
     *
     * @param	vgjExc an exception thrown elsewhere
     */
    public VGJResourceAccessException(VGJException vgjExc)
	{
		super(vgjExc);
	}
    
}
