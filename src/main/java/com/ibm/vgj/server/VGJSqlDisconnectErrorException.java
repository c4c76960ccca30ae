/*
 * A VGJException subtype that callers can catch on its own. The protected constructors let code in
 * this package raise it against a part, a run unit or a bare message ID.
 */
package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJ4GLPart;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJRunUnit;

public class VGJSqlDisconnectErrorException extends VGJException {
	public static final String COPYRIGHT = "(C) Copyright Example Ltd 2000";
	public static final String VERSION = "4.5";
	protected VGJSqlDisconnectErrorException(
		VGJ4GLPart newPart,
		String newMsgID,
		Object[] newMsgSubs,
		Object newAdditionalInfo) {
		super(newPart, newMsgID, newMsgSubs, newAdditionalInfo);
	}
	/**
	 * This variant reports against a run unit instead of a 4GL part, while the message
	 * substitutions and extra info are passed on as given.
	 */
	protected VGJSqlDisconnectErrorException(
		VGJRunUnit newRunUnit,
		String newMsgID,
		Object[] newMsgSubs,
		Object newAdditionalInfo) {
		super(newRunUnit, newMsgID, newMsgSubs, newAdditionalInfo);
	}
	protected VGJSqlDisconnectErrorException(String newMsgID) {
		super(newMsgID);
	}
}
