package com.ibm.vgj.wgs;

/**
 * An exception related to some specific access to the EZE[XXX]
 * variables.
 *
 * 
 */
public class VGJEZEException extends VGJException
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
	public static final String VERSION = "4.0";

	/**
	 * The constructor is package-private, so only classes in this package raise this exception,
	 * and no additional info is attached.
	 */
	VGJEZEException(VGJ4GLPart part, String msgID, Object[] subs) {
		super(part, msgID, subs, null);
	}
}
