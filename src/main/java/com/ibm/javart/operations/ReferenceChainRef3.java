package com.ibm.javart.operations;

// Element reference that lazily creates the next nested array level.
class ReferenceChainRef3 extends com.ibm.javart.ref.ReferenceArrayRef {
	private static final long serialVersionUID = 70L;

	final ReferenceChainArray2 owner;

	ReferenceChainRef3(
		ReferenceChainArray2 owner,
		java.lang.String name,
		com.ibm.javart.arrays.ReferenceArray value,
		java.lang.String signature) {
		super(name, value, signature);
		this.owner = owner;
	}
	
	/**
	 * Called on demand, so the nested array exists only after this reference is first used.
	 */
	public void createNewValue(final com.ibm.javart.resources.Program ezeProgram)
		throws com.ibm.javart.JavartException {
		// Starts with initial size 0, initial capacity 10 and maximum size Integer.MAX_VALUE; the
		// signature "1111S;" matches the element type this array level creates.
		value =
			new ReferenceChainArray4(
				this,
				"eze$Temp5",
				ezeProgram,
				0,
				10,
				java.lang.Integer.MAX_VALUE,
				"1111S;");
	}
}
