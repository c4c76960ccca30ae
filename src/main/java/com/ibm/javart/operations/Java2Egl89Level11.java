/*
 * Last array in its chain: makeNewElement returns StringArrayRef holders named "eze$Temp12" with a
 * null value, rather than another generated level.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.StringArrayRef;
import com.ibm.javart.resources.Program;

class Java2Egl89Level11 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
  /**
   * Holder whose createNewValue built this array.
   */
  final Java2Egl89Level10 outer;
    
   Java2Egl89Level11(final Java2Egl89Level10 outer, final String name, final Program program, final int initialSize, final int initialCapacity,
            final int maxSize, final String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }
    
    @Override
    public final Reference makeNewElement(final Program ezeProgram) throws JavartException  {
        // ezeProgram is not passed to the new StringArrayRef, which gets only a name, a null value
        // and a signature.
        return new StringArrayRef("eze$Temp12", null, "1S;");
    }
}
