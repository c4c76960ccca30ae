/*
 * Stores fixed-point decimal items in packed form: two digits per byte, with the sign in the last
 * nibble. Each occurrence lives either as a decoded VGJBigNumber in a cache or as raw bytes in the
 * item's backing storage, chosen by usesCache(). The assign, assignRounded and assignMathResult
 * methods check the value against the item's integer-digit bounds and then hand it to setPack.
 * setPack encodes with bigNumberToPack when not caching and then calls itemChanged. Reads go
 * through getPack, which decodes with packToBigNumber when not caching, so malformed stored bytes
 * surface as VGJDataFormatException only when read. The positive sign nibble comes from
 * positiveSign, which this class never assigns.
 */
package com.ibm.vgj.wgs;

public abstract class VGJPackDecItem extends VGJNumericItem
{

    public final static String    COPYRIGHT           =
        "(C) Copyright IBM Corp. 1999, 2000";
    public static final String    VERSION             = "4.5";


    /**
     * Holds one decoded value per occurrence and is used only while usesCache() is true;
     * allocCache fills it and freeCache drops it.
     */
    protected VGJBigNumber[] cache;
    /**
     * Instance initializers run after the superclass constructor returns, so getLength() and
     * getDecimals() are already set here. The index is the count of integer digits; for example,
     * length 7 with 2 decimals uses entry 5.
     */
    protected final long          UPPER_LONG_LIMIT    = POWERS_OF_10[getLength() -
                                                                     getDecimals()];
    protected final long          LOWER_LONG_LIMIT    = -UPPER_LONG_LIMIT;

    /**
     * Looked up by the same integer-digit count. Because MIN is its negation, the allowed
     * VGJBigNumber range is symmetric and, unlike the long limits, inclusive.
     */
    protected final VGJBigNumber  MAX_BIG_NUMBER_VALUE = BIG_NUMBER_LIMITS[getLength() -getDecimals()];
    protected final VGJBigNumber  MIN_BIG_NUMBER_VALUE  = MAX_BIG_NUMBER_VALUE.negate();
    protected byte                positiveSign;

    protected VGJPackDecItem(String iName,
                          VGJApp iApp,
                          VGJItemContainer iParent,
                          int iLevel,
                          int iOccurs,
                          int iOccursOffset,
                          int iPhysicalOffset,
                          int iLogicalOffset,
                          int iLength,
                          int iDecimals)
    {
        super(iName,
              iApp,
              iParent,
              iLevel,
              iOccurs,
              iOccursOffset,
              iPhysicalOffset,
              iLogicalOffset,
              iLength,
              iDecimals);
    }

    /**
     * Sized by getOccurs(), so cache slot i matches occurrence i. Every slot starts at
     * BIG_NUMBER_ZERO rather than null, so getPack never returns null for an element that was
     * never set.
     */
    protected void allocCache()
    {
        try
        {
            int occurs = getOccurs();
            cache = new VGJBigNumber[occurs];
            for (int i = 0; i < occurs; i++)
            {
                cache[i] = BIG_NUMBER_ZERO;
            }
        }
        catch (VGJResourceAccessException e)
        {
            //we'll never get here
        }
    }

    /**
     * The long is taken as a whole number, so it fits only if it lies strictly inside plus or
     * minus UPPER_LONG_LIMIT; the limit itself is rejected. Out-of-range values go to
     * handleUserOverflow as text and are not passed to setPack.
     */
    public void assign(int index, long value)
     throws
     VGJInvalidIndexException,
     VGJResourceAccessException,
     VGJUserOverflowException
    {
        checkIndex(index);
        if (value > LOWER_LONG_LIMIT && value < UPPER_LONG_LIMIT)
        {
            setPack(index, new VGJBigNumber(value));
        }
        else
        {
            handleUserOverflow(Long.toString(value));
        }
    }

    public void assign(int index, VGJBigNumber value)
     throws
     VGJInvalidIndexException,
     VGJResourceAccessException,
     VGJUserOverflowException
    {
        checkIndex(index);
        VGJBigNumber trunc = removeExtraDecimals(value);
        // removeExtraDecimals can return null, which is treated like an out-of-range value. The
        // overflow text shows the original value, not the trimmed one.
        if (trunc == null || trunc.compareTo(MIN_BIG_NUMBER_VALUE) < 0 || trunc.compareTo(MAX_BIG_NUMBER_VALUE) > 0) {
            handleUserOverflow(value.toString());
        } else {
            setPack(index, trunc);
        }
    }

    /**
     * Unlike assignRounded, this throws VGJUserOverflowException itself instead of calling
     * handleUserOverflow, so an arithmetic result outside the bounds always ends in an exception
     * here.
     */
    public void assignMathResult(int index, VGJBigNumber value)
     throws
     VGJInvalidIndexException,
     VGJResourceAccessException,
     VGJUserOverflowException
    {
        checkIndex(index);
        value = round(value);
        if (value.compareTo(MIN_BIG_NUMBER_VALUE) < 0 || value.compareTo(MAX_BIG_NUMBER_VALUE) > 0) {
            throw new VGJUserOverflowException(this, getName(), String.valueOf(value));
        }
        setPack(index, value);
    }


    /**
     * Uses the same inclusive bounds as assign(int, VGJBigNumber), but rounding takes the place of
     * removing extra decimals, and an overflow is reported with the rounded text.
     */
    public void assignRounded(int index, VGJBigNumber value)
     throws
     VGJInvalidIndexException,
     VGJResourceAccessException,
     VGJUserOverflowException
    {
        checkIndex(index);
        value = round(value);
        if (value.compareTo(MIN_BIG_NUMBER_VALUE) < 0 || value.compareTo(MAX_BIG_NUMBER_VALUE) > 0) {
            handleUserOverflow(value.toString());
        } else {
            setPack(index, value);
        }
    }

    /**
     * Encodes the magnitude as getLength() digits placed in alternating nibble halves from
     * firstNibbleInNumber() onward. It then ORs the sign into the final nibble: positiveSign for
     * zero or positive values, 0x0D for negative ones. Example: length 4 gives 3 bytes; nibble 0
     * is padding, nibbles 1 to 4 hold the digits and nibble 5 the sign.
     */
    private byte[] bigNumberToPack(VGJBigNumber value)
    {
        boolean positive = true;
        if (value.compareTo(BIG_NUMBER_ZERO) < 0)
        {
            positive = false;
            value = value.negate();
        }
        // Returns exactly getLength() digits, most significant first, with the decimal point
        // implied by getDecimals().
        byte[] digits = formatBigNumber(value);
        byte[] bytes  = new byte[getLengthInBytes()];
        int offset = firstNibbleInNumber();
        boolean useFirstNibble = (offset == 0);
        // Each pass writes two digits and advances position alongside i, so position >> 1 selects
        // the byte. The break ends the loop when the digit count is odd and the last digit has no
        // partner.
        for (int i = 0, position = offset; i < digits.length; i++, position++) {
            int digit = intToPackDigit(digits[i], useFirstNibble);
            bytes[position >> 1] |= digit;
            position++;
            i++;
            if (i == digits.length) {
                break;
            }
            digit = intToPackDigit(digits[i], !useFirstNibble);
            bytes[position >> 1] |= digit;
        }
        // The digit loop leaves the final nibble of the zero-filled array untouched, so ORing here
        // sets only the sign, provided the sign value fits in four bits.
        if (positive)
        {
            bytes[bytes.length-1] |= positiveSign;
        }
        else
        {
            bytes[bytes.length-1] |= 0x0D;
        }
        return bytes;
    }


    /**
     * Compares the decoded element, so in storage mode a malformed stored value raises
     * VGJDataFormatException instead of a comparison result.
     */
    public int compareTo(int index, VGJBigNumber value)
     throws
     VGJDataFormatException,
     VGJInvalidIndexException,
     VGJResourceAccessException
    {
        checkIndex(index);
        return getPack(index).compareTo(value);
    }


    /**
     * An odd digit count plus the sign nibble fills whole bytes, so the digits start at nibble 0;
     * for length 5, 5 digits plus the sign make 6 nibbles, or 3 bytes. An even count leaves one
     * spare nibble, placed first as padding, so the digits start at nibble 1.
     */
    private int firstNibbleInNumber()
    {
        if ((getLength() % 2) == 0)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }


    /**
     * Scales the number to exactly getDecimals() fractional digits and writes getLength() digits
     * right-aligned, one per byte. Surplus fractional digits are dropped by integer division;
     * missing ones stay zero because writing starts further left. Example: length 5, decimals 2,
     * shifted value 123 with shift 1 moves index from 4 to 3 and gives 0,1,2,3,0. The value must
     * be non-negative, which is why bigNumberToPack negates it first.
     */
    private byte[] formatBigNumber(VGJBigNumber number)
    {
        int length     = getLength();
        int decimals   = getDecimals();
        long value     = number.getShiftedValue();
        int shift      = number.getShift();
        byte[] bytes   = new byte[length];
        int index      = length -1;
        if (shift > decimals) {
            for (int j = shift-decimals; j > 0; j--) {
                value /= 10L;
            }
        } else if (shift < decimals){
            index -= decimals-shift;
        }
        // Only getLength() digit positions exist, so any higher-order digits left in value after
        // index 0 are not written.
        while (index >= 0) {
            bytes[index]  = (byte) (value % 10L);
            value        /= 10;
            index--;
        }
        return bytes;
    }


    protected void freeCache()
    {
        cache = null;
    }

    /**
     * Counts the digits plus one sign nibble, rounded up to whole bytes: a length of 4 or 5 both
     * give 3 bytes.
     */
    public int getLengthInBytes()
    {
        return (getLength() / 2) + 1;
    }

    /**
     * Single read path: returns the cached value when caching, otherwise decodes this occurrence's
     * bytes again on every call. The index is not checked here; the public callers check it first.
     */
    private VGJBigNumber getPack(int index)
     throws
     VGJDataFormatException,
     VGJResourceAccessException

    {
        VGJBigNumber theValue;
        if (usesCache())
        {
            theValue = cache[index];
        }
        else
        {
            theValue = packToBigNumber(getGroupData(index));
        }
        return theValue;
    }


    /**
     * Narrows the long to int with a cast, so a magnitude beyond int range wraps instead of
     * raising an error.
     */
    public int intValue(int index)
     throws
      VGJDataFormatException,
      VGJInvalidIndexException,
      VGJResourceAccessException
    {
        checkIndex(index);
        return (int) getPack(index).longValue();
    }


    public long longValue(int index)
     throws
     VGJDataFormatException,
     VGJInvalidIndexException,
     VGJResourceAccessException
    {
        checkIndex(index);
        return getPack(index).longValue();
    }


    /**
     * Accumulates every digit nibble into one long, then builds the result from that long and
     * getDecimals(). A digit nibble above 9, or a sign nibble that is not 0x0D, 0x0B or
     * positiveSign, raises VGJDataFormatException. Its substitution is PACK for a VGJPackDec and
     * PACF for any other subclass.
     */
    private VGJBigNumber packToBigNumber(byte[] value)
     throws VGJDataFormatException
    {
        // Digits are read two nibbles per step; the low nibble of the last byte holds the sign.
        long longValue = 0;
        boolean useFirstNibble;
        int offset = firstNibbleInNumber();
        if (offset == 0) {
            useFirstNibble = true;
        } else {
            useFirstNibble = false;
        }
        int length = getLength();
        // i counts nibble positions, not digits: it starts at the padding offset and moves two per
        // pass, so i >> 1 is the byte. For odd lengths, the break keeps the sign nibble at
        // position length from being read as a digit.
        for (int i = offset; i < length; i++) {
            int digit = packDigitToInt(value[i >> 1], useFirstNibble);
            if (digit > 9) {
                Object[] subs;
                if (this instanceof VGJPackDec) {
                    subs = new Object[]{getQualifiedName(), "PACK"};
                } else {
                    subs = new Object[]{getQualifiedName(), "PACF"};
                }
                throw new VGJDataFormatException(this, subs);
            }
            longValue = (longValue * 10) + digit;
            i++;
            if (i == length && useFirstNibble) {
                break;
            }
            digit = packDigitToInt(value[i >> 1], !useFirstNibble);
            if (digit > 9) {
                Object[] subs;
                if (this instanceof VGJPackDec) {
                    subs = new Object[]{getQualifiedName(), "PACK"};
                } else {
                    subs = new Object[]{getQualifiedName(), "PACF"};
                }
                throw new VGJDataFormatException(this, subs);
            }
            longValue = (longValue * 10) + digit;
        }
        // Both 0x0D and 0x0B are read as negative, although bigNumberToPack writes only 0x0D.
        int sign = value[value.length - 1] & 0x0F;
        if (sign == 0X0D || sign == 0X0B) {
            longValue = -longValue;
        } else if (sign != positiveSign) {
            Object[] subs;
            if (this instanceof VGJPackDec) {
                subs = new Object[]{getQualifiedName(), "PACK"};
            } else {
                subs = new Object[]{getQualifiedName(), "PACF"};
            }
            throw new VGJDataFormatException(this, subs);
        }
        return new VGJBigNumber(longValue, getDecimals());
    }


    /**
     * Takes getLengthInBytes() bytes from data starting at offset. When caching they are decoded
     * at once, so bad digits or a bad sign fail here. Otherwise they are copied into storage
     * unchecked, and any format error appears only on a later read.
     */
    public void setElementFromBytes(int index, byte[] data, int offset)
     throws
     VGJDataFormatException,
     VGJInvalidIndexException,
     VGJResourceAccessException
    {
        checkIndex(index);
        if (usesCache())
        {
            int byteLength = getLengthInBytes();
            byte[] itemData = new byte[byteLength];
            System.arraycopy(data, offset, itemData, 0, byteLength);
            cache[index] = packToBigNumber(itemData);
        }
        else
        {
            // Backing storage is created on the first write that needs it.
            if (internalData == null)
            {
                setupInternalData();
            }
            internalData.setBytes(getOffset(index), data, offset, getLengthInBytes());
        }
        itemChanged(index);
    }


    /**
     * Sets every occurrence to zero. In storage mode it writes an all-zero packed field whose last
     * byte holds positiveSign, which packToBigNumber decodes as zero.
     */
    public void setEmpty()
     throws
     VGJResourceAccessException
    {
        int occurs = getOccurs();
        if (usesCache())
        {
            for (int index = 0; index < occurs; index++)
            {
                cache[index] = BIG_NUMBER_ZERO;
                itemChanged(index);
            }
        }
        else
        {
            byte[] zeros = new byte[getLengthInBytes()];
            zeros[zeros.length-1] = positiveSign;
            for (int index = 0; index < occurs; index++)
            {
                // The bytes are well-formed and each index is below getOccurs(), so both checked
                // exceptions are caught and ignored.
                try
                {
                    setElementFromBytes(index, zeros, 0);
                }
                catch (VGJDataFormatException e)
                {
                    //We'll never get here
                }
                catch (VGJInvalidIndexException e)
                {
                    //We'll never get here
                }
            }
        }
    }


    /**
     * Shared write path for the assign methods, which must already have checked the index and
     * range. It keeps the value as given when caching, otherwise encodes it into storage;
     * itemChanged is notified in both cases.
     */
    private void setPack(int index, VGJBigNumber value)
     throws
      VGJResourceAccessException
    {
        if (usesCache()) {
            cache[index] = value;
        } else {
            byte[] bytes = bigNumberToPack(value);
            if (internalData == null) {
                setupInternalData();
            }
            internalData.setBytes(getOffset(index), bytes);
        }
        itemChanged(index);
    }


    /**
     * Always yields packed bytes: it encodes the cached value, or returns this occurrence's stored
     * bytes as they are, without decoding them.
     */
    protected byte[] toByteArray(int index)
     throws
     VGJInvalidIndexException,
     VGJResourceAccessException
    {
        checkIndex(index);
        if (usesCache())
        {
            return bigNumberToPack(cache[index]);
        }
        else
        {
            return getGroupData(index);
        }
    }

    public String toString(int index)
     throws
      VGJDataFormatException,
      VGJInvalidIndexException,
      VGJResourceAccessException
    {
        checkIndex(index);
        return getPack(index).toString();
    }


    /**
     * In cache mode the returned object is the same instance held in the cache slot.
     */
    public VGJBigNumber toVGJBigNumber(int index)
     throws
      VGJDataFormatException,
      VGJInvalidIndexException,
      VGJResourceAccessException
    {
        checkIndex(index);
        return getPack(index);
    }

    /**
     * Applies the same strict test as assign(int, long), so plus or minus UPPER_LONG_LIMIT itself
     * is rejected.
     */
    public boolean validForAssignment(long value)
    {
        if (value > LOWER_LONG_LIMIT && value < UPPER_LONG_LIMIT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same inclusive bounds as assign(int, VGJBigNumber), but tests the value as given,
     * without calling removeExtraDecimals.
     */
    public boolean validForAssignment(VGJBigNumber value)
    {
        if (value.compareTo(MIN_BIG_NUMBER_VALUE) < 0 || value.compareTo(MAX_BIG_NUMBER_VALUE) > 0) {
            return false;
        } else {
            return true;
        }
    }
} // end of class
