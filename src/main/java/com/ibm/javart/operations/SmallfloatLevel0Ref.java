/*
 * Root of the smallfloat nesting chain: createNewValue installs an empty SmallfloatLevel1Array
 * named "result". Levels then alternate ref and array down to SmallfloatLevel9Array, whose
 * elements are SmallfloatArrayRef objects.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class  SmallfloatLevel0Ref extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;

    /**
     * There is no outer parameter because this ref heads the chain.
     */
    SmallfloatLevel0Ref(String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
    }

    public void createNewValue(Program program) throws JavartException
    {
        // Every array level starts with initial size 0, initial capacity 10 and maximum size
        // Integer.MAX_VALUE.
        this.value = new SmallfloatLevel1Array(this, "result", program, 0, 10, Integer.MAX_VALUE, "111111f;");
    }
}
