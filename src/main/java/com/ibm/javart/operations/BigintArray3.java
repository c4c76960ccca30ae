/*
 * Array whose slots hold BigintArrayRef4 references; it is built by
 * Java2EglClosure46x1x1.createNewValue and sits between that reference and the BigintArray5 arrays
 * further down the bigint nesting.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

class BigintArray3
    extends ReferenceArray
{
    private static final long serialVersionUID = 70L;
    final Java2EglClosure46x1x1 outer;

    BigintArray3( Java2EglClosure46x1x1 outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature )
        throws JavartException
    {
        super( name, program, initialSize, initialCapacity, maxSize, signature );
        this.outer = outer;
    }

    public Reference makeNewElement( Program program )
        throws JavartException
    {
        // Each new element starts with a null value, so its inner BigintArray5 exists only once
        // that element's createNewValue runs.
        return new BigintArrayRef4( this, "eze$Temp20", null, "11B;" );
    }
}
