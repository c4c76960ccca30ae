/*
 * Slot reference inside a BooleanArray1; its value starts as given to the constructor, null from
 * makeNewElement, and createNewValue swaps in a new BooleanArray3 with size 0, capacity 10 and
 * maximum Integer.MAX_VALUE.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class BooleanArrayRef2
    extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;
    /**
     * The BooleanArray1 whose makeNewElement produced this reference.
     */
    final BooleanArray1 outer;

    BooleanArrayRef2( BooleanArray1 outer, String name, ReferenceArray value, String signature )
    {
        super( name, value, signature );
        this.outer = outer;
    }

    public void createNewValue( Program program )
        throws JavartException
    {
        // Shares the signature "1110;" with the reference that creates it.
        value = new BooleanArray3( this, "eze$Temp10", program, 0, 10, Integer.MAX_VALUE, "1110;" );
    }
}
