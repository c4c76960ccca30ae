/*
 * Holder for one element of a Java2Egl87Level3 array; createNewValue swaps in a Java2Egl87Level5
 * array built against the given program.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2Egl87Level4 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
  /**
   * Parent array that made this holder, set once in the constructor.
   */
  final Java2Egl87Level3 outer;
    
    Java2Egl87Level4(final Java2Egl87Level3 outer, final String name, final ReferenceArray value, final String signature) {
        super(name, value, signature);
        this.outer = outer;
    }
    
    /**
     * Replaces any earlier value with a fresh array: initial size 0, initial capacity 10, maximum
     * size Integer.MAX_VALUE.
     */
    @Override
    public final void createNewValue(final Program ezeProgram) throws JavartException {
          // Name and signature repeat the ones makeNewElement gave this holder, so the holder and
          // its array describe the same level.
          this.value = new Java2Egl87Level5(this, "eze$Temp77", ezeProgram, 0, 0x0A, Integer.MAX_VALUE, "1111q'dddddddddHHmmssffffff';");
    }
}
