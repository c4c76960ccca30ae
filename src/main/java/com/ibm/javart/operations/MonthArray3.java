package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class MonthArray3 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
    final MonthRef2 owner;

    MonthArray3(MonthRef2 owner, String eglSource, Program Parent, int arraysize, int maxsize, int ascii, String eseSignature) throws JavartException {
        super(eglSource, Parent, arraysize, maxsize, ascii, eseSignature);

        this.owner = owner;
    } // constructor

    // overridden
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
        // Elements are MonthRef4 refs created with a null lValue. Each has one '1' fewer than the
        // six in this array's signature.
        return new MonthRef4(this, "eze$Temp86", null, "11111Q\'yyyyyyyyyMM\';");
    }

}
