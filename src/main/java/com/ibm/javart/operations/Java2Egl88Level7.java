/*
 * Array of Java2Egl88Level8 holders; makeNewElement gives each the name "eze$Temp4" and a null
 * value.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class Java2Egl88Level7 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
  /**
   * Holder whose createNewValue built this array.
   */
  final Java2Egl88Level6 outer;
    
   /**
    * The superclass constructor runs first with the sizes and signature, and only then is outer
    * stored.
    */
   Java2Egl88Level7(final Java2Egl88Level6 outer, final String name, final Program program, final int initialSize, final int initialCapacity,
            final int maxSize, final String signature) throws JavartException {
        super(name, program, initialSize, initialCapacity, maxSize, signature);
        this.outer = outer;
    }
    
    @Override
    public final Reference makeNewElement(final Program ezeProgram) throws JavartException  {
        // Three leading 1s, one fewer than this array's "1111C1;".
        return new Java2Egl88Level8(this, "eze$Temp4", null, "111C1;");
    }
}
