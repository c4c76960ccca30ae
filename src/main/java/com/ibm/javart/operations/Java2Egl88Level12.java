/*
 * Innermost holder of the chain: createNewValue puts a plain CharArray into value, not another
 * generated class, and that ends the nesting.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.CharArray;
import com.ibm.javart.ref.CharArrayRef;
import com.ibm.javart.resources.Program;

class Java2Egl88Level12 extends CharArrayRef {
    private static final long serialVersionUID = 70L;
  /**
   * Parent array that made this holder.
   */
  final Java2Egl88Level11 outer;
    
    Java2Egl88Level12(final Java2Egl88Level11 outer, final String name, final CharArray value, final String signature) {
        super(name, value, signature);
        this.outer = outer;
    }
    
    @Override
    public final void createNewValue(final Program ezeProgram) throws JavartException {
          // Size 0, capacity 10 and maximum Integer.MAX_VALUE match the levels above, plus two
          // further arguments that the reference arrays do not take.
          this.value = new CharArray("eze$Temp6", ezeProgram, 0, 0x0A, Integer.MAX_VALUE, 0xFFFFFFFE, 1, "1C1;");
    }
}
