package com.ibm.javart.operations;

// Reference to the "result" array; the array is created lazily.
class Java2EglClosure59 extends com.ibm.javart.ref.ReferenceArrayRef {
	private static final long serialVersionUID = 70L;

	
	Java2EglClosure59(
		java.lang.String name,
		com.ibm.javart.arrays.ReferenceArray value,
		java.lang.String signature) {
		super(name, value, signature);
	}
	
	/**
	 * The top "result" boolean chain is built only on first use, with initial size 0.
	 */
	public void createNewValue(final com.ibm.javart.resources.Program ezeProgram)
		throws com.ibm.javart.JavartException {
		// "111110;" carries one leading "1" per array level above the booleans.
		value =
			new BooleanChainArray2(
				this,
				"result",
				ezeProgram,
				0,
				10,
				java.lang.Integer.MAX_VALUE,
				"111110;");
	}
}
