package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Reference holding a nested array named "result"; its value is built on demand by createNewValue,
 * starting with indexes 0 through 10 and no practical element limit.
 */
class Java2EglClosure42
    extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;

    Java2EglClosure42( String name, ReferenceArray value, String nlsString )
    {
        super( name, value, nlsString );
    }

    public void createNewValue( Program program )
        throws JavartException
    {
        // Integer.MAX_VALUE as maxElems leaves the element count bounded only by int range.
        value = new GenericArray1( this, "result", program, 0, 10, Integer.MAX_VALUE, "1111X2;" );
    }
}
