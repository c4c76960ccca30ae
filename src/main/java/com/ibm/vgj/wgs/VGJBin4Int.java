package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOIntConverter;

/****************************************************************************
 * Class:       VGJBin4Int
 *
 * Description: This class represents fixed length integers of four bytes
 *				in length (not quantity of bytes).
 *
 *--------------------------------------------------------------------------*/
public class VGJBin4Int extends VGJNumericItem 
{

	public static final String COPYRIGHT =
	"(C) Copyright IBM Corp. 1999, 2000";

	public static final String VERSION = "4.5 fp 1";

	
	/*************************************************************************
	 * Internal Fields
	 ************************************************************************/
	 /**
	  * @serial Cache of int values that is used when caching is enabled.
	  */
	 private int cache[];

 

	 /***********************************************************************
	 * Constructors
	 **********************************************************************/

	 /**
	 *	Constructs a new VGJBin4Int <p>This constructor should only be called by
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
	 *	element of the array, of th enext item.
	 *	@param iPhysicalOffset The offset, in bytes from the beginning of container,
	 *	of this new infIntegeritem
	 *	@param iLogicalOffset The offset, in bytes from the beginning of the first
	 *	elemnt of the aray, of this item
	 **********************************************************************/
	public VGJBin4Int(String iName, VGJApp iApp, VGJItemContainer iParent,
		int iLevel, int iOccurs,
		int iOccursOffset, int iPhysicalOffset,
		int iLogicalOffset)
	{
		// Passes 0 decimals, so values are whole numbers.
		super(iName, iApp, iParent, iLevel, iOccurs, iOccursOffset,
			iPhysicalOffset, iLogicalOffset, 9, 0);
	}


	/**************************************************************************
	 * allocCache
	 * <p>
	 * Allocates the cache of int values.
	 *************************************************************************/
	protected void allocCache() 
	{
		try
		{
			// Java zero-fills the int array, so every occurrence starts at 0.
			cache = new int[getOccurs()];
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
		// The public methods check the index. getBin4i and setBin4i rely on that.
		checkIndex(index);
		// The range is the full int range. Out-of-range values go to handleUserOverflow and
		// nothing is stored, so the cast below never wraps.
		if (value < Integer.MIN_VALUE ||
			value > Integer.MAX_VALUE)
			handleUserOverflow(Long.toString(value));
		else
			setBin4i(index, (int)value);
	}



	/**************************************************************************
	* assign
	*
	* Set the value of a occurrence of this item when is given a VGJBigNumber value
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
		// The range test and the store both use the value narrowed to long.
		long val = value.longValue();
		if (val < Integer.MIN_VALUE ||
			val > Integer.MAX_VALUE)
			handleUserOverflow(Long.toString(val));
		else
			setBin4i(index, (int)val);
	}



	/**************************************************************************
	 * assignMathResult()
	 *
	 * Assigns the value of a double to this item.  The value is rounded
	 * using Math#round.
	 *
	 * @param index	index of the element inside the occurs structure
	 * @param value	value to assign
	 *************************************************************************/
	public void assignMathResult(int index, double value)
		throws 	VGJInvalidIndexException,
		VGJResourceAccessException,
		VGJUserOverflowException
	{
		checkIndex(index);

		// Math.round on a double returns a long. Infinities become the long extremes, and the
		// range test catches them.
		long val = Math.round(value);
		// NaN rounds to 0 and would pass the range test, hence the separate check. This path
		// always throws instead of calling handleUserOverflow.
		if (val < Integer.MIN_VALUE ||
			val > Integer.MAX_VALUE ||
			Double.isNaN(value))
			throw new VGJUserOverflowException(this, getName(), Double.toString(value));
		else
			setBin4i(index, (int)val);
	}


	/**************************************************************************
	 * assignMathResult()
	 *
	 * Assigns the value of a VGJBigNumber to this item.  The value is rounded
	 * before it is assigned.
	 *
	 * @param index	index of the element inside the occurs structure
	 * @param value	value to assign
	 *************************************************************************/
	public void assignMathResult(int index, VGJBigNumber value)
		throws 	VGJInvalidIndexException,
		VGJResourceAccessException,
		VGJUserOverflowException
	{
		checkIndex(index);

		// Rounding comes before the range test.
		value = round(value);
		long val = value.longValue();
		if (val < Integer.MIN_VALUE ||
			val > Integer.MAX_VALUE)
			throw new VGJUserOverflowException(this, getName(), Long.toString(val));
		else
			setBin4i(index, (int)val);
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
		long val = value.longValue();
		if (val < Integer.MIN_VALUE ||
			val > Integer.MAX_VALUE)
			handleUserOverflow(Long.toString(val));
		else
			setBin4i(index, (int)val);
	}


	/**************************************************************************
	 * compareTo
	 *
	 * Compares the value of the item to a long value.
	 * Comparisons are with respect to the normal ordering for numbers.
	 *
	 * @param index The entry number in a occurs structure
	 * @param value The value to compare against
	 * @return a negative integer, zero, or a positive integer if this dataItem is
	 *	less than, equal to or greater than the specified value.
	 *************************************************************************/
	public int compareTo(int index, long value)
		throws VGJInvalidIndexException, VGJResourceAccessException
	{
		checkIndex(index);
		// The int is widened to long before the subtraction, and signum reduces the difference to
		// -1, 0 or 1.
		return signum(getBin4i(index) - value);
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
		// The int is wrapped in a VGJBigNumber so that the comparison runs in that class's
		// ordering.
		return (new VGJBigNumber(getBin4i(index))).compareTo(value);
	}


	
	/**************************************************************************
	 * convert
	 *
	 * This method is used to convert data from one representation to another.
	 * Please see the related documentation for the method on class VGJItem.
	 *
	 * <p><b>Implementation Notes:</b><br>
	 * This method will either copy byte values, if our endian order matches that
	 * of the input data,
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



	/**************************************************************************
	 * doubleValue()
	 *
	 * Returns the double value of the int in this item
	 *
	 * @param index	index of the occurrence
	 *************************************************************************/
	public double doubleValue(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException
	{
		checkIndex(index);
		// Every int converts to a double exactly.
		return (double) getBin4i(index);
	}


	/**************************************************************************
	 * freeCache
	 *
	 * Deletes the cache of int values.
	 *************************************************************************/
	protected void freeCache() 
	{
		// After this, usesCache must be false before any access.
		cache = null;
	}


		
	/*************************************************************************
	 * getBin4i
	 *
	 * Gets the actual value for the class
	 *
	 * @param index The entry number in a occurs structure
	 * @return The actual value of the item accesed as a int value
	 ************************************************************************/
	private int getBin4i(int index)
		throws VGJResourceAccessException
	{
		// While caching, internalData is not read.
		if (usesCache())
			return cache[index];

		// The backing data is set up lazily on the first uncached access.
		if (internalData == null)
			setupInternalData();

		return internalData.readInt(getOffset(index));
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


	/**********************************************************************
	 * getLengthInBytes
	 *
	 * Returns the length of the object in bytes
	 *********************************************************************/
	public int getLengthInBytes()
	{
		// Four bytes per occurrence. setEmpty and setElementFromBytes use this length.
		return 4;
	}


	/**********************************************************************
	 * getType
	 *
	 * Returns the type of the item
	 *
	 * @return A int that represent the type of the item
	 *********************************************************************/
	public int getType()
	{
		// Fixed type code for this item class.
		return 12;
	}


	/**************************************************************************
	 * getValue
	 *
	 * Returns the value of this item in VGJ's internal view of it
	 *
	 * <p><b>Implementation Notes:</b><br>
	 * This method is overridden to return the correct value for
	 * int types
	 *
	 * @param index	index in the array
	 * @return This item as an object.
	 *************************************************************************/
	public Object getValue(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException
	{
		// intValue performs the index check.
		return new Integer(this.intValue(index));
	}


	/**************************************************************************
	 * intValue()
	 *
	 * Returns the int value of the int in this item
	 *
	 * @param index	index of the occurrence
	 *************************************************************************/
	public int intValue(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException
	{
		checkIndex(index);
		return getBin4i(index);
	}


	/**************************************************************************
	 * longValue()
	 *
	 * Returns the long value of the int in this item
	 *
	 * @param index	index of the occurrence
	 *************************************************************************/
	public long longValue(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException
	{
		checkIndex(index);
		return (long) getBin4i(index);
	}


	/**********************************************************************
	 * setBin4i
	 *
	 * Sets the value for an internal representation of this item
	 *
	 * @param index The entry number in a occurs structure
	 * @param value The int value to set the item to
	 *********************************************************************/
	private void setBin4i(int index, int value)
		throws VGJResourceAccessException
	{
		if (usesCache())
			cache[index] = value;
		else
		{
			if (internalData == null)
				setupInternalData();

			// The value is written at the occurrence's offset in the backing data.
			internalData.writeInt(getOffset(index), value);
		}
		// Listeners are notified on both paths.
		itemChanged(index);
	}


	/**************************************************************************
	 * setElementFromBytes
	 *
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
			// The four bytes are read big-endian. The top byte needs no mask because its sign
			// extension is shifted out. For example, FF FF FF FE is -2.
			int value =
				(data[offset] << 24) |
				((data[offset+1] & mask) << 16) |
				((data[offset+2] & mask) << 8) |
				(data[offset+3] & mask);
			cache[index]= value;
		}
		else
		{
			if (internalData == null)
				setupInternalData();

			// Without a cache, the raw bytes are copied unchanged.
			internalData.setBytes(getOffset(index), data, offset, getLengthInBytes());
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
		// In both branches, every occurrence ends at 0 and itemChanged fires once per occurrence.
		int occurs = getOccurs();

		if (usesCache())
		{
			for (int index = 0; index < occurs; index++)
			{
				cache[index]= 0;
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
	 * subscript()
	 *
	 * Returns the value of this item in an int
	 * minus one for given index commonly used in accesing an array. For a 
	 * representation
	 * see the "subscript(int index)" method.
	 *
	 * @return the subscript of this item
	 *************************************************************************/
	public int subscript()
		throws VGJInvalidIndexException, VGJResourceAccessException
	{
		// Uses the first occurrence.
		return subscript(0);
	}


	/**************************************************************************
	 * subscript(int index)
	 *
	 * Returns the value of this subscript at the specified index
	 * minus one.
	 * <p><b>Implementation Notes:</b><br>
	 * For use with subscripts to arrays in many languages, we need to return
	 * the value of the int minus one.
	 * 
	 * @param index The index into the occurs structure. A zero-based value.
	 *
	 * @return the integer value at the specified index, minus one.
	 *
	 * @see #subscript
	 *************************************************************************/
	public int subscript(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException
	{
		// Converts a one-based stored value to a zero-based index. For example, a stored 5 gives
		// 4.
		return getBin4i(index) - 1;
	}


	/*************************************************************************
	 * toByteArray()
	 *
	 * Returns a byte array containing data of this item
	 *
	 * @param index Index for the element in the occurs structure
	 * @return A byte array containing the data.
	 ************************************************************************/
	protected byte[] toByteArray(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException
	{
		checkIndex(index);
		// The cache holds no bytes, so the cached value is serialised with CSOIntConverter.
		if (usesCache())
			return CSOIntConverter.get4Bytes(cache[index], 3);
		return getGroupData(index);
	}


	/**********************************************************************
	 * toString
	 *
	 * Returns the value of this item in a string representation
	 *
	 * @param index The entry number in a occurs structure
	 *********************************************************************/
	public String toString(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException
	{
		checkIndex(index);
		// Plain decimal text with a leading minus sign for negatives.
		return Integer.toString(getBin4i(index));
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
		// Built from the int, so the result has no decimals.
		return new VGJBigNumber(getBin4i(index));
	}



	/**************************************************************************
	 * validForAssignment()
	 *
	 * Determines if the given long value can be represented by a number
	 * of this item's type within the range of a four byte integer.
	 *
	 * @param	value	the value in the same unitis as this item
	 *
	 * @return	true if the value can be represented by this number
	 *************************************************************************/
	public boolean validForAssignment(long value)
	{
		// The same bounds as assign(int, long). Keep the two in step.
		if (value < Integer.MIN_VALUE ||
			value > Integer.MAX_VALUE) 
			return false;
		else
			return true;
	}


	/**************************************************************************
	 * validForAssignment()
	 *
	 * Determines if the given VGJBigNumber value can be represented by a number
	 * of this item's type within the range of a four byte integer.
	 *
	 * @param	value	the value in the same unitis as this item
	 *
	 * @return	true if the value can be represented by this number
	 *************************************************************************/
	public boolean validForAssignment(VGJBigNumber value)
	{
		// Narrowed to long first, the same way assign(int, VGJBigNumber) does it.
		long val = value.longValue();
		if (val < Integer.MIN_VALUE ||
			val > Integer.MAX_VALUE)
			return false;
		else
			return true;
	}


}
