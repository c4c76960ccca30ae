package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class TimestampArray3 extends ReferenceArray {
    private static final long serialVersionUID = 70L;
    final TimestampRef2 owner;

    TimestampArray3(TimestampRef2 owner, String eglSource, Program Parent, int arraysize, int maxsize, int ascii, String eseSignature) throws JavartException {
        super(eglSource, Parent, arraysize, maxsize, ascii, eseSignature);

        this.owner = owner;
    } // constructor

    // overridden
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
        // Passes null as lValue. The TimestampRef4 builds its own TimestampArray5 later, using
        // these same two strings.
        return new TimestampRef4(this, "eze$Temp80", null, "11111J\'yyyyMMddHHmmssfff\';");
    }

}
