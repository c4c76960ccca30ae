/*
 * Element ref of a SmallfloatLevel7Array whose createNewValue builds an empty
 * SmallfloatLevel9Array linked back to this ref.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Holds a SmallfloatLevel9Array as its value; SmallfloatLevel7Array creates it with the same name
 * and signature.
 */
class  SmallfloatLevel8Ref extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;

    final SmallfloatLevel7Array outer;

    SmallfloatLevel8Ref(SmallfloatLevel7Array outer, String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
        this.outer = outer;
    }

    /**
     * Replaces any held array with a new one that starts at size 0, so the old array and its
     * elements are dropped from this ref.
     */
    public void createNewValue(Program program) throws JavartException
    {
        this.value = new SmallfloatLevel9Array(this, "eze$Temp49", program, 0, 10, Integer.MAX_VALUE, "11f;");
    }
}
