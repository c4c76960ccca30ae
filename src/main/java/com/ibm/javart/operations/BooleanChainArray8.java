/*
 * Holds the innermost level of the boolean chain, built by BooleanChainRef7; its elements are
 * plain library BooleanArrayRef references rather than chain classes.
 */
package com.ibm.javart.operations;

import com.ibm.javart.ref.BooleanArrayRef;

// Array whose elements are references to boolean arrays.
class BooleanChainArray8 extends com.ibm.javart.arrays.ReferenceArray {
	private static final long serialVersionUID = 70L;

	final BooleanChainRef7 owner;

	BooleanChainArray8(
		BooleanChainRef7 owner,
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
	 * Unlike the upper levels, the element keeps no link back to this array, because
	 * BooleanArrayRef is constructed without an owner argument.
	 */
	public com.ibm.javart.ref.Reference makeNewElement(com.ibm.javart.resources.Program ezeProgram) throws com.ibm.javart.JavartException {
		return new BooleanArrayRef("eze$Temp16", null, "10;");
	}
}
