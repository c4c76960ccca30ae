/*
 * Slot reference inside a BooleanArray3; createNewValue replaces its value, null when built by
 * makeNewElement, with a new BooleanArray5 named "eze$Temp11", the same name this reference was
 * given.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class BooleanArrayRef4
    extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;
    /**
     * Creating array, kept for the whole life of this reference.
     */
    final BooleanArray3 outer;

    BooleanArrayRef4( BooleanArray3 outer, String name, ReferenceArray value, String signature )
    {
        super( name, value, signature );
        this.outer = outer;
    }

    public void createNewValue( Program program )
        throws JavartException
    {
        // Uses the same sizes and signature "110;" as the element that holds it.
        value = new BooleanArray5( this, "eze$Temp11", program, 0, 10, Integer.MAX_VALUE, "110;" );
    }
}
