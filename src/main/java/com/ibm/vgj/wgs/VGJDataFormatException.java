package com.ibm.vgj.wgs;

/**
 * The Java class <code>VGJDataFormatException</code> is used
 * to throw an exception when some data conversion 
 * failed.
 * @see VGJException
 * @see java.lang.String
 */
public class VGJDataFormatException extends VGJException {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
	public static final String VERSION = "4.0";

	/*
	 * Constructs an object of this class.
	 * @param inPart part that caused the exception
	 * @param argArray message arguments
	 */
	VGJDataFormatException(VGJ4GLPart inPart, Object[] argArray) {
		// Every instance uses the fixed message ID VGJ0100E with no cause.
		super(inPart, "VGJ0100E", argArray, null);
	}

}
