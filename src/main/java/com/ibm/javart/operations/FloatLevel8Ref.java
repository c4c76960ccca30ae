package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Holds a FloatLevel9Array; FloatLevel7Array creates this ref with the same name and signature
 * used here.
 */
class  FloatLevel8Ref extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;

    final FloatLevel7Array outer;

    FloatLevel8Ref(FloatLevel7Array outer, String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
        this.outer = outer;
    }

    public void createNewValue(Program program) throws JavartException
    {
        this.value = new FloatLevel9Array(this, "eze$Temp54", program, 0, 10, Integer.MAX_VALUE, "11F;");
    }
}
