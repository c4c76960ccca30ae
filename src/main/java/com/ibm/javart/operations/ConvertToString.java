/*
 * Every overload is static and stateless, and the general ones funnel into the specific ones:
 * run(Object) sends storage to run(Storage), run(Storage) sends values to run(Value), and
 * run(Value) switches on the value's type code to the overload for the matching class. Records,
 * containers and references loop back into run(Object) for their parts, so one call can walk a
 * whole structure. The Program argument is only passed on, to the numeric getValue reads, to
 * toConcatString and to the recursive calls, and the primitive overloads ignore it.
 */
package com.ibm.javart.operations;

import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.Container;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.FloatValue;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.Storage;
import com.ibm.javart.StringValue;
import com.ibm.javart.Value;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Converts values to text, as the concatenation operator and assignment to text show them.
 * Numbers are written plainly, without leading zeros or blanks and with all their decimal places
 * ("-12.50" for a decimal(5,2)); floats as Java writes doubles and floats; every other value as its
 * own toConcatString gives it (text as it is, hex as hexadecimal digits, dates and times in the
 * default formats, intervals with their sign and fields).
 */
public class ConvertToString {
    /*
     * Static only.
     */
    private ConvertToString() {
    }

    public static String run(Program program, int value) throws JavartException {
        return Integer.toString(value);
    }

    public static String run(Program program, long value) throws JavartException {
        return Long.toString(value);
    }

    public static String run(Program program, boolean value) throws JavartException {
        return value ? "true" : "false";
    }

    public static String run(Program program, double value) throws JavartException {
        // Double.toString uses plain digits only from 10^-3 up to below 10^7 and an exponent
        // outside that range, so 100 gives "100.0" and 1.0e7 gives "1.0E7"; at least one decimal
        // digit is always shown.
        return Double.toString(value);
    }

    public static String run(Program program, float value) throws JavartException {
        // Float.toString gives the shortest digits that identify the float, so 0.1f gives "0.1"
        // and not the longer digits of the nearest double.
        return Float.toString(value);
    }

    public static String run(Program program, SmallintValue value) throws JavartException {
        return Integer.toString(value.getValue());
    }

    public static String run(Program program, IntValue value) throws JavartException {
        return Integer.toString(value.getValue());
    }

    public static String run(Program program, BigintValue value) throws JavartException {
        return Long.toString(value.getValue());
    }

    public static String run(Program program, BinDecValue value) throws JavartException {
        // toPlainString never uses an exponent and keeps the scale, so -12.5 held with scale 2
        // gives "-12.50" and 1E+3 gives "1000".
        return value.getValue().toPlainString();
    }

    public static String run(Program program, FloatValue value) throws JavartException {
        return Double.toString(value.getValue());
    }

    public static String run(Program program, SmallfloatValue value) throws JavartException {
        return Float.toString(value.getValue());
    }

    public static String run(Program program, SmallNumericValue value) throws JavartException {
        // getValue(program) yields an int here, so the text is its decimal digits with a minus
        // sign when negative.
        return Integer.toString(value.getValue(program));
    }

    public static String run(Program program, NumericValue value) throws JavartException {
        return Long.toString(value.getValue(program));
    }

    public static String run(Program program, BigNumericValue value) throws JavartException {
        return value.getValue(program).toString();
    }

    public static String run(Program program, NumericDecValue value) throws JavartException {
        return value.getValue(program).toPlainString();
    }

    public static String run(Program program, Value value) throws JavartException {
        // Each case casts to the class paired with its code and calls that class's own overload;
        // codes 1 and 22 both read a StringValue's text unchanged.
        switch (value.getValueType()) {
            case 1:
            case 22:
                return ((StringValue) value).getValue();
            case 7:
                return run(program, (SmallintValue) value);
            case 8:
                return run(program, (IntValue) value);
            case 9:
                return run(program, (BigintValue) value);
            case 10:
                return run(program, (BinDecValue) value);
            case 11:
                return run(program, (FloatValue) value);
            case 12:
                return run(program, (SmallfloatValue) value);
            case 13:
                return run(program, (SmallNumericValue) value);
            case 14:
                return run(program, (NumericValue) value);
            case 15:
                return run(program, (BigNumericValue) value);
            case 16:
                return run(program, (NumericDecValue) value);
            default:
                // Every code not listed falls to the value's own toConcatString, which receives
                // the program.
                return value.toConcatString(program);
        }
    }

    /**
     * A fixed record gives the text of its bytes in the local code page, another record the text
     * of its fields one after the other.
     */
    public static String run(Program program, Storage value) throws JavartException {
        // Checked first, so any storage that is a Value takes the type switch even if it would
        // also match a later test.
        if (value instanceof Value) {
            return run(program, (Value) value);
        }
        if (value instanceof OverlayContainer) {
            OverlayContainer record = (OverlayContainer) value;
            // The buffer is sized to the record's maximum buffer length, and storeInBuffer writes
            // the record's bytes into it before decoding.
            ByteStorage bytes = new ByteStorage(record.maxBufferSize());
            record.storeInBuffer(bytes);
            try {
                // Exactly maxBufferSize bytes are decoded with the charset named by
                // DebugSupport.codepage; this String constructor throws
                // UnsupportedEncodingException when the JVM does not know that charset.
                return new String(bytes.getBytes(), 0, record.maxBufferSize(), DebugSupport.codepage);
            } catch (UnsupportedEncodingException e) {
                // Without that charset the same bytes are decoded with the platform's default
                // charset.
                return new String(bytes.getBytes(), 0, record.maxBufferSize());
            }
        }
        if (value instanceof Container) {
            StringBuilder text = new StringBuilder();
            // Parts are appended in the order contents() yields them, with nothing between them;
            // an empty container gives "".
            for (Iterator<Storage> it = ((Container) value).contents(); it.hasNext();) {
                // The cast selects run(Object), so each part passes the null and NULL checks there
                // before reaching run(Storage).
                text.append(run(program, (Object) it.next()));
            }
            return text.toString();
        }
        if (value instanceof Reference) {
            // The reference converts whatever valueObject gives through run(Object); if that is
            // null, the result is null.
            return run(program, ((Reference) value).valueObject());
        }
        // Storage of no kind tested above is written by its own toString.
        return value.toString();
    }

    public static String run(Program program, JavartSerializable value) throws JavartException {
        if (value instanceof Storage) {
            return run(program, (Storage) value);
        }
        return value.toString();
    }

    /**
     * Java null and NULL give null. Java numbers are written like the values of their type, a
     * byte array as hexadecimal digits, other objects as their toString gives them.
     */
    public static String run(Program program, Object value) throws JavartException {
        // Tested first so that neither Java null nor NULL reaches a cast or a toString below.
        if (value == null || value instanceof Null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Storage) {
            return run(program, (Storage) value);
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Double) {
            // Boxed floating-point numbers go through the primitive overloads, so a Double is
            // written exactly like a float value.
            return run(program, ((Double) value).doubleValue());
        }
        if (value instanceof Float) {
            return run(program, ((Float) value).floatValue());
        }
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            // The whole array, from offset 0 to its length, goes to HexValue.bytesToString.
            return HexValue.bytesToString(bytes, 0, bytes.length);
        }
        // Everything else, Integer and Long included, uses toString, which for those two gives the
        // same digits as the int and long overloads.
        return value.toString();
    }
}
