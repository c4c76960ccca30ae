/*
 * Outermost holder of a nested array chain: createNewValue replaces the inherited value with a
 * fresh, empty Java2Egl87Level1 array named "result", and unlike the deeper holders it keeps no
 * outer link.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2Egl87Level0 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
    
    Java2Egl87Level0(final String name, final ReferenceArray value, final String signature) {
        super(name, value, signature);
    }
    
    @Override
    public final void createNewValue(final Program ezeProgram) throws JavartException {
          // Size 0, capacity 10, maximum Integer.MAX_VALUE.
          this.value = new Java2Egl87Level1(this, "result", ezeProgram, 0, 0x0A, Integer.MAX_VALUE, "111111q'dddddddddHHmmssffffff';");
    }
}
