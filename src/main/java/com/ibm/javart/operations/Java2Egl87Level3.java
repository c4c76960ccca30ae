/*
 * Array of Java2Egl87Level4 holders: makeNewElement creates each with a null value and the name
 * "eze$Temp77", so its inner array exists only once that holder's createNewValue runs.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Java2Egl87Level3 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
  final Java2Egl87Level2 outer;
    
   Java2Egl87Level3(final Java2Egl87Level2 outer, final String name, final Program program, final int initialSize, final int initialCapacity,
            final int maxSize, final String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }
    
    @Override
    public final Reference makeNewElement(final Program ezeProgram) throws JavartException  {
        // Four leading 1s here against five in this array's signature, keeping the step of one per
        // level.
        return new Java2Egl87Level4(this, "eze$Temp77", null, "1111q'dddddddddHHmmssffffff';");
    }
}
