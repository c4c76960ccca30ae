package com.ibm.vgj.cso;

/**
 * CSOPackConverter class.
 * This class implements a static pack number converter.
 * Use the getBytes() methods to convert a Java data type to pack numbers.
 * Use the set methods to receive data from a server as a Java data type.
 */
public final class CSOPackConverter extends CSONumberConverter
{
    //constants
    protected static final int PACK_POSITIVE_SIGN                  = 0xc;
    protected static final int PACF_POSITIVE_SIGN                  = 0xf;
    protected static final int PACK_PACF_NEGATIVE_SIGN             = 0xd;
    protected static final int PACK_PACF_ALTERNATE_NEGATIVE_SIGN   = 0xb;
    protected static final int PACK_SIGN_MASK                      = 0xf;
    protected static final int PACK_FIRST_DIGIT_MASK               = 0xf0;
    protected static final int PACK_LAST_DIGIT_MASK                 = 0xf;

    public static final String COPYRIGHT =
    "(C) Copyright IBM Corp. 1999";

    //private default constructor
    private CSOPackConverter()
    {
    }

    /**
     * gets a pack number.  The double will be converted to a long by multiplying by
     * 10^decimals.  The method will then call CSOPackConverter.getBytes(long,int,boolean).
     *
     * @param number    the number to be converted.
     * @param length    pack string length
     * @param decimals  number of decimal places
     * @param isPacF    true for a PACF field
     */
    public static final byte[] getBytes(double number, int length, int decimals, boolean isPacF)
    {
        byte[] retBytes;
        long longNumber;

        // The rounding value is added or subtracted away from zero before scaling, so the cast to
        // long truncates toward zero from the far side; ROUND_VALUES and POWERS_OF_10 must both
        // have an entry at index decimals.
        if (number < 0)
            longNumber = (long) ((number - ROUND_VALUES[decimals])*POWERS_OF_10[decimals]);
        else
            longNumber = (long) ((number + ROUND_VALUES[decimals])*POWERS_OF_10[decimals]);

        retBytes = getBytes(longNumber, length, isPacF);
        return retBytes;
    }

    /**
     * gets a pack number.  The float will be converted to a long by multiplying by
     * 10^decimals.  The method will then call CSOPackConverter.getBytes(long,int,boolean).
     *
     * @param number    the number to be converted.
     * @param length    pack string length
     * @param decimals  number of decimal places
     * @param isPacF    true for a PACF field
     */
    public static final byte[] getBytes(float number, int length, int decimals, boolean isPacF)
    {
         byte[] retBytes = getBytes((double)number, length, decimals, isPacF);
         return retBytes;
    }

    /**
     * gets a pack number.  The int number will be converted to a long.  The method
     * will then call CSOPackConverter.getBytes(long,int,boolean).
     *
     * @param number    the number to be converted.
     * @param length    pack string length
     * @param isPacF    true for a PACF field
     */
    public static final byte[] getBytes(int number, int length, boolean isPacF)
    {
        byte[] retBytes = getBytes((long)number, length, isPacF);
        return retBytes;
    }

    /**
     * returns a byte[] pack number.
     *
     * @param number    the number to be converted.
     * @param length    pack string length
     * @param isPacF    true for a PACF field
     * @return byte[] pack string
     */
    public static final byte[] getBytes(long number, int length, boolean isPacF)
    {
        int signByte;
        int padByte = 0;
        int byteLength;
        byte[] retBytes;
        int digit;

        // Negative numbers are made positive here so every digit taken with % 10 is in the range 0
        // to 9; Long.MIN_VALUE stays negative after this step.
        if (number < 0)
        {
            signByte = PACK_PACF_NEGATIVE_SIGN;
            number *= -1;
        }
        else
        {
            // A PACF field marks a positive value with sign nibble F and a PACK field with C;
            // negatives always use D on output.
            if (isPacF)
                signByte =  PACF_POSITIVE_SIGN;
            else
                signByte = PACK_POSITIVE_SIGN;
        }

        // A packed field holds one digit per nibble plus a trailing sign nibble, so an even digit
        // count needs an extra high-order zero nibble: length 4 gives 3 bytes, length 5 gives 3
        // bytes.
        if (length%2 == 0)
            byteLength = (length / 2) + 1;
        else
            byteLength = (length + 1)/2;

        retBytes = new byte[byteLength];

        //set the last byte: the last digit and the sign nibble
        digit = (byteLength - 1);
        // The last byte carries the lowest digit in its high nibble and the sign in its low
        // nibble; for -123 with length 3 this byte becomes 0x3D after the sign is OR-ed in.
        retBytes[digit] = (byte) ((number % 10) << 4);
        number /= 10;
        retBytes[digit] |= signByte;
        digit--;


        //set all the other bytes
        for(;digit >= 0 && number > 0; digit--)
        {
            // Each remaining byte is filled low nibble first, then high nibble, working from the
            // right end toward index 0; digits that do not fit in byteLength are dropped.
            retBytes[digit] = (byte) (number % 10);
            number /= 10;
            retBytes[digit] = (byte) (((number % 10) << 4) | retBytes[digit]);
            number /= 10;
        }

        //pad the array if the number isn't long enough
        while(digit >= 0)
        {
            // Bytes to the left of the highest significant digit are zero-filled, so small numbers
            // get leading zero digits.
            retBytes[digit] = (byte) padByte;
            digit--;
        }

        return retBytes;
    }

    /**
     * gets a pack number.  The short number will be converted to a long. The
     * method will then call CSOPackConverter.getBytes(long,int,boolean).
     *
     * @param number    the number to be converted.
     * @param length    pack string length
     * @param isPacF    true for a PACF field
     */
    public static final byte[] getBytes(short number, int length, boolean isPacF)
    {
        byte [] retBytes = getBytes((long) number, length, isPacF);
        return retBytes;
    }


    /**
     * sets a double from a pack string using setLongFromBytes then converting
     * to a double as long/10^decimals
     *
     * @param bytes     the byte array
     * @param offset    offset in byte array
     * @param length    pack string length
     * @param decimals  number of decimal places
     * @param isPacF    true for a PACF field
     */
    public static final double setDoubleFromBytes(byte[] bytes, int offset, int length, int decimals, boolean isPacF)
    {
        // Decoding yields the scaled integer first; dividing by 10^decimals restores the fraction,
        // for example 12345 with 2 decimals gives 123.45.
        double number = setLongFromBytes(bytes, offset, length, isPacF);
        number /= POWERS_OF_10[decimals];

        return number;
    }


    /**
     * sets a double from a pack string using setLongFromBytes then converting
     * to a double as long/10^decimals
     *
     * @param bytes     the byte array
     * @param length    pack string length
     * @param decimals  number of decimal places
     * @param isPacF    true for a PACF field
     */
    public static final double setDoubleFromBytes(byte[] bytes, int length, int decimals, boolean isPacF)
    {
       double number = setLongFromBytes(bytes, length, isPacF);
       number /= POWERS_OF_10[decimals];

       return number;
    }

    /**
     * sets a float from a pack string using the method
     * CSOPackConverter.setDoubleFromBytes to retrieve a double then casting
     * that double to float.
     *
     * @param bytes     the byte array
     * @param offset    offset in byte array
     * @param length    pack string length
     * @param decimals  number of decimal places
     * @param isPacF    true for a PACF field
     */
    public static final float setFloatFromBytes(byte[] bytes, int offset, int length, int decimals, boolean isPacF)
    {
       float number = (float) setDoubleFromBytes(bytes, offset, length, decimals, isPacF);

       return number;
    }

    /**
     * sets a float from a pack string using the method
     * setDoubleFromBytes to retrieve a double then casting that double to float.
     *
     * @param bytes     the byte array
     * @param length    pack string length
     * @param decimals  number of decimal places
     * @param isPacF    true for a PACF field
     */
    public static final float setFloatFromBytes(byte[] bytes, int length, int decimals, boolean isPacF)
    {
       float number = (float) setDoubleFromBytes(bytes, length, decimals, isPacF);

       return number;
    }


    /**
     * sets an int from a pack string using the method setLongFromBytes to retrieve
     * a long then casting that long to int.
     *
     * @param bytes     the byte array
     * @param offset    offset in byte array
     * @param length    pack string length
     * @param isPacF    true for a PACF field
     */
    public static final int setIntFromBytes(byte[] bytes, int offset, int length, boolean isPacF)
    {
        // The long is narrowed with a plain cast, so values outside the int range wrap with no
        // error.
        int number = (int) setLongFromBytes(bytes, offset, length, isPacF);
        return number;
    }

    /**
     * sets an int from a pack string using the method setLongFromBytes to retrieve
     * a long then casting that long to int.
     *
     * @param bytes     the byte array
     * @param length    pack string length
     * @param isPacF    true for a PACF field
     */
    public static final int setIntFromBytes(byte[] bytes, int length, boolean isPacF)
    {
        int number = (int) setLongFromBytes(bytes, length, isPacF);

        return number;
    }

    /**
     * sets a long from a pack string.
     *
     * @param bytes     the byte array
     * @param offset    offset in byte array
     * @param length    pack string length
     * @param isPacF    true for a PACF field
     */
    public static final long setLongFromBytes(byte[] bytes, int offset, int length, boolean isPacF)
    {
        long number = 0;
        byte signByte;
        byte temp;
        int byteLength;
        int digit;

//set # of bytes
        if (length%2 == 0)
            byteLength = (length / 2) + 1;
        else
            byteLength = (length + 1)/2;

//generate the number from the bytes
        for (digit = offset; digit < (offset + byteLength - 1); digit++)
        {
            //get first digit
            temp = (byte) (bytes[digit] >>> 4);
            // The byte is sign-extended before the shift, so the mask is needed to keep only the
            // high-nibble digit.
            temp &= PACK_LAST_DIGIT_MASK;
            number = (number * 10) + temp;


            //get second digit
            number = (number * 10) + (bytes[digit] & PACK_LAST_DIGIT_MASK);
        }

        //get the first digit of the last byte
        temp = (byte) (bytes[digit] >>> 4);
        // The last byte holds one digit and the sign, so it is read outside the loop.
        temp &= PACK_LAST_DIGIT_MASK;
        number = (number * 10) + temp;

        //get the sign nibble
        signByte = (byte) (bytes[digit] & PACK_LAST_DIGIT_MASK);
        // Either D or B in the sign nibble means negative; any other nibble value, including C and
        // F, gives a positive result, and isPacF is not consulted when decoding.
        if (signByte == PACK_PACF_NEGATIVE_SIGN ||  signByte == PACK_PACF_ALTERNATE_NEGATIVE_SIGN)
            number *= -1;

        return number;
    }

    /**
     * sets a long from a pack string.
     *
     * @param bytes     the byte array
     * @param length    pack string length
     * @param isPacF    true for a PACF field
     */
    public static final long setLongFromBytes(byte[] bytes, int length, boolean isPacF)
    {
        long number = 0;
        byte signByte;
        byte temp;
        int byteLength;
        int digit;

//set # of bytes
        if (length%2 == 0)
            byteLength = (length / 2) + 1;
        else
            byteLength = (length + 1)/2;

//generate the number from the bytes
        for (digit = 0; digit < (byteLength - 1); digit++)
        {
            //get first digit
            temp = (byte) (bytes[digit] >>> 4);
            temp &= PACK_LAST_DIGIT_MASK;
            number = (number * 10) + temp;


            //get second digit
            number = (number * 10) + (bytes[digit] & PACK_LAST_DIGIT_MASK);
        }

        //get the first digit of the last byte
        temp = (byte) (bytes[digit] >>> 4);
        temp &= PACK_LAST_DIGIT_MASK;
        number = (number * 10) + temp;

        //get the sign nibble
        signByte = (byte) (bytes[digit] & PACK_LAST_DIGIT_MASK);
        if (signByte == PACK_PACF_NEGATIVE_SIGN ||  signByte == PACK_PACF_ALTERNATE_NEGATIVE_SIGN)
            number *= -1;

        return number;
    }

    /**
     * sets a short from a pack string using the method setLongFromBytes to retrieve
     * a long then casting that long to short.
     *
     * @param bytes     the byte array
     * @param offset    offset in byte array
     * @param length    pack string length
     * @param isPacF    true for a PACF field
     */
    public static final short setShortFromBytes(byte[] bytes, int offset, int length, boolean isPacF)
    {
        // The long is narrowed with a plain cast, so values outside the short range wrap with no
        // error.
        short number = (short) setLongFromBytes(bytes, offset, length, isPacF);

        return number;
    }

    /**
     * sets a short from a pack string using the method setLongFromBytes to retrieve
     * a long then casting that long to short.
     *
     * @param bytes     the byte array
     * @param length    pack string length
     * @param isPacF    true for a PACF field
     */
    public static final short setShortFromBytes(byte[] bytes, int length, boolean isPacF)
    {
        short number = (short) setLongFromBytes(bytes, length, isPacF);

        return number;
    }
}
