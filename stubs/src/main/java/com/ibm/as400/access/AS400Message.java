// Stand-in for com.ibm.as400.access.AS400Message (IBM Toolbox for Java): a message the system
// sent back for a call: its id and text.
package com.ibm.as400.access;

public class AS400Message {

	private final String id;
	private final String text;

	public AS400Message(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String toString() {
		return id + ": " + text;
	}
}
