/*
 * Array of Java2Egl88Level6 holders named "eze$Temp3", each returned by makeNewElement with a null
 * value.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Java2Egl88Level5 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
  /**
   * Holder whose createNewValue built this array.
   */
  final Java2Egl88Level4 outer;
    
   Java2Egl88Level5(final Java2Egl88Level4 outer, final String name, final Program program, final int initialSize, final int initialCapacity,
            final int maxSize, final String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }
    
    @Override
    public final Reference makeNewElement(final Program ezeProgram) throws JavartException  {
        // Signature "1111C1;" is this array's "11111C1;" with one leading 1 removed.
        return new Java2Egl88Level6(this, "eze$Temp3", null, "1111C1;");
    }
}
