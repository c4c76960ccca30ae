package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2EglArrayChain90 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;

	/**
	 * @param name Name of this reference.
	 * @param value Array handed to the base reference.
	 * @param signature Type signature of this reference.
	 */
	Java2EglArrayChain90(String name, ReferenceArray value, String signature) {
		super(name, value, signature);
	}

	/**
	 * Creates the "result" array, whose elements are Java2EglClosure90x1x1 references.
	 */
    public void createNewValue(final Program ezeProgram) throws JavartException {
    		// Every call builds a fresh array and drops whatever the previous value held.
    		value = new ReferenceArray("result", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111111X2;") {

    				private static final long serialVersionUID = 70L;

    	  	public Reference makeNewElement(Program ezeProgram) throws JavartException {
                    // The element gets this array as its owner. Its signature is this array's
                    // signature with the first "1" removed.
                    return new	Java2EglClosure90x1x1(this, "eze$Temp13", (ReferenceArray)null, "111111X2;");
            }

    	  };

    }


}
