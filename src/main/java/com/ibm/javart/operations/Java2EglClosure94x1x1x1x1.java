package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Nested reference, to support the element of a reference array
 */
class Java2EglClosure94x1x1x1x1 extends ReferenceArrayRef {
	private static final long serialVersionUID = 70L;
	
	/**
	 * Set once in the constructor and never reassigned, so this reference keeps a fixed link to
	 * the array that made it.
	 */
	final BigintResultArray3 parent;

	/**
	 * Construct a ReferenceArrayRef
	 * 
	 * @param parent the enclosing array
	 * @param name the name of the variable
	 * @param value the array to which the reference will point
	 * @param signature the signature of the referred item
	 */
	Java2EglClosure94x1x1x1x1(BigintResultArray3 parent, String name, ReferenceArray value, String signature) {
		super(name, value, signature);
		
		this.parent = parent;
	}

	@Override
	public void createNewValue(Program ezeProgram) throws JavartException {
		// The new array has initial size 0, initial capacity 10 and no practical maximum. Its
		// type ID "11111B;" drops one leading 1 at each of the levels below it.
		value = new BigintResultArray5(this, "eze$Temp38", ezeProgram, 0, 10, Integer.MAX_VALUE, "11111B;");
	}
}
