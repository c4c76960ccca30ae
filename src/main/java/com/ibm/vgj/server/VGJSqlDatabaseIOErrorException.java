/*
 * A VGJException subtype that lets this error be caught separately. Its two protected constructors
 * either tie it to a 4GL part or carry only a message ID.
 */
package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJ4GLPart;
import com.ibm.vgj.wgs.VGJException;

public class VGJSqlDatabaseIOErrorException extends VGJException {
	public static final String COPYRIGHT = "(C) Copyright Example Ltd 2000";
	public static final String VERSION = "4.5";
	protected VGJSqlDatabaseIOErrorException(
		VGJ4GLPart newPart,
		String newMsgID,
		Object[] newMsgSubs,
		Object newAdditionalInfo) {
		super(newPart, newMsgID, newMsgSubs, newAdditionalInfo);
	}
	protected VGJSqlDatabaseIOErrorException(String newMsgID) {
		super(newMsgID);
	}
}
