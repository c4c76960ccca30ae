/*
 * Forms the third level of the nested boolean chain: BooleanChainRef5 builds it, and its elements
 * are BooleanChainRef7 references that link back to it.
 */
package com.ibm.javart.operations;

// Nested array level; its elements are created on demand.
class BooleanChainArray6 extends com.ibm.javart.arrays.ReferenceArray {
	private static final long serialVersionUID = 70L;

	final BooleanChainRef5 owner;

	BooleanChainArray6(
		BooleanChainRef5 owner,
		java.lang.String name,
		com.ibm.javart.resources.Program program,
		int initialSize,
		int initialCapacity,
		int maxSize,
		java.lang.String signature)
		throws com.ibm.javart.JavartException {
		super(name, program, initialSize, initialCapacity, maxSize, signature);
		this.owner = owner;
	}
	
	/**
	 * Each new element holds no array yet; BooleanChainRef7.createNewValue later builds a
	 * BooleanChainArray8 using this same name and signature.
	 */
	public com.ibm.javart.ref.Reference makeNewElement(com.ibm.javart.resources.Program ezeProgram) throws com.ibm.javart.JavartException {
		return new BooleanChainRef7(this, "eze$Temp15", null, "110;");
	}
}
