package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Reference to an array of nested reference arrays, to support references to arrays of 
 * arrays of arrays, ...
 */
class Java2EglClosure93 extends ReferenceArrayRef {
	private static final long serialVersionUID = 70L;
	
	/**
	 * Construct a ReferenceArrayRef
	 * 
	 * @param name the name of the variable
	 * @param value the array to which the reference will point
	 * @param signature the signature of the referred item
	 */
	Java2EglClosure93(String name, ReferenceArray value, String signature) {
		super(name, value, signature);
	}

	/**
	 * Create a new array as the value of this reference
	 * 
	 * @param ezeProgram reference to the Program
	 */
	@Override
	public void createNewValue(Program ezeProgram) throws JavartException {
		// This is the outermost level of the int chain, named "result". The type ID "1111111I;"
		// loses one leading 1 at each nested level until "1I;" at the leaves.
		value = new IntResultArray1(this, "result", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111111I;");
	}
}
