/*
 * Second-to-last array of the chain: makeNewElement hands out Java2Egl88Level12 holders, whose
 * values are char arrays rather than further reference arrays.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Java2Egl88Level11 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
  /**
   * Holder whose createNewValue built this array.
   */
  final Java2Egl88Level10 outer;
    
   Java2Egl88Level11(final Java2Egl88Level10 outer, final String name, final Program program, final int initialSize, final int initialCapacity,
            final int maxSize, final String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }
    
    @Override
    public final Reference makeNewElement(final Program ezeProgram) throws JavartException  {
        // Signature "1C1;" keeps a single leading 1, down from two in this array's "11C1;".
        return new Java2Egl88Level12(this, "eze$Temp6", null, "1C1;");
    }
}
