package com.ibm.javart;

/**
 * A dbchar item that keeps its bytes in memory.
 */
public class DbcharItem extends DbcharValue {
	private static final long serialVersionUID = 70L;

	public DbcharItem(String name, int nullStatus, int length, boolean sqlFixedLen, String signature) {
		super(name, nullStatus, length, sqlFixedLen, signature);
	}
}
