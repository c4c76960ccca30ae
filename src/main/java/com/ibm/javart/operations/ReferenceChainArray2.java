/*
 * Outermost level under Java2EglClosure57: each element it makes is a ReferenceChainRef3 that
 * keeps this array as owner and creates a ReferenceChainArray4 only when needed.
 */
package com.ibm.javart.operations;

// Top-level array of the "result" chain; its elements are created on demand.
class ReferenceChainArray2 extends com.ibm.javart.arrays.ReferenceArray {
	private static final long serialVersionUID = 70L;

	final Java2EglClosure57 owner;

	ReferenceChainArray2(
		Java2EglClosure57 owner,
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
	 * ReferenceChainRef3 passes this same name and signature to the ReferenceChainArray4 it
	 * builds, and the null value leaves that level unbuilt until then.
	 */
	public com.ibm.javart.ref.Reference makeNewElement(com.ibm.javart.resources.Program ezeProgram) throws com.ibm.javart.JavartException {
		return new ReferenceChainRef3(this, "eze$Temp5", null, "1111S;");
	}
}
