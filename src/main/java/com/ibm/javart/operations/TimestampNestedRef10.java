/*
 * Innermost holder of the timestamp chain, made by TimestampNestedArray9; createNewValue gives it
 * a new empty TimestampArray rather than a further nested reference array.
 */
package com.ibm.javart.operations;

import com.ibm.javart.arrays.TimestampArray;
import com.ibm.javart.ref.TimestampArrayRef;
import com.ibm.javart.resources.Program;

class TimestampNestedRef10 extends TimestampArrayRef {

	private static final long serialVersionUID = 70L;
	
	final TimestampNestedArray9 outer;

	TimestampNestedRef10(TimestampNestedArray9 outer, String name, TimestampArray value, String signature) {
		super(name, value, signature);
		this.outer = outer;
	}

	@Override
	public void createNewValue(Program ezeProgram) throws com.ibm.javart.JavartException {
		// Name and signature repeat those the creating TimestampNestedArray9 used for this
		// element.
		value = new TimestampArray("eze$Temp70", ezeProgram, 0, 10, Integer.MAX_VALUE, -2, 0, 8, 17,
				"yyyy-MM-dd HH:mm:ss.SSS", "1J'yyyyMMddHHmmssfff';"); 
	}

}
