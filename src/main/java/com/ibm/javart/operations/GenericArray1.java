/*
 * Array built by Java2EglClosure42.createNewValue under the name "result"; each slot it adds is a
 * GenericArrayRef2 whose value begins as null and records this array as its outer link.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class GenericArray1
    extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final Java2EglClosure42 outer;

    GenericArray1( Java2EglClosure42 outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature )
        throws JavartException
    {
        super( name, program, initialSize, initialCapacity, maxSize, signature );
        this.outer = outer;
    }

    public Reference makeNewElement( Program program )
        throws JavartException
    {
        // The signature "111X2;" is the same string GenericArrayRef2 reuses when it creates its
        // own value.
        return new GenericArrayRef2( this, "eze$Temp7", null, "111X2;" );
    }
}
