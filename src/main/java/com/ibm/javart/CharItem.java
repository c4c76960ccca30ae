package com.ibm.javart;

/**
 * A char item that keeps its bytes in memory.
 */
public class CharItem extends CharValue {
	private static final long serialVersionUID = 70L;

	public CharItem(String name, int nullStatus, int length, boolean sqlFixedLen, String signature) {
		super(name, nullStatus, length, sqlFixedLen, signature);
	}
}
