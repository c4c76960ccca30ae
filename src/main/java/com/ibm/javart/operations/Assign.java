/*
 * Carries out assignment in two steps: it dispatches first on the target's runtime class and then,
 * for single values, on the target's value type code. Helpers such as text, bytes, fraction,
 * integral, digits, date and timestamp each turn the source into the one Java form a target kind
 * needs. The typed run overloads let a call with a specific target class and a primitive source
 * resolve at compile time; most box the primitive and fall into assignValue, and a few set the
 * value directly where the primitive always fits. Records, dictionaries and arrays feed each field
 * or element back through run, so nested structures recurse. Every path reads or updates the same
 * state: the null status of each target and the program's overflow and rounding flags.
 */
package com.ibm.javart.operations;

import com.ibm.javart.ArrayDictionary;
import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.BlobValue;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharValue;
import com.ibm.javart.ClobValue;
import com.ibm.javart.Constants;
import com.ibm.javart.Container;
import com.ibm.javart.DateValue;
import com.ibm.javart.DbcharValue;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.Dictionary;
import com.ibm.javart.FloatValue;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.MbcharValue;
import com.ibm.javart.MonthIntervalValue;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.SecondIntervalValue;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.Storage;
import com.ibm.javart.StringValue;
import com.ibm.javart.TimeValue;
import com.ibm.javart.TimestampData;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.UnicodeValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartDateFormat;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * The assignment statement: target = source, for every kind of target (values of each type,
 * records, arrays, references, dictionaries and lobs) and source (values, Java numbers, text,
 * dates, byte arrays and other objects). The target is returned.
 * <p>
 * Rules for values: a null source (Java null, NULL or a value whose null status is -1) empties the
 * target and makes a nullable target null; otherwise the source is converted to the target's type
 * and a nullable target gets null status 0. Numbers that do not fit the target are an overflow:
 * the overflow indicator is set and, where the program checks overflow, EGL0049E is raised;
 * otherwise the low-order part is kept. Extra fraction digits are rounded half away from zero, or
 * truncated when the program truncates decimals. Text is cut or padded by the target.
 * The program may be null (constant initialization); conversions that need it then use the
 * defaults and overflow is not checked.
 */
public class Assign {
    /*
     * Static only.
     */
    private Assign() {
    }

    /**
     * The largest number of each count of digits (0 to 32): 0, 9, 99, ...
     */
    public static final BigInteger[] MAX_DIGIT_ORIENTED_BI_VALUES = new BigInteger[33];

    /**
     * The smallest number of each count of digits (0 to 32): 0, -9, -99, ...
     */
    public static final BigInteger[] MIN_DIGIT_ORIENTED_BI_VALUES = new BigInteger[33];

    static {
        // Entry i is 10 to the power i, minus 1. power starts at 1 and is multiplied by ten after
        // each entry, so entry 0 is 0, entry 3 is 999, and its MIN partner is -999. The array
        // length of 33 makes 32 the largest digit count the tables cover.
        BigInteger power = BigInteger.ONE;
        for (int i = 0; i < MAX_DIGIT_ORIENTED_BI_VALUES.length; i++) {
            MAX_DIGIT_ORIENTED_BI_VALUES[i] = power.subtract(BigInteger.ONE);
            MIN_DIGIT_ORIENTED_BI_VALUES[i] = MAX_DIGIT_ORIENTED_BI_VALUES[i].negate();
            power = power.multiply(BigInteger.TEN);
        }
    }

    /**
     * The largest value of a decimal number with length digits, decimals of them after the point:
     * 999.99 for 5 and 2.
     */
    public static BigDecimal getNumericDecMax(int length, int decimals) {
        // The nine-filled integer of length digits, read with decimals as its scale. length must
        // be 0 to 32, or the array index fails.
        return new BigDecimal(MAX_DIGIT_ORIENTED_BI_VALUES[length], decimals);
    }

    public static BigDecimal getNumericDecMin(int length, int decimals) {
        // The negative counterpart of getNumericDecMax: -999.99 for length 5 with 2 decimals.
        return new BigDecimal(MIN_DIGIT_ORIENTED_BI_VALUES[length], decimals);
    }

    /**
     * The largest value of a bin number with length digits, decimals of them after the point: the
     * largest binary integer of its size (2 bytes up to 4 digits, 4 bytes up to 9, else 8) in
     * units of the last decimal place, 21474836.47 for 9 and 2.
     */
    public static BigDecimal getBinDecMax(int length, int decimals) {
        // Length 4 with 2 decimals gives 327.67, because 32767 (Short.MAX_VALUE) is read with two
        // decimal places.
        return BigDecimal.valueOf(length <= 4 ? Short.MAX_VALUE : length <= 9 ? Integer.MAX_VALUE : Long.MAX_VALUE,
            decimals);
    }

    public static BigDecimal getBinDecMin(int length, int decimals) {
        // The signed minimums make the range one unit larger on the negative side: -327.68 for
        // length 4 with 2 decimals, against a maximum of 327.67.
        return BigDecimal.valueOf(length <= 4 ? Short.MIN_VALUE : length <= 9 ? Integer.MIN_VALUE : Long.MIN_VALUE,
            decimals);
    }

    /**
     * True if the source record can be assigned to the target record field by field: both have
     * the same number of fields, and each pair is a pair of values, of assignable records, of
     * arrays or of references.
     */
    public static boolean assignable(Container target, Container source) {
        // Records with different field counts never match, so the loop below only compares
        // positions that exist on both sides.
        if (target.size() != source.size()) {
            return false;
        }
        for (int i = 0; i < target.size(); i++) {
            Storage t = target.content(i);
            Storage s = source.content(i);
            // Nested records must match recursively. Arrays and references match by kind alone;
            // their element types and contents are not compared here.
            boolean pair = (t instanceof Value && s instanceof Value)
                || (t instanceof Container && s instanceof Container && assignable((Container) t, (Container) s))
                || (t instanceof DynamicArray && s instanceof DynamicArray)
                || (t instanceof Reference && s instanceof Reference);
            if (!pair) {
                return false;
            }
        }
        return true;
    }

    // ============================================================================================
    // any target: dispatched on the target's class
    // ============================================================================================

    public static Object run(Program program, Object target, Object source) throws JavartException {
        // The order of these tests matters. A fixed record given bytes, text or another fixed
        // record goes to the byte copy before the general record branch, so two fixed records are
        // copied as bytes and not field by field. A plain record takes only another record or a
        // null.
        if (target instanceof Value) {
            assignValue(program, (Value) target, source);
        } else if (target instanceof OverlayContainer && isRecordData(source)) {
            assignFixedRecord(program, (OverlayContainer) target, source);
        } else if (target instanceof Container && (source instanceof Container || isNull(source))) {
            assignRecord(program, (Container) target, source);
        } else if (target instanceof Reference) {
            assignReference(program, (Reference) target, source);
        } else if (target instanceof DynamicArray) {
            assignArray(program, (DynamicArray) target, source);
        } else if (target instanceof Dictionary && source instanceof Dictionary) {
            Dictionary to = (Dictionary) target;
            Dictionary from = (Dictionary) source;
            // Without this check, assigning a dictionary to itself would clear it before its keys
            // are read and leave it empty.
            if (to != from) {
                to.clear();
                String[] keys = from.getKeyArray();
                for (int i = 0; i < keys.length; i++) {
                    // Each entry is inserted from the value its AnyRef holds, not from the AnyRef
                    // wrapper itself.
                    to.insert(keys[i], ((AnyRef) from.get(keys[i])).value());
                }
            }
        } else if (target instanceof ArrayDictionary && source instanceof ArrayDictionary) {
            Map<String, AnyRef> to = ((ArrayDictionary) target).getMap();
            Map<String, AnyRef> from = ((ArrayDictionary) source).getMap();
            // The same self-assignment guard as for Dictionary: clearing a shared map first would
            // lose every column before it is copied.
            if (to != from) {
                to.clear();
                for (Map.Entry<String, AnyRef> column : from.entrySet()) {
                    ((ArrayDictionary) target).insert(column.getKey(), column.getValue().value());
                }
            }
        } else {
            unsupported(program, target, source);
        }
        // The target object itself is returned, so the assignment can be used as a value in an
        // expression.
        return target;
    }

    public static Object run(Program program, Object target, boolean source) throws JavartException {
        // Primitive sources are boxed and dispatched through the Object overload, so they follow
        // exactly the same rules as boxed numbers.
        return run(program, target, Boolean.valueOf(source));
    }

    public static Object run(Program program, Object target, short source) throws JavartException {
        return run(program, target, Short.valueOf(source));
    }

    public static Object run(Program program, Object target, int source) throws JavartException {
        return run(program, target, Integer.valueOf(source));
    }

    public static Object run(Program program, Object target, long source) throws JavartException {
        return run(program, target, Long.valueOf(source));
    }

    public static Object run(Program program, Object target, float source) throws JavartException {
        return run(program, target, Float.valueOf(source));
    }

    public static Object run(Program program, Object target, double source) throws JavartException {
        return run(program, target, Double.valueOf(source));
    }

    // ============================================================================================
    // values of each type
    // ============================================================================================

    // StringValue
    public static StringValue run(Program program, StringValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static StringValue run(Program program, StringValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static StringValue run(Program program, StringValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static StringValue run(Program program, StringValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static StringValue run(Program program, StringValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static StringValue run(Program program, StringValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static StringValue run(Program program, StringValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // CharValue
    public static CharValue run(Program program, CharValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    /**
     * Text into char cannot fail: the text is cut or padded with blanks; a null string makes the
     * value blanks, and null if it is nullable.
     */
    public static CharValue run(Program program, CharValue target, String source) {
        // Unlike the Object overload, this path empties the value with setValue("") and not
        // SetEmpty, and it never looks at the program.
        if (source == null) {
            target.setValue("");
            if (target.getNullStatus() != -2) {
                target.setNullStatus(-1);
            }
        } else {
            target.setValue(source);
            valueSet(target);
        }
        return target;
    }

    public static CharValue run(Program program, CharValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static CharValue run(Program program, CharValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static CharValue run(Program program, CharValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static CharValue run(Program program, CharValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static CharValue run(Program program, CharValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static CharValue run(Program program, CharValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // MbcharValue
    public static MbcharValue run(Program program, MbcharValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static MbcharValue run(Program program, MbcharValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static MbcharValue run(Program program, MbcharValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static MbcharValue run(Program program, MbcharValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static MbcharValue run(Program program, MbcharValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static MbcharValue run(Program program, MbcharValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static MbcharValue run(Program program, MbcharValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // DbcharValue
    public static DbcharValue run(Program program, DbcharValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static DbcharValue run(Program program, DbcharValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static DbcharValue run(Program program, DbcharValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static DbcharValue run(Program program, DbcharValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static DbcharValue run(Program program, DbcharValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static DbcharValue run(Program program, DbcharValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static DbcharValue run(Program program, DbcharValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // UnicodeValue
    public static UnicodeValue run(Program program, UnicodeValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static UnicodeValue run(Program program, UnicodeValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static UnicodeValue run(Program program, UnicodeValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static UnicodeValue run(Program program, UnicodeValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static UnicodeValue run(Program program, UnicodeValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static UnicodeValue run(Program program, UnicodeValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static UnicodeValue run(Program program, UnicodeValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // HexValue
    public static HexValue run(Program program, HexValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static HexValue run(Program program, HexValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static HexValue run(Program program, HexValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static HexValue run(Program program, HexValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static HexValue run(Program program, HexValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static HexValue run(Program program, HexValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static HexValue run(Program program, HexValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // SmallintValue
    public static SmallintValue run(Program program, SmallintValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static SmallintValue run(Program program, SmallintValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static SmallintValue run(Program program, SmallintValue target, short source) throws JavartException {
        // A short always fits a smallint, so no range check or overflow handling is needed.
        target.setValue(source);
        valueSet(target);
        return target;
    }

    public static SmallintValue run(Program program, SmallintValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static SmallintValue run(Program program, SmallintValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static SmallintValue run(Program program, SmallintValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static SmallintValue run(Program program, SmallintValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // IntValue
    public static IntValue run(Program program, IntValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static IntValue run(Program program, IntValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static IntValue run(Program program, IntValue target, short source) throws JavartException {
        // A short and an int both fit an int target, so these overloads set it directly.
        target.setValue(source);
        valueSet(target);
        return target;
    }

    public static IntValue run(Program program, IntValue target, int source) throws JavartException {
        target.setValue(source);
        valueSet(target);
        return target;
    }

    public static IntValue run(Program program, IntValue target, long source) throws JavartException {
        // A long may not fit an int, so it goes through AssignToInt.run with the program.
        target.setValue(AssignToInt.run(program, source));
        valueSet(target);
        return target;
    }

    public static IntValue run(Program program, IntValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static IntValue run(Program program, IntValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // BigintValue
    public static BigintValue run(Program program, BigintValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static BigintValue run(Program program, BigintValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static BigintValue run(Program program, BigintValue target, short source) throws JavartException {
        // Every Java integer primitive fits a bigint, so the short, int and long overloads set the
        // value directly.
        target.setValue(source);
        valueSet(target);
        return target;
    }

    public static BigintValue run(Program program, BigintValue target, int source) throws JavartException {
        target.setValue(source);
        valueSet(target);
        return target;
    }

    public static BigintValue run(Program program, BigintValue target, long source) throws JavartException {
        target.setValue(source);
        valueSet(target);
        return target;
    }

    public static BigintValue run(Program program, BigintValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static BigintValue run(Program program, BigintValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // BinDecValue
    public static BinDecValue run(Program program, BinDecValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static BinDecValue run(Program program, BinDecValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static BinDecValue run(Program program, BinDecValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static BinDecValue run(Program program, BinDecValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static BinDecValue run(Program program, BinDecValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static BinDecValue run(Program program, BinDecValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static BinDecValue run(Program program, BinDecValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // FloatValue
    public static FloatValue run(Program program, FloatValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static FloatValue run(Program program, FloatValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static FloatValue run(Program program, FloatValue target, short source) throws JavartException {
        // A float target takes each primitive directly through Java widening; none of these
        // overloads has an overflow path.
        target.setValue(source);
        valueSet(target);
        return target;
    }

    public static FloatValue run(Program program, FloatValue target, int source) throws JavartException {
        target.setValue(source);
        valueSet(target);
        return target;
    }

    public static FloatValue run(Program program, FloatValue target, long source) throws JavartException {
        target.setValue(source);
        valueSet(target);
        return target;
    }

    public static FloatValue run(Program program, FloatValue target, float source) throws JavartException {
        target.setValue(source);
        valueSet(target);
        return target;
    }

    public static FloatValue run(Program program, FloatValue target, double source) throws JavartException {
        target.setValue(source);
        valueSet(target);
        return target;
    }

    // SmallfloatValue
    public static SmallfloatValue run(Program program, SmallfloatValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static SmallfloatValue run(Program program, SmallfloatValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static SmallfloatValue run(Program program, SmallfloatValue target, short source) throws JavartException {
        // Short and float sources go through assignValue, while int, long and double sources use
        // AssignToSmallfloat.run directly.
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static SmallfloatValue run(Program program, SmallfloatValue target, int source) throws JavartException {
        target.setValue(AssignToSmallfloat.run(program, source));
        valueSet(target);
        return target;
    }

    public static SmallfloatValue run(Program program, SmallfloatValue target, long source) throws JavartException {
        target.setValue(AssignToSmallfloat.run(program, source));
        valueSet(target);
        return target;
    }

    public static SmallfloatValue run(Program program, SmallfloatValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static SmallfloatValue run(Program program, SmallfloatValue target, double source) throws JavartException {
        target.setValue(AssignToSmallfloat.run(program, source));
        valueSet(target);
        return target;
    }

    // SmallNumericValue
    public static SmallNumericValue run(Program program, SmallNumericValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static SmallNumericValue run(Program program, SmallNumericValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static SmallNumericValue run(Program program, SmallNumericValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static SmallNumericValue run(Program program, SmallNumericValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static SmallNumericValue run(Program program, SmallNumericValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static SmallNumericValue run(Program program, SmallNumericValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static SmallNumericValue run(Program program, SmallNumericValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // NumericValue
    public static NumericValue run(Program program, NumericValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static NumericValue run(Program program, NumericValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static NumericValue run(Program program, NumericValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static NumericValue run(Program program, NumericValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static NumericValue run(Program program, NumericValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static NumericValue run(Program program, NumericValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static NumericValue run(Program program, NumericValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // BigNumericValue
    public static BigNumericValue run(Program program, BigNumericValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static BigNumericValue run(Program program, BigNumericValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static BigNumericValue run(Program program, BigNumericValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static BigNumericValue run(Program program, BigNumericValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static BigNumericValue run(Program program, BigNumericValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static BigNumericValue run(Program program, BigNumericValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static BigNumericValue run(Program program, BigNumericValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // NumericDecValue
    public static NumericDecValue run(Program program, NumericDecValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static NumericDecValue run(Program program, NumericDecValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static NumericDecValue run(Program program, NumericDecValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static NumericDecValue run(Program program, NumericDecValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static NumericDecValue run(Program program, NumericDecValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static NumericDecValue run(Program program, NumericDecValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static NumericDecValue run(Program program, NumericDecValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // DateValue
    public static DateValue run(Program program, DateValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static DateValue run(Program program, DateValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static DateValue run(Program program, DateValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static DateValue run(Program program, DateValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static DateValue run(Program program, DateValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static DateValue run(Program program, DateValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static DateValue run(Program program, DateValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // TimeValue
    public static TimeValue run(Program program, TimeValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static TimeValue run(Program program, TimeValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static TimeValue run(Program program, TimeValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static TimeValue run(Program program, TimeValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static TimeValue run(Program program, TimeValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static TimeValue run(Program program, TimeValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static TimeValue run(Program program, TimeValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // TimestampValue
    public static TimestampValue run(Program program, TimestampValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static TimestampValue run(Program program, TimestampValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static TimestampValue run(Program program, TimestampValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static TimestampValue run(Program program, TimestampValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static TimestampValue run(Program program, TimestampValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static TimestampValue run(Program program, TimestampValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static TimestampValue run(Program program, TimestampValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // MonthIntervalValue
    public static MonthIntervalValue run(Program program, MonthIntervalValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static MonthIntervalValue run(Program program, MonthIntervalValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static MonthIntervalValue run(Program program, MonthIntervalValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static MonthIntervalValue run(Program program, MonthIntervalValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static MonthIntervalValue run(Program program, MonthIntervalValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static MonthIntervalValue run(Program program, MonthIntervalValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static MonthIntervalValue run(Program program, MonthIntervalValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // SecondIntervalValue
    public static SecondIntervalValue run(Program program, SecondIntervalValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static SecondIntervalValue run(Program program, SecondIntervalValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static SecondIntervalValue run(Program program, SecondIntervalValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static SecondIntervalValue run(Program program, SecondIntervalValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static SecondIntervalValue run(Program program, SecondIntervalValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static SecondIntervalValue run(Program program, SecondIntervalValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static SecondIntervalValue run(Program program, SecondIntervalValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // BooleanValue
    public static BooleanValue run(Program program, BooleanValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static BooleanValue run(Program program, BooleanValue target, boolean source) throws JavartException {
        // Only a Java boolean is set directly. Numeric primitives take assignValue, where any
        // non-zero number becomes true.
        target.setValue(source);
        valueSet(target);
        return target;
    }

    public static BooleanValue run(Program program, BooleanValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static BooleanValue run(Program program, BooleanValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static BooleanValue run(Program program, BooleanValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static BooleanValue run(Program program, BooleanValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static BooleanValue run(Program program, BooleanValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // BlobValue
    public static BlobValue run(Program program, BlobValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static BlobValue run(Program program, BlobValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static BlobValue run(Program program, BlobValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static BlobValue run(Program program, BlobValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static BlobValue run(Program program, BlobValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static BlobValue run(Program program, BlobValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static BlobValue run(Program program, BlobValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // ClobValue
    public static ClobValue run(Program program, ClobValue target, Object source) throws JavartException {
        assignValue(program, target, source);
        return target;
    }

    public static ClobValue run(Program program, ClobValue target, boolean source) throws JavartException {
        assignValue(program, target, Boolean.valueOf(source));
        return target;
    }

    public static ClobValue run(Program program, ClobValue target, short source) throws JavartException {
        assignValue(program, target, Short.valueOf(source));
        return target;
    }

    public static ClobValue run(Program program, ClobValue target, int source) throws JavartException {
        assignValue(program, target, Integer.valueOf(source));
        return target;
    }

    public static ClobValue run(Program program, ClobValue target, long source) throws JavartException {
        assignValue(program, target, Long.valueOf(source));
        return target;
    }

    public static ClobValue run(Program program, ClobValue target, float source) throws JavartException {
        assignValue(program, target, Float.valueOf(source));
        return target;
    }

    public static ClobValue run(Program program, ClobValue target, double source) throws JavartException {
        assignValue(program, target, Double.valueOf(source));
        return target;
    }

    // ============================================================================================
    // values
    // ============================================================================================

    /**
     * True for Java null, NULL and a value whose null status is -1.
     */
    static boolean isNull(Object source) {
        // Java null, the NULL reference object and a value marked null all count. A value variable
        // holding null therefore empties a target just as NULL does.
        return source == null || source instanceof Null
            || (source instanceof Value && ((Value) source).getNullStatus() == -1);
    }

    /**
     * A nullable value that got a value is no longer null.
     */
    private static void valueSet(Value target) {
        // Status -2 marks a target that is not nullable, and its status is never changed.
        if (target.getNullStatus() != -2) {
            target.setNullStatus(0);
        }
    }

    /**
     * Unwraps the source, handles a null source, and then converts by the target's value type.
     * valueSet at the end runs only after a case breaks out of the switch, so the unsupported
     * default, which returns, never marks the target as set.
     */
    private static void assignValue(Program program, Value target, Object source) throws JavartException {
        // A reference (an ANY, for example) stands for the object it refers to.
        source = Compare.unwrap(source);
        if (isNull(source)) {
            // The value is emptied for every target, nullable or not; only a nullable target is
            // then marked null with -1.
            SetEmpty.run(program, target);
            if (target.getNullStatus() != -2) {
                target.setNullStatus(-1);
            }
            return;
        }
        // Assigning a value to itself needs no conversion; it only sets the status of a nullable
        // target to 0.
        if (source == target) {
            valueSet(target);
            return;
        }
        // Each case casts the target to the class its type code belongs to, as the casts show. It
        // then converts the source with the helper made for that kind: text, bytes, integral,
        // digits, fraction, a date or time form, or bool.
        switch (target.getValueType()) {
            case 1:
            case 22:
                ((StringValue) target).setValue(text(program, source));
                break;
            case 2:
                // Hex values, byte arrays and fixed records are copied byte for byte into a
                // character target; any other source is converted to text first.
                if (source instanceof HexValue || source instanceof byte[] || source instanceof OverlayContainer) {
                    ((CharValue) target).setValue(bytes(program, source));
                } else {
                    ((CharValue) target).setValue(text(program, source));
                }
                break;
            case 3:
                if (source instanceof HexValue || source instanceof byte[] || source instanceof OverlayContainer) {
                    ((MbcharValue) target).setValue(bytes(program, source), program);
                } else {
                    ((MbcharValue) target).setValue(text(program, source), program);
                }
                break;
            case 4:
                if (source instanceof HexValue || source instanceof byte[] || source instanceof OverlayContainer) {
                    ((DbcharValue) target).setValue(bytes(program, source));
                } else {
                    ((DbcharValue) target).setValue(text(program, source));
                }
                break;
            case 5:
                ((UnicodeValue) target).setValue(text(program, source));
                break;
            case 6:
                ((HexValue) target).setValue(bytes(program, source));
                break;
            case 7:
                ((SmallintValue) target).setValue((short) integral(program, source, Short.MIN_VALUE, Short.MAX_VALUE, "smallint"));
                break;
            case 8:
                ((IntValue) target).setValue(source instanceof DateValue ? AssignToInt.run(program, (DateValue) source)
                    : AssignToInt.run(program, source));
                break;
            case 9:
                ((BigintValue) target).setValue(integral(program, source, Long.MIN_VALUE, Long.MAX_VALUE, "bigint"));
                break;
            case 10: {
                BinDecValue bin = (BinDecValue) target;
                // For a 4-digit bin with 0 decimals, the range is -32768 to 32767. 40000
                // overflows; its unscaled value cast to short gives -25536, and that value is
                // stored when no error is raised.
                BigDecimal value = fraction(program, source, bin.getDecimals());
                if (value.compareTo(bin.getMaxValue()) > 0 || value.compareTo(bin.getMinValue()) < 0) {
                    overflow(program, value, "bin");
                    // the low-order bytes of the binary integer
                    long units = value.unscaledValue().longValue();
                    // The cast follows the same length limits as getBinDecMax (4 digits for 2
                    // bytes, 9 digits for 4 bytes, else 8 bytes), so the value wraps the way a
                    // stored binary integer of that size would.
                    units = bin.getLength() <= 4 ? (short) units : bin.getLength() <= 9 ? (int) units : units;
                    value = BigDecimal.valueOf(units, bin.getDecimals());
                }
                bin.setValue(value);
                break;
            }
            case 11:
                ((FloatValue) target).setValue(ConvertToDouble.run(program, source));
                break;
            case 12:
                ((SmallfloatValue) target).setValue(source instanceof DateValue
                    ? AssignToSmallfloat.run(program, (DateValue) source) : AssignToSmallfloat.run(program, source));
                break;
            case 13: {
                SmallNumericValue num = (SmallNumericValue) target;
                // digits keeps the result within length digits. The three num cases then take that
                // result as an int, a long or a BigInteger, by target class.
                num.setValue(digits(program, source, num.getLength(), "num").intValue());
                break;
            }
            case 14: {
                NumericValue num = (NumericValue) target;
                num.setValue(digits(program, source, num.getLength(), "num").longValue());
                break;
            }
            case 15: {
                BigNumericValue num = (BigNumericValue) target;
                num.setValue(digits(program, source, num.getLength(), "num"));
                break;
            }
            case 16: {
                NumericDecValue dec = (NumericDecValue) target;
                BigDecimal value = fraction(program, source, dec.getDecimals());
                // Decimal overflow keeps the low digits of the unscaled number. With length 5 and
                // 2 decimals the maximum is 999.99, so 1234.56 has unscaled value 123456; its last
                // five digits are 23456, and 234.56 is stored.
                if (value.compareTo(dec.getMaxValue()) > 0 || value.compareTo(dec.getMinValue()) < 0) {
                    overflow(program, value, "decimal");
                    value = new BigDecimal(lowDigits(value.unscaledValue(), dec.getLength()), dec.getDecimals());
                }
                dec.setValue(value);
                break;
            }
            case 17:
                ((DateValue) target).setValue(date(program, source));
                break;
            case 18:
                ((TimeValue) target).setValue(time(program, source));
                break;
            case 19:
                // The timestamp helper sets the target itself, because it has to set the
                // microseconds after the calendar.
                timestamp(program, (TimestampValue) target, source);
                break;
            case 20:
                try {
                    ((BlobValue) target).getValue().setBytes(bytes(program, source));
                } catch (IOException e) {
                    lobError(program, e);
                }
                break;
            case 21:
                try {
                    ((ClobValue) target).getValue().setString(text(program, source));
                } catch (IOException e) {
                    lobError(program, e);
                }
                break;
            case 23: {
                MonthIntervalValue interval = (MonthIntervalValue) target;
                interval.setValue(months(program, interval, source));
                break;
            }
            case 24: {
                SecondIntervalValue interval = (SecondIntervalValue) target;
                long[] value = seconds(program, interval, source);
                // A second interval is stored as two longs: whole seconds, and microseconds.
                interval.setValue(value[0], value[1]);
                break;
            }
            case 25:
                ((BooleanValue) target).setValue(bool(program, source));
                break;
            default:
                // Returning here skips valueSet, so an unsupported assignment leaves the target's
                // null status unchanged.
                unsupported(program, target, source);
                return;
        }
        valueSet(target);
    }

    /**
     * The source as text for a text target (a CLOB column gives its characters).
     */
    private static String text(Program program, Object source) throws JavartException {
        if (source instanceof String) {
            return (String) source;
        }
        // A java.sql.Clob or a Reader is read to its end, instead of being converted by
        // ConvertToString.
        if (source instanceof java.sql.Clob || source instanceof java.io.Reader) {
            return jdbcLobText(program, source);
        }
        return ConvertToString.run(program, source);
    }

    /**
     * The text of a CLOB column (a java.sql.Clob, or the Reader of its character stream).
     */
    private static String jdbcLobText(Program program, Object source) throws JavartException {
        try {
            java.io.Reader reader = source instanceof java.sql.Clob ? ((java.sql.Clob) source).getCharacterStream()
                    : (java.io.Reader) source;
            StringBuilder text = new StringBuilder();
            // The loop reads at most 8192 characters per call and stops when read returns -1 at
            // the end of the stream.
            char[] buf = new char[8192];
            int n;
            while ((n = reader.read(buf, 0, buf.length)) != -1) {
                text.append(buf, 0, n);
            }
            return text.toString();
        } catch (java.sql.SQLException e) {
            // An SQLException is wrapped in an IOException, so both kinds of failure raise the
            // same lob error.
            lobError(program, new IOException(e.toString()));
        } catch (IOException e) {
            lobError(program, e);
        }
        return "";
    }

    /**
     * The source as bytes for a hex, character or lob target: hex, character and lob values, BLOB
     * columns and fixed records give their bytes, a Byte one byte, and text its hexadecimal digits.
     */
    private static byte[] bytes(Program program, Object source) throws JavartException {
        if (source instanceof byte[]) {
            return (byte[]) source;
        }
        if (source instanceof java.sql.Blob) {
            // a BLOB column
            try {
                java.sql.Blob blob = (java.sql.Blob) source;
                // JDBC Blob positions start at 1, so this reads the whole blob. The length is cast
                // to int for getBytes.
                return blob.getBytes(1, (int) blob.length());
            } catch (java.sql.SQLException e) {
                lobError(program, new IOException(e.toString()));
            }
        }
        if (source instanceof Byte) {
            return new byte[] { ((Byte) source).byteValue() };
        }
        if (source instanceof OverlayContainer) {
            return recordBytes((OverlayContainer) source);
        }
        if (source instanceof Value) {
            switch (((Value) source).getValueType()) {
                case 1:
                case 22:
                    // String and unicode values are taken as hexadecimal digit text and turned
                    // into bytes by stringToBytes.
                    return HexValue.stringToBytes(((StringValue) source).getValue(), program);
                case 2:
                    return ((CharValue) source).getValue();
                case 3:
                    return ((MbcharValue) source).getValue();
                case 4:
                    return ((DbcharValue) source).getValue();
                case 5:
                    return HexValue.stringToBytes(((UnicodeValue) source).getValue(), program);
                case 6:
                    return ((HexValue) source).getValue();
                case 20:
                    try {
                        return ((BlobValue) source).getValue().getBytes();
                    } catch (IOException e) {
                        lobError(program, e);
                        return new byte[0];
                    }
                default:
                    break;
            }
        } else if (source instanceof String || source instanceof Character) {
            return HexValue.stringToBytes(source.toString(), program);
        }
        // Numbers, dates and any other source with no byte form reach this point and are reported
        // as not convertible to hex.
        ConvertToBigDecimal.cannotConvert(program, source, "hex");
        return new byte[0];
    }

    /**
     * True for Java numbers and numeric values.
     */
    static boolean isNumber(Object source) {
        if (source instanceof Number) {
            return true;
        }
        if (source instanceof Value) {
            int type = ((Value) source).getValueType();
            // Codes 7 to 16 are the smallint through decimal cases of assignValue.
            return type >= 7 && type <= 16;
        }
        return false;
    }

    /**
     * True for floating-point sources, whose fractions are always rounded half away from zero.
     */
    private static boolean isFloating(Object source) {
        if (source instanceof Double || source instanceof Float) {
            return true;
        }
        if (source instanceof Value) {
            int type = ((Value) source).getValueType();
            // Codes 11 and 12 are the float and smallfloat cases of assignValue.
            return type == 11 || type == 12;
        }
        return false;
    }

    /**
     * The number with scale digits after the point: extra digits rounded half away from zero, or
     * cut when the program truncates decimals. A null program cuts.
     */
    static BigDecimal round(Program program, BigDecimal value, int scale) {
        return round(value, scale, program != null && !program.ezeTruncateDecimals);
    }

    private static BigDecimal round(BigDecimal value, int scale, boolean halfUp) {
        // When the value has no more fraction digits than asked for, setScale only pads with zeros
        // and loses nothing, so no rounding mode is needed.
        if (value.scale() <= scale) {
            return value.setScale(scale);
        }
        // ROUND_HALF_UP moves away from zero on a tie: 2.345 to two places gives 2.35, and -2.345
        // gives -2.35. ROUND_DOWN cuts them to 2.34 and -2.34.
        return value.setScale(scale, halfUp ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN);
    }

    /**
     * The source as a number with decimals digits after the point.
     */
    private static BigDecimal fraction(Program program, Object source, int decimals) throws JavartException {
        BigDecimal value = ConvertToBigDecimal.run(program, source);
        // Floating sources always round half up, whatever the program's truncation setting; other
        // numbers follow the program.
        return isFloating(source) ? round(value, decimals, true) : round(program, value, decimals);
    }

    /**
     * The source as a whole number in min..max; a value outside is an overflow and keeps its
     * low-order bits (the caller casts it to its size).
     */
    private static long integral(Program program, Object source, long min, long max, String type) throws JavartException {
        // Java integer sources are checked against the range without going through BigDecimal. An
        // out-of-range value is still returned whole, and the caller's cast keeps its low bits.
        if (source instanceof Long || source instanceof Integer || source instanceof Short || source instanceof Byte) {
            long value = ((Number) source).longValue();
            if (value < min || value > max) {
                overflow(program, BigDecimal.valueOf(value), type);
            }
            return value;
        }
        if (source instanceof Value) {
            switch (((Value) source).getValueType()) {
                case 7:
                    // Integer values are boxed and passed back in, so they are checked by the
                    // branch above.
                    return integral(program, Short.valueOf(((SmallintValue) source).getValue()), min, max, type);
                case 8:
                    return integral(program, Integer.valueOf(((IntValue) source).getValue()), min, max, type);
                case 9:
                    return integral(program, Long.valueOf(((BigintValue) source).getValue()), min, max, type);
                default:
                    break;
            }
        }
        BigDecimal value = ConvertToBigDecimal.run(program, source);
        // Other sources become a BigDecimal and are rounded to a whole number: 2.5 gives 3 from a
        // float, and 2 from a decimal when the program truncates. The range check uses the rounded
        // number, while the overflow message shows the unrounded one.
        BigInteger whole = (isFloating(source) ? round(value, 0, true) : round(program, value, 0)).toBigInteger();
        if (whole.compareTo(BigInteger.valueOf(max)) > 0 || whole.compareTo(BigInteger.valueOf(min)) < 0) {
            overflow(program, value, type);
        }
        // longValue keeps the low 64 bits of a BigInteger that is too large for a long.
        return whole.longValue();
    }

    /**
     * A number as a long in min..max, for the long conversions: extra fraction digits are rounded
     * as the program says, a value outside is an overflow and keeps its low-order bits.
     */
    static long toLong(Program program, BigDecimal value, long min, long max, String type) throws JavartException {
        // Unlike integral, this method gives floating values no special rounding; the caller has
        // already turned the number into a BigDecimal.
        BigInteger whole = round(program, value, 0).toBigInteger();
        if (whole.compareTo(BigInteger.valueOf(max)) > 0 || whole.compareTo(BigInteger.valueOf(min)) < 0) {
            overflow(program, value, type);
        }
        return whole.longValue();
    }

    /**
     * The source as a whole number of at most length digits; a longer one is an overflow and keeps
     * its low-order digits.
     */
    private static BigInteger digits(Program program, Object source, int length, String type) throws JavartException {
        BigDecimal value = ConvertToBigDecimal.run(program, source);
        // The number is rounded to a whole number as in integral and then compared with the digit
        // tables. For length 3, 1234 overflows and keeps 234.
        BigInteger whole = (isFloating(source) ? round(value, 0, true) : round(program, value, 0)).toBigInteger();
        if (whole.compareTo(MAX_DIGIT_ORIENTED_BI_VALUES[length]) > 0
            || whole.compareTo(MIN_DIGIT_ORIENTED_BI_VALUES[length]) < 0) {
            overflow(program, value, type);
            whole = lowDigits(whole, length);
        }
        return whole;
    }

    /**
     * The last length digits of the number, with its sign.
     */
    private static BigInteger lowDigits(BigInteger value, int length) {
        // The modulus is 10 to the power length. It is applied to the absolute value so the sign
        // can be put back: -12345 with length 3 gives -345.
        BigInteger low = value.abs().mod(MAX_DIGIT_ORIENTED_BI_VALUES[length].add(BigInteger.ONE));
        return value.signum() < 0 ? low.negate() : low;
    }

    /**
     * A number did not fit its target: the overflow indicator is set, and EGL0049E is raised when
     * the program checks overflow (unless in V6 exception mode without VGVar.handleOverflow 1).
     */
    static void overflow(Program program, Object source, String targetType) throws JavartException {
        // Without a program there is no indicator to set and no setting to check, so the low-order
        // result is kept silently.
        if (program == null) {
            return;
        }
        if (program.egl__core__SysVar != null) {
            // The indicator is set before any error is raised, so it is set even when EGL0049E
            // follows.
            program.egl__core__SysVar.overflowIndicator.setValue(1);
        }
        if (program._checkNumericOverflow()
            && (!program._v60ExceptionBehavior() || program.egl__vg__VGVar.handleOverflow.getValue(program) == 1)) {
            String message = JavartUtil.errorMessage(program, "EGL0049E", new Object[] { source, targetType });
            JavartUtil.throwRuntimeException("EGL0049E", message, program);
        }
    }

    /**
     * The date of the source: a date, the date of a timestamp, a calendar or Java date, text in
     * the default date format, or a number of days after December 31, 1899.
     */
    private static Calendar date(Program program, Object source) throws JavartException {
        if (source instanceof DateValue) {
            return ((DateValue) source).getValue(program);
        }
        if (source instanceof TimestampValue) {
            return ((TimestampValue) source).getValue(program).calendar;
        }
        if (source instanceof Calendar) {
            return (Calendar) source;
        }
        if (source instanceof Date) {
            // getBaseCalendar supplies the calendar, and setTime moves it to the Java date's
            // instant.
            Calendar cal = DateTimeUtil.getBaseCalendar();
            cal.setTime((Date) source);
            return cal;
        }
        if (isNumber(source)) {
            Calendar cal = DateTimeUtil.getBaseCalendar();
            // clear removes the time fields as well, so the day count is added to a date with no
            // time of day: 1 gives January 1, 1900, and -1 gives December 30, 1899.
            cal.clear();
            cal.set(1899, Calendar.DECEMBER, 31);
            // Calendar.add takes an int, so the day count must fit in an int or it is reported as
            // an overflow.
            cal.add(Calendar.DAY_OF_MONTH, (int) integral(program, source, Integer.MIN_VALUE, Integer.MAX_VALUE, "date"));
            return cal;
        }
        if (isText(source)) {
            String text = text(program, source).trim();
            try {
                // The text is trimmed and parsed with StrLib's default date format; a parse
                // failure is reported with the text and the source's type name.
                return DateValue.convert(text, defaultFormat(program, 0));
            } catch (ParseException e) {
                ConvertToBigDecimal.cannotConvert(program, text, ConvertToBigDecimal.typeName(source), "date");
            }
        }
        ConvertToBigDecimal.cannotConvert(program, source, "date");
        return null;
    }

    /**
     * The time of the source in milliseconds: a time, the time of a timestamp, a calendar or Java
     * date, or text in the default time format.
     */
    private static long time(Program program, Object source) throws JavartException {
        if (source instanceof TimeValue) {
            return ((TimeValue) source).getValue(program);
        }
        if (source instanceof TimestampValue) {
            // A timestamp gives the milliseconds of its whole calendar, date included, not only
            // the time of day.
            return ((TimestampValue) source).getValue(program).calendar.getTimeInMillis();
        }
        if (source instanceof Calendar) {
            return ((Calendar) source).getTimeInMillis();
        }
        if (source instanceof Date) {
            return ((Date) source).getTime();
        }
        if (isText(source)) {
            String text = text(program, source).trim();
            try {
                return TimeValue.convert(text, defaultFormat(program, 1));
            } catch (ParseException e) {
                ConvertToBigDecimal.cannotConvert(program, text, ConvertToBigDecimal.typeName(source), "time");
            }
        }
        ConvertToBigDecimal.cannotConvert(program, source, "time");
        return 0;
    }

    /**
     * Sets a timestamp from a timestamp (with its microseconds), a date, a time, a calendar, a
     * Java date (an SQL timestamp with its nanoseconds) or text in the timestamp's own pattern.
     */
    private static void timestamp(Program program, TimestampValue target, Object source) throws JavartException {
        Calendar cal;
        // -1 means the source has no fraction of a second. The target's microseconds are then left
        // as setValue made them.
        int micros = -1;
        if (source instanceof TimestampValue) {
            TimestampData data = ((TimestampValue) source).getValue(program);
            // The calendar is cloned, so the target never works on the source timestamp's own
            // calendar object.
            cal = (Calendar) data.calendar.clone();
            micros = data.microseconds;
        } else if (source instanceof DateValue) {
            cal = ((DateValue) source).getValue(program);
        } else if (source instanceof TimeValue) {
            cal = DateTimeUtil.getBaseCalendar();
            // A time source gives only milliseconds, which are set on a fresh base calendar.
            cal.setTimeInMillis(((TimeValue) source).getValue(program));
        } else if (source instanceof Calendar) {
            cal = (Calendar) source;
        } else if (source instanceof Date) {
            cal = DateTimeUtil.getBaseCalendar();
            cal.setTime((Date) source);
            if (source instanceof java.sql.Timestamp) {
                // An SQL timestamp carries nanoseconds; dividing by 1000 gives microseconds and
                // drops the last three digits.
                micros = ((java.sql.Timestamp) source).getNanos() / 1000;
            }
        } else if (isText(source)) {
            String text = text(program, source).trim();
            cal = DateTimeUtil.getBaseCalendar();
            try {
                // getMicrosecond reads the same format object again after parse, so both calls
                // stay under one lock; this keeps another thread's parse from coming between them.
                synchronized (DateTimeUtil.LOCK) {
                    JavartDateFormat format = DateTimeUtil.getDateFormat(target.getFormattingPattern());
                    cal.setTime(format.parse(text));
                    micros = format.getMicrosecond();
                }
            } catch (ParseException e) {
                ConvertToBigDecimal.cannotConvert(program, text, ConvertToBigDecimal.typeName(source), "timestamp");
            }
        } else {
            ConvertToBigDecimal.cannotConvert(program, source, "timestamp");
            return;
        }
        target.setValue(cal);
        // End code 8 keeps three fraction digits: the loop runs for i = 3, 4 and 5, unit becomes
        // 1000, and 123456 microseconds are stored as 123000. End code 11 keeps all six digits,
        // with a unit of 1.
        if (micros >= 0 && target.getEndCode() > 5) {
            // The fraction digits are the codes after the seconds (6 to 11); extra digits are cut.
            int unit = 1;
            for (int i = target.getEndCode() - 5; i < 6; i++) {
                unit *= 10;
            }
            // The microseconds are written into the data object that the target's getValue
            // returns.
            target.getValue(program).microseconds = micros / unit * unit;
        }
    }

    /**
     * The number of months of the source: a month interval, text in the interval's form, or a
     * number.
     */
    private static long months(Program program, MonthIntervalValue target, Object source) throws JavartException {
        if (source instanceof MonthIntervalValue) {
            return ((MonthIntervalValue) source).getValue(program);
        }
        if (isNumber(source)) {
            // A number of months must be whole; a fraction is rounded as integral rounds it, and
            // the count must fit a long.
            return integral(program, source, Long.MIN_VALUE, Long.MAX_VALUE, "interval");
        }
        if (isText(source)) {
            // The text is parsed in the target interval's own form by its convert method.
            return target.convert(text(program, source).trim(), program);
        }
        ConvertToBigDecimal.cannotConvert(program, source, "interval");
        return 0;
    }

    /**
     * The seconds and microseconds of the source: a second interval, text in the interval's form,
     * or a number of seconds (its fraction the microseconds).
     */
    private static long[] seconds(Program program, SecondIntervalValue target, Object source) throws JavartException {
        if (source instanceof SecondIntervalValue) {
            // The pair is cloned so the target does not share the source interval's array.
            return ((SecondIntervalValue) source).getValue(program).clone();
        }
        if (isNumber(source)) {
            BigDecimal value = ConvertToBigDecimal.run(program, source);
            // Whole seconds are cut toward zero, and the rest becomes microseconds, cut the same
            // way. 12.3456789 gives 12 and 345678, and -1.5 gives -1 and -500000.
            long whole = toLong(program, value.setScale(0, BigDecimal.ROUND_DOWN), Long.MIN_VALUE, Long.MAX_VALUE, "interval");
            long micros = value.subtract(BigDecimal.valueOf(whole)).movePointRight(6).setScale(0, BigDecimal.ROUND_DOWN).longValue();
            return new long[] { whole, micros };
        }
        if (isText(source)) {
            return target.convert(text(program, source).trim(), program);
        }
        ConvertToBigDecimal.cannotConvert(program, source, "interval");
        return new long[2];
    }

    /**
     * The source as a boolean: a boolean, a number other than 0, or the text true or false.
     */
    private static boolean bool(Program program, Object source) throws JavartException {
        if (source instanceof BooleanValue) {
            return ((BooleanValue) source).getValue();
        }
        if (source instanceof Boolean) {
            return ((Boolean) source).booleanValue();
        }
        if (isNumber(source)) {
            // Any number other than zero is true, fractions such as 0.1 included.
            return ConvertToBigDecimal.run(program, source).signum() != 0;
        }
        if (isText(source)) {
            String text = text(program, source).trim();
            // Only true and false are accepted, in any letter case and after trimming. Text such
            // as 1 or yes is reported as a conversion error.
            if (text.equalsIgnoreCase("true")) {
                return true;
            }
            if (text.equalsIgnoreCase("false")) {
                return false;
            }
            ConvertToBigDecimal.cannotConvert(program, text, ConvertToBigDecimal.typeName(source), "boolean");
        }
        ConvertToBigDecimal.cannotConvert(program, source, "boolean");
        return false;
    }

    /**
     * True for Java text and character, string and unicode values.
     */
    static boolean isText(Object source) {
        if (source instanceof String || source instanceof Character) {
            return true;
        }
        if (source instanceof Value) {
            int type = ((Value) source).getValueType();
            // Codes 1 to 5 and 22 are the text cases of assignValue. Code 6, hex, is not text.
            return (type >= 1 && type <= 5) || type == 22;
        }
        return false;
    }

    /**
     * StrLib's default date (kind 0) or time (kind 1) format, or MM/dd/yyyy and HH:mm:ss when the
     * program has none.
     */
    private static String defaultFormat(Program program, int kind) {
        String format = null;
        if (program != null && program.egl__core__StrLib != null) {
            format = (kind == 0 ? program.egl__core__StrLib.defaultDateFormat : program.egl__core__StrLib.defaultTimeFormat)
                .getValue();
        }
        // A missing StrLib, a null format and an empty format all fall back to the built-in
        // pattern.
        if (format == null || format.length() == 0) {
            format = kind == 0 ? "MM/dd/yyyy" : "HH:mm:ss";
        }
        return format;
    }

    static void lobError(Program program, IOException e) throws JavartException {
        // Every lob failure in this class, whether from I/O or SQL, is raised as EGL0121E with the
        // exception as its message argument.
        JavartUtil.throwRuntimeException("EGL0121E", JavartUtil.errorMessage(program, "EGL0121E", new Object[] { e }), program);
    }

    // ============================================================================================
    // records, references and arrays
    // ============================================================================================

    /**
     * A record takes the fields of a record of its kind one by one, in order. A null source
     * empties a record that is not nullable and makes a nullable one null.
     */
    private static void assignRecord(Program program, Container target, Object source) throws JavartException {
        Container from = source instanceof Container ? (Container) source : null;
        // A source that is not a record reaches this method only as a null. So both that case and
        // a record marked null take this branch.
        if (from == null || from.nullStatus() == -1) {
            if (target.nullStatus() == -2) {
                // A record that is not nullable cannot hold null, so its fields are emptied
                // instead.
                SetEmpty.run(program, target);
            } else {
                target.nullStatus(-1);
            }
            return;
        }
        if (target.nullStatus() != -2) {
            target.nullStatus(0);
        }
        if (target == from) {
            return;
        }
        // Field counts and kinds are checked for the whole tree before any field is written, so a
        // mismatch leaves the target's fields untouched.
        if (!assignable(target, from)) {
            unsupported(program, target, from);
            return;
        }
        for (int i = 0; i < target.size(); i++) {
            // Each field goes back through the general run, so nested records, arrays and
            // references follow their own rules.
            run(program, target.content(i), from.content(i));
        }
    }

    /**
     * True for what a fixed record takes as bytes: another fixed record, a byte array, Java text
     * and character, hex and text values.
     */
    private static boolean isRecordData(Object source) {
        // A String counts as record data and a Character does not, unlike in isText.
        if (source instanceof OverlayContainer || source instanceof byte[] || source instanceof String) {
            return true;
        }
        if (source instanceof Value) {
            int type = ((Value) source).getValueType();
            return (type >= 1 && type <= 6) || type == 22;
        }
        return false;
    }

    /**
     * The bytes of a fixed record, as it stores itself in the local format.
     */
    private static byte[] recordBytes(OverlayContainer record) throws JavartException {
        // storeInBuffer writes the record into a ByteStorage of its maximum size. The first
        // maxBufferSize bytes are then copied out as the result.
        ByteStorage bytes = new ByteStorage(record.maxBufferSize());
        record.storeInBuffer(bytes);
        byte[] data = new byte[record.maxBufferSize()];
        System.arraycopy(bytes.getBytes(), 0, data, 0, data.length);
        return data;
    }

    /**
     * A fixed record takes the bytes of the source (a record, character or hex data, or text in
     * the local code page): as many as fit, the rest of a longer target filled with blanks.
     */
    private static void assignFixedRecord(Program program, OverlayContainer target, Object source)
        throws JavartException {
        // A null fixed record is handled as a record assignment, which empties or nulls the
        // target.
        if (source instanceof OverlayContainer && ((OverlayContainer) source).nullStatus() == -1) {
            assignRecord(program, target, source);
            return;
        }
        if (target.nullStatus() != -2) {
            target.nullStatus(0);
        }
        // A record assigned to itself keeps its bytes; only its null status is updated above.
        if (target == source) {
            return;
        }
        byte[] sourceBytes;
        if (source instanceof OverlayContainer) {
            sourceBytes = recordBytes((OverlayContainer) source);
        } else if (source instanceof String || (source instanceof Value && !(source instanceof HexValue)
            && !(source instanceof CharValue) && !(source instanceof MbcharValue) && !(source instanceof DbcharValue))) {
            // text in the local code page
            String text = text(program, source);
            try {
                // Values without raw bytes, such as numbers, string and unicode values, are
                // converted to text and encoded in DebugSupport.codepage. If that name is not
                // supported, the platform's default charset is used.
                sourceBytes = text.getBytes(DebugSupport.codepage);
            } catch (UnsupportedEncodingException e) {
                sourceBytes = text.getBytes();
            }
        } else {
            // Hex, char, mbchar and dbchar values and byte arrays keep their bytes unchanged.
            sourceBytes = bytes(program, source);
        }
        byte[] data = new byte[target.maxBufferSize()];
        System.arraycopy(sourceBytes, 0, data, 0, Math.min(sourceBytes.length, data.length));
        // Padding starts after the source bytes, so it does nothing when the source is as long as
        // the target or longer. A 4-byte source into a 10-byte record blanks bytes 4 to 9, and
        // extra source bytes are dropped.
        for (int i = sourceBytes.length; i < data.length; i++) {
            data[i] = Constants.BLANK_BYTE;
        }
        // The whole buffer is loaded, so every field of the record is rewritten from these bytes.
        target.loadFromBuffer(new ByteStorage(data), program);
    }

    /**
     * A reference refers to what the source refers to, or to the source itself; NULL makes it
     * null. An ANY holds a copy of a value.
     */
    private static void assignReference(Program program, Reference target, Object source) throws JavartException {
        if (source instanceof Reference) {
            source = ((Reference) source).valueObject();
        }
        if (source == null || source instanceof Null) {
            update(program, target, Null.NULL);
            return;
        }
        if (target instanceof AnyRef) {
            ((AnyRef) target).update(source instanceof Value ? ((Value) source).clone() : source);
            return;
        }
        if (!update(program, target, source)) {
            Object value = target.valueObject();
            // A Java array going into a reference that holds no array yet first creates one, so
            // the elements have somewhere to go.
            if (value == null && source.getClass().isArray()) {
                target.createNewValue(program);
                value = target.valueObject();
            }
            if (value instanceof DynamicArray && source.getClass().isArray()) {
                ((DynamicArray) value).setFromArray(program, source);
            } else {
                unsupported(program, target, source);
            }
        }
    }

    /**
     * Calls the reference's update method that takes the object (each reference class has one for
     * its kind of object and one for NULL). False if it has none.
     */
    private static boolean update(Program program, Reference target, Object value) throws JavartException {
        // getMethods lists the public methods, inherited ones included.
        Method[] methods = target.getClass().getMethods();
        Method found = null;
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            if (m.getName().equals("update") && m.getParameterTypes().length == 1
                && m.getParameterTypes()[0].isInstance(value)
                && (found == null || found.getParameterTypes()[0].isAssignableFrom(m.getParameterTypes()[0]))) {
                found = m;
            }
        }
        if (found == null) {
            return false;
        }
        try {
            found.invoke(target, new Object[] { value });
        } catch (InvocationTargetException e) {
            // A runtime error thrown inside update is passed on as it is; any other failure is
            // reported as unsupported.
            if (e.getCause() instanceof JavartException) {
                throw (JavartException) e.getCause();
            }
            unsupported(program, target, value);
        } catch (IllegalAccessException e) {
            unsupported(program, target, value);
        }
        // True means a matching update method was found, even if the call then ended in the
        // unsupported path.
        return true;
    }

    /**
     * An array takes copies of the elements of an array, or the elements of a Java array; NULL
     * empties it.
     */
    private static void assignArray(Program program, DynamicArray target, Object source) throws JavartException {
        if (source instanceof Reference) {
            source = ((Reference) source).valueObject();
        }
        if (source == null || source instanceof Null) {
            target.removeAll(program);
        } else if (source instanceof DynamicArray) {
            // Without this check, an array assigned to itself would be emptied by removeAll before
            // it is appended from.
            if (source != target) {
                target.removeAll(program);
                target.appendArray(program, (DynamicArray) source);
            }
        } else if (source.getClass().isArray()) {
            target.setFromArray(program, source);
        } else {
            unsupported(program, target, source);
        }
    }

    /**
     * Raises the error for an assignment the target's type does not support.
     */
    private static void unsupported(Program program, Object target, Object source) throws JavartException {
        String operand;
        if (source == null) {
            operand = "null";
        } else {
            try {
                // The message shows the source as text when it converts. If the conversion itself
                // fails, the name from JavartUtil.getName is used.
                operand = ConvertToString.run(program, source);
            } catch (JavartException jx) {
                operand = JavartUtil.getName(source);
            }
        }
        // The target is named by its type and the source by its text, with = as the operator.
        JavartUtil.throwUnsupportedOperandsException("=", ConvertToBigDecimal.typeName(target), operand, program);
    }
}
