/*
 * Array of Java2Egl88Level10 holders named "eze$Temp5", each created by makeNewElement with a null
 * value.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Java2Egl88Level9 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
  /**
   * Holder whose createNewValue built this array.
   */
  final Java2Egl88Level8 outer;
    
   Java2Egl88Level9(final Java2Egl88Level8 outer, final String name, final Program program, final int initialSize, final int initialCapacity,
            final int maxSize, final String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }
    
    @Override
    public final Reference makeNewElement(final Program ezeProgram) throws JavartException  {
        // "11C1;" drops one leading 1 from this array's "111C1;", and one more drop reaches the
        // "1C1;" level where the char array sits.
        return new Java2Egl88Level10(this, "eze$Temp5", null, "11C1;");
    }
}
