package com.ibm.javart.operations;

import com.ibm.javart.BigNumericValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.Value;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Converts values to BigInteger: the whole part of the number, fractions rounded half away from
 * zero, or truncated when the program truncates decimals.
 */
public class ConvertToBigInteger {
    /*
     * Static only.
     */
    private ConvertToBigInteger() {
    }

    public static BigInteger run(Program program, Value value) throws JavartException {
        // This type code is read as a BigNumericValue, whose BigInteger is returned as it is, with
        // no rounding.
        if (value.getValueType() == 15) {
            return ((BigNumericValue) value).getValue(program);
        }
        // Every other value goes through BigDecimal, so a fraction is rounded or truncated by
        // whole; 2.5 gives 3 and -2.5 gives -3.
        return whole(program, ConvertToBigDecimal.run(program, value));
    }

    /**
     * Java null and NULL give null.
     */
    public static BigInteger run(Program program, Object value) throws JavartException {
        if (value == null || value instanceof Null) {
            return null;
        }
        // A BigInteger is already whole and is returned unchanged.
        if (value instanceof BigInteger) {
            return (BigInteger) value;
        }
        if (value instanceof Value) {
            return run(program, (Value) value);
        }
        BigDecimal decimal = ConvertToBigDecimal.run(program, value);
        // The BigDecimal conversion may give null, and null is passed on.
        return decimal == null ? null : whole(program, decimal);
    }

    private static BigInteger whole(Program program, BigDecimal value) {
        // Rounding to scale 0 leaves no fraction, so toBigInteger drops nothing more.
        return Assign.round(program, value, 0).toBigInteger();
    }
}
