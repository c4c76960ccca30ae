package com.ibm.javart.operations;

import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

/**
 * Holds TimestampNestedRef8 elements, each created with a null value and a two-'1' signature.
 * outer is typed as the base ReferenceArrayRef, so no particular reference subclass is required.
 */
class TimestampNestedArray7 extends ReferenceArray {

	private static final long serialVersionUID = 70L;
	
	final ReferenceArrayRef outer;

	/**
	 * Array of references to timestamp array arrays; the reference of the level above (built
	 * inside Java2Egl) is kept in outer.
	 */
	TimestampNestedArray7(ReferenceArrayRef outer, String name, Program ezeProgram, int initialSize, int initialCapacity,
			int maxSize, String signature) throws com.ibm.javart.JavartException {
		super(name, ezeProgram, initialSize, initialCapacity, maxSize, signature);
		this.outer = outer;
	}

	@Override
	public com.ibm.javart.ref.Reference makeNewElement(Program ezeProgram)
		throws com.ibm.javart.JavartException {
		// Name and signature must equal those TimestampNestedRef8 uses for its own array.
		return new TimestampNestedRef8(this, "eze$Temp69", null, "11J'yyyyMMddHHmmssfff';");
	}

}
