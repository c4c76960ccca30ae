/*
 * Holds the innermost level of the smallint chain, built by SmallintChainRef7; its elements are
 * library SmallintArrayRef references, not chain classes, so they hold no owner link.
 */
package com.ibm.javart.operations;

import com.ibm.javart.ref.SmallintArrayRef;

// Array whose elements are references to smallint arrays.
class SmallintChainArray8 extends com.ibm.javart.arrays.ReferenceArray {
	private static final long serialVersionUID = 70L;

	final SmallintChainRef7 owner;

	SmallintChainArray8(
		SmallintChainRef7 owner,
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
	 * The null value means each SmallintArrayRef starts without a smallint array of its own.
	 */
	public com.ibm.javart.ref.Reference makeNewElement(com.ibm.javart.resources.Program ezeProgram) throws com.ibm.javart.JavartException {
		return new SmallintArrayRef("eze$Temp20", null, "1i;");
	}
}
