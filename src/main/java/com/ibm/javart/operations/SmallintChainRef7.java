/*
 * Links a Java2EglClosure60x1x1x1x1x1 slot to the SmallintChainArray8 below it, holding the parent
 * array as owner and creating the child only in createNewValue.
 */
package com.ibm.javart.operations;

// Element reference that lazily creates the next nested array level.
class SmallintChainRef7 extends com.ibm.javart.ref.ReferenceArrayRef {
	private static final long serialVersionUID = 70L;

	final Java2EglClosure60x1x1x1x1x1 owner;

	SmallintChainRef7(
		Java2EglClosure60x1x1x1x1x1 owner,
		java.lang.String name,
		com.ibm.javart.arrays.ReferenceArray value,
		java.lang.String signature) {
		super(name, value, signature);
		this.owner = owner;
	}
	
	/**
	 * The child starts empty with capacity 10 and a size cap of Integer.MAX_VALUE, like the other
	 * chain levels.
	 */
	public void createNewValue(final com.ibm.javart.resources.Program ezeProgram)
		throws com.ibm.javart.JavartException {
		value =
			new SmallintChainArray8(
				this,
				"eze$Temp19",
				ezeProgram,
				0,
				10,
				java.lang.Integer.MAX_VALUE,
				"11i;");
	}
}
