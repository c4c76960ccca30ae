/*
 * Root of a nested reference-array chain: createNewValue builds an empty Array98Elem1 named
 * result. Its elements lead through Array98Ref2 down to Array98Ref6 and finally to
 * Java2EglClosure98x1x1x1x1x1x1x1x1 references.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2EglClosure98 extends ReferenceArrayRef {

    private static final long serialVersionUID = 70L;

    /**
     * Holds no parent field, being the top of the chain.
     */
    Java2EglClosure98(String name, ReferenceArray value, String signature) {
        super(name, value, signature);
    }

    @Override
    public void createNewValue(Program ezeProgram) throws JavartException {
    
        // Signature 1111111F; has the most 1s of the chain; each level below drops one.
        value = new Array98Elem1(
            this,
            "result",
            ezeProgram,
            0,
            10,
            Integer.MAX_VALUE,
            "1111111F;");
    }

} // End Class Java2EglClosure98 for signature 1 1 1 1 1 1 1 F ;
