package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Nested reference, to support the element of a reference array
 */
class ResultArrayRef2 extends ReferenceArrayRef {
	private static final long serialVersionUID = 70L;
	
	/**
	 * Set once in the constructor and never reassigned, so each nested reference keeps a fixed
	 * link to the array that made it.
	 */
	final ResultArray1 parent;

	/**
	 * Construct a ReferenceArrayRef
	 * 
	 * @param parent the enclosing array
	 * @param name the name of the variable
	 * @param value the array to which the reference will point
	 * @param signature the string typeID of the referred item
	 */
	ResultArrayRef2(ResultArray1 parent, String name, ReferenceArray value, String signature) {
		super(name, value, signature);
		
		this.parent = parent;
	}

	@Override
	public void createNewValue(Program ezeProgram) throws JavartException {
		// A fresh array gets initial size 0, initial capacity 10 and a maximum size of
		// Integer.MAX_VALUE, so its size is bounded only by int range. Its type ID drops one
		// leading 1 from this reference's, one array level removed.
		value = new Java2EglArrayChain92(this, "eze$Temp25", ezeProgram, 0, 10, Integer.MAX_VALUE, "111111i;");
	}
}
