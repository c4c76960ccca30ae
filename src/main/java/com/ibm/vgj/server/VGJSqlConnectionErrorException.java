/*
 * A separate VGJException subtype lets callers catch this error apart from other run errors. Every
 * constructor is protected, so only code in this package or a subclass can raise it.
 */
package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJ4GLPart;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJRunUnit;

public class VGJSqlConnectionErrorException extends VGJException {
	public static final String COPYRIGHT = "(C) Copyright Example Ltd 2000";
	public static final String VERSION = "4.5";
	protected VGJSqlConnectionErrorException(
		VGJ4GLPart newPart,
		String newMsgID,
		Object[] newMsgSubs,
		Object newAdditionalInfo) {
		super(newPart, newMsgID, newMsgSubs, newAdditionalInfo);
	}
	/**
	 * Same as the first constructor, but the error is reported against a run unit instead of a 4GL
	 * part.
	 */
	protected VGJSqlConnectionErrorException(
		VGJRunUnit newRunUnit,
		String newMsgID,
		Object[] newMsgSubs,
		Object newAdditionalInfo) {
		super(newRunUnit, newMsgID, newMsgSubs, newAdditionalInfo);
	}
	protected VGJSqlConnectionErrorException(String newMsgID) {
		super(newMsgID);
	}
}
