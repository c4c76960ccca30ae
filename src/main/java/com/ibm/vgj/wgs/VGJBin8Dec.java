package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOIntConverter;

/**
 *
 * BIN(8) item with an assumed decimal point.
 * Values are 8-byte, 2's complement integers holding up to 18 digits;
 * the number of decimal places is set when the item is constructed.
 */
public class VGJBin8Dec extends VGJNumericItem
{
    public static final String COPYRIGHT = "(C) Copyright Sample Software 1999, 2000";
    public static final String VERSION   = "4.5";
    private VGJBigNumber[] cache;    

    /**
     * Replaces default constructor in VGJItem.  
     * Constructs a new item and associates it with the specified
     * parent and application.
     * 
     * @param iName        Item's name
     * @param iApp         The running application.
     * @param iParent      The container holding this item.
     * @param iLevel       The item's level number (01, 05, 88, etc.)
     * @param iOccurs      The number of elements in this item's array.
     * @param iOccursOffset    If this item is a field in an array of groups,
     *                        the offset between occurrences should be stored in
     *                        each field.
     * @param iPhysicalOffset  The item's physical offset in the format of the
     *                        data on the server, used for a group's string
     *                        buffer.
     * @param iLogicalOffset   The item's offset in the "bytes" reported during
     *                        a receive.
     * @param decimals     The number of decimal places of this item.
     */
    public VGJBin8Dec(String iName, 
                      VGJApp iApp, 
                      VGJItemContainer iParent, 
                      int iLevel, 
                      int iOccurs, 
                      int iOccursOffset, 
                      int iPhysicalOffset, 
                      int iLogicalOffset,
                      int decimals)
    {
        super
            (iName, 
             iApp, 
             iParent, 
             iLevel, 
             iOccurs, 
             iOccursOffset, 
             iPhysicalOffset, 
             iLogicalOffset, 
             18, 
             decimals);
    }
    
    
    /**
     * Allocates the storage to be used by this item.
     * Generally this routine creates the cache array and initializes it to 0s.
     */
    protected void allocCache()
    {
        try
        {
            int occurs = getOccurs();
            this.cache = new VGJBigNumber[occurs];
            // Each element starts as zero. If the occurrence count cannot be read, the cache stays
            // unallocated.
            for (int i = 0; i < occurs; i++)
                this.cache[i] = BIG_NUMBER_ZERO;
        }
        catch (VGJResourceAccessException ex)
        {
            // an exception at this time would occur because the internal bytes
            // are not accessible, but at this point they should always be.
        }
    }        
    
    
    /**
     * Assigns the specified long value to the element whose index
     * is specified.
     * @param index    The index of the element to assign
     * @param value    The value to assign to the element.
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not
     *                                     be accessed.
     * @throws VGJUserOverflowException    The value does not fit in this item.
     */
    public void assign(int index, long value) 
        throws VGJInvalidIndexException, VGJResourceAccessException, VGJUserOverflowException
    {
    	checkIndex(index);
    	
    	// check for overflow of the long value
    	if (value < MIN_LONG_VALUE  ||
    		value > MAX_LONG_VALUE ) 
    			handleUserOverflow(Long.toString(value));
    	else
    		setBin8d(index, new VGJBigNumber(value));
    }
    
    
    /**
     * Assigns the specified VGJBigNumber value to the element whose index
     * is specified.
     * @param index    The index of the element to assign
     * @param value    The value to assign to the element.
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not
     *                                     be accessed.
     * @throws VGJUserOverflowException    The value does not fit in this item.
     */
    public void assign(int index, VGJBigNumber value) 
        throws VGJInvalidIndexException, VGJResourceAccessException, VGJUserOverflowException
    {
        checkIndex(index);
        // The extra decimal places are dropped before the range check, so a value with too many
        // decimals is truncated rather than treated as an overflow. A null result from
        // removeExtraDecimals is reported as an overflow, using the original value's text.
        VGJBigNumber trunc = removeExtraDecimals(value); 
        if (trunc == null ||
        	trunc.compareTo(MIN_BIG_NUMBER_VALUE) < 0 || 
            trunc.compareTo(MAX_BIG_NUMBER_VALUE) > 0)
            	handleUserOverflow(value.toString());
        else
            setBin8d(index, trunc);
    }

    
    /**
     * Used to assign the result of a math routine to the specified element.
     * Since no rounding has been done in the result, it is rounded to the 
     * number of decimals of this item and placed in the item.  Any overflow
     * beyond the maximum precision is raised as an overflow.
     * @param index     The index of the element to add to
     * @param value     The value to add
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not
     *                                     be accessed.
     * @throws VGJUserOverflowException    If the result overflowed this item's size.
     */
    public void assignMathResult(int index, VGJBigNumber value) 
              throws VGJInvalidIndexException, 
                     VGJResourceAccessException, 
                     VGJUserOverflowException
    {
        checkIndex(index);
        // The value is rounded before the range check, so a value just below the limit can round
        // up past it and overflow. Unlike assignRounded, this method throws the exception directly
        // instead of calling handleUserOverflow.
        value = round(value);
        if (value.compareTo(MIN_BIG_NUMBER_VALUE) < 0 || 
            value.compareTo(MAX_BIG_NUMBER_VALUE) > 0)
            throw new VGJUserOverflowException(this, this.getName(), String.valueOf(value)); 
        setBin8d(index, value);
    }
    
    
    /**
     * Assigns the specified element to the current element, rounding it
     * if necessary to the number of decimal places of this item.  
     * @param index   The index of this item to assign to.
     * @param value   The value to assign.
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not be accessed.
     * @throws VGJUserOverflowException    The rounded value does not fit in this item.
     */
    public void assignRounded(int index, VGJBigNumber value) throws VGJInvalidIndexException, VGJResourceAccessException, VGJUserOverflowException
    {
        checkIndex(index);
        value = round(value);
        if (value.compareTo(MIN_BIG_NUMBER_VALUE) < 0 ||
            value.compareTo(MAX_BIG_NUMBER_VALUE) > 0)
            handleUserOverflow(value.toString());
        else
            setBin8d(index, value);
    }
    
    
    /**
     * Compares an element of this item with a value and returns an int 
     * indicating the results of the comparison.
     * -1 indicates that the element is less than the value.
     * 0 indicates that the element is equal to the value.
     * 1 indicates that the element is greater than the value.
     * This method is set up to be used by the the application program
     * to do comparisons.
     * @param index    The index of the element to do the compare against
     * @param value    The value to compare to.
     * @throws VGJDataFormatException      The data for this element is invalid.
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not
     *                                     be accessed.
     * @return -1 for less than, 0 for equal, 1 for greater than
     */
    
    public int compareTo(int index, VGJBigNumber value) throws VGJDataFormatException, VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        VGJBigNumber elmValue = getBin8d(index);
        return elmValue.compareTo(value);
    }
    
    
    /**
     * Converts bytes in the format of this data type to be bytes in the format
     * specified by the other type.  If the types are similar, the bytes may
     * simply be copied.
     * @param in           The buffer the input will be found in.
     * @param inStart      The offset of the start of the input data.
     * @param out          The buffer to return the data in.
     * @param outStart     The offset of the output data.
     * @param otherType    The byte order of the other type
     */
    protected void convert(byte[] in, int inStart, byte[] out, int outStart, int otherType)
    {

		// if the input and output are the same array and the ranges
		// overlap, copy the input bytes first so they are not
		// overwritten while converting.
		byte[] inData;
		int inOffset;
		// The temporary copy is needed only when both ranges lie in the same array and start less
		// than 8 bytes apart. Without it, reversing or swapping the bytes would read bytes that
		// have already been overwritten.
		if (in == out && Math.abs(inStart - outStart) < 8)
		{
			inData = new byte[8];
			System.arraycopy(in, inStart, inData, 0, 8);
			inOffset = 0; 
		}
		else
		{
			inData = in;
			inOffset = inStart;
		}
					

		// A type of 0 reverses all 8 bytes, which converts between big-endian and little-endian
		// order. A type of 1 swaps the two 4-byte halves. Any other value copies the bytes
		// unchanged.
		if (otherType == 0)
        {   // reverse the byte order
            out[outStart] = inData[inOffset + 7];
            out[outStart + 1] = inData[inOffset + 6];
            out[outStart + 2] = inData[inOffset + 5];
            out[outStart + 3] = inData[inOffset + 4];
            out[outStart + 4] = inData[inOffset + 3];
            out[outStart + 5] = inData[inOffset + 2];
            out[outStart + 6] = inData[inOffset + 1];
            out[outStart + 7] = inData[inOffset + 0];
        }
        else if (otherType == 1)
        {   // swap the two 4-byte halves
            out[outStart] = inData[inOffset + 4];
            out[outStart + 1] = inData[inOffset + 5];
            out[outStart + 2] = inData[inOffset + 6];
            out[outStart + 3] = inData[inOffset + 7];
            out[outStart + 4] = inData[inOffset];
            out[outStart + 5] = inData[inOffset + 1];
            out[outStart + 6] = inData[inOffset + 2];
            out[outStart + 7] = inData[inOffset + 3];
        }
        else
        {   // same byte order, a straight copy
            out[outStart] = inData[inOffset];
            out[outStart + 1] = inData[inOffset + 1];
            out[outStart + 2] = inData[inOffset + 2];
            out[outStart + 3] = inData[inOffset + 3];
            out[outStart + 4] = inData[inOffset + 4];
            out[outStart + 5] = inData[inOffset + 5];
            out[outStart + 6] = inData[inOffset + 6];
            out[outStart + 7] = inData[inOffset + 7];
        }
    }
    
  
    /**
     * Discards the cached values of this item.
     */
    protected void freeCache()
    {
        this.cache = null;
    }
    
        
    /**
     * Returns the BigNumber value of this item's element specified 
     * by the index.
     * @param index        The index of the element to retrieve its value.
     * @throws VGJDataFormatException           The format of the retrieved data 
     *                                          is invalid.
     * @throws VGJResourceAccessException       The internal byte buffer could not be accessed.
     * @return                                  a VGJBigNumber containing the value of the element.
     */
    private VGJBigNumber getBin8d(int index) throws VGJDataFormatException, VGJResourceAccessException
    {
        // use the cached values when the cache is in use,
        // otherwise read from the internal byte buffer
        if (this.usesCache() == true)
        {
            // The cache holds values with the decimal point already applied. The byte buffer holds
            // the shifted integer instead. With 2 decimals, the stored long 12345 reads back as
            // 123.45.
            return this.cache[index];
        }
        else
        {
            if (this.internalData == null)
                this.setupInternalData();
            long shiftedValue =
                this.internalData.readLong
                    (this.getOffset(index));
            try
            {
                // A NumberFormatException here is reported as a data format error on this item.
                return new VGJBigNumber(shiftedValue, this.getDecimals());
            }
            catch (NumberFormatException ex)
            {
                // give a decent message, as this may be data corruption
                Object[] subs = new Object[2];
                subs[0] = this.getQualifiedName();
                subs[1] = "BIN";
                throw new VGJDataFormatException(this, subs);
            }
        }
    }
    
    
    /**
     * Converts this item's values to a compatible format
     * for inclusion in the CSO-BINDATA section of a CSO
     * message.
     * @return      A byte indicating the item's type.
     */
    public byte getCSOType()
    {
        return 1;
    }


    /**
     * Returns the byte length of each element of this item.
     * @return        the length of the element in bytes.
     */
    public int getLengthInBytes()
    {
        return 8;
    }
    

    /**
     * Returns an integer value indicating the type of this item.
     * @return      the type code of this item.
     */
    public int getType()
    {
        return 15;
    }

    
    /**
     * Returns the element specified by the index as an int.
     * @return      the int value of the element
     * @throws VGJDataFormatException     The data for this element is invalid.
     * @throws VGJInvalidIndexException  The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not be accessed.
     * @param index     The index of the element to return its value.
     */
    public int intValue(int index) 
        throws VGJDataFormatException, VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        VGJBigNumber value = getBin8d(index);
        return (int)value.longValue();
    }
    
    
    /**
     * Returns the element specified by the index as a long.
     * @param index     The index of the element to retrieve its value.
     * @throws VGJDataFormatException     The data for this element is invalid.
     * @throws VGJInvalidIndexException The specified index is invalid.
     * @throws VGJResourceAccessException The internal data bytes could not be accessed.
     * @return          the long value of the element.
     */
    public long longValue(int index) 
        throws VGJDataFormatException, VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        VGJBigNumber value = getBin8d(index);
        return value.longValue();
    }
    
    
    /**
     * Sets the specified element to the new value.
     * This is an internal routine and assumes that the
     * index is valid.
     * @param index     The index of the element to set
     * @param newValue  The value to set to the element.
     * @throws VGJResourceAccessException  The internal data bytes could not
     *                                     be accessed.
     */
    private void setBin8d(int index, VGJBigNumber newValue)
        throws VGJResourceAccessException
    {
        if (this.usesCache() == true)
        {
            this.cache[index] = newValue;
        }
        else
        {
            // The stored long has no decimal point. With 2 decimals, 123.45 is moved right to
            // 12345 before it is written.
            VGJBigNumber shiftedValue = newValue.unsafeMoveDecimalRight(getDecimals());
            long valueToStore = shiftedValue.longValue();
            if (this.internalData == null)
                this.setupInternalData();
            this.internalData.writeLong(this.getOffset(index), valueToStore);
        }
        // Both storage paths end by reporting the change for this element.
        this.itemChanged(index);
    }

    
    /**
     * Replaces the current byte[] of the specified element to be the specified
     * new data value.  The new data needs to be in the same format
     * type and size as this. This no-check routine sets the
     * data without making any assumptions about what will be in
     * it.
     * @param newData    The data setting to this element - needs to be same size as an element.
     * @param newDataOffset The offset of the data in newData to copy to the specified element
     * @throws VGJDataFormatException     the data for the element is in error.
     * @throws VGJInvalidIndexException  The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not be accessed.
     * @param index     The index of the element to update.
     */
    public void setElementFromBytes(int index, byte[] newData, int newDataOffset) throws VGJDataFormatException, VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        if (this.usesCache() == true)
        {
            // build the big-endian long value from the 8 bytes
            long aByte = 255, value;
            // The 8 bytes are read as big-endian. Each byte is masked with 255 so that sign
            // extension from the cast does not spread into the higher bits. For example, a byte of
            // -1 contributes 0xFF rather than a run of ones.
            value =
                 (((long)newData[newDataOffset] & aByte) << 56 |
                  ((long)newData[newDataOffset + 1] & aByte) << 48 |
                  ((long)newData[newDataOffset + 2] & aByte) << 40 |
                  ((long)newData[newDataOffset + 3] & aByte) << 32 |
                  ((long)newData[newDataOffset + 4] & aByte) << 24 |
                  ((long)newData[newDataOffset + 5] & aByte) << 16 |
                  ((long)newData[newDataOffset + 6] & aByte) << 8  |
                  ((long)newData[newDataOffset + 7] & aByte));
            
            try
            {
                // The raw bytes hold the shifted integer, so the decimals are applied as the value
                // enters the cache.
                this.cache[index] = new VGJBigNumber(value, getDecimals());
            }
            catch (NumberFormatException nfe)
            {
                Object[] subs = new Object[2];
                subs[0] = this.getQualifiedName();
                subs[1] = "BIN";
                throw new VGJDataFormatException(this, subs);
            }
        }
        else
        {
            if (this.internalData == null)
                this.setupInternalData();
            // Without the cache the bytes are copied unchanged, with no format check.
            internalData.setBytes(
                this.getOffset(index), newData, newDataOffset, this.getLengthInBytes());
        }
        this.itemChanged(index);
    }

    
    /**
     * Initializes the item.
     * All of the occurrences of the item are made zero but remain in
     * the same state.
     */
    public void setEmpty() throws VGJResourceAccessException
    {
        int occurs = this.getOccurs();
        if (this.usesCache() == true)
        { 
            for (int index = 0; index < occurs; index++)
            {
                this.cache[index] = BIG_NUMBER_ZERO;
                this.itemChanged(index);
            }
        }
        else
        {
            // All zero bytes decode as the value 0 in any byte order.
            byte[] zeros = new byte[this.getLengthInBytes()];
            for (int index = 0; index < occurs; index++)
            {
                try
                {
                    // Index and format errors cannot arise here, because every index is below
                    // occurs and the source is zero bytes.
                    this.setElementFromBytes(index, zeros, 0);
                }
                catch (VGJDataFormatException ignore)
                {
                                       
                }
                catch (VGJInvalidIndexException ignore)
                {
                    
                }
            }
        }
    }
        
    
    /**
     * Converts the item's current element into a byte array and returns it.
     * When the cache is in use, the bytes are built from the cached value
     * with the decimal point removed.
     * @param index       The index of this item
     * @return            The byte array of the item's current element
     * @throws VGJInvalidIndexException    The specified index is invalid
     * @throws VGJResourceAccessException  The internal data bytes could not be accessed.
     */
    protected byte[] toByteArray(int index) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        if (this.usesCache() == true)
        {
            VGJBigNumber value = this.cache[index];
            // The cached value includes the decimal point, so it is shifted back to the stored
            // integer form before it is encoded into 8 bytes.
            value = value.unsafeMoveDecimalRight(this.getDecimals());
            byte[] newBytes = CSOIntConverter.get8Bytes(value.longValue(), 3);
            return newBytes;
        }
        else
        {
            return getGroupData(index);
        }
    }
                
    
    /**
     * Returns the element specified by the index as a String.
     * @param index     The index of the element to return its value.
     * @throws VGJDataFormatException     The data for this element is invalid.
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not be accessed.
     * @return          The String value of the element.
     */    
    public String toString(int index) 
        throws VGJDataFormatException, VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        VGJBigNumber value = getBin8d(index);
        return value.toString();
    }
    
    
    /**
     * Returns the element specified by the index as a BigNumber.
     * @param index     The index of the element to assign.
     * @return          the VG BigNumber value of the element.
     * @throws VGJDataFormatException     The data for this element is invalid.
     * @throws VGJInvalidIndexException  The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not be accessed.
     */
    public VGJBigNumber toVGJBigNumber(int index) 
        throws VGJDataFormatException, VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        VGJBigNumber value = getBin8d(index);
        return value;
    }
    
    
    /**
     * Returns true if an overflow error would not occur by assiging 
     * the number to this item.
     * @return     whether the value will fit within this item
     * @param      value - the value to check.
     */
    public boolean validForAssignment(long value)
    {
      // Both bounds are inclusive.
      if (VGJBin8Dec.this.MIN_LONG_VALUE <= value && value <= VGJBin8Dec.this.MAX_LONG_VALUE)
         return true;
      else
          return false;           
    }
    
    
    /**
     * Returns true if an overflow error would not occur by assiging 
     * the number to this item.
     * @return     whether the value will fit within this item
     * @param      value - the value to check.
     */
    public boolean validForAssignment(VGJBigNumber value)
    {
        if (value.compareTo(MIN_BIG_NUMBER_VALUE) >= 0 && value.compareTo(MAX_BIG_NUMBER_VALUE) <= 0)
            return true;
       else
           return false;
    }
    
    // Shifted longs removing the decimal positions
    private final long MAX_LONG_VALUE = 999999999999999999L / VGJBin8Dec.POWERS_OF_10[this.getDecimals()];
    private final long MIN_LONG_VALUE = -999999999999999999L / VGJBin8Dec.POWERS_OF_10[this.getDecimals()];
    
    // Limits of the data as VGJBigNumber values, with the decimal positions applied.
	private final VGJBigNumber MAX_BIG_NUMBER_VALUE = 
	new VGJBigNumber(999999999999999999L).unsafeMoveDecimalLeft(
	this.getDecimals());
	/**
	 * The limits apply the decimals to the full 18-digit value. With 2 decimals the range is
	 * -9999999999999999.99 to 9999999999999999.99. Values are compared against these limits after
	 * the extra decimals are removed.
	 */
	private final VGJBigNumber MIN_BIG_NUMBER_VALUE = 
	new VGJBigNumber(-999999999999999999L).unsafeMoveDecimalLeft(
	this.getDecimals());
	    
}
