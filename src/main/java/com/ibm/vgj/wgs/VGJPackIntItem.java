/*
 * Stores whole-number items in packed form: two digits per byte, with a sign nibble last. Each
 * occurrence is kept either as a long in a cache or as raw bytes in backing storage, chosen by
 * usesCache(). The assign variants convert the value to long, check that it lies strictly inside
 * plus or minus UPPER_LONG_LIMIT and pass it to setPack. setPack encodes with longToPack when not
 * caching and then calls itemChanged. Reads go through getPack, which decodes with packToLong when
 * not caching, and subscript turns a stored 1-based number into a 0-based index.
 */
package com.ibm.vgj.wgs;

public abstract class VGJPackIntItem extends VGJNumericItem
{

	public final static String COPYRIGHT           = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION             = "4.5 fp 1";


	/**
	 * Holds one long per occurrence while caching. Java zero-fills new arrays, so allocCache needs
	 * no fill loop to start every element at zero.
	 */
	protected long[]              cache;
	/**
	 * Decimals are fixed at 0 by the constructor, so the bound depends only on getLength().
	 */
	protected final long		    UPPER_LONG_LIMIT = POWERS_OF_10[getLength()];
    protected final long        LOWER_LONG_LIMIT = -UPPER_LONG_LIMIT;
    protected byte              positiveSign;


	protected VGJPackIntItem(String iName,
                   VGJApp iApp,
                   VGJItemContainer iParent,
                   int iLevel,
                   int iOccurs,
                   int iOccursOffset,
                   int iPhysicalOffset,
                   int iLogicalOffset,
                   int iLength)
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
              0);
	}


	protected void allocCache()
	{
		try
		{
			int occurs = getOccurs();
			cache = new long[occurs];
		}
		catch (VGJResourceAccessException e)
		{
			//we'll never get here
		}
	}

    /**
     * The bounds are strict, so a value equal to plus or minus UPPER_LONG_LIMIT goes to
     * handleUserOverflow instead of setPack.
     */
    public void assign(int index, long value)
     throws
     VGJInvalidIndexException,
     VGJResourceAccessException,
     VGJUserOverflowException
	{
        checkIndex(index);
        if (value > LOWER_LONG_LIMIT && value < UPPER_LONG_LIMIT) {
            setPack(index, value);
        } else {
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
        // Both the range check and the overflow text use the long conversion, not the original
        // number.
        long val = value.longValue();
        if (val > LOWER_LONG_LIMIT && val < UPPER_LONG_LIMIT)
        {
			setPack(index, val);
        }
        else
        {
            handleUserOverflow(Long.toString(val));
        }
	}

	public void assignMathResult(int index, double value)
     throws
     VGJInvalidIndexException,
     VGJResourceAccessException,
     VGJUserOverflowException
	{
        checkIndex(index);
        // Math.round turns NaN into 0, so the explicit NaN test is what stops NaN from being
        // stored as zero. Infinities round to Long.MAX_VALUE or Long.MIN_VALUE and fail the range
        // check. Out-of-range results throw here rather than going through handleUserOverflow.
        long val = Math.round(value);
        if (val > LOWER_LONG_LIMIT && val < UPPER_LONG_LIMIT && !Double.isNaN(value))
        {
            setPack(index, val);
        }
        else {
            throw new VGJUserOverflowException(this, getName(), Double.toString(value));
        }
	}

	public void assignMathResult(int index, VGJBigNumber value)
     throws
     VGJInvalidIndexException,
     VGJResourceAccessException,
     VGJUserOverflowException
	{
        checkIndex(index);
        // Rounding happens before the long conversion; unlike assignRounded, an overflow is thrown
        // here directly.
        value = round(value);
        long val = value.longValue();
        if (val > LOWER_LONG_LIMIT && val < UPPER_LONG_LIMIT)
        {
            setPack(index, val);
        }
        else {
            throw new VGJUserOverflowException(this, getName(), Long.toString(val));
        }
	}


	public void assignRounded(int index, VGJBigNumber value)
     throws
     VGJInvalidIndexException,
     VGJResourceAccessException,
     VGJUserOverflowException
	{
		checkIndex(index);
        // Rounding happens before the long conversion, and an out-of-range result goes to
        // handleUserOverflow with the converted long as text.
        value = round(value);
		long val = value.longValue();
		if (val > LOWER_LONG_LIMIT && val < UPPER_LONG_LIMIT)
		{
			setPack(index, val);
		}
		else
		{
			handleUserOverflow(Long.toString(val));
		}
	}


	// compareTo Item to long
	public int compareTo(int index, long value)
     throws
     VGJDataFormatException,
     VGJInvalidIndexException,
     VGJResourceAccessException
	{
		checkIndex(index);
		return signum(getPack(index) - value);
	}

	// compareTo Item to VGJBigNumber
	public int compareTo(int index, VGJBigNumber value)
     throws
     VGJDataFormatException,
     VGJInvalidIndexException,
     VGJResourceAccessException
	{
		checkIndex(index);
		return new VGJBigNumber(getPack(index)).compareTo(value);
	}


	public double doubleValue(int index)
     throws
     VGJDataFormatException,
     VGJInvalidIndexException,
     VGJResourceAccessException
	{
		checkIndex(index);
		return getPack(index);
	}


    /**
     * Uses the same layout rule as decoding: an even digit count leaves one padding nibble at the
     * front, so the digits start at nibble 1, while an odd count starts at nibble 0.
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
	 * Writes exactly getLength() digits, least significant at the end; length 5 and value 42 give
	 * 0,0,0,4,2. Higher digits are not written, and the value is expected to be non-negative, as
	 * longToPack ensures.
	 */
	private byte[] formatLong(long number)
	{
        int length     = getLength();
        byte[] bytes   = new byte[length];
		for (int digit = length -1; digit >= 0; digit--)
		{
			byte d       = (byte) (number % 10);
			bytes[digit] = d;
			number      /= 10;
		}
		return bytes;
	}


	protected void freeCache()
	{
		cache = null;
	}

	/**
	 * Counts the digits plus one sign nibble, rounded up to whole bytes: a length of 4 or 5 gives
	 * 3 bytes.
	 */
	public int getLengthInBytes()
	{
		return (getLength() / 2) + 1;
	}

	/**
	 * Returns the cached long, or decodes the stored bytes again on every call; the index is not
	 * checked here.
	 */
	private long getPack(int index)
     throws
     VGJDataFormatException,
     VGJResourceAccessException
	{
		long theValue;
		if (usesCache())
		{
			theValue = cache[index];
		}
		else
		{
			theValue = packToLong(getGroupData(index));
		}
		return theValue;
	}

    /**
     * Boxes the result of longValue, which performs the index check.
     */
    public Object getValue(int index)
     throws
     VGJDataFormatException,
     VGJInvalidIndexException,
     VGJResourceAccessException
    {
        return new Long(longValue(index));
    }
  

	/**
	 * Narrows the long to int with a cast, so values outside int range wrap.
	 */
	public int intValue(int index)
     throws
		VGJDataFormatException,
		VGJInvalidIndexException,
		VGJResourceAccessException
	{
		checkIndex(index);
		return (int) getPack(index);
	}


	/**
	 * Places the magnitude digits from formatLong in alternating nibble halves starting at
	 * firstNibbleInNumber(), then ORs the sign into the last nibble of the zero-filled array. The
	 * sign is positiveSign, or 0x0D for negative values. Example: length 3 and value -42 put
	 * digits 0,4,2 in nibbles 0 to 2 and 0x0D in nibble 3.
	 */
	private byte[] longToPack(long value)
	{
		boolean positive = true;
		if (value < 0)
		{
			positive = false;
			value = -value;
		}
		byte[] digits = formatLong(value);
		byte[] bytes  = new byte[getLengthInBytes()];
        int offset = firstNibbleInNumber();
        boolean useFirstNibble = (offset == 0);
		for (int i = 0, position = offset; i < digits.length; i++, position++)
		{
			int digit = intToPackDigit(digits[i], useFirstNibble);
			bytes[position >> 1] |= digit;
            i++;
            if (i == digits.length) {
                break;
            }
            position++;
            digit = intToPackDigit(digits[i], !useFirstNibble);
            bytes[position >> 1] |= digit;
		}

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


	public long longValue(int index)
     throws
     VGJDataFormatException,
     VGJInvalidIndexException,
     VGJResourceAccessException
	{
		checkIndex(index);

		return getPack(index);
	}


	/**
	 * Decodes getLength() digit nibbles into a long, then applies the sign nibble: 0x0D or 0x0B
	 * negates the value and positiveSign keeps it. Any other sign, or any digit nibble above 9,
	 * raises VGJDataFormatException with PACK for a VGJPackInt and PACF otherwise.
	 */
	private long packToLong(byte[] value)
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
        // i is a nibble position that moves two per pass, so i >> 1 is the byte. For odd lengths,
        // the break keeps the sign nibble at position length from being read as a digit.
        for (int i = offset; i < length; i++) {
            int digit = packDigitToInt(value[i >> 1], useFirstNibble);
            if (digit > 9) {
	            Object[] subs;
	            if (this instanceof VGJPackInt) {
	                subs  = new Object[] {getQualifiedName(), "PACK"};
	            } else {
	                subs  = new Object[] {getQualifiedName(), "PACF"};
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
	            if (this instanceof VGJPackInt) {
	                subs  = new Object[] {getQualifiedName(), "PACK"};
	            } else {
	                subs  = new Object[] {getQualifiedName(), "PACF"};
	            }
                throw new VGJDataFormatException(this, subs);
            }
            longValue = (longValue * 10) + digit;
        }
        int sign = value[value.length - 1] & 0x0F;
        if (sign == 0X0D || sign == 0X0B) {
            longValue = -longValue;
        } else if (sign != positiveSign) {
            Object[] subs;
            if (this instanceof VGJPackInt) {
                subs  = new Object[] {getQualifiedName(), "PACK"};
            } else {
                subs  = new Object[] {getQualifiedName(), "PACF"};
            }
            throw new VGJDataFormatException(this, subs);
        }
		return longValue;
	}

	/**
	 * When caching, the bytes are decoded at once, so format errors fail here. Otherwise they are
	 * copied into storage unchecked and fail only on a later read.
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
			cache[index] = packToLong(itemData);
		}
		else
		{
			if (internalData == null)
			{
				setupInternalData();
			}
			internalData.setBytes(getOffset(index), data, offset, getLengthInBytes());
		}
		itemChanged(index);
	}


	/**
	 * In storage mode, every occurrence receives an all-zero field whose last byte holds
	 * positiveSign, which packToLong decodes as zero.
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
				cache[index] = 0;
				itemChanged(index);
			}
		}
		else
		{
			byte[] zeros = new byte[getLengthInBytes()];
            zeros[zeros.length-1] = positiveSign;
			for (int index = 0; index < occurs; index++)
			{
				try
				{
					// The bytes are well-formed and each index is below getOccurs(), so both
					// checked exceptions are caught and ignored.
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
	 * Shared write path for the assign methods, which have already checked the index and range;
	 * itemChanged is called in both modes.
	 */
	private void setPack(int index, long value)
     throws
      VGJResourceAccessException
	{
		if (usesCache()) {
			cache[index] = value;
		} else {
			byte[] bytes = longToPack(value);
			if (internalData == null) {
				setupInternalData();
			}
			internalData.setBytes(getOffset(index), bytes);
		}
		itemChanged(index);
	}


  public int subscript()
    throws
      VGJDataFormatException,
      VGJInvalidIndexException,
      VGJResourceAccessException
  {
    // Reads occurrence 0.
    return subscript(0);
  }


  /**
   * Converts the stored 1-based number into a 0-based index, so 3 becomes 2. A value that changes
   * when cast to int raises VGJInvalidIndexException with VGJ0114E.
   */
  public int subscript(int index)
    throws
      VGJDataFormatException,
      VGJInvalidIndexException,
      VGJResourceAccessException
  {
		long sub = getPack(index);
		int intSub = (int) sub;
		if (sub != intSub)
		{
			throw new VGJInvalidIndexException(this, "VGJ0114E", new Object[] {getQualifiedName(), Long.toString(sub)});
		}

		return intSub-1;
  }
  
	/**
	 * Always yields packed bytes: it encodes the cached long, or returns this occurrence's stored
	 * bytes undecoded.
	 */
	protected byte[] toByteArray(int index)
     throws
     VGJInvalidIndexException,
     VGJResourceAccessException
	{
		checkIndex(index);
		if (usesCache())
		{
			return longToPack(cache[index]);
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
		return Long.toString(getPack(index));
	}


	public VGJBigNumber toVGJBigNumber(int index)
     throws
     VGJDataFormatException,
     VGJInvalidIndexException,
     VGJResourceAccessException
	{
		checkIndex(index);
		return new VGJBigNumber(getPack(index));
	}

	public boolean validForAssignment(long value)
	{
		if (value > LOWER_LONG_LIMIT && value < UPPER_LONG_LIMIT) {
            return true;
        } else {
            return false;
        }
	}

	/**
	 * Tests the long conversion, the same check that assign(int, VGJBigNumber) applies.
	 */
	public boolean validForAssignment(VGJBigNumber value)
	{
        long val = value.longValue();
        if (val > LOWER_LONG_LIMIT && val < UPPER_LONG_LIMIT) {
            return true;
        } else {
            return false;
        }
	}
} // end of class
