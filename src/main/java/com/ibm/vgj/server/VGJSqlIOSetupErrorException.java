/*
 * A VGJException subtype that VGJSqlDisconnectDatabaseNotFoundErrorException extends, so catching
 * this type covers both. Its constructors are protected.
 */
package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJ4GLPart;
import com.ibm.vgj.wgs.VGJException;

public class VGJSqlIOSetupErrorException extends VGJException {
	public static final String COPYRIGHT = "(C) Copyright Example Ltd 2000";
	public static final String VERSION = "4.5";
	protected VGJSqlIOSetupErrorException(
		VGJ4GLPart newPart,
		String newMsgID,
		Object[] newMsgSubs,
		Object newAdditionalInfo) {
		super(newPart, newMsgID, newMsgSubs, newAdditionalInfo);
	}
	protected VGJSqlIOSetupErrorException(String newMsgID) {
		super(newMsgID);
	}
}
