package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Nested array, to support the elements of a reference array
 */
class BigintResultArray3 extends ReferenceArray {
	private static final long serialVersionUID = 70L;

	/**
	 * The reference of the level above, built inside Java2Egl, that created this array.
	 */
	final ReferenceArrayRef parent;
	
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
	BigintResultArray3(ReferenceArrayRef parent, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException {
		// The sizes and signature are passed through unchanged. Elements below always get
		// "11111B;", whatever signature is given here.
		super(name, program, initialSize, initialCapacity, maxSize, signature);
		
		// parent has the base type ReferenceArrayRef, so any reference array type may own this
		// array. It is null during the superclass constructor.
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
		// Each element starts with a null value; its array is created by createNewValue.
		return new Java2EglClosure94x1x1x1x1(this, "eze$Temp38", null, "11111B;");
	}
}
