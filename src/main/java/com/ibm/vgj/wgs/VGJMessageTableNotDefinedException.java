/*
 * Exception whose package-private constructor passes a part, a message ID and substitution values
 * to VGJException, with null as the fourth argument.
 */
package com.ibm.vgj.wgs;

public class VGJMessageTableNotDefinedException extends VGJException
{

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
	public static final String VERSION = "4.0";

	VGJMessageTableNotDefinedException(
		VGJ4GLPart aVGPart,
		String aMessageID,
		Object[] aSubstitutionArray)
	{
		super(aVGPart, aMessageID, aSubstitutionArray, null);
	}
}
