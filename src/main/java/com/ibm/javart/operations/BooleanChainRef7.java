/*
 * Links a BooleanChainArray6 slot to the innermost BooleanChainArray8, holding the parent array as
 * owner and creating the child only when createNewValue runs.
 */
package com.ibm.javart.operations;

// Element reference that lazily creates the next nested array level.
class BooleanChainRef7 extends com.ibm.javart.ref.ReferenceArrayRef {
	private static final long serialVersionUID = 70L;

	final BooleanChainArray6 owner;

	BooleanChainRef7(
		BooleanChainArray6 owner,
		java.lang.String name,
		com.ibm.javart.arrays.ReferenceArray value,
		java.lang.String signature) {
		super(name, value, signature);
		this.owner = owner;
	}
	
	/**
	 * Each call assigns a new empty array, so a second call replaces the array held in value by an
	 * earlier one.
	 */
	public void createNewValue(final com.ibm.javart.resources.Program ezeProgram)
		throws com.ibm.javart.JavartException {
		value =
			new BooleanChainArray8(
				this,
				"eze$Temp15",
				ezeProgram,
				0,
				10,
				java.lang.Integer.MAX_VALUE,
				"110;");
	}
}
