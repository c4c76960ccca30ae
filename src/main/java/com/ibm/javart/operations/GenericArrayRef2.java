/*
 * Slot reference inside a GenericArray1; createNewValue replaces its value with a new
 * Java2EglClosure42x1x1x1 named "eze$Temp7", matching this reference's own name.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class GenericArrayRef2
    extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;
    final GenericArray1 outer;

    GenericArrayRef2( GenericArray1 outer, String name, ReferenceArray value, String signature )
    {
        super( name, value, signature );
        this.outer = outer;
    }

    public void createNewValue( Program program )
        throws JavartException
    {
        // Size 0, capacity 10 and maximum Integer.MAX_VALUE, with this reference passed as the new
        // value's outer link.
        value = new Java2EglClosure42x1x1x1( this, "eze$Temp7", program, 0, 10, Integer.MAX_VALUE, "111X2;" );
    }
}
