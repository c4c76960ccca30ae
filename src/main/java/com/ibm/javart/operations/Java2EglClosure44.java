/*
 * Top-level reference of the smallint nesting; createNewValue gives it a new SmallintArray1 named
 * "result", whose elements in turn create the deeper arrays on demand.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2EglClosure44
    extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;

    /**
     * No outer link is stored here, unlike the element references beneath, which each record the
     * array that created them.
     */
    Java2EglClosure44( String name, ReferenceArray value, String signature )
    {
        super( name, value, signature );
    }

    public void createNewValue( Program program )
        throws JavartException
    {
        // Initial size 0, initial capacity 10 and maximum size Integer.MAX_VALUE, matching every
        // level below.
        value = new SmallintArray1( this, "result", program, 0, 10, Integer.MAX_VALUE, "1111i;" );
    }
}
