/*
 * Event holding only its source; both value accessors always return null, so listeners cannot read
 * old or new values from it.
 */
package com.ibm.vgj.lang;

import java.util.EventObject;

public class HptPartChangedEvent extends EventObject {
	
	//
	//	Constants
	//
	public	static final	String			COPYRIGHT										= "(C) Copyright Example Software Ltd. 1999";



public HptPartChangedEvent(Object source) {
	super(source);
}

public Object getNewValue() {
	return null;
}

public Object getOldValue() {
	return null;
}
}
