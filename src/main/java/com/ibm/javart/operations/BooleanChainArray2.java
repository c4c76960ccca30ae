/*
 * Builds the outermost level of a lazily grown nested boolean array: Java2EglClosure59 creates it,
 * and each element it makes is a BooleanChainRef3 that points back here.
 */
package com.ibm.javart.operations;

// Top-level array of the "result" chain; its elements are created on demand.
class BooleanChainArray2 extends com.ibm.javart.arrays.ReferenceArray {
	private static final long serialVersionUID = 70L;

	final Java2EglClosure59 owner;

	BooleanChainArray2(
		Java2EglClosure59 owner,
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
	 * Each element starts with a null value, so no inner array exists until that element's
	 * createNewValue runs.
	 */
	public com.ibm.javart.ref.Reference makeNewElement(com.ibm.javart.resources.Program ezeProgram) throws com.ibm.javart.JavartException {
		return new BooleanChainRef3(this, "eze$Temp13", null, "11110;");
	}
}
