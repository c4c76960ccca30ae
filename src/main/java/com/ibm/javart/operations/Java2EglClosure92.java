package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Reference to an array of nested reference arrays, to support references to arrays of 
 * arrays of arrays, ...
 */
class Java2EglClosure92 extends ReferenceArrayRef {
	private static final long serialVersionUID = 70L;
	
	/**
	 * Construct a ReferenceArrayRef
	 * 
	 * @param name the name of the variable
	 * @param value the array to which the reference will point
	 * @param signature the signature of the referred item
	 */
	Java2EglClosure92(String name, ReferenceArray value, String signature) {
		super(name, value, signature);
	}

	/**
	 * Create a new array as the value of this reference
	 * 
	 * @param ezeProgram reference to the Program
	 */
	@Override
	public void createNewValue(Program ezeProgram) throws JavartException {
		// This is the outermost level, named "result". Its elements carry one fewer leading 1 than
		// "1111111i;", and each further level drops another one.
		value = new ResultArray1(this, "result", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111111i;");
	}
}
