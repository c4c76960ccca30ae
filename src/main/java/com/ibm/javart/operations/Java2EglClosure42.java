package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Reference holding a nested array named "result"; its value is built on demand by createNewValue,
 * starting with initial size 0, initial capacity 10 and no practical element limit.
 */
class Java2EglClosure42
    extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;

    Java2EglClosure42( String name, ReferenceArray value, String signature )
    {
        super( name, value, signature );
    }

    public void createNewValue( Program program )
        throws JavartException
    {
        // Integer.MAX_VALUE as maximum size leaves the element count bounded only by int range.
        value = new GenericArray1( this, "result", program, 0, 10, Integer.MAX_VALUE, "1111X2;" );
    }
}
