/*
 * Holder for one element of a Java2Egl88Level1 array; createNewValue fills it with an empty
 * Java2Egl88Level3 array under the same "eze$Temp1" name and signature.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2Egl88Level2 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
  final Java2Egl88Level1 outer;
    
    Java2Egl88Level2(final Java2Egl88Level1 outer, final String name, final ReferenceArray value, final String signature) {
        super(name, value, signature);
        this.outer = outer;
    }
    
    @Override
    public final void createNewValue(final Program ezeProgram) throws JavartException {
          // Starts at size 0 with capacity 10 and a cap of Integer.MAX_VALUE.
          this.value = new Java2Egl88Level3(this, "eze$Temp1", ezeProgram, 0, 0x0A, Integer.MAX_VALUE, "111111C1;");
    }
}
