/*
 * A ReferenceArrayRef whose createNewValue replaces its value with an empty JavartUtil$2$1 array.
 * The array has an empty name, the caller's program, size 0, capacity 10 and maximum
 * Integer.MAX_VALUE, and is built from this reference's signature.
 */
package com.ibm.javart.util;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class JavartUtil$2 extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;

    JavartUtil$2(String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
    }

    @Override
    public void createNewValue(Program program) throws JavartException
    {
        value = new JavartUtil$2$1(this, "", program, 0, 10, Integer.MAX_VALUE, signature());
    }
}
