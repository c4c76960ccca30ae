/*
 * Array whose makeNewElement returns Java2Egl88Level2 holders named "eze$Temp1", each starting
 * with a null value.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Java2Egl88Level1 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
  /**
   * Holder that built this array; the constructor stores it after the superclass constructor
   * finishes.
   */
  final Java2Egl88Level0 outer;
    
   Java2Egl88Level1(final Java2Egl88Level0 outer, final String name, final Program program, final int initialSize, final int initialCapacity,
            final int maxSize, final String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }
    
    @Override
    public final Reference makeNewElement(final Program ezeProgram) throws JavartException  {
        // One leading 1 fewer than this array's seven gives "111111C1;", while the trailing "C1;"
        // stays unchanged down the chain.
        return new Java2Egl88Level2(this, "eze$Temp1", null, "111111C1;");
    }
}
