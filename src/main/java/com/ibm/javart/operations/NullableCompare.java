package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

/**
 * Compares two operands that may be null (Java null, NULL or a value whose null status is -1):
 * two nulls are equal; a null and a non-null operand cannot be compared, and the result is the
 * one Compare gives for operands that cannot be compared (fixed by compType, so that the
 * comparison fails). Two non-null operands are compared by Compare.
 */
public class NullableCompare {
    /*
     * Static only.
     */
    private NullableCompare() {
    }

    public static int run(Program program, Object op1, Object op2, int compType) throws JavartException {
        boolean null1 = Assign.isNull(op1);
        boolean null2 = Assign.isNull(op2);
        // Two nulls are equal whatever compType is.
        if (null1 && null2) {
            return 0;
        }
        // Exactly one operand is null here.
        if (null1 || null2) {
            return Compare.noComparison(compType);
        }
        // Both operands are non-null, so Compare.run never receives a null operand from this
        // method.
        return Compare.run(program, op1, op2, compType);
    }
}
