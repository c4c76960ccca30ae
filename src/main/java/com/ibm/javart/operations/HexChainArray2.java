/*
 * Builds the outermost level of a lazily grown nested hex array: Java2EglClosure58 creates it, and
 * each element it makes is a HexChainRef3 that points back here.
 */
package com.ibm.javart.operations;

// Top-level array of the "result" chain; its elements are created on demand.
class HexChainArray2 extends com.ibm.javart.arrays.ReferenceArray {
	private static final long serialVersionUID = 70L;

	final Java2EglClosure58 owner;

	HexChainArray2(
		Java2EglClosure58 owner,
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
	 * The element starts with a null value; HexChainRef3 reuses this same name and signature when
	 * it later builds its HexChainArray4.
	 */
	public com.ibm.javart.ref.Reference makeNewElement(com.ibm.javart.resources.Program ezeProgram) throws com.ibm.javart.JavartException {
		return new HexChainRef3(this, "eze$Temp9", null, "1111X2;");
	}
}
