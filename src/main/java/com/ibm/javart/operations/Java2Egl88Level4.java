/*
 * Holder for one element of a Java2Egl88Level3 array; createNewValue swaps in an empty
 * Java2Egl88Level5 array that reuses this holder's "eze$Temp2" name and "11111C1;" signature.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2Egl88Level4 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
  /**
   * Parent array whose makeNewElement created this holder.
   */
  final Java2Egl88Level3 outer;
    
    Java2Egl88Level4(final Java2Egl88Level3 outer, final String name, final ReferenceArray value, final String signature) {
        super(name, value, signature);
        this.outer = outer;
    }
    
    /**
     * Initial capacity 0x0A is 10 and maximum size Integer.MAX_VALUE is Integer.MAX_VALUE. Initial size
     * stays 0.
     */
    @Override
    public final void createNewValue(final Program ezeProgram) throws JavartException {
          // If the array constructor throws JavartException, value is left unchanged.
          this.value = new Java2Egl88Level5(this, "eze$Temp2", ezeProgram, 0, 0x0A, Integer.MAX_VALUE, "11111C1;");
    }
}
