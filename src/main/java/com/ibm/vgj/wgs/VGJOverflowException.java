/*
 * Abstract base for overflow exceptions; its package-private constructor passes part, message ID,
 * substitutions and object to VGJException.
 */
package com.ibm.vgj.wgs;

public abstract class VGJOverflowException extends VGJException {
	public static final String COPYRIGHT =  "(C) Copyright IBM Corp. 1999" ;
	public static final String VERSION =  "4.0" ;

	VGJOverflowException(VGJ4GLPart part, String msgID, Object[] subs,
			Object obj) {

		super(part, msgID, subs, obj);
	}
}
