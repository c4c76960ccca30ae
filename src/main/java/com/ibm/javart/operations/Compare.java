package com.ibm.javart.operations;

import com.ibm.javart.BlobValue;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.CharValue;
import com.ibm.javart.ClobValue;
import com.ibm.javart.DateValue;
import com.ibm.javart.DbcharValue;
import com.ibm.javart.HexValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.MbcharValue;
import com.ibm.javart.MonthIntervalValue;
import com.ibm.javart.SecondIntervalValue;
import com.ibm.javart.Storage;
import com.ibm.javart.StringValue;
import com.ibm.javart.TimeValue;
import com.ibm.javart.TimestampData;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.UnicodeValue;
import com.ibm.javart.Value;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Compares two operands: the result is negative, zero or positive as the first is less than,
 * equal to or greater than the second.
 * <p>
 * Numbers (Java numbers and numeric values) compare by value; text with a number compares as a
 * number. Text compares character by character, the shorter text padded with blanks. Hex compares
 * byte by byte (unsigned), the shorter padded with zero bytes. Dates, times, timestamps, intervals
 * and booleans compare by value (false before true); a value of one of these types compared with
 * another operand first converts that operand to its own type, as assignment would. Null status
 * is not looked at (see NullableCompare).
 * <p>
 * compType tells which comparison the result is for. When a comparison cannot be made because
 * text compared with a number is not numeric, or an operand is Java null or NULL, the result is
 * fixed by compType so that the comparison fails: 1 for compType 1, 3 and 5, 0 for compType 2,
 * and -1 for any other.
 */
public class Compare {
    /*
     * Static only.
     */
    private Compare() {
    }

    /**
     * Order matters. Java null and NULL come first, then numbers, then text with text, then the
     * other value types. With a number on either side, text is read as a number: "12" against 9
     * compares 12 with 9, not two texts.
     */
    public static int run(Program program, Object op1, Object op2, int compType) throws JavartException {
        // References are unwrapped first, so a reference to NULL is caught by the null test.
        op1 = unwrap(op1);
        op2 = unwrap(op2);
        if (op1 == null || op1 instanceof Null || op2 == null || op2 instanceof Null) {
            return noComparison(compType);
        }

        boolean number1 = Assign.isNumber(op1);
        boolean number2 = Assign.isNumber(op2);
        if (number1 || number2) {
            BigDecimal n1 = number(program, op1, number1);
            BigDecimal n2 = number(program, op2, number2);
            if (n1 != null && n2 != null) {
                return n1.compareTo(n2);
            }
            // Both sides are number or text, but a text shows no number, as with "abc" against 5.
            // No value comparison exists, so the fixed result applies.
            if ((number1 || Assign.isText(op1)) && (number2 || Assign.isText(op2))) {
                // text that shows no number
                return noComparison(compType);
            }
        } else if (Assign.isText(op1) && Assign.isText(op2)) {
            return compareText(text(program, op1), text(program, op2));
        }

        // A value of another type takes the other operand in its own type first.
        if (op1 instanceof Value && !(number1 || Assign.isText(op1))) {
            return compareSameType(program, (Value) op1, converted(program, (Value) op1, op2));
        }
        if (op2 instanceof Value && !(number2 || Assign.isText(op2))) {
            // compareSameType sees op2 first here, so the sign is flipped to keep op1 on the left.
            // Its results are only -1, 0 or 1, so negating cannot overflow.
            return -compareSameType(program, (Value) op2, converted(program, (Value) op2, op1));
        }
        // Plain Java Booleans are not Values, so they meet here. false is less than true.
        if (op1 instanceof Boolean && op2 instanceof Boolean) {
            return ((Boolean) op1).compareTo((Boolean) op2);
        }
        // Reached when no rule fits, for example two unrelated Java objects.
        cannotCompare(program, op1, op2);
        return noComparison(compType);
    }

    /**
     * The result when the operands cannot be compared.
     */
    static int noComparison(int compType) {
        // These fixed results must stay in step with the class description, since they are what
        // makes a comparison fail.
        switch (compType) {
            case 1:
            case 3:
            case 5:
                return 1;
            case 2:
                return 0;
            default:
                return -1;
        }
    }

    // An ANY or other reference stands for what it refers to.
    static Object unwrap(Object operand) {
        // At most 8 references are followed, so a chain that refers back to itself cannot loop
        // forever. The result may then still be a Reference.
        for (int depth = 0; operand instanceof Reference && depth < 8; depth++) {
            operand = ((Reference) operand).valueObject();
        }
        return operand;
    }

    /**
     * The operand as a number, or null if it is text that shows no number (or another operand).
     */
    private static BigDecimal number(Program program, Object operand, boolean isNumber) throws JavartException {
        // The isNumber result already known to the caller spares testing the operand again.
        if (isNumber) {
            return ConvertToBigDecimal.run(program, operand);
        }
        // parse gives null for text that shows no number, so run can return noComparison for it.
        return Assign.isText(operand) ? ConvertToNumeric.parse(text(program, operand)) : null;
    }

    private static String text(Program program, Object operand) throws JavartException {
        if (operand instanceof Value) {
            Value value = (Value) operand;
            // The type numbers are those named in ConvertToBigDecimal.typeName: 1 and 22 string, 2
            // char, 3 mbchar, 4 dbchar, 5 unicode.
            switch (value.getValueType()) {
                case 1:
                case 22:
                    return ((StringValue) value).getValue();
                case 2:
                    return ((CharValue) value).getValueAsString();
                case 3:
                    return ((MbcharValue) value).getValueAsString();
                case 4:
                    return ((DbcharValue) value).getValueAsString();
                case 5:
                    return ((UnicodeValue) value).getValue();
                default:
                    break;
            }
        }
        // Other operands, such as Java strings and characters, give their own toString.
        return operand.toString();
    }

    /**
     * Character by character, the shorter text padded with blanks: "AB" equals "AB  ".
     */
    static int compareText(String s1, String s2) {
        // Characters compare as UTF-16 code units. "AB" is less than "AB!" because ' ' is below
        // '!', and greater than "AB\t" because a tab is below a blank.
        int length = Math.max(s1.length(), s2.length());
        for (int i = 0; i < length; i++) {
            char c1 = i < s1.length() ? s1.charAt(i) : ' ';
            char c2 = i < s2.length() ? s2.charAt(i) : ' ';
            if (c1 != c2) {
                return c1 < c2 ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Byte by byte as unsigned numbers, the shorter padded with zero bytes.
     */
    private static int compareBytes(byte[] b1, byte[] b2) {
        int length = Math.max(b1.length, b2.length);
        for (int i = 0; i < length; i++) {
            // Masking keeps 0x80 above 0x7F; signed bytes would put it below. {1} equals {1, 0}.
            int i1 = i < b1.length ? b1[i] & 0xFF : 0;
            int i2 = i < b2.length ? b2[i] & 0xFF : 0;
            if (i1 != i2) {
                return i1 < i2 ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * The operand as a value of the given value's type: the operand itself when it has that type,
     * otherwise a copy of the value that the operand is assigned to.
     */
    private static Value converted(Program program, Value model, Object operand) throws JavartException {
        if (operand instanceof Value && ((Value) operand).getValueType() == model.getValueType()) {
            return (Value) operand;
        }
        // Assign converts the operand into a clone, so the model operand itself stays unchanged.
        Value copy = (Value) model.clone();
        Assign.run(program, copy, operand);
        return copy;
    }

    private static int compareSameType(Program program, Value v1, Value v2) throws JavartException {
        switch (v1.getValueType()) {
            case 6:
                return compareBytes(((HexValue) v1).getValue(), ((HexValue) v2).getValue());
            case 17:
                // Dates compare through their calendar milliseconds.
                return compareLongs(((DateValue) v1).getValue(program).getTimeInMillis(),
                    ((DateValue) v2).getValue(program).getTimeInMillis());
            case 18:
                return compareLongs(((TimeValue) v1).getValue(program), ((TimeValue) v2).getValue(program));
            case 19: {
                TimestampData d1 = ((TimestampValue) v1).getValue(program);
                TimestampData d2 = ((TimestampValue) v2).getValue(program);
                // Timestamps that tie on milliseconds are ordered by their microseconds field.
                int result = compareLongs(d1.calendar.getTimeInMillis(), d2.calendar.getTimeInMillis());
                return result != 0 ? result : compareLongs(d1.microseconds, d2.microseconds);
            }
            case 20:
                try {
                    return compareBytes(((BlobValue) v1).getValue().getBytes(), ((BlobValue) v2).getValue().getBytes());
                } catch (IOException e) {
                    // A LOB read failure is reported through Assign.lobError, and 0 is returned if
                    // that call comes back.
                    Assign.lobError(program, e);
                    return 0;
                }
            case 21:
                return compareText(((ClobValue) v1).getValue().getString(), ((ClobValue) v2).getValue().getString());
            case 23:
                return compareLongs(((MonthIntervalValue) v1).getValue(program), ((MonthIntervalValue) v2).getValue(program));
            case 24: {
                long[] s1 = ((SecondIntervalValue) v1).getValue(program);
                long[] s2 = ((SecondIntervalValue) v2).getValue(program);
                // Second intervals compare element 0 first, then element 1 on a tie.
                int result = compareLongs(s1[0], s2[0]);
                return result != 0 ? result : compareLongs(s1[1], s2[1]);
            }
            case 25: {
                boolean b1 = ((BooleanValue) v1).getValue();
                boolean b2 = ((BooleanValue) v2).getValue();
                // false sorts before true.
                return b1 == b2 ? 0 : b1 ? 1 : -1;
            }
            default:
                cannotCompare(program, v1, v2);
                return 0;
        }
    }

    private static int compareLongs(long l1, long l2) {
        return l1 < l2 ? -1 : l1 == l2 ? 0 : 1;
    }

    /**
     * EGL0048E: the operands cannot be compared.
     */
    private static void cannotCompare(Program program, Object op1, Object op2) throws JavartException {
        String message = JavartUtil.errorMessage(program, "EGL0048E", new Object[] { operandName(op1), operandName(op2) });
        JavartUtil.throwRuntimeException("EGL0048E", message, program);
    }

    private static String operandName(Object operand) {
        // Storage operands appear in the message by name. Others show String.valueOf, which gives
        // "null" for Java null.
        return operand instanceof Storage ? ((Storage) operand).name() : String.valueOf(operand);
    }
}
