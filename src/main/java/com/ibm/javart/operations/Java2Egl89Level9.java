package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.resources.Program;

/**
 * Array whose elements are Java2Egl89Level10 references. outer keeps the reference of the level
 * above (built inside Java2Egl) that created it.
 */
class Java2Egl89Level9 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
  /**
   * Typed as the general ReferenceArrayRef rather than a generated class, so any ReferenceArrayRef
   * can own this array.
   */
  final ReferenceArrayRef outer;
    
   Java2Egl89Level9(final ReferenceArrayRef outer, final String name, final Program program, final int initialSize, final int initialCapacity,
            final int maxSize, final String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }
    
    /**
     * Each element starts with a null value and signature "11S;", one leading 1 fewer than this
     * array's "111S;".
     */
    @Override
    public final Reference makeNewElement(final Program ezeProgram) throws JavartException  {
        // The name eze$Temp11 and "11S;" must match what Java2Egl89Level10.createNewValue passes
        // to its Java2Egl89Level11 array.
        return new Java2Egl89Level10(this, "eze$Temp11", null, "11S;");
    }
}
