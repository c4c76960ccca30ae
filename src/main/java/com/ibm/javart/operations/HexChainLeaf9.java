/*
 * Ends the hex chain: HexChainArray8 creates it with a null value, and createNewValue fills that
 * value with a library HexArray instead of another chain array.
 */
package com.ibm.javart.operations;

// Innermost reference that lazily creates the hex array itself.
class HexChainLeaf9 extends com.ibm.javart.ref.HexArrayRef {
	private static final long serialVersionUID = 70L;

	final HexChainArray8 owner;

	HexChainLeaf9(
		HexChainArray8 owner,
		java.lang.String name,
		com.ibm.javart.arrays.HexArray value,
		java.lang.String signature) {
		super(name, value, signature);
		this.owner = owner;
	}
	
	/**
	 * The new HexArray starts empty with capacity 10 and maximum size Integer.MAX_VALUE; the two
	 * extra integer arguments go to HexArray unchanged.
	 */
	public void createNewValue(final com.ibm.javart.resources.Program ezeProgram)
		throws com.ibm.javart.JavartException {
		value =
			new com.ibm.javart.arrays.HexArray(
				"eze$Temp12",
				ezeProgram,
				0,
				10,
				java.lang.Integer.MAX_VALUE,
				-2,
				2,
				"1X2;");
	}
}
