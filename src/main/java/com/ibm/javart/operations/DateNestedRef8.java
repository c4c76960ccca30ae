/*
 * Element holder made by DateNestedArray7; createNewValue assigns a new empty DateNestedArray9,
 * the level whose elements are plain DateArrayRef holders.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class DateNestedRef8 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	
	final DateNestedArray7 outer;

	DateNestedRef8(DateNestedArray7 outer, String name, ReferenceArray value, String signature) {
		super(name, value, signature);
		this.outer = outer;
	}

	@Override
	public void createNewValue(Program ezeProgram) throws com.ibm.javart.JavartException {
		// Starts with zero elements and room for 10.
		value = new DateNestedArray9(this, "eze$Temp59", ezeProgram, 0, 10, Integer.MAX_VALUE, "11K;");
	}

}
