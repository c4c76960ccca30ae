package com.ibm.javart.json;

/**
 * Text that is not JSON (or not the JSON object asked for), with where the problem is.
 */
public class ParseException extends Exception {
	private static final long serialVersionUID = 70L;

	private int offset;

	public ParseException(String message, int offset) {
		// The offset is appended to the message, so the text reads like "'}' is expected at offset
		// 7".
		super(message + " at offset " + offset);
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}
}
