package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * Nested array, to support the elements of a reference array
 */
class BigintResultArray5 extends ReferenceArray {
	private static final long serialVersionUID = 70L;

	/**
	 * The parent is a Java2EglClosure94x1x1x1x1 rather than a BigintResultArrayRef class, but the
	 * link is still set once and never reassigned.
	 */
	final Java2EglClosure94x1x1x1x1 parent;
	
	/**
	 * Construct a nested ReferenceArray
	 * 
	 * @param parent the enclosing reference
	 * @param name name of the nested array
	 * @param program reference to Program
	 * @param initialSize initial number of elements
	 * @param initialCapacity initial capacity
	 * @param maxSize the max number of elements
	 * @param signature the signature of the array
	 */
	BigintResultArray5(Java2EglClosure94x1x1x1x1 parent, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException {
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
		// Each element starts with a null value. The type ID "1111B;" matches the one
		// BigintResultArrayRef6 passes down to its array.
		return new BigintResultArrayRef6(this, "eze$Temp39", null, "1111B;");
	}
}
