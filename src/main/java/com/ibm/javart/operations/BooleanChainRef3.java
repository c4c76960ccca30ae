package com.ibm.javart.operations;

// Element reference that lazily creates the next nested array level.
class BooleanChainRef3 extends com.ibm.javart.ref.ReferenceArrayRef {
	private static final long serialVersionUID = 70L;

	final BooleanChainArray2 owner;

	BooleanChainRef3(
		BooleanChainArray2 owner,
		java.lang.String name,
		com.ibm.javart.arrays.ReferenceArray value,
		java.lang.String signature) {
		super(name, value, signature);
		this.owner = owner;
	}
	
	/**
	 * Creates the next level only when this reference is first used, with initial capacity 10.
	 */
	public void createNewValue(final com.ibm.javart.resources.Program ezeProgram)
		throws com.ibm.javart.JavartException {
		// Signature "11110;" marks four levels remaining, one below the top array.
		value =
			new BooleanChainArray4(
				this,
				"eze$Temp13",
				ezeProgram,
				0,
				10,
				java.lang.Integer.MAX_VALUE,
				"11110;");
	}
}
