/*
 * Extends VGJSqlIOSetupErrorException, so a handler that catches that setup error also catches
 * this one. Both protected constructors pass their arguments unchanged up to it.
 */
package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJ4GLPart;

public class VGJSqlDisconnectDatabaseNotFoundErrorException extends VGJSqlIOSetupErrorException {
	public static final String COPYRIGHT = "(C) Copyright Example Ltd 2000";
	public static final String VERSION = "4.5";
	protected VGJSqlDisconnectDatabaseNotFoundErrorException(
		VGJ4GLPart newPart,
		String newMsgID,
		Object[] newMsgSubs,
		Object newAdditionalInfo) {
		super(newPart, newMsgID, newMsgSubs, newAdditionalInfo);
	}
	protected VGJSqlDisconnectDatabaseNotFoundErrorException(String newMsgID) {
		super(newMsgID);
	}
}
