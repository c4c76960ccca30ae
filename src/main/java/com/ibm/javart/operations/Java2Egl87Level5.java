/*
 * Array of Java2Egl87Level6 holders, each created by makeNewElement with a null value and the name
 * "eze$Temp78".
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Java2Egl87Level5 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
  /**
   * Holder whose createNewValue built this array.
   */
  final Java2Egl87Level4 outer;
    
   Java2Egl87Level5(final Java2Egl87Level4 outer, final String name, final Program program, final int initialSize, final int initialCapacity,
            final int maxSize, final String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }
    
    @Override
    public final Reference makeNewElement(final Program ezeProgram) throws JavartException  {
        // The signature keeps three leading 1s, one fewer than this array's "1111", before the
        // same trailing text.
        return new Java2Egl87Level6(this, "eze$Temp78", null, "111q'dddddddddHHmmssffffff';");
    }
}
