package com.ibm.javart.operations;

import com.ibm.javart.DateValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

/**
 * Converts values to float (the Java form of smallfloat), with the rules of assignment to a
 * smallfloat (AssignToSmallfloat): a value beyond the smallfloat range is an overflow.
 */
public class ConvertToFloat {
    /*
     * Static only.
     */
    private ConvertToFloat() {
    }

    public static float run(Program program, double value) throws JavartException {
        // A value outside the smallfloat range is reported as an overflow by AssignToSmallfloat
        // and is never returned as infinity.
        return AssignToSmallfloat.run(program, value);
    }

    /**
     * A date counts its days after December 31, 1899.
     */
    public static float run(Program program, Object value) throws JavartException {
        // The cast picks the DateValue overload. Without it the Object overload would be chosen.
        if (value instanceof DateValue) {
            return AssignToSmallfloat.run(program, (DateValue) value);
        }
        return AssignToSmallfloat.run(program, value);
    }
}
