package com.ibm.vgj.wgs;

/**
 * The Java class <code>VGJConversionException</code> is used
 * to throw an exception in a situation where the String conversion
 * between UNICODE and NLS is failed.
 * @see VGJException
 * @see java.lang.String
 */
public class VGJConversionException extends VGJException {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION = "4.5";

	/**
	 * Constructs an object of this class.
	 * @param inPart part that caused the exception
	 * @param msgID message ID
	 * @param argArray message arguments
	 */
	public VGJConversionException(
		VGJ4GLPart inPart,
		String msgID,
		Object[] argArray) {
		// No underlying cause is given; only the part, message ID and arguments are passed on.
		super(inPart, msgID, argArray, null);
	}

}
