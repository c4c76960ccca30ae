/*
 * Holder for one element of a Java2Egl87Level5 array; createNewValue replaces any earlier value
 * with a new Java2Egl87Level7 array that shares this holder's "eze$Temp78" name and signature.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2Egl87Level6 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
  /**
   * Parent array that created this holder.
   */
  final Java2Egl87Level5 outer;
    
    Java2Egl87Level6(final Java2Egl87Level5 outer, final String name, final ReferenceArray value, final String signature) {
        super(name, value, signature);
        this.outer = outer;
    }
    
    /**
     * The new array uses initial size 0, initial capacity 0x0A (10) and maximum size Integer.MAX_VALUE,
     * which is Integer.MAX_VALUE.
     */
    @Override
    public final void createNewValue(final Program ezeProgram) throws JavartException {
          // The program goes to the array constructor, which may throw JavartException; in that
          // case the assignment never happens and value keeps its earlier contents.
          this.value = new Java2Egl87Level7(this, "eze$Temp78", ezeProgram, 0, 0x0A, Integer.MAX_VALUE, "111q'dddddddddHHmmssffffff';");
    }
}
