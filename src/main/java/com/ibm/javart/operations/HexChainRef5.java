/*
 * Links a HexChainArray4 slot to the HexChainArray6 below it, keeping the parent array as owner
 * and deferring construction of the child to createNewValue.
 */
package com.ibm.javart.operations;

// Element reference that lazily creates the next nested array level.
class HexChainRef5 extends com.ibm.javart.ref.ReferenceArrayRef {
	private static final long serialVersionUID = 70L;

	final HexChainArray4 owner;

	HexChainRef5(
		HexChainArray4 owner,
		java.lang.String name,
		com.ibm.javart.arrays.ReferenceArray value,
		java.lang.String signature) {
		super(name, value, signature);
		this.owner = owner;
	}
	
	/**
	 * Assigning value replaces whatever array was held before with a new empty one of capacity 10.
	 */
	public void createNewValue(final com.ibm.javart.resources.Program ezeProgram)
		throws com.ibm.javart.JavartException {
		value =
			new HexChainArray6(
				this,
				"eze$Temp10",
				ezeProgram,
				0,
				10,
				java.lang.Integer.MAX_VALUE,
				"111X2;");
	}
}
