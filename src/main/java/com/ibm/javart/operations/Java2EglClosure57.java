/*
 * Roots a nested reference-array chain named "result": createNewValue builds a
 * ReferenceChainArray2, whose ReferenceChainRef3 elements in turn build ReferenceChainArray4
 * levels.
 */
package com.ibm.javart.operations;

// Reference to the "result" array; the array is created lazily.
class Java2EglClosure57 extends com.ibm.javart.ref.ReferenceArrayRef {
	private static final long serialVersionUID = 70L;

	
	Java2EglClosure57(
		java.lang.String name,
		com.ibm.javart.arrays.ReferenceArray value,
		java.lang.String signature) {
		super(name, value, signature);
	}
	
	/**
	 * Unlike the chain classes, this root keeps no owner field; it passes itself as owner to the
	 * array it builds.
	 */
	public void createNewValue(final com.ibm.javart.resources.Program ezeProgram)
		throws com.ibm.javart.JavartException {
		value =
			new ReferenceChainArray2(
				this,
				"result",
				ezeProgram,
				0,
				10,
				java.lang.Integer.MAX_VALUE,
				"11111S;");
	}
}
