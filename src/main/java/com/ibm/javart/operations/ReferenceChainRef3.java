package com.ibm.javart.operations;

// Element reference that lazily creates the next nested array level.
class ReferenceChainRef3 extends com.ibm.javart.ref.ReferenceArrayRef {
	private static final long serialVersionUID = 70L;

	final ReferenceChainArray2 owner;

	ReferenceChainRef3(
		ReferenceChainArray2 owner,
		java.lang.String contextName,
		com.ibm.javart.arrays.ReferenceArray enclosingArray,
		java.lang.String typeSignature) {
		super(contextName, enclosingArray, typeSignature);
		this.owner = owner;
	}
	
	/**
	 * Called on demand, so the nested array exists only after this reference is first used.
	 */
	public void createNewValue(final com.ibm.javart.resources.Program ezeProgram)
		throws com.ibm.javart.JavartException {
		// Starts at index 0 with 10 slots and an increment of Integer.MAX_VALUE; the signature
		// "1111S;" matches the element type this array level creates.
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
