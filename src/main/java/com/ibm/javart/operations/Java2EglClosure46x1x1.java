/*
 * Reference that heads the bigint nesting; createNewValue gives it a new BigintArray3, whose
 * elements later build BigintArray5 arrays of their own.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2EglClosure46x1x1
    extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;
    /**
     * Typed only as ReferenceArray, so any kind of array may own this reference.
     */
    final ReferenceArray outer;

    Java2EglClosure46x1x1( ReferenceArray outer, String name, ReferenceArray value, String signature )
    {
        super( name, value, signature );
        this.outer = outer;
    }

    public void createNewValue( Program program )
        throws JavartException
    {
        // Size 0, capacity 10 and maximum Integer.MAX_VALUE, the same figures every lower level of
        // this nesting uses.
        value = new BigintArray3( this, "eze$Temp19", program, 0, 10, Integer.MAX_VALUE, "111B;" );
    }
}
