package com.ibm.vgj.cso;

/**
 * This class is used to convert data types between byte arrays and doubles,
 * floats, integers, longs or shorts.
 *
 * <P> For every encoding from data type -&gt; byte, there is a encoding from byte -&gt; data type and vice versa
 *
 */
public final class CSONumConverter extends CSONumberConverter {

    /**
     * Signs are kept in the high nibble of the last byte and digits in the low nibble, as the
     * masks below show.
     */
    protected static final byte NUM_NUMC_ASCII_PAD_BYTE        = (byte)'0';
    protected static final byte NUM_NUMC_EBCDIC_PAD_BYTE       = (byte)0xF0;
    protected static final byte NUM_NUMC_ASCII_POSITIVE_SIGN   = (byte)'0';
    protected static final byte NUM_NUMC_ASCII_NEGATIVE_SIGN   = (byte)'p';
    protected static final byte NUM_EBCDIC_POSITIVE_SIGN       = (byte)0xF0;
    protected static final byte NUMC_EBCDIC_POSITIVE_SIGN      = (byte)0xC0;
    protected static final byte NUM_NUMC_EBCDIC_NEGATIVE_SIGN  = (byte)0xD0;

    protected static final byte NUM_SIGN_MASK = (byte)0xF0;
    protected static final byte NUM_LAST_DIGIT_MASK = (byte)0x0F;

    /**
     * Default encoding variables
     */
    protected static final byte[] LOCAL_NUM_CONVERSION_VARS = new byte[3];
    protected static final byte[] LOCAL_NUMC_CONVERSION_VARS = new byte[3];

    public static final String COPYRIGHT = "(C) Copyright Sample Software Ltd. 1999"; //$NON-NLS-1$

    static {
        // initialize the local conversion array
        byte[] b = new byte[1];
        b[0] = '0';
        // Decoding the byte for '0' with the platform charset detects whether the platform is
        // ASCII-based; the three slots are pad, positive sign and negative sign.
        if ((new String(b)).equals("0")) { //$NON-NLS-1$
            LOCAL_NUM_CONVERSION_VARS[0]         = NUM_NUMC_ASCII_PAD_BYTE;
            LOCAL_NUM_CONVERSION_VARS[1]         = NUM_NUMC_ASCII_PAD_BYTE;
            // In ASCII the positive sign equals the pad, so a positive last digit stays an
            // ordinary digit.
            LOCAL_NUM_CONVERSION_VARS[2]         = NUM_NUMC_ASCII_NEGATIVE_SIGN;
            LOCAL_NUMC_CONVERSION_VARS[0]         = NUM_NUMC_ASCII_PAD_BYTE;
            LOCAL_NUMC_CONVERSION_VARS[1]         = NUM_NUMC_ASCII_PAD_BYTE;
            LOCAL_NUMC_CONVERSION_VARS[2]         = NUM_NUMC_ASCII_NEGATIVE_SIGN;
        }
        else {
            LOCAL_NUM_CONVERSION_VARS[0]         = NUM_NUMC_EBCDIC_PAD_BYTE;
            LOCAL_NUM_CONVERSION_VARS[1]         = NUM_EBCDIC_POSITIVE_SIGN;
            LOCAL_NUM_CONVERSION_VARS[2]         = NUM_NUMC_EBCDIC_NEGATIVE_SIGN;
            LOCAL_NUMC_CONVERSION_VARS[0]         = NUM_NUMC_EBCDIC_PAD_BYTE;
            LOCAL_NUMC_CONVERSION_VARS[1]         = NUMC_EBCDIC_POSITIVE_SIGN;
            LOCAL_NUMC_CONVERSION_VARS[2]         = NUM_NUMC_EBCDIC_NEGATIVE_SIGN;
        }
    }

    /**
     * This constructor is private because this class is simply a collection of static methods
     */
    private CSONumConverter()
    {
    }

    /**
     * Returns this <code>double</code> represented as a num byte array.
     * @param d double number
     * @param size length of the array to be returned
     * @param numDecPlaces the number of decimal places
     * @param encodingVars the encoding variables for translation
     * @return this <code>double</code> represented as a num or numc byte array.
     */
    public static final byte [] getBytes(double d, int size, int numDecPlaces, byte [] encodingVars) {
        long convertedVal;
        if (d < 0) {
            // Rounds half away from zero before scaling. The lookup tables come from
            // CSONumberConverter; numDecPlaces must be a valid index into them.
            convertedVal = (long)((d-ROUND_VALUES[numDecPlaces])*POWERS_OF_10[numDecPlaces]);
        }
        else {
            convertedVal = (long)((d+ROUND_VALUES[numDecPlaces])*POWERS_OF_10[numDecPlaces]);
        }
        byte [] returnArray = getBytes(convertedVal, size, encodingVars);
        return returnArray;
    }

    /**
     * Returns this <code>float</code> represented has a num byte array.
     * This operation is a wrapper for <code>getBytes(double, size, numDecPlaces, encodingVars)</code>
     * @param f float number
     * @param size length of the array to be returned
     * @param numDecPlaces the number of decimal places
     * @param encodingVars the encoding variables for translation
     * @return this <code>float</code> represented as a num or numc byte array.
     */
    public static final byte [] getBytes(float f, int size, int numDecPlaces, byte [] encodingVars) {
        byte [] returnArray = getBytes((double)f, size, numDecPlaces, encodingVars);
        return returnArray;
    }

    /**
     * Converts this <code>int</code> into a byte array.
     * @param i int number
     * @param size length of the array to be returned
     * @param encodingVars the encoding variables for translation
     * @return this <code>int</code> represented as a num or numc byte array.
     */
    public static final byte [] getBytes(int i, int size, byte [] encodingVars)
    {
        return getBytes((long)i, size, encodingVars);
    }

    /**
     * Converts this <code>long</code> into an num or numc byte array.
     * @param l long number
     * @param size length of the array to be returned
     * @param encodingVars the encoding variables for translation
     * @return this <code>long</code> represented as an num or numc byte array.
     */
    public static final byte [] getBytes(long l, int size, byte [] encodingVars) {
        // get the padding byte
        byte padByte = encodingVars[0];

        // get the sign byte (if l is negative, we need a negative sign byte
        // and a positive number
        byte signByte;
        if (l < 0) {
            signByte = encodingVars[2];
            // Long.MIN_VALUE stays negative after negation, so its digits come out wrong.
            l = -l;
        }
        else {
            signByte = encodingVars[1];
        }

        // create the byte array
        byte[] value = new byte[size];

        int i;

        // get each 10s place digit
        for (i=size-1; i>=0; i--) {
            value[i] = (byte)((byte)(l%10) | padByte);
            // Digits that do not fit in size are dropped without notice, so 12345 in size 3 gives
            // 345.
            l = l / 10;
        }

        // fill any remaining leading positions with the pad byte
        for (; i>=0; i--) {
            value[i] = padByte;
        }
        // replace the last byte with the correct sign/digit
        value[size-1] = (byte)((value[size-1] & NUM_LAST_DIGIT_MASK) | signByte);
        return value;
    }

    /**
     * Converts this <code>short</code> into a num or numc byte array.
     * @param s short number
     * @param size length of the array to be returned
     * @param encodingVars the encoding variables for translation
     * @return this <code>short</code> represented as an num or numc byte array.
     */
    public static final byte [] getBytes(short s, int size, byte [] encodingVars) {
        return getBytes((long)s, size, encodingVars);
    }

    /**
     * Returns the encoding variables (pad byte, positive sign, negative sign) associated
     * with an encoding, for num or numc.
     * @param encoding byte encoding, or null for the platform default
     * @param numc true if the variables are for numc, false for num
     * @return the pad byte, positive sign byte and negative sign byte
     */
    public static final byte [] getEncodingVariables(String encoding, boolean numc) {
        // first check to see if the encoding is ASCII
        boolean ascii;
        byte positiveSign, negativeSign, padByte;
        if (encoding == null) {
            byte[] b = new byte[1];
            b[0] = '0';
            // A null encoding uses the same platform test as the static initializer.
            ascii = ((new String(b)).equals("0"));
        }
        else {
            ascii = CSOStrConverter.isASCIIEncoding(encoding);
        }

        // see if this is ASCII
        if (ascii) {
            // both numc and num ASCII pad character is 0x30
            padByte = NUM_NUMC_ASCII_PAD_BYTE;
            positiveSign = NUM_NUMC_ASCII_POSITIVE_SIGN;
            negativeSign = NUM_NUMC_ASCII_NEGATIVE_SIGN;
        }
        else {
            // this is EBCDIC
            // numc and num share the same pad byte
            padByte = NUM_NUMC_EBCDIC_PAD_BYTE;
            if (numc) {
                // the numc positive sign byte is different than the numeric positive sign byte
                positiveSign = NUMC_EBCDIC_POSITIVE_SIGN;
            }
            else {
                // the numeric positive sign byte is different than the numc positive sign byte
                positiveSign = NUM_EBCDIC_POSITIVE_SIGN;
            }
            // the negative sign byte are both the same for numc and numeric
            negativeSign = NUM_NUMC_EBCDIC_NEGATIVE_SIGN;
        }

        byte[] vars = new byte[3];
        vars[0] = padByte;
        vars[1] = positiveSign;
        vars[2] = negativeSign;
        return vars;
    }

    /**
     * Sets a <code>double</code> value from this byte array.
     * @param bytes byte array of num or numc
     * @param size the size of the byte array
     * @param numDecPlaces the number of decimal places
     * @param encodingVars the encoding variables for translation
     * @return the <code>double</code> form of the num or numc byte array.
     */
    public static final double setDoubleFromBytes(byte[] bytes, int size, int numDecPlaces, byte [] encodingVars) {
        double d = setLongFromBytes(bytes, size, encodingVars);
        d = d / POWERS_OF_10[numDecPlaces];
        return d;
    }

    /**
     * Sets a <code>double</code> value from this byte array.
     * @param bytes byte array of num or numc
     * @param offset the start position for this operation on the byte array
     * @param size the size of the byte array
     * @param numDecPlaces the number of decimal places
     * @param encodingVars the encoding variables for translation
     * @return the <code>double</code> form of the num or numc byte array.
     */
    public static final double setDoubleFromBytes(byte[] bytes, int offset, int size, int numDecPlaces, byte [] encodingVars) {
        double d = setLongFromBytes(bytes, offset, size, encodingVars);
        d = d / POWERS_OF_10[numDecPlaces];
        return d;
    }

    /**
     * Sets a <code>float</code> value from this byte array.
     * This operation is a wrapper for setDoubleFromBytes
     * @param bytes byte array of num or numc
     * @param size the size of the byte array
     * @param numDecPlaces the number of decimal places
     * @param encodingVars the encoding variables for translation
     * @return the <code>float</code> form of the num or numc byte array.
     */
    public static final float setFloatFromBytes(byte[] bytes, int size, int numDecPlaces, byte[] encodingVars) {
        return (float) setDoubleFromBytes(bytes, size, numDecPlaces, encodingVars);
    }

    /**
     * Sets a <code>float</code> value from this byte array.
     * This operation is a wrapper for setDoubleFromBytes
     * @param bytes byte array of num or numc
     * @param offset the start position for this operation on the byte array
     * @param size the size of the byte array
     * @param numDecPlaces the number of decimal places
     * @param encodingVars the encoding variables for translation
     * @return the <code>float</code> form of the num or numc byte array.
     */
    public static final float setFloatFromBytes(byte[] bytes, int offset, int size, int numDecPlaces, byte[] encodingVars) {
        return (float) setDoubleFromBytes(bytes, offset, size, numDecPlaces, encodingVars);
    }

    /**
     * Sets a <code>int</code> value from this byte array.
     * This operation is a wrapper for <code>setLongFromBytes</code>; the long
     * result is cast to an int.
     * @param bytes byte array of num or numc
     * @param size the size of the byte array
     * @param encodingVars the encoding variables for translation
     * @return the <code>int</code> form of the num or numc byte array.
     */
    public static final int setIntFromBytes(byte[] bytes, int size, byte [] encodingVars) {
        return (int) setLongFromBytes(bytes, size, encodingVars);
    }

    /**
     * Sets a <code>int</code> value from this byte array.
     * This operation is a wrapper for <code>setLongFromBytes</code>; the long
     * result is cast to an int.
     * @param bytes byte array of num or numc
     * @param offset the start position for this operation on the byte array
     * @param size the size of the byte array
     * @param encodingVars the encoding variables for translation
     * @return the <code>int</code> form of the num or numc byte array.
     */
    public static final int setIntFromBytes(byte[] bytes, int offset, int size, byte [] encodingVars) {
        return (int) setLongFromBytes(bytes, offset, size, encodingVars);
    }

    /**
     * Sets a <code>long</code> value from this byte array.
     * @param bytes byte array of num or numc
     * @param size the size of the byte array
     * @param encodingVars the encoding variables for translation
     * @return the <code>long</code> form of the num or numc byte array.
     */
    public static final long setLongFromBytes(byte[] bytes, int size, byte [] encodingVars) {
        long l = 0;
        int i;
        for (i=0; i<size; i++) {
            // Only the low nibble of each byte is used, so sign and zone bits do not change the
            // digits.
            l = l*10 + (bytes[i] & NUM_LAST_DIGIT_MASK);
        }
        // After the loop, i-1 is the last byte, which holds the sign; size must be at least 1, or
        // this index is -1.
        byte b = (byte)(bytes[i-1] & NUM_SIGN_MASK);
        // if the last byte does NOT EQUAL the positive sign byte,
        // then the number is negative
        if (b != encodingVars[1]) {
            l = -l;
        }
        return l;
    }

    /**
     * Sets a <code>long</code> value from this byte array.
     * @param bytes byte array of num or numc
     * @param offset the start position for this operation on the byte array
     * @param size the size of the byte array
     * @param encodingVars the encoding variables for translation
     * @return the <code>long</code> form of the num or numc byte array.
     */
    public static final long setLongFromBytes(byte[] bytes, int offset, int size, byte [] encodingVars) {
        long l = 0;
        int i;
        for (i=offset; i<offset+size; i++) {
            l = l*10 + (bytes[i] & NUM_LAST_DIGIT_MASK);
        }
        // The sign is read from the last byte of the given slice, not the last byte of the array.
        byte b = (byte)(bytes[i-1] & NUM_SIGN_MASK);
        // if the last byte does NOT EQUAL the positive sign byte,
        // then the number is negative
        if (b != encodingVars[1]) {
            l = -l;
        }
        return l;
    }

    /**
     * Sets a <code>short</code> value from this byte array.
     * This operation is a wrapper for <code>setLongFromBytes</code>; the long
     * result is cast to a short.
     * @param bytes byte array of num or numc
     * @param size the size of the byte array
     * @param encodingVars the encoding variables for translation
     * @return the <code>short</code> form of the num or numc byte array.
     */
    public static final short setShortFromBytes(byte[] bytes, int size, byte [] encodingVars) {
        return (short) setLongFromBytes(bytes, size, encodingVars);
    }

    /**
     * Sets a <code>short</code> value from this byte array.
     * This operation is a wrapper for <code>setLongFromBytes</code>; the long
     * result is cast to a short.
     * @param bytes byte array of num or numc
     * @param offset the start position for this operation on the byte array
     * @param size the size of the byte array
     * @param encodingVars the encoding variables for translation
     * @return the <code>short</code> form of the num or numc byte array.
     */
    public static final short setShortFromBytes(byte[] bytes, int offset, int size, byte [] encodingVars) {
        return (short) setLongFromBytes(bytes, offset, size, encodingVars);
    }
}
