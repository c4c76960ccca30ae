/*
 * A ContainerArrayRef whose createNewValue replaces its value with an empty JavartUtil$17$1 array.
 * The array has an empty name, a null program, size 0, capacity 10 and maximum Integer.MAX_VALUE,
 * and is built from this reference's signature.
 */
package com.ibm.javart.util;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ContainerArray;
import com.ibm.javart.ref.ContainerArrayRef;
import com.ibm.javart.resources.Program;

class JavartUtil$17 extends ContainerArrayRef
{
    private static final long serialVersionUID = 70L;

    JavartUtil$17(String name, ContainerArray value, String signature)
    {
        super(name, value, signature);
    }

    @Override
    public void createNewValue(Program program) throws JavartException
    {
        value = new JavartUtil$17$1(this, "", null, 0, 10, Integer.MAX_VALUE, signature());
    }
}
