package com.ibm.javart.operations;

// Innermost reference array of the "result" chain; its elements are created on demand.
class ReferenceChainArray4 extends com.ibm.javart.arrays.ReferenceArray {
	private static final long serialVersionUID = 70L;

	final ReferenceChainRef3 owner;

	ReferenceChainArray4(
		ReferenceChainRef3 owner,
		java.lang.String name,
		com.ibm.javart.resources.Program program,
		int initialSize,
		int initialCapacity,
		int maxSize,
		java.lang.String signature)
		throws com.ibm.javart.JavartException {
		super(name, program, initialSize, initialCapacity, maxSize, signature);
		// The owner link is kept so this array level can reach the reference that created it.
		this.owner = owner;
	}
	
	/**
	 * Each new slot gets a fresh reference whose own array is built on first use, not here.
	 */
	public com.ibm.javart.ref.Reference makeNewElement(com.ibm.javart.resources.Program ezeProgram) throws com.ibm.javart.JavartException {
		// The value is passed as null; the type signature drops one leading "1" per level
		// down.
		return new Java2EglClosure57x1x1x1x1(this, "eze$Temp6", null, "111S;");
	}
}
