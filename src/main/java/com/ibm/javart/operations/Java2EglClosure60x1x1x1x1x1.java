/*
 * Forms one level of the nested smallint chain, owned by a SmallIntRef4 reference; its elements
 * are SmallintChainRef7 references that build SmallintChainArray8 arrays on first use.
 */
package com.ibm.javart.operations;

// Nested array level; its elements are created on demand.
class Java2EglClosure60x1x1x1x1x1 extends com.ibm.javart.arrays.ReferenceArray {
	private static final long serialVersionUID = 70L;

	final SmallIntRef4 owner;

	Java2EglClosure60x1x1x1x1x1(
		SmallIntRef4 owner,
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
	 * SmallintChainRef7 reuses this name and signature for the SmallintChainArray8 it builds, and
	 * keeps this array as its owner.
	 */
	public com.ibm.javart.ref.Reference makeNewElement(com.ibm.javart.resources.Program ezeProgram) throws com.ibm.javart.JavartException {
		return new SmallintChainRef7(this, "eze$Temp19", null, "11i;");
	}
}
