/*
 * Element of a FloatLevel5Array that, on createNewValue, builds an empty FloatLevel7Array with
 * this ref as outer and the same name and signature it was created with.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class  FloatLevel6Ref extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;

    final FloatLevel5Array outer;

    /**
     * The outer argument is the creating array, and FloatLevel5Array passes null as value.
     */
    FloatLevel6Ref(FloatLevel5Array outer, String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
        this.outer = outer;
    }

    public void createNewValue(Program program) throws JavartException
    {
        this.value = new FloatLevel7Array(this, "eze$Temp53", program, 0, 10, Integer.MAX_VALUE, "111F;");
    }
}
