package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOIntConverter;

/**************************************************************************
 * Class:       VGJBin4Dec
 * 
 * Description:
 * This class represents fixed length integers of four bytes
 * in length (not quantity of bytes).  It is assumed
 * that operations and values are fixed to the precision of this element, so any loss in accuracy is not
 * a concern.
 *
 *
 *************************************************************************/
public class VGJBin4Dec extends VGJNumericItem 
	{

	public static final String COPYRIGHT = 
		"(C) Copyright IBM Corp. 1999, 2000";

	public static final String VERSION = "4.5";
	
	
	/***********************************************************************
	 * Internal Fields
	 **********************************************************************/

	/**
	 * @serial Cache of VGJBigNumber values that is used when caching
	 * is enabled.
	 */
	private VGJBigNumber cache[];


	/**
	 * @serial The greatest long that allows this element to be assigned,
	 * scaled by number of decimals.
	 */
	private final long MAX_LONG_VALUE;

	/**
	 * @serial The smallest long that allows this element to be assigned,
	 * scaled by number of decimals.
	 */
	private final long MIN_LONG_VALUE;

	/**
	 * @serial The greatest VGJBigNumber that can be assigned to this element.
	 */
	private final VGJBigNumber MAX_BIG_NUMBER_VALUE;

	/**
	 * @serial The smallest VJBigNumber that can be assigned to this element.
	 */
	private final VGJBigNumber MIN_BIG_NUMBER_VALUE;


	/**************************************************************************
	 * Constructors
	 *************************************************************************/
	/**
	 *	Constructs a new VGJBin4Dec <p>This constructor should only be called by
	 *	the framework when the constructor name and its associated
	 *	classes is found using metadata.
	 *
	 *	@param iName The name of this new item
	 *	@param iApp The applcation where this new item will be bound to
	 *	@param iParent The parent of this new item
	 *	@param iLevel The depth of this new item in the container hierarchy tree
	 *	@param iOccurs The number of repetitions of this new item is in the
	 *	hierarchy
	 *	@param iOccursOffset The offset, in bytes from the beginning of the first
	 *	element of the array, of the next item.
	 *	@param iPhysicalOffset The offset, in bytes from the beginning of
	 *	container, of this new infIntegeritem
	 *	@param iLogicalOffset The offset, in bytes from the beginning of the first
	 *	elemnt of the aray, of this item
	 *	@param iDecimals The number of decimal places of this item
	 **************************************************************************/
	public VGJBin4Dec(String iName,
		VGJApp iApp,
		VGJItemContainer iParent,
		int iLevel,
		int iOccurs,
		int iOccursOffset,
		int iPhysicalOffset,
		int iLogicalOffset,
		int iDecimals) 
	{
	
		// The decimal count passed here is what getDecimals returns when the limits below are
		// computed.
		super(iName, iApp, iParent, iLevel, iOccurs, iOccursOffset,
			iPhysicalOffset, iLogicalOffset, 9, iDecimals);
		
		// Calculate some min/max values.
		// -----------------------------
		MAX_LONG_VALUE = Integer.MAX_VALUE  
			/ POWERS_OF_10[getDecimals()];

		// Integer division truncates toward zero, so both limits drop the fraction. With 2
		// decimals: MAX = 2147483647 / 100 = 21474836 and MIN = -2147483648 / 100 = -21474836. A
		// long scaled up by 100 then still fits in an int.
		MIN_LONG_VALUE = Integer.MIN_VALUE 
			/ POWERS_OF_10[getDecimals()];

		// The exact limit with decimals. With 2 decimals it is 21474836.47, slightly wider than
		// the long limit above.
		MAX_BIG_NUMBER_VALUE = 
			(new VGJBigNumber((long)Integer.MAX_VALUE))
			.unsafeMoveDecimalLeft(getDecimals());

		MIN_BIG_NUMBER_VALUE = 
			(new VGJBigNumber((long)Integer.MIN_VALUE))
			.unsafeMoveDecimalLeft(getDecimals());


	}
		

	/**************************************************************************
	 * allocCache
	 * <p>
	 * Allocates the cache of VGJBigNumber values.
	 * <p>
	 * All elements are initialized to zero as we progress.
	 *************************************************************************/
	protected void allocCache() 
	{
		try
		{
			int occurs = getOccurs();
			// An object array starts out filled with nulls. The loop fills every slot with zero so
			// that getBin4d never returns null for an occurrence that was never assigned.
			cache = new VGJBigNumber[occurs];
			for (int i = 0; i < occurs; i++)
				{
				// Initialize each one to zero.
				// ----------------------------
				cache[i] = BIG_NUMBER_ZERO;
				}
		}
		catch (VGJResourceAccessException e)
		{
		}
	}



   /**************************************************************************
	* assign
	*
	* Set the value of a occurrence of this item when is given a long value
	*
	* @param index The position in a occurs structure
	* @param value The new value of the item in long format
	*************************************************************************/
	public void assign(int index,
		long value)
		throws 	VGJInvalidIndexException,
		VGJResourceAccessException,
		VGJUserOverflowException
	{
		// Long values are whole numbers, so the range is checked against the truncated long
		// limits.
		checkIndex(index);
		if (value < MIN_LONG_VALUE ||
			value > MAX_LONG_VALUE)
			handleUserOverflow(Long.toString(value));
		else
			setBin4d(index, new VGJBigNumber(value));
	}



	/**************************************************************************
	 * assign
	 *
	 * Set the value of a occurrence of this item when is given a VGJBigNumber
	 * value.  Extra decimals are removed before the range is checked.
	 *
	 * @param index The position in a occurs structure
	 * @param value The new value of the item in VGJBigNumber format
	 *************************************************************************/
	public void assign(int index,
		VGJBigNumber value)
		throws 	VGJInvalidIndexException,
		VGJResourceAccessException,
		VGJUserOverflowException
	{
		checkIndex(index);

		// Remove extra decimals.
		VGJBigNumber trunc = removeExtraDecimals(value);

		// A null result from removeExtraDecimals is treated as overflow. The original value, not
		// the trimmed one, is reported.
		if (trunc == null ||
			trunc.compareTo(MIN_BIG_NUMBER_VALUE) <0 ||
			trunc.compareTo(MAX_BIG_NUMBER_VALUE) >0)
			handleUserOverflow(value.toString());
		else
			setBin4d(index, trunc);
	}



	/**************************************************************************
	 * assignMathResult()
	 * <p>
	 * Assigns the value of a VGJBigNumber to this item.  The value is rounded
	 * before it is assigned.  If the assignment calls for too many 
	 * decimal places, numbers will always be dropped without complaint,
	 * provided that the non-decimal digits do not overflow.
	 *
	 * @param index	index of the element inside the occurs structure
	 * @param value	value to assign
	 *************************************************************************/
	public void assignMathResult(int index, 
		VGJBigNumber value)
		throws 	VGJInvalidIndexException,
		VGJResourceAccessException,
		VGJUserOverflowException
	{
		checkIndex(index);

		VGJBigNumber val;

		// As with MOVE, we move decimal points and allow
		// larger numbers to silently drop decimal places.
		// First, we must round, and then we'll make sure
		// that the numbers don't overlfow.
		val = round(value);

		// Range check the value before assigning.
		if (val.compareTo(MIN_BIG_NUMBER_VALUE) <0 ||
			val.compareTo(MAX_BIG_NUMBER_VALUE) >0)
			{
			// Fail on numerics.
			throw new VGJUserOverflowException(this, getName(), 
				String.valueOf(val));
			}
		else
			{
			setBin4d(index, val);
			}
	}


	/**************************************************************************
	 * assignRounded
	 *
	 * Set the value of a occurrence of this item when is given a VGJBigNumber value
	 * The value is rounded
	 *
	 * @param index The position in a occurs structure
	 * @param value The new value of the item in VGJBigNumber format
	 *************************************************************************/
	public void assignRounded(int index, 
		VGJBigNumber value) 
		throws 	VGJInvalidIndexException,
		VGJResourceAccessException,
		VGJUserOverflowException
	{
		checkIndex(index);
		// Same rounding as assignMathResult. The difference is that overflow goes through
		// handleUserOverflow.
		value = round(value);
		if (value.compareTo(MIN_BIG_NUMBER_VALUE) <0 ||
			value.compareTo(MAX_BIG_NUMBER_VALUE) >0)
			handleUserOverflow(value.toString());
		else
			setBin4d(index, value);
	}



	/**************************************************************************
	 * compareTo
	 *
	 * Compares the value of the item to a VGJBigNumber value.
	 * Comparisons are with respect to the normal ordering for numbers.
	 *
	 * @param index The entry number in a occurs structure
	 * @param value The value to compare against
	 * @return a negative integer, zero, or a positive integer if this dataItem is
	 *	less than, equal to or greater than the specified value.
	 *************************************************************************/
	public int compareTo(int index, VGJBigNumber value)
		throws VGJInvalidIndexException, VGJResourceAccessException
	{
		checkIndex(index);
		// Compares the full decimal value, including the fraction.
		return (getBin4d(index)).compareTo(value);
	}



	/**************************************************************************
	 * convert
	 *
	 * This method is used to convert data from one representation to another.
	 * Please see the related documentation for the method on class VGJItem.
	 *
	 * <p><b>Implementation Notes:</b><br>
	 * This method will either copy byte values, if our endian order matches 
	 * that of the input data,
	 * or else reverse four byte values for input in the opposite endian order.
	 *
	 * @param inData A byte array containing the data to be converted.
	 * @param inOffset The offset into inData at which the data begins.
	 * @param outData A byte array where the converted data is to be placed.
	 * @param outOffset The offset into outData at which the converted data
	 *	should be placed.
	 * @param byteOrder The endian byte order of the input data.
	 *************************************************************************/
	protected void convert(byte[]inData, int inOffset,
		byte[] outData, int outOffset, int byteOrder)
	{


		// If we are converting to and from the same buffer,
		// where the offsets differ by less than 4, the input
		// would be overwritten while it is read, so we make
		// a temporary copy.
		if (inData == outData && 
			Math.abs(inOffset - outOffset) < 4)
		{
			// Example: with inData equal to outData and the same offset, reversing in place would
			// overwrite byte 0 before it had been read into slot 3.
			byte newInData[] = new byte[4];
			System.arraycopy(inData, inOffset, newInData, 0, 4);
			inData = newInData;
			inOffset = 0;
		}


		// byteOrder 0 reverses all four bytes; any other value copies them in order.
		if (byteOrder == 0)
		{
			outData[outOffset] = inData[inOffset+3];
			outData[outOffset+1] = inData[inOffset+2];
			outData[outOffset+2] = inData[inOffset+1];
			outData[outOffset+3] = inData[inOffset];
		}
		else
		{
			outData[outOffset] = inData[inOffset];
			outData[outOffset+1] = inData[inOffset+1];
			outData[outOffset+2] = inData[inOffset+2];
			outData[outOffset+3] = inData[inOffset+3];
		}
	}



	/*************************************************************************
	 * freeCache
	 *
	 * Deletes the cache of VGJBigNumber values.
	 *************************************************************************/
	protected void freeCache() 
	{
		// After this, usesCache must be false before any access, because the cache is now null.
		cache = null;
	}


	//------------------------------------------------------------------------
	/**
	 * Gets the actual value for the class
	 *
	 * @param index The entry number in a occurs structure
	 * @return The actual value of the item accesed as a VGJBigNumber value
	 */
	private VGJBigNumber getBin4d(int index)
		throws VGJResourceAccessException
	{

		VGJBigNumber retVal = BIG_NUMBER_ZERO;

		if (usesCache())
		{
			// The cached number already carries its decimals.
			retVal = cache[index];
		}
		else
		{   // calculate the value from the internal data

			if (internalData == null)
				setupInternalData();
			// The stored int is the value scaled by 10^decimals, the same way setBin4d writes it.
			// For example, 12345 with 2 decimals stands for 123.45.
			int shiftedValue = internalData.readInt(getOffset(index));
			retVal = new VGJBigNumber(shiftedValue, getDecimals());

		}
		return retVal;
	}


	/**************************************************************************
	 * getCSOType
	 *
	 * Returns the equivalent CSO type for this item
	 *************************************************************************/
	public byte getCSOType()
	{
		// Fixed type code reported to the CSO layer.
		return 1;
	}


	/**************************************************************************
	 * getLengthInBytes
	 * @see VGJItem#getLengthInBytes
	 *************************************************************************/
	public int getLengthInBytes()
	{
		// Four bytes per occurrence, whatever the decimal count.
		return 4;
	}


	/**************************************************************************
	 * getType
	 *
	 * Returns the type of the item
	 *
	 * @return A int that represent the type of the item
	 *************************************************************************/
	public int getType()
	{
		// Fixed type code for this item class.
		return 13;
	}


	/**************************************************************************
	 * intValue()
	 *
	 * Returns the int value of the number in this item
	 *
	 * @param index	index of the occurrence
	 *************************************************************************/
	public int intValue(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException
	{
		checkIndex(index);
		VGJBigNumber value = getBin4d(index);
		// The conversion to whole units is done by VGJBigNumber.longValue, and the result is then
		// cast to int.
		return (int) value.longValue();
	}


	/**************************************************************************
	 * longValue()
	 *
	 * Returns the long value of the number in this item
	 *
	 * @param index	index of the occurrence
	 *************************************************************************/
	public long longValue(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException
	{
		checkIndex(index);
		VGJBigNumber value = getBin4d(index);
		return value.longValue();
	}


   /***************************************************************************
	* setBin4d
	* 
	* Sets the value for an internal representation of this item
	* 
	* @param index The entry number in a occurs structure
	* @param newValue The VGJBigNumber value to set the item to
	**************************************************************************/
	private void setBin4d(int index, VGJBigNumber newValue)
		throws VGJResourceAccessException
	{

		// The cache keeps the unscaled decimal value. Only the byte form is scaled.
		if (usesCache())
			cache[index] = newValue;
		else 
		{
			// Shifting right by the decimals gives the scaled integer. For example, 123.45 with 2
			// decimals becomes 12345.
			VGJBigNumber shiftedValue = 
				newValue.unsafeMoveDecimalRight(getDecimals());

			// The assign methods range-check against the int limits before calling this, so the
			// cast does not wrap for values that reach it that way.
			int valueToStore = (int)shiftedValue.longValue();

			if (internalData == null)
				setupInternalData();

			internalData.writeInt(getOffset(index), valueToStore);
		}
		// Listeners are notified on both paths.
		itemChanged(index);
	}



	/**************************************************************************
	 * setElementFromBytes
	 * <p>
	 * Sets the value for the element at the given occurrence from the
	 * specified a set of raw bytes received.
	 *
	 * @param index	The occurrence of the element to set
	 * @param data	The data from which the element is to be set.
	 * @param offset The offset into data from which the element
	 *	should be read.
	 *************************************************************************/
	public void setElementFromBytes(int index,
		byte[] data,
		int offset)
		throws VGJInvalidIndexException,
		VGJResourceAccessException
	{
		checkIndex(index);
		if (usesCache())
		{
			int mask = 0xff;
			// The four bytes are read big-endian. The top byte's sign extension is shifted out
			// past bit 31, so it needs no mask. For example, 00 00 30 39 is 12345, which with 2
			// decimals is 123.45.
			int value =
				(data[offset] << 24) |
				((data[offset+1] & mask) << 16) |
				((data[offset+2] & mask) << 8) |
				(data[offset+3] & mask);
			cache[index]=new VGJBigNumber(value, getDecimals());
		}
		else
		{
			if (internalData == null)
				setupInternalData();

			// Without a cache, the raw bytes are copied unchanged.
			internalData.setBytes(getOffset(index), data, offset, 
				getLengthInBytes());
		}
		itemChanged(index);
	}


	/**************************************************************************
	 * setEmpty
	 *
	 * Sets this item empty by setting all occurrences of the item to an
	 * empty state.  For a numeric item this is 0.
	 *
	 * <p><b>Implementation Notes:</b><br>
	 * This is overriden to do better than the simple implemention, by
	 * capitalizing on the fact that we can initialize the entire byte
	 * array to zeroes.
	 *************************************************************************/
	public void setEmpty()
		throws VGJResourceAccessException
	{
		// In both branches, every occurrence ends at zero and itemChanged fires once per
		// occurrence.
		int occurs = getOccurs();

		if (usesCache())
		{
			for (int index = 0; index < occurs; index++)
			{
				cache[index] = BIG_NUMBER_ZERO;
				itemChanged(index);
			}
			return;
		}

		// Without a cache, write zero bytes into each element.
		byte data[] = new byte[this.getLengthInBytes()];
		// The index stays within 0..occurs-1. The index exception is swallowed so that the loop
		// declares only the resource exception.
		for (int index = 0; index < occurs; index++)
		{
			try {setElementFromBytes(index, data, 0);}
			catch (VGJInvalidIndexException e) {}
		}
	}


	/**************************************************************************
	 * toByteArray()
	 *
	 * Returns a byte array containing data of this item
	 *
	 * @param index Index for the element in the occurs structure
	 * @return A byte array containing the data.
	 *************************************************************************/
	protected byte[] toByteArray(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException
	{
		checkIndex(index);
		if (usesCache()) 
		{
			VGJBigNumber value = cache[index];

			// Shift the decimals out to get the stored integer value.
			value = value.unsafeMoveDecimalRight(getDecimals());


			// The result uses the same scaled-int layout as the uncached data.
			return CSOIntConverter.get4Bytes((int)value.longValue(), 3);
		}
		return getGroupData(index);
	}


	/**************************************************************************
	 * toString()
	 * 
	 * Returns the value of this item in a string representation
	 *
	 * @param index The entry number in a occurs structure
	 *************************************************************************/
	public String toString(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException
	{
		checkIndex(index);

		// Return the value with the correct number of decimals.
		return getBin4d(index).toString();
	}



	/**************************************************************************
	 * toVGJBigNumber()
	 *
	 * Returns the value of this item in VGJBigNumber
	 *
	 * @param index	index inside the occurs
	 * @return a valuen VGJBigNumber
	 *************************************************************************/
	public VGJBigNumber toVGJBigNumber(int index)
		throws VGJInvalidIndexException,
		VGJResourceAccessException
	{
		checkIndex(index);
		// Returns the cached object itself when caching is on.
		return getBin4d(index);
	}


	/**************************************************************************
	 * validForAssignment()
	 *
	 * Determines if the given long value can be represented by a number
	 * of this item's type, accounting for its decimals and the range of
	 * a four byte integer.
	 *
	 * @param	value	the value in the same unitis as this item
	 *
	 * @return	true if the value can be represented by this number
	 *************************************************************************/
	public boolean validForAssignment(long value)
	{
		// The truncated limits, matching assign(int, long).
		if (value < MIN_LONG_VALUE ||
			value > MAX_LONG_VALUE)
			return false;
		else
			return true;
	}


	/**************************************************************************
	 * validForAssignment()
	 *
	 * Determines if the given VGJBigNumber value can be represented by a number
	 * of this item's type, accounting for its decimals and the range of
	 * a four byte integer.
	 *
	 * @param	value	the value in the same unitis as this item
	 *
	 * @return	true if the value can be represented by this number
	 *************************************************************************/
	public boolean validForAssignment(VGJBigNumber value)
	{
		// The exact decimal limits, matching the assign methods.
		if (value.compareTo(MIN_BIG_NUMBER_VALUE) <0 ||
			value.compareTo(MAX_BIG_NUMBER_VALUE) >0)
			return false;
		else
			return true;
	}


}
