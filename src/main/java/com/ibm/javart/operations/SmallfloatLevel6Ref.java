/*
 * Element of a SmallfloatLevel5Array that, on createNewValue, builds an empty
 * SmallfloatLevel7Array with itself as outer and the name eze$Temp48.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class  SmallfloatLevel6Ref extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;

    final SmallfloatLevel5Array outer;

    /**
     * The outer argument is the creating array, and SmallfloatLevel5Array passes null for value.
     */
    SmallfloatLevel6Ref(SmallfloatLevel5Array outer, String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
        this.outer = outer;
    }

    public void createNewValue(Program program) throws JavartException
    {
        this.value = new SmallfloatLevel7Array(this, "eze$Temp48", program, 0, 10, Integer.MAX_VALUE, "111f;");
    }
}
