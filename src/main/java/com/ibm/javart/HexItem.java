package com.ibm.javart;

/**
 * A hex item that keeps its bytes in memory.
 */
public class HexItem extends HexValue {
	private static final long serialVersionUID = 70L;

	/**
	 * length counts hex digits, so a length of 8 keeps 4 bytes.
	 */
	public HexItem(String name, int nullStatus, int length, String signature) {
		super(name, nullStatus, length, signature);
	}
}
