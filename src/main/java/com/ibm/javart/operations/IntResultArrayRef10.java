package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Nested reference, to support the element of a reference array
 */
class IntResultArrayRef10 extends ReferenceArrayRef {
	private static final long serialVersionUID = 70L;
	
	/**
	 * Set once in the constructor and never reassigned, so this reference keeps a fixed link to
	 * the array that made it.
	 */
	final IntResultArray9 parent;

	/**
	 * Construct a ReferenceArrayRef
	 * 
	 * @param parent the enclosing array
	 * @param name the name of the variable
	 * @param value the array to which the reference will point
	 * @param signature the signature of the referred item
	 */
	IntResultArrayRef10(IntResultArray9 parent, String name, ReferenceArray value, String signature) {
		super(name, value, signature);
		
		this.parent = parent;
	}

	@Override
	public void createNewValue(Program ezeProgram) throws JavartException {
		// The new array receives this reference as its parent. Its type ID "11I;" is one 1 shorter
		// than at the level above, and its elements are created with "1I;".
		value = new IntResultArray11(this, "eze$Temp35", ezeProgram, 0, 10, Integer.MAX_VALUE, "11I;");
	}
}
