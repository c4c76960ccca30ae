/*
 * Event whose new value is read from its source when asked: a record part gives its string data, a
 * field its value, and any other source null.
 */
package com.ibm.vgj.lang;

import java.util.EventObject;

public class HptPartDataChangedEvent extends EventObject {

	//
	//	Constants
	//
	public static final String COPYRIGHT = "(C) Copyright Example Software Ltd. 1999";

public HptPartDataChangedEvent(Object source) {
	super(source);
}

public Object getNewValue() throws Exception {

	Object newValue = null;

	// An exception while reading the source yields null instead of propagating, so the declared
	// exception is never thrown from here.
	try {
		if (source instanceof HptRecordPart)
			newValue = ((HptRecordPart) source).getStringData();
		else if (source instanceof HptField)
			newValue = ((HptField) source).getValue();
	} catch (Exception exception) {
		newValue = null;
	}

	return newValue;
}

public Object getOldValue() {
	return null;
}
}
