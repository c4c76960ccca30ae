package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOStrConverter;
import com.ibm.vgj.util.VGJDigitConverter;

/**
 * Handles the Java runtime support for a NUM or NUMC data item.
 * 
 *
 */
public abstract class VGJNumDecItem extends VGJNumericItem
{
	public static final String COPYRIGHT =
			"(C) Copyright IBM Corp. 1999, 2000";
	
	public static final String VERSION = "4.5";
	
	/**
	 * An array for temporarily storing values for each element.
	 */
	protected VGJBigNumber cache[];
	
	/**
	 * The largest allowed integer value of the item (plus 1).
	 */
	protected final long UPPER_LONG_LIMIT = 
			(POWERS_OF_10[getLength() - getDecimals()]);
	
	/**
	 * The smallest allowed integer value of the item (minus 1).
	 */
	protected final long LOWER_LONG_LIMIT = -UPPER_LONG_LIMIT;
	
	/**
	 * The largest allowed VGJBigNumber value of the item.
	 */
	protected final VGJBigNumber MAX_BIG_NUMBER_VALUE = 
			(BIG_NUMBER_LIMITS[getLength() - getDecimals()]);
	
	/**
	 * The smallest allowed VGJBigNumber value of the item
	 */
	protected final VGJBigNumber MIN_BIG_NUMBER_VALUE = 
			MAX_BIG_NUMBER_VALUE.negate();

	/**
	 * The sign character or byte used for positive values.
	 */
	protected byte positiveSign;

	/**
	 * The sign character or byte used for negative values.
	 */
	protected static final byte NEGATIVE_SIGN = IS_ASCII ? (byte) 0x70 : (byte) 0xd0; // 'p' or 0xd0
	
/**
 * Creates a new VGJNumDecItem instance with basic properties.
 * All other attributes must be set prior to use.
 * @param iName name of data item
 * @param iApp the running application
 * @param iParent the parent form, array, or record
 * @param iLevel 0 for a form-level item, 1 or greater for a record-level item
 * @param iOccurs number of elements
 * @param iOccursOffset offset index for arrays (0 is default)
 * @param iPhysicalOffset number of bytes from start of ancestor where data is in memory
 * @param iLogicalOffset logical offset (not offset of current element) (should be 0 for File Only items)
 * @param iLength length of data item in digits
 * @param iDecimals number of decimal places
 */
protected VGJNumDecItem(
	String iName,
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
	super(
		iName,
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
 * Allocates the needed resources for local cache of the item.
 */
protected void allocCache()
{
	try
	{
		int occurs = getOccurs();
		// Every element starts as zero so reads before any assignment return a valid number.
		cache = new VGJBigNumber[occurs];
		for (int i=0; i<occurs; i++)
			cache[i] = BIG_NUMBER_ZERO;
	}
	catch (VGJResourceAccessException e)
	{
		// This case should not happen
	}
}

/**
 * {@inheritDoc}
 */
public void assign(
	int index, long value)
	throws 
		VGJInvalidIndexException, VGJResourceAccessException, 
		VGJUserOverflowException
{
	checkIndex(index);
	// Both limits are exclusive, e.g. length 5 with 2 decimals allows -999 to 999 as a long.
	if (value > LOWER_LONG_LIMIT &&
	    value < UPPER_LONG_LIMIT)
	{
		setNum(index, new VGJBigNumber(value));
	}
	else
		handleUserOverflow(Long.toString(value));
}

/**
 * {@inheritDoc}
 */
public void assign(
	int index, VGJBigNumber value)
	throws 
		VGJInvalidIndexException, VGJResourceAccessException, 
		VGJUserOverflowException
{
	checkIndex(index);
	// A null result from decimal removal is treated as an overflow.
	VGJBigNumber trunc = removeExtraDecimals(value);
	if (trunc != null &&
	    trunc.compareTo(MIN_BIG_NUMBER_VALUE) >= 0 &&
	    trunc.compareTo(MAX_BIG_NUMBER_VALUE) <= 0)
	{
		setNum(index, trunc);
	}
	else
		handleUserOverflow(value.toString());
}

/**
 * {@inheritDoc}
 */
public void assignMathResult(
	int index, VGJBigNumber value)
	throws 
		VGJInvalidIndexException, VGJResourceAccessException, 
		VGJUserOverflowException
{
	checkIndex(index);
	// Unlike assignRounded, an out-of-range math result always throws instead of going through the
	// user overflow handler.
	value = round(value);
	if (value.compareTo(MIN_BIG_NUMBER_VALUE) >= 0 &&
	    value.compareTo(MAX_BIG_NUMBER_VALUE) <= 0)
	{
		setNum(index, value);
	}
	else
		throw new VGJUserOverflowException(this, getName(), String.valueOf(value));
}

/**
 * {@inheritDoc}
 */
public void assignRounded(
	int index, VGJBigNumber value)
	throws 
		VGJInvalidIndexException, VGJResourceAccessException, 
		VGJUserOverflowException
{
	checkIndex(index);

	value = round(value);
	if (value.compareTo(MIN_BIG_NUMBER_VALUE) >= 0 &&
	    value.compareTo(MAX_BIG_NUMBER_VALUE) <= 0)
	{
		setNum(index, value);
	}
	else
		handleUserOverflow(value.toString());
}

private byte[] bigNumberToNum(VGJBigNumber value)
{
	boolean positive = true; // optimistic
	if (value.compareTo(BIG_NUMBER_ZERO) < 0)
	{
		positive = false;
		value = value.negate();
	}
	char[] digits = formatBigNumber(value);
	byte[] bytes = DIGIT_CONVERTER.convertChars(digits);
	// The last digit's zone nibble is replaced by the sign, keeping the digit nibble, so the value
	// must be made non-negative first.
	byte signByte = bytes[bytes.length - 1];
	if (positive)
		signByte = (byte) ((signByte & 0x0f) | positiveSign);
	else
		signByte = (byte) ((signByte & 0x0f) | NEGATIVE_SIGN);
	bytes[bytes.length - 1] = signByte;
	return bytes;
}

/**
 * {@inheritDoc}
 */
public int compareTo(int index, VGJBigNumber value)
	throws 
		VGJDataFormatException, VGJInvalidIndexException, 
		VGJResourceAccessException
{
	checkIndex(index);
	return getNum(index).compareTo(value);
}

/**
 * Copies one element's data out of local format, converting the digits
 * and the sign byte when the target encoding differs from the local one.
 */
protected void convertFromLocal(
	byte[] inData, 
	int inOffset, 
	byte[] outData, 
	int outOffset,
	int byteOrder,
	String encoding)
{
	int byteLength = getLengthInBytes();
	
	boolean asciiEncoding = 
			CSOStrConverter.isASCIIEncoding(encoding);

	// A private copy is converted so the caller's buffer keeps its local encoding; only the digit
	// bytes before the sign byte go through the digit converter.
	if (IS_ASCII &&
	    ! asciiEncoding)
	{
		byte[] newInData = new byte[byteLength];
		System.arraycopy(inData, inOffset, newInData, 0, byteLength);
		inData = newInData;
		inOffset = 0;
		switchNumSigns(inData, 0, 1, 0, positiveSign, NEGATIVE_SIGN);
		VGJDigitConverter.convertASCIIBytes(inData, 0, getLength()-1);
	}
	else if (! IS_ASCII &&
	         asciiEncoding)
	{
		byte[] newInData = new byte[byteLength];
		System.arraycopy(inData, inOffset, newInData, 0, byteLength);
		inData = newInData;
		inOffset = 0;
		switchNumSigns(inData, 0, 1, 0, positiveSign, NEGATIVE_SIGN);
		VGJDigitConverter.convertEBCDICBytes(inData, 0, getLength()-1);
	}
	else if (inData == outData &&
	         Math.abs(inOffset - outOffset) < byteLength)
	{
		byte[] newInData = new byte[byteLength];
		System.arraycopy(inData, inOffset, newInData, 0, byteLength);
		inData = newInData;
		inOffset = 0;
	}
	System.arraycopy(inData, inOffset, outData, outOffset, byteLength);				
}

/**
 * Copies one element's data into local format, converting the digits
 * and the sign byte when the source encoding differs from the local one.
 */
protected void convertToLocal(
	byte[] inData, 
	int inOffset, 
	byte[] outData, 
	int outOffset,
	int byteOrder,
	String encoding)
{
	int byteLength = getLengthInBytes();
	
	boolean asciiEncoding = 
			CSOStrConverter.isASCIIEncoding(encoding);

	if (IS_ASCII &&
	    ! asciiEncoding)
	{
		byte[] newInData = new byte[byteLength];
		System.arraycopy(inData, inOffset, newInData, 0, byteLength);
		inData = newInData;
		inOffset = 0;
		// Incoming data carries the other encoding's sign zones, so the opposite of each local
		// sign is mapped back to the local one.
		switchNumSigns(inData, 0, 1, 0, getOppositeNumSign(positiveSign), getOppositeNumSign(NEGATIVE_SIGN));
		VGJDigitConverter.convertEBCDICBytes(inData, 0, getLength()-1);
	}
	else if (! IS_ASCII &&
	         asciiEncoding)
	{
		byte[] newInData = new byte[byteLength];
		System.arraycopy(inData, inOffset, newInData, 0, byteLength);
		inData = newInData;
		inOffset = 0;
		switchNumSigns(inData, 0, 1, 0, getOppositeNumSign(positiveSign), getOppositeNumSign(NEGATIVE_SIGN));
		VGJDigitConverter.convertASCIIBytes(inData, 0, getLength()-1);
	}
	else if (inData == outData &&
	         Math.abs(inOffset - outOffset) < byteLength)
	{
		byte[] newInData = new byte[byteLength];
		System.arraycopy(inData, inOffset, newInData, 0, byteLength);
		inData = newInData;
		inOffset = 0;
	}
	System.arraycopy(inData, inOffset, outData, outOffset, byteLength);			
}

private char[] formatBigNumber(VGJBigNumber number)
{
	int length = getLength();
	int decimals = getDecimals();
	long value = number.getShiftedValue();
	int shift = number.getShift();
	char[] chars = new char[length];
	int index = length - 1;
	// Extra decimals in the value are dropped by truncation, not rounding, e.g. shift 4 into 2
	// decimals turns 123456 into 1234.
	if (shift > decimals)
		for (int j=shift-decimals; j>0; j--)
			value = value / 10;
	else
		if (shift < decimals)
			for (int j=decimals-shift; j>0; j--)
			{
				chars[index] = '0';
				index--;
			}
	// Digits are written right to left; any high digits beyond the item length are silently lost,
	// which the assign range checks are there to prevent.
	for ( ; index >= 0; index--)
	{
		chars[index] = (char) (value % 10 + '0');
		value = value / 10;
	}
	// Leftover positions are padded with zeros.
	for ( ; index >= 0; index--)
		chars[index] = '0';
	return chars;
}

/**
 * Frees the item's local cache.
 * This method should null out all locally allocated resources.
 */
protected void freeCache()
{
	cache = null;
}

/**
 * @return number of bytes consumed by one element
 */
public int getLengthInBytes()
{
	return getLength();
}

private VGJBigNumber getNum(int index)
	throws
		VGJDataFormatException, VGJResourceAccessException
{
	if (usesCache())
		return cache[index];
	else
		return numToBigNumber(getGroupData(index));
}

/**
 * {@inheritDoc}
 */
public int intValue(int index)
	throws 
		VGJDataFormatException, VGJInvalidIndexException, 
		VGJResourceAccessException
{
	checkIndex(index);
	// The value is narrowed to int without a range check, so large values wrap.
	return (int) getNum(index).longValue();
}

/**
 * {@inheritDoc}
 */
public long longValue(int index)
	throws 
		VGJDataFormatException, VGJInvalidIndexException, 
		VGJResourceAccessException	
{
	checkIndex(index);
	return getNum(index).longValue();
}

private VGJBigNumber numToBigNumber(byte[] value)
	throws 
		VGJDataFormatException
{
	long longValue = 0;
	int lastIndex = value.length - 1;
	int zeroChar = ZERO_CHAR_BYTE & 0xff;

	// Every byte but the last must be a plain digit character; the last byte carries both a digit
	// and the sign zone.
	for (int i=0; i<lastIndex; i++)
	{
		int digit = (value[i] & 0xff) - zeroChar;
		if (digit < 0 || digit > 9)
		{
			Object[] subs;
			if (this instanceof VGJNumDec)
				subs = new Object[] {getQualifiedName(), "NUM"};
			else
				subs = new Object[] {getQualifiedName(), "NUMC"};
			throw new VGJDataFormatException(
					this,
					subs);
		}
		longValue = (longValue * 10) + digit;
	}
	byte lastByte = value[lastIndex];
	byte sign = (byte) (lastByte & 0xf0);
	int lastDigit = (lastByte & 0x0f);
	if (lastDigit > 9)
	{
		Object[] subs;
		if (this instanceof VGJNumDec)
			subs = new Object[] {getQualifiedName(), "NUM"};
		else
			subs = new Object[] {getQualifiedName(), "NUMC"};
		throw new VGJDataFormatException(
				this,
				subs);
	}
	// Only the exact positive or negative zone is accepted; any other zone in the last byte is a
	// data format error, even if the digit nibble is valid.
	if (sign == positiveSign)
		longValue = (longValue * 10) + lastDigit;
	else if (sign == NEGATIVE_SIGN)
		longValue = (longValue * -10) - lastDigit;
	else
	{
		Object[] subs;
		if (this instanceof VGJNumDec)
			subs = new Object[] {getQualifiedName(), "NUM"};
		else
			subs = new Object[] {getQualifiedName(), "NUMC"};
		throw new VGJDataFormatException(
				this,
				subs);
	}
	// The digits are an unscaled integer, so the result takes the item's decimal count as its
	// scale, e.g. 12345 with 2 decimals is 123.45.
	return new VGJBigNumber(longValue, getDecimals());
}

void setElementFromASCIIBytes(int index, byte[] data, int offset)
	throws 
		VGJDataFormatException, VGJInvalidIndexException, 
		VGJResourceAccessException
{
	checkIndex(index);
	int digits = getLength();
	int signIndex = offset + digits - 1;
	byte signByte = data[signIndex];
	// Any zone other than the ASCII digit zone is taken as negative.
	if ( (signByte & 0xf0) == 0x30 ) // number is positive
		data[signIndex] = (byte) ((signByte & 0x0f) | positiveSign);
	else // number is negative
		data[signIndex] = (byte) ((signByte & 0x0f) | NEGATIVE_SIGN);
	// The sign byte is excluded since it was already converted above.
	VGJDigitConverter.convertASCIIBytes(data, offset, digits-1);
	setElementFromBytes(index, data, offset);
}

/**
 * {@inheritDoc}
 */
public void setElementFromBytes(int index, byte[] data, int offset) 
	throws 
		VGJDataFormatException, VGJInvalidIndexException, 
		VGJResourceAccessException
{
	checkIndex(index);
	if (usesCache())
	{
		int byteLength = getLengthInBytes();
		byte[] itemData = new byte[byteLength];
		System.arraycopy(data, offset, itemData, 0, byteLength);
		cache[index] = numToBigNumber(itemData);
	}
	else
	{
		if (internalData == null)
			setupInternalData();
		internalData.setBytes(
			getOffset(index), data, offset, getLengthInBytes());
	}
	itemChanged(index);
}

/**
 * {@inheritDoc}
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
		// An empty element is all zero digits with a positive sign byte.
		for (int i=0; i<zeros.length-1; i++)
			zeros[i] = ZERO_CHAR_BYTE;
		zeros[zeros.length-1] = positiveSign;
		for (int index = 0; index < occurs; index++)
		{
			try
			{
				setElementFromBytes(index, zeros, 0);
			}
			catch (VGJDataFormatException de)
			{
				// this will never happen
			}
			catch (VGJInvalidIndexException ie)
			{
				// this will never happen
			}
		}		
	}
}

private void setNum(int index, VGJBigNumber value)
	throws 
		VGJResourceAccessException
{
	if (usesCache())
		cache[index] = value;
	else
	{
		byte[] bytes = bigNumberToNum(value);
		if (internalData == null)
			setupInternalData();
		internalData.setBytes(getOffset(index), bytes);
	}
	itemChanged(index);
}

/**
 * {@inheritDoc}
 */
protected byte[] toByteArray(int index)
	throws
		VGJInvalidIndexException, VGJResourceAccessException
{
	checkIndex(index);
	if (usesCache())
		return bigNumberToNum(cache[index]);
	else
		return getGroupData(index);
}

/**
 * {@inheritDoc}
 */
public String toString(int index)
		throws 
			VGJDataFormatException,	VGJInvalidIndexException, VGJResourceAccessException
{
	checkIndex(index);
	return getNum(index).toString();
}

/**
 * {@inheritDoc}
 */
public VGJBigNumber toVGJBigNumber(int index)
		throws 
			VGJDataFormatException,	VGJInvalidIndexException, VGJResourceAccessException
{
	checkIndex(index);	
	return getNum(index);
}

/**
 * {@inheritDoc}
 */
public boolean validForAssignment(long value)
{
	if (value > LOWER_LONG_LIMIT &&
	    value < UPPER_LONG_LIMIT)
	{
		return true;
	}
	else
		return false;
}

/**
 * {@inheritDoc}
 */
public boolean validForAssignment(VGJBigNumber value)
{
	if (value.compareTo(MIN_BIG_NUMBER_VALUE) >= 0 &&
	    value.compareTo(MAX_BIG_NUMBER_VALUE) <= 0)
	{
		return true;
	}
	else
		return false;
}

} // End VGJNumDecItem
