/*
 * The run methods are overloaded by static type. The Object form dispatches on the runtime class,
 * hands values to the Value form and follows references to their targets. The Value form switches
 * on getValueType: text goes to ConvertToNumeric, hex and float go through the double form, and
 * numeric values go to their typed overloads. Any type left over raises EGL0102E through
 * cannotConvert, which shows the value with ConvertToString when it can and names its type with
 * typeName. After each cannotConvert call, a zero is returned so that path still has a result.
 */
package com.ibm.javart.operations;

import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.CharValue;
import com.ibm.javart.DateValue;
import com.ibm.javart.DbcharValue;
import com.ibm.javart.FloatValue;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.MbcharValue;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.StringValue;
import com.ibm.javart.UnicodeValue;
import com.ibm.javart.Value;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartUtil;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Converts values to BigDecimal, exactly where the source is exact. This is the common numeric
 * form the other converters, Assign and Compare fall back on: text is parsed (ConvertToNumeric),
 * hex goes through its double value, a date counts days from December 31, 1899 (Julian day
 * 2415020), a boolean gives 1 or 0.
 */
public class ConvertToBigDecimal {
    /*
     * Static only.
     */
    private ConvertToBigDecimal() {
    }

    public static BigDecimal run(Program program, BigDecimal value) throws JavartException {
        return value;
    }

    /**
     * Exact, with scale 0.
     */
    public static BigDecimal run(Program program, BigInteger value) throws JavartException {
        return new BigDecimal(value);
    }

    /**
     * valueOf keeps scale 0, so 5 gives 5, not 5.0.
     */
    public static BigDecimal run(Program program, long value) throws JavartException {
        return BigDecimal.valueOf(value);
    }

    /**
     * The shortest decimal that gives the double back, so 0.1 becomes 0.1. NaN and the infinities
     * have no decimal form and raise EGL0102E.
     */
    public static BigDecimal run(Program program, double value) throws JavartException {
        // These are checked first because BigDecimal.valueOf would throw NumberFormatException on
        // them.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            cannotConvert(program, Double.toString(value), "float", "decimal");
        }
        // valueOf goes through Double.toString, so 100.0 gives 100.0 with scale 1 and 1e20 gives
        // 1.0E+20.
        return BigDecimal.valueOf(value);
    }

    public static BigDecimal run(Program program, NumericValue value) throws JavartException {
        // Uses the whole number that getValue(program) returns, the same value ConvertToLong takes
        // as a long for this type.
        return BigDecimal.valueOf(value.getValue(program));
    }

    public static BigDecimal run(Program program, SmallNumericValue value) throws JavartException {
        return BigDecimal.valueOf(value.getValue(program));
    }

    public static BigDecimal run(Program program, BigNumericValue value) throws JavartException {
        // getValue(program) yields a BigInteger here, so the result is exact with scale 0.
        return new BigDecimal(value.getValue(program));
    }

    public static BigDecimal run(Program program, Value value) throws JavartException {
        // Codes 1 and 22 are both read as StringValue. Codes 13 to 15 are cast so the matching
        // typed overload above handles them.
        switch (value.getValueType()) {
            case 1:
            case 22:
                // All five text kinds go through ConvertToNumeric.run: blank text may give zero,
                // and text showing no number raises EGL0102E there.
                return ConvertToNumeric.run(program, ((StringValue) value).getValue());
            case 2:
                return ConvertToNumeric.run(program, ((CharValue) value).getValueAsString());
            case 3:
                return ConvertToNumeric.run(program, ((MbcharValue) value).getValueAsString());
            case 4:
                return ConvertToNumeric.run(program, ((DbcharValue) value).getValueAsString());
            case 5:
                return ConvertToNumeric.run(program, ((UnicodeValue) value).getValue());
            case 6:
                // Hex becomes a double first and then goes through the double overload, so a NaN
                // or infinite bit pattern raises EGL0102E.
                return run(program, ConvertToDouble.run(program, (HexValue) value));
            case 7:
                return BigDecimal.valueOf(((SmallintValue) value).getValue());
            case 8:
                return BigDecimal.valueOf(((IntValue) value).getValue());
            case 9:
                return BigDecimal.valueOf(((BigintValue) value).getValue());
            case 10:
                // The value is already a BigDecimal and is returned as is; the same holds for code
                // 16.
                return ((BinDecValue) value).getValue();
            case 11:
                return run(program, ((FloatValue) value).getValue());
            case 12:
                // Through the float's own text, so 0.1f gives 0.1 and not the double closest to it.
                float f = ((SmallfloatValue) value).getValue();
                // Checked here because new BigDecimal on the text "NaN" or "Infinity" would throw
                // NumberFormatException.
                if (Float.isNaN(f) || Float.isInfinite(f)) {
                    cannotConvert(program, Float.toString(f), "smallfloat", "decimal");
                }
                // Widening 0.1f to double instead would give 0.10000000149011612.
                return new BigDecimal(Float.toString(f));
            case 13:
                return run(program, (SmallNumericValue) value);
            case 14:
                return run(program, (NumericValue) value);
            case 15:
                return run(program, (BigNumericValue) value);
            case 16:
                return ((NumericDecValue) value).getValue(program);
            case 17:
                // Julian day 2415021 (January 1, 1900) gives 1, December 31, 1899 gives 0, and
                // earlier dates give negative numbers.
                return BigDecimal.valueOf(DateTimeUtil.julianDayCount(((DateValue) value).getValue(program)) - 2415020L);
            case 25:
                return ((BooleanValue) value).getValue() ? BigDecimal.ONE : BigDecimal.ZERO;
            default:
                // Codes without a case here, among them time (18), timestamp (19) and the
                // intervals (23, 24), raise EGL0102E.
                cannotConvert(program, value, "decimal");
                return BigDecimal.ZERO;
        }
    }

    /**
     * Java null and NULL give null; a reference is converted through the object it refers to.
     */
    public static BigDecimal run(Program program, Object value) throws JavartException {
        // Null is returned rather than zero, unlike ConvertToDouble and ConvertToLong, so callers
        // must check the result for null.
        if (value == null || value instanceof Null) {
            return null;
        }
        if (value instanceof Value) {
            return run(program, (Value) value);
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof BigInteger) {
            return new BigDecimal((BigInteger) value);
        }
        // A Float is widened to double here, so Float 0.1f gives 0.10000000149011612, unlike a
        // smallfloat value.
        if (value instanceof Double || value instanceof Float) {
            return run(program, ((Number) value).doubleValue());
        }
        if (value instanceof Number) {
            // Any other Number type keeps only what longValue gives, with scale 0.
            return BigDecimal.valueOf(((Number) value).longValue());
        }
        if (value instanceof String) {
            return ConvertToNumeric.run(program, (String) value);
        }
        // A Character is parsed as one-character text, so '7' gives 7.
        if (value instanceof Character) {
            return ConvertToNumeric.run(program, value.toString());
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        // References are followed recursively until a non-reference object is reached.
        if (value instanceof Reference) {
            return run(program, ((Reference) value).valueObject());
        }
        cannotConvert(program, value, "decimal");
        return BigDecimal.ZERO;
    }

    /**
     * Raises EGL0102E: the value of its type cannot be converted to the target type.
     */
    static void cannotConvert(Program program, Object value, String targetType) throws JavartException {
        String text;
        try {
            // The message shows the value as text when ConvertToString can render it; otherwise it
            // falls back to the name JavartUtil.getName gives.
            text = ConvertToString.run(program, value);
        } catch (JavartException jx) {
            text = JavartUtil.getName(value);
        }
        cannotConvert(program, text, typeName(value), targetType);
    }

    static void cannotConvert(Program program, String text, String sourceType, String targetType) throws JavartException {
        // The message inserts are, in order: the value text, the source type name and the target
        // type name.
        String message = JavartUtil.errorMessage(program, "EGL0102E", new Object[] { text, sourceType, targetType });
        JavartUtil.throwRuntimeException("EGL0102E", message, program);
    }

    /**
     * The EGL name of a value's type, or the Java class name of another object.
     */
    static String typeName(Object value) {
        // Java null reports "null", and other non-values report their Java class name.
        if (!(value instanceof Value)) {
            return value == null ? "null" : value.getClass().getName();
        }
        switch (((Value) value).getValueType()) {
            case 1:
            case 22:
                return "string";
            case 2:
                return "char";
            case 3:
                return "mbchar";
            case 4:
                return "dbchar";
            case 5:
                return "unicode";
            case 6:
                return "hex";
            case 7:
                return "smallint";
            case 8:
                return "int";
            case 9:
                return "bigint";
            case 10:
                return "bin";
            case 11:
                return "float";
            case 12:
                return "smallfloat";
            case 13:
            case 14:
            case 15:
                // All three num kinds share one name, so the message does not tell them apart.
                return "num";
            case 16:
                return "decimal";
            case 17:
                return "date";
            case 18:
                return "time";
            case 19:
                return "timestamp";
            case 23:
            case 24:
                return "interval";
            case 25:
                return "boolean";
            default:
                // Value codes with no EGL name here, such as 20 and 21, also report the class
                // name.
                return value.getClass().getName();
        }
    }
}
