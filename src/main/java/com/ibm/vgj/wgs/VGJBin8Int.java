package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOIntConverter;

/**
 *
 * The BIN(8) data format is a CSO-encoded, 8-byte, 2's complement,
 * integer format with a precision from 1 to 18 digits.
 * <p>
 * This class stores its data as (signed) long values.
 */
public class VGJBin8Int extends VGJNumericItem
{
    private long[] cache;    
    public static final String COPYRIGHT = "(C) Copyright Sample Software 1999, 2000";
    public static final String VERSION   = "4.5 fp 1";
    
    /**
     * Replaces default constructor in VGJItem.  
     * Constructs a new item and associates it with the specified
     * parent and application.
     * 
     * @param iName        Item's name
     * @param iApp         The application active for this program
     *
     * @param iParent       The container holding this item.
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
     */
    public VGJBin8Int(String iName, 
                      VGJApp iApp, 
                      VGJItemContainer iParent, 
                      int iLevel, 
                      int iOccurs, 
                      int iOccursOffset, 
                      int iPhysicalOffset, 
                      int iLogicalOffset)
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
             18, 0);
    }
    
    
    /**
     * Allocates the storage to be used by this item.
     * Generally this routine creates the cache array and initializes it to 0s.
     */
    protected void allocCache()
    {
        try
        {
            // A new long array starts at zero, so no fill loop is needed.
            this.cache = new long[this.getOccurs()];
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
     * @param anInt    The value to assign to the element.
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not
     *                                     be accessed.
     */
    public void assign(int index, long anInt) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        this.setBin8i(index, anInt);
    }
    
    
    /**
     * Assigns the specified VGJBigNumber value to the element whose index
     * is specified.
     * @param index    The index of the element to assign
     * @param aNum    The value to assign to the element.
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not
     *                                     be accessed.
     */
    public void assign(int index, VGJBigNumber aNum) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        this.setBin8i(index, aNum.longValue());
    }


    /**
     * Used to assign the result of a math routine to the specified element.
     * The result is rounded to a whole number and placed in the item.  Any overflow
     * beyond the maximum precision is raised as an overflow.
     * @param index     The index of the element to add to
     * @param aDouble     The value to add
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not
     *                                     be accessed.
     * @throws VGJUserOverflowException    If the result overflowed this item's size.
     */
    public void assignMathResult(int index, double aDouble) throws VGJInvalidIndexException, VGJResourceAccessException, VGJUserOverflowException
    {
        checkIndex(index);
        // The value is rejected beyond plus or minus 1E18 and when it is NaN. Values up to 1E18
        // pass this check, even though that is one more than the largest 18-digit number.
        // Math.round then rounds halves upward.
        if (Math.floor(aDouble) < -1E18 ||
                Math.ceil(aDouble) > 1E18 ||
                Double.isNaN(aDouble))
            throw new VGJUserOverflowException(this, this.getName(), Double.toString(aDouble));
        setBin8i(index, Math.round(aDouble));
    }
    
    
    /**
     * Used to assign the result of a math routine to the specified element.
     * Since no rounding has been done in the result, it is rounded to the 
     * number of decimals of this item and placed in the item.  Any overflow
     * beyond the maximum precision is raised as an overflow.
     * @param index     The index of the element to add to
     * @param aNum      The value to add
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not
     *                                     be accessed.
     * @throws VGJUserOverflowException    If the result overflowed this item's size.
     */
    public void assignMathResult(int index, VGJBigNumber aNum) throws VGJInvalidIndexException, VGJResourceAccessException, VGJUserOverflowException
    {
        checkIndex(index);
        // The value is rounded before the 18-digit range check. With no decimals, the rounding
        // produces a whole number.
        long val = round(aNum).longValue();
        if (val < -999999999999999999L  ||
            val > 999999999999999999L )
            throw new VGJUserOverflowException(this, this.getName(), Long.toString(val));
        setBin8i(index, val);
    }
    
    
    /**
     * Assigns the specified element to the current element, rounding it
     * if necessary to the number of decimal places of this item.  
     * @param index        The index of this item to assign to.
     * @param aNum         The value to assign.
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not be accessed.
     */
    public void assignRounded
        (int index, VGJBigNumber aNum) 
        throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        aNum = round(aNum);
        setBin8i(index, aNum.longValue());
    }
    
    
    /**
     * Compares an element of this item with an int and returns an int 
     * indicating the results of the comparison.
     * -1 indicates that the element is less than the value.
     * 0 indicates that the element is equal to the value.
     * 1 indicates that the element is greater than the value.
     * This method is set up to be used by the the application program
     * to do comparisons.
     * @param index    The index of the element to do the compare against
     * @param anInt    The value to compare to.
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not
     *                                     be accessed.
     * @return -1 for less than, 0 for equal, 1 for greater than
     */
    public int compareTo(int index, long anInt) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        // The subtraction can overflow for operands far apart, for example Long.MAX_VALUE - (-1),
        // which would flip the sign of the result.
        return signum(this.getBin8i(index) - anInt);
    }

    
    /**
     * Compares an element of this item with a BigNumber value and returns an int 
     * indicating the results of the comparison.
     * -1 indicates that the element is less than the value.
     * 0 indicates that the element is equal to the value.
     * 1 indicates that the element is greater than the value.
     * This method is set up to be used by the field to do a comparison
     * @param index    The index of the element to do the compare against
     * @param aNum     The VGJBigNumber number which will be used to compare to the value of the element.
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not
     *                                     be accessed.
     * @throws VGJDataFormatException    Not applicable to this item.
     * @return -1 for less than, 0 for equal, 1 for greater than.
     */
    public int compareTo(int index, VGJBigNumber aNum) throws VGJDataFormatException, VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        return this.toVGJBigNumber(index).compareTo(aNum);
    }

    
    /**
     * Converts bytes in the format of this data type to be bytes in the format
     * specified by the other type.  If the types are similar, the bytes may
     * simply be copied.
     * @param studentData        The buffer the input will be found in.
     * @param studentDataOffset  The offset of the start of the input data.
     * @param mainData           The buffer to return the data in.
     * @param mainDataOffset     The offset of the output data.
     * @param endianness         The byte order of the other type
     */
	protected void convert(byte[] studentData, int studentDataOffset, byte[] mainData, int mainDataOffset, int endianness)
     {
     	// if the input and output are the same array and the ranges
		// overlap, copy the input bytes first so they are not
		// overwritten while converting.
		byte[] inData;
		int inOffset;
		// The temporary copy is needed only when both ranges lie in the same array and start less
		// than 8 bytes apart. Without it, the reordering would read bytes it has already
		// overwritten.
		if (studentData == mainData && Math.abs(studentDataOffset - mainDataOffset) < 8)
		{
			inData = new byte[8];
			System.arraycopy(studentData, studentDataOffset, inData, 0, 8);
			inOffset = 0; 
		}
		else
		{
			inData = studentData;
			inOffset = studentDataOffset;
		}
					

		// A value of 0 reverses all 8 bytes, and a value of 1 swaps the 4-byte halves. Any other
		// value is a straight copy.
		if (endianness == 0)
        {   // reverse the byte order
            mainData[mainDataOffset] = inData[inOffset + 7];
            mainData[mainDataOffset + 1] = inData[inOffset + 6];
            mainData[mainDataOffset + 2] = inData[inOffset + 5];
            mainData[mainDataOffset + 3] = inData[inOffset + 4];
            mainData[mainDataOffset + 4] = inData[inOffset + 3];
            mainData[mainDataOffset + 5] = inData[inOffset + 2];
            mainData[mainDataOffset + 6] = inData[inOffset + 1];
            mainData[mainDataOffset + 7] = inData[inOffset + 0];
        }
        else if (endianness == 1)
        {   // swap the two 4-byte halves
            mainData[mainDataOffset] = inData[inOffset + 4];
            mainData[mainDataOffset + 1] = inData[inOffset + 5];
            mainData[mainDataOffset + 2] = inData[inOffset + 6];
            mainData[mainDataOffset + 3] = inData[inOffset + 7];
            mainData[mainDataOffset + 4] = inData[inOffset];
            mainData[mainDataOffset + 5] = inData[inOffset + 1];
            mainData[mainDataOffset + 6] = inData[inOffset + 2];
            mainData[mainDataOffset + 7] = inData[inOffset + 3];
        }
        else
        {   // same byte order, a straight copy
            mainData[mainDataOffset] = inData[inOffset];
            mainData[mainDataOffset + 1] = inData[inOffset + 1];
            mainData[mainDataOffset + 2] = inData[inOffset + 2];
            mainData[mainDataOffset + 3] = inData[inOffset + 3];
            mainData[mainDataOffset + 4] = inData[inOffset + 4];
            mainData[mainDataOffset + 5] = inData[inOffset + 5];
            mainData[mainDataOffset + 6] = inData[inOffset + 6];
            mainData[mainDataOffset + 7] = inData[inOffset + 7];
        }
    }

    
    /**
     * Returns the element specified by the index as a double
     * @return      The double value of the element.
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data could not be accessed.
     * @param index        The index of the element to retrieve its value.
     */
    public double doubleValue(int index) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        return this.getBin8i(index);
    }
    
    
    /**
     * Discards the cached values of this item.
     */
    protected void freeCache()
    {
        this.cache = null;
    }
    
    
    /**
     * Returns the long value of this item's element specified 
     * by the index.
     * @throws VGJResourceAccessException       The internal byte buffer could not be accessed.
     * @return                                  The long value of the element.
     * @param index        The index of the element to retrieve its value.
     */
    private long getBin8i(int index) throws VGJResourceAccessException
    {
        // use the cached values when the cache is in use,
        // otherwise read from the internal byte buffer
        if (this.usesCache() == true)
            return this.cache[index];
        else
        {
            if (this.internalData == null)
                this.setupInternalData();
            return this.internalData.readLong(this.getOffset(index));
        }
    }
    
    
    /**
     * Converts this item's values to a compatible format
     * for inclusion in the CSO-BINDATA section of a CSO
     * message.
     * @return CSOType of this item
     */
    public byte getCSOType()
    {
        return 1;
    }


    /**
     * Returns the byte length of each element of this item.
     * @return        The length of the element in bytes.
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
        return 14;
    }


    /**
     * Returns the item value associated with the specific index as an object.
     * @param index    The index of the element to return its value.
     * @return         An object containing an instance of the appropriate Java class to represent 
     *                 the item value associated with the given index.
     * @throws VGJResourceAccessException  The internal data could not be accessed.
     * @throws VGJInvalidIndexException    The specified index is invalid.
     */
    public Object getValue(int index) throws  VGJInvalidIndexException, VGJResourceAccessException
    {
       return new Long(this.longValue(index));
    }
    
    
    /**
     * Returns the element specified by the index as an int.
     * Note: there is risk of data loss.
     * @return      The int value of the element.
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data could not be accessed.
     * @param index        The index of the element to retrieve its value.
     */
    public int intValue(int index) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        return (int)this.getBin8i(index);
    }
    
    
    /**
     * Returns the element specified by the index as a long.
     * @param index        The index of the element to retrieve its value.
     * @return             The long value of the element.
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data could not be accessed.
     */
    public long longValue(int index) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        return getBin8i(index);
    }
    
    
    /**
     * Sets the specified element to the new value.
     * This is an internal routine and assumes that the
     * index is valid.
     * @param index        The index of the element to set
     * @param newValue     The value to set to the element.
     * @throws VGJResourceAccessException  The internal data bytes could not
     *                                     be accessed.
     */
    private void setBin8i(int index, long newValue) throws VGJResourceAccessException
    {
        if (this.usesCache() == true)
            this.cache[index] = newValue;
        else
        {
            if (this.internalData == null)
                this.setupInternalData();
            this.internalData.writeLong(this.getOffset(index), newValue);
        }
        this.itemChanged(index);
    }
    
    
    /**
     * Replaces the current byte[] of the specified element to be the specified
     * new data value.  The new data needs to be in the same format
     * type and size as this.
     * @param newData    The data setting to this element - needs to be same size as an element.
     * @param offset     The offset of the data in newData to copy to the specified element
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not
     *                                     be accessed.
     * @param index     The index of the element to update.
     */
    public void setElementFromBytes(int index, byte[] newData, int offset) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        if (this.usesCache() == true)
        {
            // create the big-endian long value by bit-shifting.
            long aByte = 255;
            // The 8 bytes are read as big-endian. Each byte is masked with 255 to stop the sign
            // extension that the cast would otherwise cause.
            long value = 
                 (((long)newData[offset] & aByte) << 56 |
                  ((long)newData[offset + 1] & aByte) << 48 |
                  ((long)newData[offset + 2] & aByte) << 40 |
                  ((long)newData[offset + 3] & aByte) << 32 |
                  ((long)newData[offset + 4] & aByte) << 24 |
                  ((long)newData[offset + 5] & aByte) << 16 |
                  ((long)newData[offset + 6] & aByte) << 8  |
                  ((long)newData[offset + 7] & aByte));
            
            this.cache[index] = value;
        }
        else
        {
            if (this.internalData == null)
                this.setupInternalData();
            this.internalData.setBytes(this.getOffset(index), newData, offset, this.getLengthInBytes());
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
                this.cache[index] = 0;
                this.itemChanged(index);
            }
        }
        else
        {
            byte[] zeros = new byte[this.getLengthInBytes()];
            for (int index = 0; index < occurs; index++)
            {
                try
                {
                    // An index error cannot arise here, since every index is below occurs.
                    this.setElementFromBytes(index, zeros, 0);
                }
                catch (VGJInvalidIndexException ignore)
                {
                    
                }
            }
        }
    }


    /**
     * Returns the current element specified by the subscript.
     * @throws VGJInvalidIndexException   The element is not a valid possible index.
     * @throws VGJResourceAccessException The internal data bytes could not
     *                                    be accessed.
     * @return The subscript associated with this item.
     */
    public int subscript()  throws VGJInvalidIndexException, VGJResourceAccessException
    {
        return this.subscript(0);
    }

    
    /**
     * Returns the element specified by the array index as if this element was a subscripting field.
     * Note: 1-based subscription is used. That is, the first index is index 1, not 0.
     * @param index     The index of the element to return.
     * @throws VGJInvalidIndexException   The element is not a valid possible index.
     * @throws VGJResourceAccessException The internal data bytes could not
     *                                    be accessed.
     * @return          The element (0 based) referenced
     */
    public int subscript(int index)  throws VGJInvalidIndexException, VGJResourceAccessException
    {
        // The value is read without a checkIndex call, so the caller must pass an in-range index.
        // The stored value is treated as 1-based.
        long val = getBin8i(index); // one-based subscript
        int subBy1 = (int) val;
        // The cast loses data only when the value lies outside the int range. In that case the
        // value is reported as an invalid subscript. A stored 1 is returned as 0, and a stored 0
        // is returned as -1.
        if (subBy1 == val)
        {
            subBy1--; // make 0-based
            return subBy1;
        }
        else
        {
            // the subscript is not the size of an int.
            throw new VGJInvalidIndexException(this, "VGJ0114E", new Object[] {this.getQualifiedName(), Long.toString(val)});
        }
    }

    
    /**
     * Converts the item's current element into a byte array and returns it.
     * @param index       The index of this item
     * @throws VGJInvalidIndexException    The specified index is invalid
     * @throws VGJResourceAccessException  The internal data bytes could not be accessed.
     * @return            The byte array of the item's current element
     */
    protected byte[] toByteArray(int index) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
		if (this.usesCache() == true)
		{
            // The cached long is encoded into 8 bytes using format code 3, the same code
            // VGJBin8Dec uses.
            return CSOIntConverter.get8Bytes(cache[index], 3);
		}
        else
        	return getGroupData(index);
     }
     
                
    
    /**
     * Returns the element specified by the index as a String.
     * @param index     The index of the element to return its value.
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not be accessed.
     * @return          The String value of the element.
     */    
    public String toString(int index) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        return Long.toString(getBin8i(index));
    }
    
    
    /**
     * Returns the element specified by the index as a BigNumber.
     * @param index     The index of the element to assign.
     * @return          The VG BigNumber value of the element.
     * @throws VGJInvalidIndexException    The specified index is invalid.
     * @throws VGJResourceAccessException  The internal data bytes could not be accessed.
     */
    public VGJBigNumber toVGJBigNumber(int index) throws VGJInvalidIndexException, VGJResourceAccessException
    {
        checkIndex(index);
        return new VGJBigNumber(this.getBin8i(index));
    }
    
    
    /**
     * Returns true if an overflow error would not occur by assiging 
     * the number to this item.  For a Bin8Int item, this is always 
     * true.
     * @param dummy   not used
     * @return        True - no mathematical overflow can occur
     *                from a long assignment into an Bin8Int.
     */
    public boolean validForAssignment(long dummy)
    {
         return true;
    }
    
    
    /**
     * Returns true if an overflow error would not occur by assiging 
     * the number to this item.  For a Bin8Int item, this is always true.
     */
    public boolean validForAssignment(VGJBigNumber dummy)
    {
       return true;
    }
}
