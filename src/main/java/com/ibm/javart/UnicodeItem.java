package com.ibm.javart;

/**
 * A unicode item that keeps its text in memory.
 */
public class UnicodeItem extends UnicodeValue {
	private static final long serialVersionUID = 70L;

	public UnicodeItem(String name, int nullStatus, int length, boolean sqlFixedLen, String signature) {
		// length counts UTF-16 characters, and the buffer takes twice as many bytes.
		super(name, nullStatus, length, sqlFixedLen, signature);
	}
}
