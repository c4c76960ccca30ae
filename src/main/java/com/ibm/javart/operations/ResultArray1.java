package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * Nested array, to support the elements of a reference array
 */
class ResultArray1 extends ReferenceArray {
	/**
	 * Every generated class in this chain uses the same serial version, so the whole nested
	 * structure serializes consistently.
	 */
	private static final long serialVersionUID = 70L;

	/**
	 * Set once in the constructor and never reassigned, so each nested array keeps a fixed link to
	 * the reference that owns it.
	 */
	final Java2EglClosure92 parent;
	
	/**
	 * Construct a nested ReferenceArray
	 * 
	 * @param parent the enclosing reference
	 * @param name name of the nested array
	 * @param program reference to Program
	 * @param initialSize initial number of elements
	 * @param initialCapacity initial capacity
	 * @param maxSize the max number of elements
	 * @param signature the string type ID of the elements
	 */
	ResultArray1(Java2EglClosure92 parent, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException {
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
		// Each element starts with a null value, so the array behind it is created only later
		// through createNewValue. The type ID "111111i;" matches the one ResultArrayRef2 hands to
		// its own array's elements, keeping each level's ID aligned.
		return new ResultArrayRef2(this, "eze$Temp25", null, "111111i;");
	}
}
