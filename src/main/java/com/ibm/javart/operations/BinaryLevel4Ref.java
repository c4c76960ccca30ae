/*
 * Builds the value of one element of a BinaryLevel3Array. createNewValue makes a ReferenceArray
 * whose elements come from makeNewElement as references, and each of those references builds the
 * next array when its own createNewValue is called. There are three array levels in all, and the
 * elements of the last one are BigintArrayRef. The nested anonymous classes chain the
 * construction, with each level creating the factory for the one beneath it.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.BigintArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Element of BinaryLevel3Array. The three array levels below it are created on demand, ending in
 * bigint array references.
 */
class  BinaryLevel4Ref extends ReferenceArrayRef
{
    /**
     * Fixed so serialized forms stay compatible. Each anonymous class below is a separate
     * serializable class, so each one declares the same constant.
     */
    private static final long serialVersionUID = 70L;

    /**
     * The enclosing BinaryLevel3Array, set once by the constructor.
     */
    final BinaryLevel3Array outer;

    BinaryLevel4Ref(BinaryLevel3Array outer, String name, ReferenceArray value, String signature)
    {
        super(name, value, signature);
        this.outer = outer;
    }

    /**
     * Each call replaces this.value with a new outer array, so elements built under an earlier
     * array are no longer reachable through this reference.
     */
    public void createNewValue(Program program) throws JavartException
    {
        // Each level drops one leading 1 from "1111B;", down to "1B;" on the bigint arrays.
        this.value = new ReferenceArray("eze$Temp42", program, 0, 10, Integer.MAX_VALUE, "1111B;") {

            private static final long serialVersionUID = 70L;

            public Reference makeNewElement(Program program) throws JavartException
            {
                // New element references start with a null value and get their array when their
                // own createNewValue runs.
                return new ReferenceArrayRef("eze$Temp43", null, "111B;") {

                    private static final long serialVersionUID = 70L;

                    public void createNewValue(Program program) throws JavartException
                    {
                        this.value = new ReferenceArray("eze$Temp43", program, 0, 10, Integer.MAX_VALUE, "111B;") {

                            private static final long serialVersionUID = 70L;

                            public Reference makeNewElement(Program program) throws JavartException
                            {
                                return new ReferenceArrayRef("eze$Temp44", null, "11B;") {

                                    private static final long serialVersionUID = 70L;

                                    public void createNewValue(Program program) throws JavartException
                                    {
                                        this.value = new ReferenceArray("eze$Temp44", program, 0, 10, Integer.MAX_VALUE, "11B;") {

                                            private static final long serialVersionUID = 70L;

                                            public Reference makeNewElement(Program program) throws JavartException
                                            {
                                                // Innermost level: bigint arrays.
                                                return new BigintArrayRef("eze$Temp45", null, "1B;");
                                            }
                                        };
                                    }
                                };
                            }
                        };
                    }
                };
            }
        };
    }
}
