/*
 * A distinct VGJException subtype for this error category. All three constructors are protected,
 * so only this package or its subclasses can create one.
 */
package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJ4GLPart;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJRunUnit;

public class VGJSqlIOSequenceErrorException extends VGJException {
	public static final String COPYRIGHT = "(C) Copyright Example Ltd 2000";
	public static final String VERSION = "4.5";
	protected VGJSqlIOSequenceErrorException(
		VGJ4GLPart newPart,
		String newMsgID,
		Object[] newMsgSubs,
		Object newAdditionalInfo) {
		super(newPart, newMsgID, newMsgSubs, newAdditionalInfo);
	}
	/**
	 * This variant takes a run unit in place of a 4GL part and passes the message ID,
	 * substitutions and extra info straight to the superclass.
	 */
	protected VGJSqlIOSequenceErrorException(
		VGJRunUnit newRunUnit,
		String newMsgID,
		Object[] newMsgSubs,
		Object newAdditionalInfo) {
		super(newRunUnit, newMsgID, newMsgSubs, newAdditionalInfo);
	}
	protected VGJSqlIOSequenceErrorException(String newMsgID) {
		super(newMsgID);
	}
}
