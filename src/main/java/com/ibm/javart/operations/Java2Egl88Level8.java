/*
 * Holder for one element of a Java2Egl88Level7 array; createNewValue replaces value with an empty
 * Java2Egl88Level9 array that shares the "eze$Temp4" name and "111C1;" signature.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2Egl88Level8 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
  final Java2Egl88Level7 outer;
    
    Java2Egl88Level8(final Java2Egl88Level7 outer, final String name, final ReferenceArray value, final String signature) {
        super(name, value, signature);
        this.outer = outer;
    }
    
    @Override
    public final void createNewValue(final Program ezeProgram) throws JavartException {
          // Capacity 10 and maximum Integer.MAX_VALUE, starting with no elements.
          this.value = new Java2Egl88Level9(this, "eze$Temp4", ezeProgram, 0, 0x0A, Integer.MAX_VALUE, "111C1;");
    }
}
