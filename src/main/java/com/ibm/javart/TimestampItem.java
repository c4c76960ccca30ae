package com.ibm.javart;

/**
 * A timestamp item that keeps its value in memory.
 */
public class TimestampItem extends TimestampValue {
	private static final long serialVersionUID = 70L;

	public TimestampItem(String name, int nullStatus, int startCode, int endCode, int length,
			String pattern, String signature) {
		// The pattern is kept only for formatting. createPattern can build one from the codes.
		super(name, nullStatus, startCode, endCode, length, pattern, signature);
	}
}
