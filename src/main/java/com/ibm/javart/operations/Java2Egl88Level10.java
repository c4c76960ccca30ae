package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Reference holding a Java2Egl88Level11 array. outer is the Java2Egl88Level9 that created it.
 */
class Java2Egl88Level10 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
  final Java2Egl88Level9 outer;
    
    Java2Egl88Level10(final Java2Egl88Level9 outer, final String name, final ReferenceArray value, final String signature) {
        super(name, value, signature);
        this.outer = outer;
    }
    
    /**
     * Initial size 0, initial capacity 10 and maximum size Integer.MAX_VALUE, the same values every
     * level of this chain passes.
     */
    @Override
    public final void createNewValue(final Program ezeProgram) throws JavartException {
          this.value = new Java2Egl88Level11(this, "eze$Temp5", ezeProgram, 0, 0x0A, Integer.MAX_VALUE, "11C1;");
    }
}
