/*
 * Root of the K; chain: createNewValue builds an empty Array99Elem1 named result. Its elements
 * lead through Array99Ref2 to Array99Ref10, and Array99Elem11 at the bottom holds DateArrayRef
 * references.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

class Java2EglClosure99 extends ReferenceArrayRef {

    private static final long serialVersionUID = 70L;

    /**
     * Holds no parent field, being the top of the chain.
     */
    Java2EglClosure99(String name, ReferenceArray value, String signature) {
        super(name, value, signature);
    }

    @Override
    public void createNewValue(Program ezeProgram) throws JavartException {
    
        // Signature 1111111K; has seven 1s; each level below drops one, ending at 1K;.
        value = new Array99Elem1(
            this,
            "result",
            ezeProgram,
            0,
            10,
            Integer.MAX_VALUE,
            "1111111K;");
    }

} // End Class Java2EglClosure99 for signature 1 1 1 1 1 1 1 K ;
