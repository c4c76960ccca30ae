package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOIntConverter;

/******************************************************************************
 * Class:       VGJBin2Int
 *
 * Description: This class represents fixed length integers of two bytes
 *				in length.
 *
 *----------------------------------------------------------------------------*/
public class VGJBin2Int extends VGJNumericItem {

	public static final String COPYRIGHT =
		"(C) Copyright IBM Corp. 1999, 2000";

	public static final String VERSION = "4.5 fp 1";


	/***************************************************************************
	 * Internal Fields
	 **************************************************************************/

	/**
	 * @serial Cache of short values that is used when caching is enabled.
	 */
	private short cache[];

		


    /***************************************************************************
     * Constructors
     **************************************************************************/


	/**
	 *	Constructs a new VGJBin2Int
	 *	<p>This constructor should only be called by the framework
	 *	when the constructor name and its associated
	 *	classes is found using metadata.
	 *
	 *	@param iName The name of this new item
	 *	@param iApp The applcation where this new item will be bound to
	 *	@param iParent The parent of this new item
	 *	@param iLevel The depth of this new item in the container hierarchy tree
	 *	@param iOccurs The number of repetitions of this new item is in the hierarchy
	 *	@param iOccursOffset The offset, in bytes from the beginning of the first
	 *	element of the array, of the next element.
	 *	@param iPhysicalOffset The offset, in bytes from the beginning of container,
	 *	of this item
	 *	@param iLogicalOffset The offset, in bytes from the beginning of the first
	 *	elemnt of the aray, of this item
	 */
    public VGJBin2Int(
		String iName, 
		VGJApp iApp,
		VGJItemContainer iParent, 
		int iLevel, 
		int iOccurs,
		int iOccursOffset, 
		int iPhysicalOffset,  
		int iLogicalOffset
	) {
		super(iName, iApp, iParent, iLevel, iOccurs, iOccursOffset, 
			iPhysicalOffset, iLogicalOffset, 4, 0);

	}


	/**************************************************************************
	 * allocCache
	 *
	 * Allocates the cache of short values.
	 *************************************************************************/
	protected void allocCache()
		{
		// The cache holds one short per occurrence, and Java zero-fills it. A freshly allocated
		// cache therefore reads as 0 in every occurrence.
		try {cache = new short[getOccurs()];}
		catch (VGJResourceAccessException e) {}
		}



	/***************************************************************************
	 * assign
	 *
	 * Set the value of a occurrence of this item when is given a long value
	 *
	 * @param index The position in a occurs structure
	 * @param value The new value of the item in long format
	 **************************************************************************/
	public void assign(int index, 
					   long value) 
							throws 	VGJInvalidIndexException,
									VGJResourceAccessException,
									VGJUserOverflowException
		{
		// Every public accessor checks the index first. The private getBin2i and setBin2i index
		// the cache or the offset without any check of their own.
		checkIndex(index);
		// The range is -32768..32767. Out-of-range values go to handleUserOverflow and nothing is
		// stored, so the narrowing cast below never wraps.
		if (value < Short.MIN_VALUE ||
		    value > Short.MAX_VALUE)
			handleUserOverflow(Long.toString(value));
		else
			setBin2i(index, (short)value);
		}



	/***************************************************************************
	 * assign
	 *
	 * Set the value of a occurrence of this item when is given a VGJBigNumber value
	 *
	 * @param index The position in a occurs structure
	 * @param value The new value of the item in VGJBigNumber format
	 **************************************************************************/
	public void assign(int index, 
					   VGJBigNumber value) 
							throws 	VGJInvalidIndexException,
									VGJResourceAccessException,
									VGJUserOverflowException
		{
		checkIndex(index);
		// The value is narrowed to a long before the range test. Only that long is compared and
		// stored.
		long val = value.longValue();
		if (val < Short.MIN_VALUE ||
		    val > Short.MAX_VALUE)
			handleUserOverflow(Long.toString(val));
		else
			setBin2i(index, (short)val);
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

		// Math.round on a double returns a long. Infinite inputs round to Long.MIN_VALUE or
		// Long.MAX_VALUE, so the range test catches them.
		long val = Math.round(value);
		// NaN has to be tested on its own because Math.round(NaN) is 0, which would pass the range
		// test. Unlike assign, this path always throws instead of calling handleUserOverflow.
		if (val < Short.MIN_VALUE ||
		val > Short.MAX_VALUE || 
		Double.isNaN(value))
			throw new VGJUserOverflowException(this, getName(), Double.toString(value));
		else 
			setBin2i(index, (short)val);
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

		// Rounding happens before the range test. A value that only fits after rounding is
		// accepted.
		value = round(value);
		long val = value.longValue();
		if (val < Short.MIN_VALUE ||
			val > Short.MAX_VALUE)
			throw new VGJUserOverflowException(this, getName(), Long.toString(val));
		else 
			setBin2i(index, (short)val);
		}



	/***************************************************************************
	 * assignRounded
	 *
	 * Set the value of a occurrence of this item when is given a VGJBigNumber value
	 * The value is rounded
	 *
	 * @param index The position in a occurs structure
	 * @param value The new value of the item in VGJBigNumber format
	 **************************************************************************/
	public void assignRounded(int index, 
							VGJBigNumber value) 
							throws 	VGJInvalidIndexException,
									VGJResourceAccessException,
									VGJUserOverflowException
		{
		checkIndex(index);
		// Same rounding as assignMathResult. The difference is that overflow here goes through
		// handleUserOverflow instead of always throwing.
		value = round(value);
		long val = value.longValue();
		if (val < Short.MIN_VALUE ||
		    val > Short.MAX_VALUE)
			handleUserOverflow(Long.toString(val));
		else
			setBin2i(index, (short)val);
		}




	/***************************************************************************
	 * compareTo
	 *
	 * Compares the value of the item to a long value.
	 * Comparisons are with respect to the normal ordering for numbers.
	 *
	 * @param index The entry number in a occurs structure
	 * @param value The value to compare against
	 * @return a negative integer, zero, or a positive integer if this dataItem is
	 *	less than, equal to or greater than the specified value.
	 **************************************************************************/
	public int compareTo(int index, long value)
		throws VGJInvalidIndexException, VGJResourceAccessException
		{
		checkIndex(index);
		// The short is widened to long before the subtraction, and signum turns the difference
		// into -1, 0 or 1.
		return signum(getBin2i(index) - value);
		}


	/***************************************************************************
	 * compareTo
	 *
	 * Compares the value of the item to a VGJBigNumber value.
	 * Comparisons are with respect to the normal ordering for numbers.
	 *
	 * @param index The entry number in a occurs structure
	 * @param value The value to compare against
	 * @return a negative integer, zero, or a positive integer if this dataItem is
	 *	less than, equal to or greater than the specified value.
	 **************************************************************************/
	public int compareTo(int index, VGJBigNumber value)
		throws VGJInvalidIndexException, VGJResourceAccessException
		{
		checkIndex(index);
		// The short is wrapped in a VGJBigNumber so that the comparison runs in that class's
		// ordering.
		return (new VGJBigNumber(getBin2i(index))).compareTo(value);
		}


	/***************************************************************************
	 * convert
	 *
	 * This method is used to convert data from one representation to another.
	 * Please see the related documentation for the method on class VGJItem.
	 *
	 * <p><b>Implementation Notes:</b><br>
	 * This method will either copy byte values, if our endian order matches that
	 * of the input data, or else reverse two byte values for input in the
	 * opposite endian order.
	 *
	 * @param inData A byte array containing the data to be converted.
	 * @param inOffset The offset into inData at which the data begins.
	 * @param outData A byte array where the converted data is to be placed.
	 * @param outOffset The offset into outData at which the converted data
	 *	should be placed.
	 * @param byteOrder The endian byte order of the input data.
	 **************************************************************************/
	protected void convert(byte[]inData, int inOffset,
		byte[] outData, int outOffset, int byteOrder)
		{
		// byteOrder 0 means the two bytes are swapped; any other value copies them unchanged.
		// Holding the first input byte in temp lets the swap work even when inData and outData are
		// the same array at the same offset. For example, bytes 12 34 become 34 12.
		if (byteOrder == 0)
			{
			byte temp = inData[inOffset];
			outData[outOffset] = inData[inOffset+1];
			outData[outOffset+1] = temp;
			}
		else
			{
			// The same temp approach keeps a straight copy correct when the output overlaps the
			// input.
			byte temp = inData[inOffset+1];
			outData[outOffset] = inData[inOffset];
			outData[outOffset+1] = temp;
			}
		}
	


	/**************************************************************************
	 * doubleValue()
	 *
	 * Returns the double value of the short in this item
	 *
	 * @param index	index of the occurrence
	 *************************************************************************/
	public double doubleValue(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException
		{
		checkIndex(index);
		// Every short value converts to a double exactly.
		return (double) getBin2i(index);
		}


	
   /***************************************************************************
	* freeCache
	*
	* Deletes the cache of short integers.
	**************************************************************************/
	protected void freeCache()
		{
		// After this, usesCache must be false before any read or write, because those would index
		// a null array.
		cache = null;
		}



	/***************************************************************************
	 * getBin2i
	 *
	 * Gets the actual value for the class
	 *
	 * @param index The entry number in a occurs structure
	 * @return The actual value of the item accesed as a short value
	 **************************************************************************/
	private short getBin2i(int index)
		throws VGJResourceAccessException
		{
		// While caching, the value lives only in the cache and internalData is not touched.
		if (usesCache())
			return cache[index];

		// The backing data is set up lazily on the first uncached access.
		if (internalData == null)
			setupInternalData();

		// getOffset maps the occurrence to its byte position in the backing data.
		return internalData.readShort(getOffset(index));
		}


	
	/***************************************************************************
	 * getCSOType
	 *
	 * Returns the equivalent CSO type for this item
	 **************************************************************************/
	public byte getCSOType()
		{
		// Fixed type code reported to the CSO layer.
		return 1;
		}



	/**************************************************************************
	 * getLengthInBytes
	 *
	 * Returns the length of the object in bytes
	 *
	 * <p><b>Implementation Notes:</b><br>
	 * This method is overridden to return the correct value for
	 * short values.
	 *
	 * @return length of the item
	 **************************************************************************/
	public int getLengthInBytes()
		{
		// Two bytes per occurrence. setEmpty sizes its zero buffer from this length, and
		// setElementFromBytes copies this many bytes.
		return 2;
		}


	/***************************************************************************
	 * getType
	 *
	 * Returns the type of the item
	 *
	 * @return A int that represent the type of the item
	 **************************************************************************/
	public int getType()
		{
		// Fixed type code for this item class.
		return 10;
		}


	/**************************************************************************
	 * getValue
	 *
	 * Returns the value of this item in VGJ's internal view of it
	 *
	 * <p><b>Implementation Notes:</b><br>
	 * This method is overridden to return the correct value for
	 * short types
	 *
	 * @param index	index in the array
	 * @return This item as an object.
	 *************************************************************************/
	public Object getValue(int index)
		throws VGJInvalidIndexException, 
		VGJResourceAccessException
		{
		// shortValue performs the index check.
		return new Short(this.shortValue(index));
		}


	/**************************************************************************
	 * intValue()
	 *
	 * Returns the int value of the short in this item
	 *
	 * @param index	index of the occurrence
	 *************************************************************************/
	public int intValue(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException
		{
		// Widening from short to int never loses value.
		checkIndex(index);
		return (int) getBin2i(index);
		}


	/**************************************************************************
	 * longValue()
	 *
	 * Returns the long value of the short in this item
	 *
	 * @param index	index of the occurrence
	 *************************************************************************/
	public long longValue(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException
		{
		checkIndex(index);
		return (long) getBin2i(index);
		}



   /***************************************************************************
	* setBin2i
	*
	* Sets the value for an internal representation of this item
	*
	* @param index The entry number in a occurs structure
	* @param value The short value to set the item to
	**************************************************************************/
	private void setBin2i(int index, short value)
		throws VGJResourceAccessException
		{
		// Both paths end in itemChanged, so listeners are notified whether the value went to the
		// cache or to the data.
		if (usesCache())
			cache[index] = value;
		else
			{
			if (internalData == null)
				setupInternalData();

			// The value is written at the occurrence's offset in the backing data.
			internalData.writeShort(getOffset(index), value);
			}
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
		// The cache stores values, not bytes, so the two bytes are decoded here.
		if (usesCache())
			{
			// The bytes are read big-endian. The high byte keeps its sign and the low byte is
			// masked to 0..255. For example, FF FE gives -256 | 254 = -2.
			int value =
				(data[offset] << 8) |
				(data[offset+1] & 0xff);
			cache[index]= (short)value;
			}
		else
			{
			if (internalData == null)
				setupInternalData();

			// Without a cache, the raw bytes are copied as they are, with no decoding.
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
	 **************************************************************************/
	public void setEmpty()
		throws VGJResourceAccessException
		{
		// In both branches, every occurrence ends at 0 and itemChanged fires once per occurrence.
		int occurs = getOccurs();

		if (usesCache())
			{
			for (int index = 0; index < occurs; index++)
				{
				cache[index]= (short)0;
				itemChanged(index);
				}
			return;
			}

		// Without a cache, write zero bytes into each element.
		byte data[] = new byte[this.getLengthInBytes()];
		// The index stays within 0..occurs-1. The index exception is swallowed so that the loop
		// can declare only the resource exception.
		for (int index = 0; index < occurs; index++)
			{
			try {setElementFromBytes(index, data, 0);}
			catch (VGJInvalidIndexException e) {}
			}
		}


	/***************************************************************************
	 * shortValue
	 *
	 * Returns the value of this item in a primitive short type
	 *
	 * @param index The entry number in a occurs structure
	 **************************************************************************/
	public short shortValue(int index)
		throws VGJInvalidIndexException,
				VGJResourceAccessException
		{
		checkIndex(index);
		return getBin2i(index);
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
		// Converts a one-based stored value to a zero-based index. For example, a stored 1 gives
		// 0, and a stored 0 gives -1.
		return getBin2i(index) - 1;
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
		// The cache holds no bytes, so the cached value is serialised with CSOIntConverter.
		// Otherwise the stored bytes are returned.
		if (usesCache())
			return CSOIntConverter.get2Bytes(cache[index], 3);
		return getGroupData(index);
		}


	/***************************************************************************
	 * toString
	 *
	 * Returns the value of this item in a string representation 
	 *
	 * @param index The entry number in a occurs structure
	 **************************************************************************/
	public String toString(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException
		{
		checkIndex(index);
		// Plain decimal text with a leading minus sign for negatives.
		return Short.toString(getBin2i(index));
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
		// Built from the widened short, so the result has no decimals.
		return new VGJBigNumber(getBin2i(index));
		}
	


	/**************************************************************************
	 * validForAssignment()
	 *
	 * Determines if the given long value can be represented by a number
	 * of this item's type within the range of a two byte integer.
	 *
	 * @param	value	the value in the same unitis as this item
	 *
	 * @return	true if the value can be represented by this number
	 *************************************************************************/
	public boolean validForAssignment(long value)
		{
		// The same bounds that assign(int, long) uses. Keep the two in step.
		if (value < Short.MIN_VALUE ||
			value > Short.MAX_VALUE)
			return false;
		else
			return true;
		}


	/**************************************************************************
	 * validForAssignment()
	 *
	 * Determines if the given VGJBigNumber value can be represented by a number
	 * of this item's type within the range of a two byte integer.
	 *
	 * @param	value	the value in the same unitis as this item
	 *
	 * @return	true if the value can be represented by this number
	 *************************************************************************/
	public boolean validForAssignment(VGJBigNumber value)
		{
		// Narrowed to long first, the same way assign(int, VGJBigNumber) does it.
		long val = value.longValue();
		if (val < Short.MIN_VALUE ||
			val > Short.MAX_VALUE)
			return false;
		else
			return true;
		}


}
