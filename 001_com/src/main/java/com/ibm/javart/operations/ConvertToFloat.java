package com.ibm.javart.operations;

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
        return AssignToSmallfloat.run(program, value);
    }

    public static float run(Program program, Object value) throws JavartException {
        return AssignToSmallfloat.run(program, value);
    }
}
