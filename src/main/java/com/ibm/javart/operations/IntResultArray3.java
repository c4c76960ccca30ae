package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * Nested array, to support the elements of a reference array
 */
class IntResultArray3 extends ReferenceArray {
	private static final long serialVersionUID = 70L;

	/**
	 * Set once in the constructor and never reassigned, so this array keeps a fixed link to the
	 * reference that owns it.
	 */
	final IntResultArrayRef2 parent;
	
	/**
	 * Construct a nested ReferenceArray
	 * 
	 * @param parent the enclosing reference
	 * @param name name of the nested array
	 * @param program reference to Program
	 * @param initialSize initial number of elements
	 * @param initialCapacity initial capacity
	 * @param maxSize the max number of elements
	 * @param signature the array's signature
	 */
	IntResultArray3(IntResultArrayRef2 parent, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException {
		super(name, program, initialSize, initialCapacity, maxSize, signature);
		
		this.parent = parent;
	}

	/**
	 * Make a new Reference element
	 * 
	 * @param ezeProgram reference to Program
	 * @return reference to a new Reference element
	 */
	@Override
	public Reference makeNewElement(Program ezeProgram) throws JavartException {
		// Each element starts with a null value. The type ID "11111I;" matches the one
		// IntResultArrayRef4 passes down to its array.
		return new IntResultArrayRef4(this, "eze$Temp32", null, "11111I;");
	}
}
