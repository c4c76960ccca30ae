/*
 * Event holding only its source; HptLogicPart passes it to each registered logic-executed
 * listener.
 */
package com.ibm.vgj.lang;

import java.util.EventObject;

public class HptLogicExecutedEvent extends EventObject {
	
	//
	//	Constants
	//
	public	static final	String			COPYRIGHT										= "(C) Copyright Example Software Ltd. 1999";



public HptLogicExecutedEvent(Object source) {
	super(source);
}
}
