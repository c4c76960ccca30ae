package com.ibm.javart.operations;

// Array whose elements are references to hex arrays.
class HexChainArray8 extends com.ibm.javart.arrays.ReferenceArray {
	private static final long serialVersionUID = 70L;

	final HexChainRef7 owner;

	HexChainArray8(
		HexChainRef7 owner,
		java.lang.String contextName,
		com.ibm.javart.resources.Program program,
		int firstIndex,
		int initialSize,
		int increment,
		java.lang.String typeSignature)
		throws com.ibm.javart.JavartException {
		super(contextName, program, firstIndex, initialSize, increment, typeSignature);
		this.owner = owner;
	}
	
	/**
	 * Each slot holds a leaf reference whose hex array is created only when that slot is first
	 * used.
	 */
	public com.ibm.javart.ref.Reference makeNewElement(com.ibm.javart.resources.Program ezeProgram) throws com.ibm.javart.JavartException {
		// Signature "1X2;" is one level shallower than this array's "11X2;".
		return new HexChainLeaf9(this, "eze$Temp12", null, "1X2;");
	}
}
