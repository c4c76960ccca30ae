/*
 * Array of Java2Egl87Level8 holders; makeNewElement gives each the name "eze$Temp79", a null value
 * and a signature with two leading 1s against this array's three.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Java2Egl87Level7 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
  /**
   * Holder whose createNewValue built this array.
   */
  final Java2Egl87Level6 outer;
    
   Java2Egl87Level7(final Java2Egl87Level6 outer, final String name, final Program program, final int initialSize, final int initialCapacity,
            final int maxSize, final String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }
    
    @Override
    public final Reference makeNewElement(final Program ezeProgram) throws JavartException  {
        // ezeProgram is not passed on here; the element is built from this array and fixed strings
        // alone.
        return new Java2Egl87Level8(this, "eze$Temp79", null, "11q'dddddddddHHmmssffffff';");
    }
}
