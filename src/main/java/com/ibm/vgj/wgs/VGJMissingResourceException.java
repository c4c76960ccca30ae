/*
 * Exception tied either to a part or to a run unit, carrying a message ID and substitution values;
 * both constructors forward these to VGJException with null as the fourth argument.
 */
package com.ibm.vgj.wgs;

public class VGJMissingResourceException extends VGJException {
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION = "4.5";

	public VGJMissingResourceException(VGJ4GLPart aVGPart, String aMessageID,
			Object[] aSubstitutionArray) {
		super(aVGPart, aMessageID, aSubstitutionArray, null);
	}

	public VGJMissingResourceException(VGJRunUnit aRunUnit,
			String aMessageID, Object[] aSubstitutionArray) {
		super(aRunUnit, aMessageID, aSubstitutionArray, null);
	}
}
