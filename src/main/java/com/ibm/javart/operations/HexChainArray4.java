/*
 * Forms the second level of the hex chain: HexChainRef3 builds and owns it, and its elements are
 * HexChainRef5 references that link back here.
 */
package com.ibm.javart.operations;

// Nested array level; its elements are created on demand.
class HexChainArray4 extends com.ibm.javart.arrays.ReferenceArray {
	private static final long serialVersionUID = 70L;

	final HexChainRef3 owner;

	HexChainArray4(
		HexChainRef3 owner,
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
	 * Because the value passed is null, no HexChainArray6 exists for an element until that
	 * element's createNewValue runs.
	 */
	public com.ibm.javart.ref.Reference makeNewElement(com.ibm.javart.resources.Program ezeProgram) throws com.ibm.javart.JavartException {
		return new HexChainRef5(this, "eze$Temp10", null, "111X2;");
	}
}
