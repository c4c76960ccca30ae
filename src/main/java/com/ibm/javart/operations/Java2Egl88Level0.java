/*
 * Outermost holder of a second nested chain: createNewValue stores a new, empty Java2Egl88Level1
 * array named "result" with signature "1111111C1;" in the inherited value field.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2Egl88Level0 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
    
    Java2Egl88Level0(final String name, final ReferenceArray value, final String signature) {
        super(name, value, signature);
    }
    
    @Override
    public final void createNewValue(final Program ezeProgram) throws JavartException {
          // With size 0 the array starts with no elements; capacity is 10.
          this.value = new Java2Egl88Level1(this, "result", ezeProgram, 0, 0x0A, Integer.MAX_VALUE, "1111111C1;");
    }
}
