/*
 * Holder for one element of a Java2Egl87Level1 array; createNewValue fills it with an empty
 * Java2Egl87Level3 array that carries the same "eze$Temp76" name and signature this holder was
 * given.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2Egl87Level2 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
  /**
   * Parent array that created this holder through makeNewElement.
   */
  final Java2Egl87Level1 outer;
    
    Java2Egl87Level2(final Java2Egl87Level1 outer, final String name, final ReferenceArray value, final String signature) {
        super(name, value, signature);
        this.outer = outer;
    }
    
    @Override
    public final void createNewValue(final Program ezeProgram) throws JavartException {
          this.value = new Java2Egl87Level3(this, "eze$Temp76", ezeProgram, 0, 0x0A, Integer.MAX_VALUE, "11111q'dddddddddHHmmssffffff';");
    }
}
