package com.ibm.javart;

/**
 * An mbchar item that keeps its bytes in memory.
 */
public class MbcharItem extends MbcharValue {
	private static final long serialVersionUID = 70L;

	/**
	 * Adds nothing to MbcharValue. The bytes are kept in its own array of length bytes.
	 */
	public MbcharItem(String name, int nullStatus, int length, boolean sqlFixedLen, String signature) {
		super(name, nullStatus, length, sqlFixedLen, signature);
	}
}
