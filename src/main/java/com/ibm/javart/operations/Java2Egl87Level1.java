/*
 * Array of holders: makeNewElement returns a new Java2Egl87Level2 holder with a null value, and
 * that holder's own createNewValue is what supplies its inner array.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Java2Egl87Level1 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
  /**
   * Link to the holder whose createNewValue built this array.
   */
  final Java2Egl87Level0 outer;
    
   Java2Egl87Level1(final Java2Egl87Level0 outer, final String name, final Program program, final int initialSize, final int initialCapacity,
            final int maxSize, final String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }
    
    @Override
    public final Reference makeNewElement(final Program ezeProgram) throws JavartException  {
        // The element signature is this array's own with one leading 1 removed, so "111111"
        // becomes "11111" before the same trailing text.
        return new Java2Egl87Level2(this, "eze$Temp76", null, "11111q'dddddddddHHmmssffffff';");
    }
}
