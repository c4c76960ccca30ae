/*
 * Slot reference inside a SmallintArray3; its value starts as the one given to the constructor,
 * null from makeNewElement, until createNewValue swaps in a new SmallintArray5 named "eze$Temp14".
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class SmallintArrayRef4
    extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;
    /**
     * The SmallintArray3 whose makeNewElement produced this reference; final, so it cannot be
     * re-pointed later.
     */
    final SmallintArray3 outer;

    SmallintArrayRef4( SmallintArray3 outer, String name, ReferenceArray value, String signature )
    {
        super( name, value, signature );
        this.outer = outer;
    }

    public void createNewValue( Program program )
        throws JavartException
    {
        // Uses the same sizes and type string "11i;" as the element that holds it.
        value = new SmallintArray5( this, "eze$Temp14", program, 0, 10, Integer.MAX_VALUE, "11i;" );
    }
}
