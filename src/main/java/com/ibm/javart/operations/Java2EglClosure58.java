package com.ibm.javart.operations;

// Reference to the "result" array; the array is created lazily.
class Java2EglClosure58 extends com.ibm.javart.ref.ReferenceArrayRef {
	private static final long serialVersionUID = 70L;

	
	Java2EglClosure58(
		java.lang.String name,
		com.ibm.javart.arrays.ReferenceArray value,
		java.lang.String signature) {
		super(name, value, signature);
	}
	
	/**
	 * The top "result" hex chain is built only on first use, with initial size 0.
	 */
	public void createNewValue(final com.ibm.javart.resources.Program ezeProgram)
		throws com.ibm.javart.JavartException {
		// "11111X2;" carries five leading "1"s, one for each array level down to the hex values.
		value =
			new HexChainArray2(
				this,
				"result",
				ezeProgram,
				0,
				10,
				java.lang.Integer.MAX_VALUE,
				"11111X2;");
	}
}
