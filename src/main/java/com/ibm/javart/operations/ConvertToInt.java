package com.ibm.javart.operations;

import com.ibm.javart.DateValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

/**
 * Converts values to int with the rules of assignment to an int (AssignToInt): fractions are
 * rounded half away from zero, or truncated when the program truncates decimals, and a value
 * beyond the int range is an overflow.
 */
public class ConvertToInt {
    /*
     * Static only.
     */
    private ConvertToInt() {
    }

    public static int run(Program program, long value) throws JavartException {
        // Any long outside the int range is an overflow in AssignToInt. It is never cut to 32
        // bits.
        return AssignToInt.run(program, value);
    }

    public static int run(Program program, double value) throws JavartException {
        return AssignToInt.run(program, value);
    }

    /**
     * A date counts its days after December 31, 1899.
     */
    public static int run(Program program, Object value) throws JavartException {
        // The cast picks AssignToInt's DateValue overload. Without it the Object overload would be
        // chosen.
        if (value instanceof DateValue) {
            return AssignToInt.run(program, (DateValue) value);
        }
        return AssignToInt.run(program, value);
    }
}
