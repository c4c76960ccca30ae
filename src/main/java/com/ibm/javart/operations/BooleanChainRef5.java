/*
 * Links a BooleanChainArray4 slot to the BooleanChainArray6 beneath it, keeping the parent array
 * as owner and building the child only when createNewValue is called.
 */
package com.ibm.javart.operations;

// Element reference that lazily creates the next nested array level.
class BooleanChainRef5 extends com.ibm.javart.ref.ReferenceArrayRef {
	private static final long serialVersionUID = 70L;

	final BooleanChainArray4 owner;

	BooleanChainRef5(
		BooleanChainArray4 owner,
		java.lang.String name,
		com.ibm.javart.arrays.ReferenceArray value,
		java.lang.String signature) {
		super(name, value, signature);
		this.owner = owner;
	}
	
	/**
	 * Each call assigns a fresh empty array with capacity 10 and maximum size Integer.MAX_VALUE,
	 * replacing whatever value held before.
	 */
	public void createNewValue(final com.ibm.javart.resources.Program ezeProgram)
		throws com.ibm.javart.JavartException {
		value =
			new BooleanChainArray6(
				this,
				"eze$Temp14",
				ezeProgram,
				0,
				10,
				java.lang.Integer.MAX_VALUE,
				"1110;");
	}
}
