package com.ibm.vgj.wgs;

/**
 * A VGJRecoverableResourceAccessException indicates that an operation on a
 * recoverable resource failed.
 */
public class VGJRecoverableResourceAccessException extends VGJException
{
	public final static String COPYRIGHT = "(C) Copyright Northwind Software 2000";
	public final static String VERSION = "4.5";
    /**
     * Creates a new VGJRecoverableResourceAccessException object.
     *
     * @param e the underlying exception.
     */
    public VGJRecoverableResourceAccessException(Exception e)
    {
        // Reuses the underlying message and keeps the cause as additional information.
        super(e.getMessage());
        setAdditionalInfo(e);
    }
}
