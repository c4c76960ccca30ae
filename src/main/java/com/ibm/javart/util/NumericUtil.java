package com.ibm.javart.util;

import com.ibm.javart.JavartException;
import com.ibm.javart.Value;
import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;

import java.math.BigInteger;

/**
 * Conversions between numbers and their byte forms in a buffer.
 * <p>
 * num and numc (types 6 and 7) are zoned: one byte a digit, the digit in the low nibble and the
 * zone in the high nibble, most significant digit first. The zone of the last byte carries the
 * sign. In ASCII the digit zone is 0x30, a positive sign 0x30 for both num and numc and a negative
 * sign 0x70. In EBCDIC the digit zone is 0xF0, a positive num sign 0xF0, a positive numc sign 0xC0
 * and a negative sign 0xD0.
 * <p>
 * decimal, pacf and money (types 8, 9 and 99) are packed: two digits a byte, most significant
 * first, the sign in the low nibble of the last byte, so length digits take length / 2 + 1 bytes
 * and with an even length the high nibble of the first byte is padding. 0xB and 0xD are negative
 * signs, 0xA, 0xC, 0xE and 0xF positive ones.
 */
public class NumericUtil {
    private static final byte ASCII_DIGIT_ZONE = (byte) 0x30;
    private static final byte ASCII_POSITIVE_MASK = (byte) 0x30;
    private static final byte ASCII_NEGATIVE_MASK = (byte) 0x70;
    private static final byte EBCDIC_DIGIT_ZONE = (byte) 0xF0;
    private static final byte EBCDIC_POSITIVE_NUM_MASK = (byte) 0xF0;
    private static final byte EBCDIC_POSITIVE_NUMC_MASK = (byte) 0xC0;
    private static final byte EBCDIC_NEGATIVE_MASK = (byte) 0xD0;

    /** Sign zone of a positive num in the platform's encoding. */
    public static final byte LOCAL_POSITIVE_NUM_MASK = Platform.IS_ASCII ? ASCII_POSITIVE_MASK : EBCDIC_POSITIVE_NUM_MASK;

    /** Sign zone of a positive numc in the platform's encoding. */
    public static final byte LOCAL_POSITIVE_NUMC_MASK = Platform.IS_ASCII ? ASCII_POSITIVE_MASK : EBCDIC_POSITIVE_NUMC_MASK;

    /** Sign zone of a negative num or numc in the platform's encoding. */
    public static final byte LOCAL_NEGATIVE_NUM_NUMC_MASK = Platform.IS_ASCII ? ASCII_NEGATIVE_MASK : EBCDIC_NEGATIVE_MASK;

    /** Zone of an unsigned digit in the platform's encoding: the character '0' minus the digit 0. */
    public static final byte LOCAL_ZERO_DIFF = Platform.IS_ASCII ? ASCII_DIGIT_ZONE : EBCDIC_DIGIT_ZONE;

    /** 10^0 to 10^18, every power of ten a long holds. */
    public static final long[] LONG_POWERS_OF_TEN = new long[19];

    /** 10^0 to 10^64. */
    public static final BigInteger[] BI_POWERS_OF_TEN = new BigInteger[65];

    static {
        long power = 1L;
        for (int i = 0; i < LONG_POWERS_OF_TEN.length; i++) {
            LONG_POWERS_OF_TEN[i] = power;
            // The store comes before the multiply, so the product that overflows after 10^18 is
            // never kept.
            power *= 10L;
        }
        BigInteger bigPower = BigInteger.ONE;
        for (int i = 0; i < BI_POWERS_OF_TEN.length; i++) {
            BI_POWERS_OF_TEN[i] = bigPower;
            bigPower = bigPower.multiply(BigInteger.TEN);
        }
    }

    private NumericUtil() {
    }

    /**
     * Bytes taken by length digits of the type: one a digit for num and numc (6 and 7), length / 2
     * + 1 for the packed types.
     */
    public static int getLengthInBytes(int length, byte type) {
        switch (type) {
            case 6:
            case 7:
                return length;
            default:
                // For example, 5 digits take 3 bytes, and 4 digits also take 3 bytes, with a
                // padding nibble.
                return length / 2 + 1;
        }
    }

    /**
     * Writes a zero: every byte but the last gets zero, the last gets sign. For a packed field
     * sign is the sign nibble (0x0C, 0x0F) and zero 0; for num and numc sign is the positive sign
     * zone and zero the digit zone.
     */
    public static void toZero(byte[] buffer, int offset, int lengthInBytes, byte sign, byte zero) {
        int last = offset + lengthInBytes - 1;
        for (int i = offset; i < last; i++) {
            buffer[i] = zero;
        }
        buffer[last] = sign;
    }

    /**
     * Writes value as length zoned digits with the given sign zones. Digits above length are
     * dropped.
     */
    public static void toNum(long value, byte[] buffer, int offset, int length, byte positiveMask, byte negativeMask, byte zeroDiff) {
        boolean negative = value < 0;
        int last = offset + length - 1;
        for (int i = last; i >= offset; i--) {
            // the remainder of a negative value is negative or zero
            int digit = (int) (value % 10);
            // Negating the digit instead of the value keeps Long.MIN_VALUE working, whose absolute
            // value a long cannot hold.
            if (digit < 0) {
                digit = -digit;
            }
            // Division truncates toward zero, so a negative value yields its digits in the same
            // order as a positive one.
            value /= 10;
            // The zone's low nibble is zero, so OR puts the digit in: ASCII 0x30 | 7 is 0x37.
            buffer[i] = (byte) (zeroDiff | digit);
        }
        // The digit of the last byte stays, and its zone is replaced by the sign: in ASCII, -5
        // becomes 0x75.
        buffer[last] = (byte) ((buffer[last] & 0x0F) | (negative ? negativeMask : positiveMask));
    }

    /**
     * Writes value as length zoned digits in the encoding given by isAscii; isNum selects the
     * positive sign of num (true) or numc (false).
     */
    public static void toNum(long value, byte[] buffer, int offset, int length, boolean isAscii, boolean isNum) {
        toNum(value, buffer, offset, length, positiveMask(isAscii, isNum), negativeMask(isAscii), digitZone(isAscii));
    }

    /**
     * BigInteger form of {@link #toNum(long, byte[], int, int, byte, byte, byte)}.
     */
    public static void toNum(BigInteger value, byte[] buffer, int offset, int length, byte positiveMask, byte negativeMask, byte zeroDiff) {
        boolean negative = value.signum() < 0;
        String digits = value.abs().toString();
        int d = digits.length() - 1;
        int last = offset + length - 1;
        for (int i = last; i >= offset; i--) {
            // Missing high digits are written as zero; digits beyond length are never reached.
            int digit = d >= 0 ? digits.charAt(d--) - '0' : 0;
            buffer[i] = (byte) (zeroDiff | digit);
        }
        buffer[last] = (byte) ((buffer[last] & 0x0F) | (negative ? negativeMask : positiveMask));
    }

    /**
     * BigInteger form of {@link #toNum(long, byte[], int, int, boolean, boolean)}.
     */
    public static void toNum(BigInteger value, byte[] buffer, int offset, int length, boolean isAscii, boolean isNum) {
        toNum(value, buffer, offset, length, positiveMask(isAscii, isNum), negativeMask(isAscii), digitZone(isAscii));
    }

    /**
     * Writes value as a packed decimal of length digits in lengthInBytes bytes. positiveSign is the
     * sign nibble of a positive value (0x0C, or 0x0F for pacf); a negative value gets 0x0D. Digits
     * above length are dropped.
     */
    public static void toDecimal(long value, byte[] buffer, int offset, int length, int lengthInBytes, byte positiveSign) {
        boolean negative = value < 0;
        int last = offset + lengthInBytes - 1;
        int digitsLeft = length;
        // The last byte holds the lowest digit and the sign.
        int digit = (int) (value % 10);
        value /= 10;
        // Java's remainder keeps the value's sign, hence Math.abs. For example, -123 in 3 digits
        // gives bytes 0x12 0x3D.
        buffer[last] = (byte) ((Math.abs(digit) << 4) | (negative ? 0x0D : positiveSign));
        digitsLeft--;
        // digitsLeft stops the digit writes at length, so with an even length the first high
        // nibble stays 0: 1234 in 4 digits gives 0x01 0x23 0x4C.
        for (int i = last - 1; i >= offset; i--) {
            int low = 0;
            int high = 0;
            if (digitsLeft > 0) {
                low = Math.abs((int) (value % 10));
                value /= 10;
                digitsLeft--;
            }
            if (digitsLeft > 0) {
                high = Math.abs((int) (value % 10));
                value /= 10;
                digitsLeft--;
            }
            buffer[i] = (byte) ((high << 4) | low);
        }
    }

    /**
     * BigInteger form of {@link #toDecimal(long, byte[], int, int, int, byte)}.
     */
    public static void toDecimal(BigInteger value, byte[] buffer, int offset, int length, int lengthInBytes, byte positiveSign) {
        boolean negative = value.signum() < 0;
        String digits = value.abs().toString();
        int d = digits.length() - 1;
        int last = offset + lengthInBytes - 1;
        int digitsLeft = length;
        // A zero value still has the digit "0", so the last byte always gets a digit.
        int digit = d >= 0 ? digits.charAt(d--) - '0' : 0;
        buffer[last] = (byte) ((digit << 4) | (negative ? 0x0D : positiveSign));
        digitsLeft--;
        for (int i = last - 1; i >= offset; i--) {
            int low = 0;
            int high = 0;
            if (digitsLeft > 0) {
                low = d >= 0 ? digits.charAt(d--) - '0' : 0;
                digitsLeft--;
            }
            if (digitsLeft > 0) {
                high = d >= 0 ? digits.charAt(d--) - '0' : 0;
                digitsLeft--;
            }
            buffer[i] = (byte) ((high << 4) | low);
        }
    }

    /**
     * Reads length zoned digits in the encoding given by isAscii. Bytes that are not digits of
     * that encoding, or a sign zone it does not know, raise a data format error naming item.
     */
    public static long numToLong(byte[] buffer, int offset, int length, boolean isAscii, Value item, Program program)
        throws JavartException
    {
        return numToLong(buffer, offset, length, positiveMask(isAscii, true), positiveMask(isAscii, false),
            negativeMask(isAscii), isAscii, item, program);
    }

    /**
     * Reads length zoned digits (at most 18). The last byte's zone must be one of the three signs;
     * every other byte must be a digit in the zone of the encoding given by isAscii.
     */
    public static long numToLong(byte[] buffer, int offset, int length, byte positiveNumMask, byte positiveNumcMask,
        byte negativeMask, boolean isAscii, Value item, Program program)
        throws JavartException
    {
        int zone = digitZone(isAscii) & 0xF0;
        int last = offset + length - 1;
        long result = 0L;
        // At most 18 digits keeps result below 10^18, within a long.
        for (int i = offset; i < last; i++) {
            int b = buffer[i] & 0xFF;
            if ((b & 0xF0) != zone || (b & 0x0F) > 9) {
                JavartUtil.throwDataFormatException(item.name(), program);
            }
            result = result * 10 + (b & 0x0F);
        }
        int b = buffer[last] & 0xFF;
        int sign = b & 0xF0;
        // The digit is checked before the sign, because a negative sign returns at once.
        if ((b & 0x0F) > 9) {
            JavartUtil.throwDataFormatException(item.name(), program);
        }
        result = result * 10 + (b & 0x0F);
        if (sign == (negativeMask & 0xF0)) {
            return -result;
        }
        // In ASCII both positive zones are 0x30, so either comparison matches.
        if (sign != (positiveNumMask & 0xF0) && sign != (positiveNumcMask & 0xF0)) {
            JavartUtil.throwDataFormatException(item.name(), program);
        }
        return result;
    }

    /**
     * BigInteger form of {@link #numToLong(byte[], int, int, boolean, Value, Program)}, for any
     * number of digits.
     */
    public static BigInteger numToBigInteger(byte[] buffer, int offset, int length, boolean isAscii, Value item, Program program)
        throws JavartException
    {
        return numToBigInteger(buffer, offset, length, positiveMask(isAscii, true), positiveMask(isAscii, false),
            negativeMask(isAscii), isAscii, item, program);
    }

    /**
     * BigInteger form of {@link #numToLong(byte[], int, int, byte, byte, byte, boolean, Value, Program)}.
     */
    public static BigInteger numToBigInteger(byte[] buffer, int offset, int length, byte positiveNumMask,
        byte positiveNumcMask, byte negativeMask, boolean isAscii, Value item, Program program)
        throws JavartException
    {
        // Up to 18 digits fit a long; longer fields would overflow it.
        if (length <= 18) {
            return BigInteger.valueOf(numToLong(buffer, offset, length, positiveNumMask, positiveNumcMask, negativeMask,
                isAscii, item, program));
        }
        int zone = digitZone(isAscii) & 0xF0;
        // Slot 0 holds the sign. BigInteger accepts a leading '+' as well as '-'.
        char[] digits = new char[length + 1];
        digits[0] = '+';
        int last = offset + length - 1;
        for (int i = offset; i <= last; i++) {
            int b = buffer[i] & 0xFF;
            // The last byte's zone is the sign and is checked after the loop.
            if ((b & 0x0F) > 9 || (i < last && (b & 0xF0) != zone)) {
                JavartUtil.throwDataFormatException(item.name(), program);
            }
            digits[i - offset + 1] = (char) ('0' + (b & 0x0F));
        }
        int sign = buffer[last] & 0xF0;
        if (sign == (negativeMask & 0xF0)) {
            digits[0] = '-';
        } else if (sign != (positiveNumMask & 0xF0) && sign != (positiveNumcMask & 0xF0)) {
            JavartUtil.throwDataFormatException(item.name(), program);
        }
        return new BigInteger(new String(digits));
    }

    /**
     * Reads a packed decimal of length digits (at most 18). A digit nibble above 9 or a sign
     * nibble below 0xA raises a data format error naming item.
     */
    public static long decimalToLong(byte[] buffer, int offset, int length, Value item, Program program)
        throws JavartException
    {
        // last is the index of the sign byte, because length digits take length / 2 + 1 bytes: 5
        // digits span offset to offset + 2.
        int last = offset + length / 2;
        long result = 0L;
        int i = offset;
        if (length % 2 == 0) {
            // the high nibble of the first byte is padding
            int digit = buffer[i++] & 0x0F;
            if (digit > 9) {
                JavartUtil.throwDataFormatException(item.name(), program);
            }
            result = digit;
        }
        for (; i < last; i++) {
            // The shift sign-extends a negative byte; the mask brings it back to one nibble.
            int high = (buffer[i] >> 4) & 0x0F;
            int low = buffer[i] & 0x0F;
            if (high > 9 || low > 9) {
                JavartUtil.throwDataFormatException(item.name(), program);
            }
            result = result * 100 + high * 10 + low;
        }
        int digit = (buffer[last] >> 4) & 0x0F;
        int sign = buffer[last] & 0x0F;
        // Sign nibbles 0xA to 0xF are accepted; of these, only 0xB and 0xD make the value
        // negative.
        if (digit > 9 || sign < 0x0A) {
            JavartUtil.throwDataFormatException(item.name(), program);
        }
        result = result * 10 + digit;
        return (sign == 0x0B || sign == 0x0D) ? -result : result;
    }

    /**
     * BigInteger form of {@link #decimalToLong(byte[], int, int, Value, Program)}, for any number
     * of digits.
     */
    public static BigInteger decimalToBigInteger(byte[] buffer, int offset, int length, Value item, Program program)
        throws JavartException
    {
        if (length <= 18) {
            return BigInteger.valueOf(decimalToLong(buffer, offset, length, item, program));
        }
        int last = offset + length / 2;
        StringBuilder digits = new StringBuilder(length + 1);
        int i = offset;
        if (length % 2 == 0) {
            int digit = buffer[i++] & 0x0F;
            if (digit > 9) {
                JavartUtil.throwDataFormatException(item.name(), program);
            }
            digits.append((char) ('0' + digit));
        }
        for (; i < last; i++) {
            int high = (buffer[i] >> 4) & 0x0F;
            int low = buffer[i] & 0x0F;
            if (high > 9 || low > 9) {
                JavartUtil.throwDataFormatException(item.name(), program);
            }
            digits.append((char) ('0' + high)).append((char) ('0' + low));
        }
        int digit = (buffer[last] >> 4) & 0x0F;
        int sign = buffer[last] & 0x0F;
        if (digit > 9 || sign < 0x0A) {
            JavartUtil.throwDataFormatException(item.name(), program);
        }
        digits.append((char) ('0' + digit));
        if (sign == 0x0B || sign == 0x0D) {
            // The sign is known only at the last byte, so it goes in front at the end.
            digits.insert(0, '-');
        }
        return new BigInteger(digits.toString());
    }

    /**
     * Copies lengthInBytes zoned bytes of the other encoding (EBCDIC on an ASCII platform, ASCII
     * on an EBCDIC one) into the platform's encoding. isNum selects the positive sign of num
     * (true) or numc (false). Bytes that are no digits of the source encoding are copied as they
     * are.
     */
    public static void numToLocal(byte[] source, int sourceOffset, int lengthInBytes, boolean isNum, byte[] target, int targetOffset) {
        convertNum(source, sourceOffset, lengthInBytes, isNum, target, targetOffset, !Platform.IS_ASCII, Platform.IS_ASCII);
    }

    /**
     * Copies lengthInBytes zoned bytes of the platform's encoding into the other encoding; the
     * reverse of {@link #numToLocal(byte[], int, int, boolean, byte[], int)}.
     */
    public static void numToRemote(byte[] source, int sourceOffset, int lengthInBytes, boolean isNum, byte[] target, int targetOffset) {
        convertNum(source, sourceOffset, lengthInBytes, isNum, target, targetOffset, Platform.IS_ASCII, !Platform.IS_ASCII);
    }

    /**
     * Tells whether precision bytes at offset hold a valid num (form 6) or numc (any other form)
     * in the platform's encoding: digits in the digit zone, and a last byte whose zone is the
     * form's positive sign or the negative sign.
     */
    public static boolean verify(byte[] buffer, int offset, int precision, byte form, Program program) {
        int zone = LOCAL_ZERO_DIFF & 0xF0;
        int last = offset + precision - 1;
        for (int i = offset; i < last; i++) {
            int b = buffer[i] & 0xFF;
            if ((b & 0xF0) != zone || (b & 0x0F) > 9) {
                return false;
            }
        }
        int b = buffer[last] & 0xFF;
        int positive = (form == 6 ? LOCAL_POSITIVE_NUM_MASK : LOCAL_POSITIVE_NUMC_MASK) & 0xF0;
        int sign = b & 0xF0;
        return (b & 0x0F) <= 9 && (sign == positive || sign == (LOCAL_NEGATIVE_NUM_NUMC_MASK & 0xF0));
    }

    private static void convertNum(byte[] source, int sourceOffset, int lengthInBytes, boolean isNum,
        byte[] target, int targetOffset, boolean fromAscii, boolean toAscii)
    {
        int fromZone = digitZone(fromAscii) & 0xF0;
        int toZone = digitZone(toAscii) & 0xF0;
        // Only the last byte carries a sign; every byte before it is a plain digit.
        int last = lengthInBytes - 1;
        for (int i = 0; i < last; i++) {
            int b = source[sourceOffset + i] & 0xFF;
            // Bytes that are not digits of the source encoding pass through unchanged.
            target[targetOffset + i] = ((b & 0xF0) == fromZone && (b & 0x0F) <= 9)
                ? (byte) (toZone | (b & 0x0F))
                : (byte) b;
        }
        int b = source[sourceOffset + last] & 0xFF;
        int sign = b & 0xF0;
        byte result = (byte) b;
        // A last byte whose low nibble is above 9, or whose zone is no known sign, is copied as it
        // is.
        if ((b & 0x0F) <= 9) {
            if (sign == (negativeMask(fromAscii) & 0xF0)) {
                result = (byte) (negativeMask(toAscii) | (b & 0x0F));
            } else if (sign == (positiveMask(fromAscii, true) & 0xF0) || sign == (positiveMask(fromAscii, false) & 0xF0)) {
                result = (byte) (positiveMask(toAscii, isNum) | (b & 0x0F));
            }
        }
        target[targetOffset + last] = result;
    }

    private static byte digitZone(boolean isAscii) {
        return isAscii ? ASCII_DIGIT_ZONE : EBCDIC_DIGIT_ZONE;
    }

    private static byte positiveMask(boolean isAscii, boolean isNum) {
        if (isAscii) {
            return ASCII_POSITIVE_MASK;
        }
        return isNum ? EBCDIC_POSITIVE_NUM_MASK : EBCDIC_POSITIVE_NUMC_MASK;
    }

    private static byte negativeMask(boolean isAscii) {
        return isAscii ? ASCII_NEGATIVE_MASK : EBCDIC_NEGATIVE_MASK;
    }
}
