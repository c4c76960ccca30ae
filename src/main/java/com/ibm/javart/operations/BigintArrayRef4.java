/*
 * Reference held in each slot of a BigintArray3. Its value starts as the one passed to the
 * constructor, null when made by BigintArray3.makeNewElement, and createNewValue replaces it with
 * a new BigintArray5 of size 0.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class BigintArrayRef4
    extends ReferenceArrayRef
{
    private static final long serialVersionUID = 70L;
    /**
     * The BigintArray3 whose makeNewElement produced this reference.
     */
    final BigintArray3 outer;

    BigintArrayRef4( BigintArray3 outer, String name, ReferenceArray value, String signature )
    {
        super( name, value, signature );
        this.outer = outer;
    }

    public void createNewValue( Program program )
        throws JavartException
    {
        // Uses the same sizes and signature "11B;" as the element that holds it.
        value = new BigintArray5( this, "eze$Temp20", program, 0, 10, Integer.MAX_VALUE, "11B;" );
    }
}
