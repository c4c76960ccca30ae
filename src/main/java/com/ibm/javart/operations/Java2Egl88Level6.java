/*
 * Holder for one element of a Java2Egl88Level5 array; createNewValue stores a new, empty
 * Java2Egl88Level7 array named "eze$Temp3" in the inherited value field.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2Egl88Level6 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
  final Java2Egl88Level5 outer;
    
    Java2Egl88Level6(final Java2Egl88Level5 outer, final String name, final ReferenceArray value, final String signature) {
        super(name, value, signature);
        this.outer = outer;
    }
    
    @Override
    public final void createNewValue(final Program ezeProgram) throws JavartException {
          // Size 0, capacity 10 and maximum Integer.MAX_VALUE; the signature matches this
          // holder's.
          this.value = new Java2Egl88Level7(this, "eze$Temp3", ezeProgram, 0, 0x0A, Integer.MAX_VALUE, "1111C1;");
    }
}
