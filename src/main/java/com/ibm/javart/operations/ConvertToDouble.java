package com.ibm.javart.operations;

import com.ibm.javart.BigintValue;
import com.ibm.javart.FloatValue;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.Value;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

import java.math.BigInteger;

/**
 * Converts values to double (the Java form of float).
 */
public class ConvertToDouble {
    /*
     * Static only.
     */
    private ConvertToDouble() {
    }

    /**
     * Hex data is taken as the bytes of a number, high byte first: 8 bytes are the bits of a
     * double, 4 bytes the bits of a smallfloat, and any other length an unsigned binary integer.
     */
    public static double run(Program program, HexValue value) throws JavartException {
        byte[] bytes = value.getValue();
        // High byte first: 3F F0 00 00 00 00 00 00 gives 1.0.
        if (bytes.length == 8) {
            long bits = 0;
            for (int i = 0; i < 8; i++) {
                // The & 0xff keeps a negative byte from sign-extending over the bits already
                // shifted in.
                bits = (bits << 8) | (bytes[i] & 0xff);
            }
            return Double.longBitsToDouble(bits);
        }
        // 3F 80 00 00 gives 1.0 through the float bits.
        if (bytes.length == 4) {
            int bits = 0;
            for (int i = 0; i < 4; i++) {
                bits = (bits << 8) | (bytes[i] & 0xff);
            }
            return Float.intBitsToFloat(bits);
        }
        // Signum 1 reads the bytes as unsigned, so FF FF gives 65535.0 and an empty array gives
        // 0.0. Beyond 53 significant bits the double rounds.
        return new BigInteger(1, bytes).doubleValue();
    }

    public static double run(Program program, Value value) throws JavartException {
        switch (value.getValueType()) {
            case 6:
                return run(program, (HexValue) value);
            case 7:
                return ((SmallintValue) value).getValue();
            case 8:
                return ((IntValue) value).getValue();
            case 9:
                return ((BigintValue) value).getValue();
            case 11:
                return ((FloatValue) value).getValue();
            case 12:
                // Through the float's own text, so 0.1f gives 0.1.
                return Double.parseDouble(Float.toString(((SmallfloatValue) value).getValue()));
            default:
                // Other value types go through BigDecimal and may lose digits that a double cannot
                // hold.
                return ConvertToBigDecimal.run(program, value).doubleValue();
        }
    }

    /**
     * Java null and NULL give 0; a reference is converted through the object it refers to.
     */
    public static double run(Program program, Object value) throws JavartException {
        if (value == null || value instanceof Null) {
            return 0;
        }
        if (value instanceof Value) {
            return run(program, (Value) value);
        }
        // Double and Float widen exactly. Other Java numbers go through BigDecimal.
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Reference) {
            // The object referred to is converted with the same rules, including null and NULL
            // giving 0.
            return run(program, ((Reference) value).valueObject());
        }
        return ConvertToBigDecimal.run(program, value).doubleValue();
    }
}
