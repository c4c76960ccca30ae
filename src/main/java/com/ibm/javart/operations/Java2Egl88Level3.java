/*
 * Array of Java2Egl88Level4 holders; makeNewElement builds each with the name "eze$Temp2" and no
 * value, leaving its inner array to that holder's createNewValue.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Java2Egl88Level3 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
  /**
   * Holder that created this array.
   */
  final Java2Egl88Level2 outer;
    
   Java2Egl88Level3(final Java2Egl88Level2 outer, final String name, final Program program, final int initialSize, final int initialCapacity,
            final int maxSize, final String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }
    
    @Override
    public final Reference makeNewElement(final Program ezeProgram) throws JavartException  {
        // Five leading 1s against this array's six, so each step inward drops exactly one.
        return new Java2Egl88Level4(this, "eze$Temp2", null, "11111C1;");
    }
}
