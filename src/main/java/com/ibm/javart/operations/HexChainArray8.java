/*
 * Forms the fourth level of the hex chain, built by HexChainRef7; unlike BooleanChainArray8, its
 * elements are HexChainLeaf9 subclasses that keep this array as owner.
 */
package com.ibm.javart.operations;

// Array whose elements are references to hex arrays.
class HexChainArray8 extends com.ibm.javart.arrays.ReferenceArray {
	private static final long serialVersionUID = 70L;

	final HexChainRef7 owner;

	HexChainArray8(
		HexChainRef7 owner,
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
	 * Each leaf starts with a null value, and HexChainLeaf9 later builds its HexArray with this
	 * same name and signature.
	 */
	public com.ibm.javart.ref.Reference makeNewElement(com.ibm.javart.resources.Program ezeProgram) throws com.ibm.javart.JavartException {
		return new HexChainLeaf9(this, "eze$Temp12", null, "1X2;");
	}
}
