/*
 * Forms the second level of the nested boolean chain: BooleanChainRef3 builds it, and its elements
 * are BooleanChainRef5 references that link back to it.
 */
package com.ibm.javart.operations;

// Nested array level; its elements are created on demand.
class BooleanChainArray4 extends com.ibm.javart.arrays.ReferenceArray {
	private static final long serialVersionUID = 70L;

	final BooleanChainRef3 owner;

	BooleanChainArray4(
		BooleanChainRef3 owner,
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
	 * BooleanChainRef5 later passes this same name and signature to the BooleanChainArray6 it
	 * builds.
	 */
	public com.ibm.javart.ref.Reference makeNewElement(com.ibm.javart.resources.Program ezeProgram) throws com.ibm.javart.JavartException {
		return new BooleanChainRef5(this, "eze$Temp14", null, "1110;");
	}
}
