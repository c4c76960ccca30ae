package com.ibm.javart.operations;

import com.ibm.javart.BigintValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericValue;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.Value;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

import java.math.BigDecimal;

/**
 * Converts values to long with the rules of assignment to a bigint: fractions are rounded half
 * away from zero, or truncated when the program truncates decimals, and a value beyond the bigint
 * range is an overflow (Assign.overflow).
 */
public class ConvertToLong {
    /*
     * Static only.
     */
    private ConvertToLong() {
    }

    /**
     * Rounds half away from zero, like the int conversion of a double.
     */
    public static long run(Program program, double value) throws JavartException {
        // Adding 0.5 toward the sign and then casting, which truncates toward zero, rounds half
        // away: 2.5 gives 3, -2.5 gives -3 and 2.4 gives 2.
        if (value >= 0.0) {
            value += 0.5;
        } else {
            value -= 0.5;
        }
        // Long.MAX_VALUE is not exact as a double, so the test stops short of 2^63.
        if (value < 9.223372036854775807E18 && value >= -9.223372036854775808E18) {
            return (long) value;
        }
        // Values beyond the long range go through BigDecimal so that Assign.toLong applies the
        // bigint range check.
        return run(program, ConvertToBigDecimal.run(program, value));
    }

    public static long run(Program program, BigDecimal value) throws JavartException {
        // The bounds are the whole long range, and "bigint" names the target type.
        return Assign.toLong(program, value, Long.MIN_VALUE, Long.MAX_VALUE, "bigint");
    }

    public static long run(Program program, Value value) throws JavartException {
        switch (value.getValueType()) {
            case 7:
                return ((SmallintValue) value).getValue();
            case 8:
                return ((IntValue) value).getValue();
            case 9:
                return ((BigintValue) value).getValue();
            // Both numeric value types give whole numbers that widen to long exactly.
            case 13:
                return ((SmallNumericValue) value).getValue(program);
            case 14:
                return ((NumericValue) value).getValue(program);
            // Float, smallfloat and hex values take the double path, so they are rounded half away
            // from zero.
            case 11:
            case 12:
            case 6:
                return run(program, ConvertToDouble.run(program, value));
            default:
                return run(program, ConvertToBigDecimal.run(program, value));
        }
    }

    /**
     * Java null and NULL give 0; a reference is converted through the object it refers to.
     */
    public static long run(Program program, Object value) throws JavartException {
        if (value == null || value instanceof Null) {
            return 0;
        }
        if (value instanceof Value) {
            return run(program, (Value) value);
        }
        // Integral Java numbers widen exactly and need no rounding or range check.
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            return run(program, ((Number) value).doubleValue());
        }
        if (value instanceof Reference) {
            return run(program, ((Reference) value).valueObject());
        }
        return run(program, ConvertToBigDecimal.run(program, value));
    }
}
