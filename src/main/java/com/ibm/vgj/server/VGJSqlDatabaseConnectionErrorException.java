/*
 * A VGJException subtype with only two protected constructors, one tied to a 4GL part and one
 * taking a message ID alone. Unlike some neighbouring errors, it has no run-unit form.
 */
package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJ4GLPart;
import com.ibm.vgj.wgs.VGJException;

public class VGJSqlDatabaseConnectionErrorException extends VGJException {
	public static final String COPYRIGHT = "(C) Copyright Example Ltd 2000";
	public static final String VERSION = "4.5";
	protected VGJSqlDatabaseConnectionErrorException(
		VGJ4GLPart newPart,
		String newMsgID,
		Object[] newMsgSubs,
		Object newAdditionalInfo) {
		super(newPart, newMsgID, newMsgSubs, newAdditionalInfo);
	}
	protected VGJSqlDatabaseConnectionErrorException(String newMsgID) {
		super(newMsgID);
	}
}
