package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Reference holding a Java2Egl89Level11 array. outer is the Java2Egl89Level9 that created it.
 */
class Java2Egl89Level10 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
  final Java2Egl89Level9 outer;
    
    Java2Egl89Level10(final Java2Egl89Level9 outer, final String name, final ReferenceArray value, final String signature) {
        super(name, value, signature);
        this.outer = outer;
    }
    
    /**
     * Initial size 0, initial capacity 10 and maximum size Integer.MAX_VALUE. Signature "11S;"
     * keeps one leading 1 over its "1S;" elements.
     */
    @Override
    public final void createNewValue(final Program ezeProgram) throws JavartException {
          this.value = new Java2Egl89Level11(this, "eze$Temp11", ezeProgram, 0, 0x0A, Integer.MAX_VALUE, "11S;");
    }
}
