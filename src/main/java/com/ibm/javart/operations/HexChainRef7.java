/*
 * Links a HexChainArray6 slot to the HexChainArray8 below it, holding the parent as owner and
 * creating the child array only in createNewValue.
 */
package com.ibm.javart.operations;

// Element reference that lazily creates the next nested array level.
class HexChainRef7 extends com.ibm.javart.ref.ReferenceArrayRef {
	private static final long serialVersionUID = 70L;

	final HexChainArray6 owner;

	HexChainRef7(
		HexChainArray6 owner,
		java.lang.String name,
		com.ibm.javart.arrays.ReferenceArray value,
		java.lang.String signature) {
		super(name, value, signature);
		this.owner = owner;
	}
	
	/**
	 * The child starts with size 0, so it holds no HexChainLeaf9 elements until it grows.
	 */
	public void createNewValue(final com.ibm.javart.resources.Program ezeProgram)
		throws com.ibm.javart.JavartException {
		value =
			new HexChainArray8(
				this,
				"eze$Temp11",
				ezeProgram,
				0,
				10,
				java.lang.Integer.MAX_VALUE,
				"11X2;");
	}
}
