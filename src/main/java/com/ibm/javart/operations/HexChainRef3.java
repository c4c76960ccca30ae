package com.ibm.javart.operations;

// Element reference that lazily creates the next nested array level.
class HexChainRef3 extends com.ibm.javart.ref.ReferenceArrayRef {
	private static final long serialVersionUID = 70L;

	final HexChainArray2 owner;

	HexChainRef3(
		HexChainArray2 owner,
		java.lang.String name,
		com.ibm.javart.arrays.ReferenceArray value,
		java.lang.String signature) {
		super(name, value, signature);
		this.owner = owner;
	}
	
	/**
	 * Creates the next level lazily, with initial size 0 and initial capacity 10.
	 */
	public void createNewValue(final com.ibm.javart.resources.Program ezeProgram)
		throws com.ibm.javart.JavartException {
		// Signature "1111X2;" marks four levels remaining, one below the top array.
		value =
			new HexChainArray4(
				this,
				"eze$Temp9",
				ezeProgram,
				0,
				10,
				java.lang.Integer.MAX_VALUE,
				"1111X2;");
	}
}
