/*
 * Forms the third level of the hex chain, created by HexChainRef5; its elements are HexChainRef7
 * references that each hold this array as owner.
 */
package com.ibm.javart.operations;

// Nested array level; its elements are created on demand.
class HexChainArray6 extends com.ibm.javart.arrays.ReferenceArray {
	private static final long serialVersionUID = 70L;

	final HexChainRef5 owner;

	HexChainArray6(
		HexChainRef5 owner,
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
	 * HexChainRef7 passes this same name and signature to the HexChainArray8 it builds on first
	 * use.
	 */
	public com.ibm.javart.ref.Reference makeNewElement(com.ibm.javart.resources.Program ezeProgram) throws com.ibm.javart.JavartException {
		return new HexChainRef7(this, "eze$Temp11", null, "11X2;");
	}
}
