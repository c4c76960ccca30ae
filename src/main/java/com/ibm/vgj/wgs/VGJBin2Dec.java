package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOIntConverter;

/**
 * VGJBin2Dec contains data (stored as BIN 2D) with decimals.
 * 
 * 
 */

public class VGJBin2Dec extends VGJNumericItem {

	public static final String COPYRIGHT =

	"(C) Copyright Example Corp. 1999, 2000";

	public static final String VERSION =

	"4.5";

	/**
	 * The largest and smallest whole values this item can hold
	 */
	private final long MAX_LONG_VALUE = Short.MAX_VALUE
			/ POWERS_OF_10[getDecimals()];
	private final long MIN_LONG_VALUE = Short.MIN_VALUE
			/ POWERS_OF_10[getDecimals()];

	/**
	 * Index decimals - 1 gives the limits for 1 to 4 decimals. For example 32767 with 2 decimals
	 * gives 327.67.
	 */
	private static final VGJBigNumber[] MAX_BIG_NUMBER_VALUES = { 
		new VGJBigNumber(Short.MAX_VALUE, 1),
		new VGJBigNumber(Short.MAX_VALUE, 2),
		new VGJBigNumber(Short.MAX_VALUE, 3),
		new VGJBigNumber(Short.MAX_VALUE, 4) 
		};

	private static final VGJBigNumber[] MIN_BIG_NUMBER_VALUES = {
		new VGJBigNumber(Short.MIN_VALUE, 1),
		new VGJBigNumber(Short.MIN_VALUE, 2),
		new VGJBigNumber(Short.MIN_VALUE, 3),
		new VGJBigNumber(Short.MIN_VALUE, 4) 
		};

	private VGJBigNumber[] cache;

	/**
	 * VGJBin2Dec constructor
	 * 
	 * @param iName
	 *            the name of this item
	 * @param iApp
	 *            the high level application
	 * @param iParent
	 *            the VGJItem that holds this item (may be group)
	 * @param iLevel
	 *            the level of the item
	 * @param iOccurs
	 *            the number of occurrences of this item
	 * @param iOccursOffset
	 *            the byte offset of the first occurrence of this item
	 * @param iLogicalOffset
	 *            the offset from the beginning of the logical data
	 * @param iPhysicalOffset
	 *            the offset from the beginning of the physical data
	 * @param iDecimals
	 *            the number of decimals
	 */
	public VGJBin2Dec(String iName, VGJApp iApp, VGJItemContainer iParent,
			int iLevel, int iOccurs, int iOccursOffset, int iPhysicalOffset,
			int iLogicalOffset, int iDecimals) {
		// The 4 is passed to the superclass.
		super(iName, iApp, iParent, iLevel, iOccurs, iOccursOffset,
				iPhysicalOffset, iLogicalOffset, 4, iDecimals);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void allocCache() {
		// When getOccurs fails, the exception is ignored and cache stays null.
		try {
			int occurs = getOccurs();
			cache = new VGJBigNumber[occurs];
			for (int i =0; i < occurs; i++) {
				// All entries share one zero object; setBin2d replaces entries and never changes
				// them in place.
				cache[i] = BIG_NUMBER_ZERO;
			}
		} catch (VGJResourceAccessException ignore) {
		}
	}

	/**
	 * Assign a whole value to an element
	 * 
	 * @param index
	 *            the index of the element to change
	 * @param value
	 *            the new value
	 * @throws VGJInvalidIndexException
	 *             if the index is invalid
	 * @throws VGJResourceAccessException
	 *             if there is a problem with the resource
	 * @throws VGJUserOverflowException
	 *             if there was an overflow
	 */
	public void assign(int index, long value) throws VGJInvalidIndexException,
			VGJResourceAccessException, VGJUserOverflowException {
		checkIndex(index);

		// Only the whole part is checked, so this is a little looser than the big-number limits.
		// For example 327 is accepted with 2 decimals.
		if (value < MIN_LONG_VALUE || value > MAX_LONG_VALUE) {
			handleUserOverflow(Long.toString(value));
			return;
		}

		VGJBigNumber newValue = new VGJBigNumber(value);
		setBin2d(index, newValue);

	}

	/**
	 * Assign a value to an element, dropping extra decimals
	 * 
	 * @param index
	 *            the index of the element to change
	 * @param value
	 *            the new value to store
	 * @throws VGJInvalidIndexException
	 *             if the index is invalid
	 * @throws VGJResourceAccessException
	 *             if there is a problem with the resource
	 * @throws VGJUserOverflowException
	 *             if there is an overflow
	 */
	public void assign(int index, VGJBigNumber value)
			throws VGJInvalidIndexException, VGJResourceAccessException,
			VGJUserOverflowException {
		checkIndex(index);
		VGJBigNumber trunc = removeExtraDecimals(value);
		// The limit tables only cover 1 to 4 decimals; any other value goes outside the array.
		int limitIndex = getDecimals() - 1;
		// removeExtraDecimals may return null, and that is handled as an overflow.
		if (trunc == null ||
				trunc.compareTo(MIN_BIG_NUMBER_VALUES[limitIndex]) < 0 ||
				trunc.compareTo(MAX_BIG_NUMBER_VALUES[limitIndex]) > 0) {
			// handleUserOverflow may return normally, in which case the element is left unchanged.
			handleUserOverflow(value.toString());
			return;
		}
		setBin2d(index, trunc);
	}

	/**
	 * Special assignment. Only called as part of math operation assignment.
	 * Differs from regular assignment in that the value is rounded and an
	 * overflow always throws.
	 * 
	 * @param index
	 *            the index of the element to change
	 * @param value
	 *            the big number value to use
	 * @throws VGJInvalidIndexException
	 *             if the index is invalid
	 * @throws VGJResourceAccessException
	 *             if there is a problem with the underlying storage
	 * @throws VGJUserOverflowException
	 *             if the user overflowed this field
	 */
	public void assignMathResult(int index, VGJBigNumber value)
			throws VGJInvalidIndexException, VGJResourceAccessException,
			VGJUserOverflowException {

		checkIndex(index);
		value = round(value);
		int limitIndex = getDecimals() - 1;
		if (value.compareTo(MIN_BIG_NUMBER_VALUES[limitIndex]) < 0
				|| value.compareTo(MAX_BIG_NUMBER_VALUES[limitIndex]) > 0) {
			// Unlike assign, this always throws instead of going through handleUserOverflow.
			throw new VGJUserOverflowException(this, getName(), String
					.valueOf(value));
		}

		setBin2d(index, value);
	}

	/**
	 * Like assign(), but the value is rounded to the decimals of this item
	 * instead of truncated.
	 * 
	 * @param index
	 *            the index of the element to change
	 * @param value
	 *            the big number value to use
	 * @throws VGJInvalidIndexException
	 *             if the index is invalid
	 * @throws VGJResourceAccessException
	 *             if there is a problem with the underlying storage
	 * @throws VGJUserOverflowException
	 *             if there is an overflow
	 */

	public void assignRounded(int index, VGJBigNumber value)
			throws VGJInvalidIndexException, VGJResourceAccessException,
			VGJUserOverflowException {

		checkIndex(index);
		value = round(value);
		int limitIndex = getDecimals() - 1;
		if (value.compareTo(MIN_BIG_NUMBER_VALUES[limitIndex]) < 0
				|| value.compareTo(MAX_BIG_NUMBER_VALUES[limitIndex]) > 0) {
			handleUserOverflow(value.toString());
			return;
		}
		setBin2d(index, value);

	}

	/**
	 * Compare with a BigNumber
	 * 
	 * @param index
	 *            the element to use
	 * @param value
	 *            the number to compare with
	 * @return if the number is less, -1, greater, 1, equal, 0
	 * @throws VGJInvalidIndexException
	 *             if the index is invalid
	 * @throws VGJResourceAccessException
	 *             if there is a problem with the storage
	 */
	public int compareTo(int index, VGJBigNumber value)
			throws VGJInvalidIndexException, VGJResourceAccessException {
		checkIndex(index);
		return getBin2d(index).compareTo(value);
	}

	/**
	 * Convert the bytes
	 * 
	 * @param inData
	 *            the input bytes
	 * @param inOffset
	 *            the offset into the input bytes
	 * @param outData
	 *            the output bytes
	 * @param outOffset
	 *            the offset into the output
	 * @param byteOrder
	 *            the byte order of the data coming in
	 */
	protected void convert(byte[] inData, int inOffset, byte[] outData,
			int outOffset, int byteOrder) {
		// Byte order 0 swaps the two bytes; any other value copies them as they are.
		if (byteOrder == 0) {
			byte temp = inData[inOffset];
			outData[outOffset] = inData[inOffset + 1];
			outData[outOffset + 1] = temp;
		} else {
			byte temp = inData[inOffset + 1];
			outData[outOffset] = inData[inOffset];
			outData[outOffset + 1] = temp;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void freeCache() {
		cache = null;
	}

	/**
	 * The cache holds VGJBigNumber values; otherwise the short is read from storage and scaled by
	 * the decimals.
	 */
	private VGJBigNumber getBin2d(int index) throws VGJResourceAccessException {
		if (usesCache()) {
			return cache[index];
		}

		if (internalData == null)
			setupInternalData();
		short shiftedValue = internalData.readShort(getOffset(index));

		VGJBigNumber result = new VGJBigNumber((long) shiftedValue,
				getDecimals());
		return result;
	}

	/**
	 * Get the CSO data type of this item
	 * 
	 * @return the CSO type of this item
	 */
	public byte getCSOType() {
		return 1;
	}

	/**
	 * Get the length of this item in bytes
	 * 
	 * @return the length of the item in bytes
	 */
	public int getLengthInBytes() {
		return 2;
	}

	/**
	 * Get the type of this item
	 * 
	 * @return the type of this item
	 */
	public int getType() {
		return 11;
	}

	/**
	 * Get the int value at a certain index
	 * 
	 * @param index
	 *            the index of the element to examine
	 * @return the value as an int
	 * @throws VGJInvalidIndexException
	 *             if the index is invalid
	 * @throws VGJResourceAccessException
	 *             if there is a problem with the underlying storage
	 */
	public int intValue(int index) throws VGJInvalidIndexException,
			VGJResourceAccessException {
		checkIndex(index);
		// This keeps only the whole part, truncated toward zero.
		return (int) getBin2d(index).longValue();
	}

	/**
	 * Get the long value at a certain index
	 * 
	 * @param index
	 *            the index of the element to examine
	 * @return the long value
	 * @throws VGJInvalidIndexException
	 *             if the index is invalid
	 * @throws VGJResourceAccessException
	 *             if there is a resource problem
	 */
	public long longValue(int index) throws VGJInvalidIndexException,
			VGJResourceAccessException {
		checkIndex(index);

		return getBin2d(index).longValue();

	}

	private void setBin2d(int index, VGJBigNumber newValue)
			throws VGJResourceAccessException {
		if (usesCache()) {
			// The cached value keeps its own scale and is not converted to the stored form.
			cache[index] = newValue;
			itemChanged(index);
			return;
		}
		// The value is turned into a whole number of hundredths, thousandths and so on. Callers
		// have already checked the range, so the cast to short does not wrap.
		VGJBigNumber shiftedValue = newValue
				.unsafeMoveDecimalRight(getDecimals());
		short valueToStore = (short) shiftedValue.longValue();
		if (internalData == null)
			setupInternalData();
		internalData.writeShort(getOffset(index), valueToStore);
		itemChanged(index);
	}

	/**
	 * Set the value of this item from an array of bytes.
	 * 
	 * @param index
	 *            the index of the element to change
	 * @param data
	 *            the array from which to load the bytes
	 * @param offset
	 *            the offset into the data array
	 * @throws VGJInvalidIndexException
	 *             if the index is invalid
	 * @throws VGJResourceAccessException
	 *             if there is a problem with the storage
	 * 
	 */
	public void setElementFromBytes(int index, byte[] data, int offset)
			throws VGJInvalidIndexException, VGJResourceAccessException {

		checkIndex(index);

		if (usesCache()) {
			// The two bytes are read big-endian, and the sign comes from the high byte. For
			// example bytes FF 38 give -200.
			int value = (data[offset] << 8)	| (data[offset + 1] & 0xff);
			cache[index] = new VGJBigNumber(value, getDecimals());
			itemChanged(index);
			return;
		}

		if (internalData == null)
			setupInternalData();

		// The raw bytes are copied without conversion.
		internalData
				.setBytes(getOffset(index), data, offset, getLengthInBytes());
		itemChanged(index);
	}
		

	/**
	 * Set this item (all array elements in the case of multiple occurances) to
	 * a zero value.
	 * 
	 * @throws VGJResourceAccessException
	 *             if there is a problem with the underlying storage
	 * 
	 */
	public void setEmpty() throws VGJResourceAccessException {

		int occurs = getOccurs();

		if (usesCache()) {
			for (int index =0; index < occurs; index++) {
				cache[index] = BIG_NUMBER_ZERO;
				itemChanged(index);
			}
		} else {
			byte[] zeros = new byte[getLengthInBytes()];
			for (int index  = 0; index < occurs; index++) {
				try
				{
					// When the cache is not used, the element is zeroed by writing two zero bytes.
					setElementFromBytes(index, zeros, 0);
				}
				catch(VGJInvalidIndexException e){
					// index is known to be valid
				}
			}
		}

	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	protected byte[] toByteArray(int index) throws VGJInvalidIndexException,
			VGJResourceAccessException {
		checkIndex(index);
		if (usesCache()) {
			VGJBigNumber value = cache[index];
			value = value.unsafeMoveDecimalRight(getDecimals());
			// Converts the cached value back to the scaled short.
			return CSOIntConverter.get2Bytes((short) value.longValue(), 3);
		} else {
			return getGroupData(index);
		}
	}

	/**
	 * Get the String representation of the numeric data
	 * 
	 * @param index
	 *            the number to convert to string format
	 * @return the number as a String
	 * @throws VGJInvalidIndexException
	 *             if the index is invalid
	 * @throws VGJResourceAccessException
	 *             if there is a problem with the resource acess
	 */

	public String toString(int index) throws VGJInvalidIndexException,
			VGJResourceAccessException {

		checkIndex(index);
		VGJBigNumber value = getBin2d(index);
		return value.toString();

	}

	/**
	 * Gets the BigNumber at this index
	 * 
	 * @param index
	 *            the index of the element to examine
	 * @return the item as a VGJBigNumber
	 * @throws VGJInvalidIndexException
	 *             if the index is invalid
	 * @throws VGJResourceAccessException
	 *             if there is a resource problem
	 */
	public VGJBigNumber toVGJBigNumber(int index)
			throws VGJInvalidIndexException, VGJResourceAccessException {
		checkIndex(index);
		return getBin2d(index);
	}

	/**
	 * Check if a value can be used to set this item
	 * 
	 * @param value
	 *            the value in question
	 * @return true if it would fit
	 */
	public boolean validForAssignment(long value) {
		if (value < MIN_LONG_VALUE || value > MAX_LONG_VALUE)
			return false;

		return true;
	}

	/**
	 * Check if a value can be used to set this item
	 * 
	 * @param value
	 *            the value in question
	 * @return true if it would fit
	 */

	public boolean validForAssignment(VGJBigNumber value) {
		
		int limitIndex = getDecimals() - 1;
		if (value.compareTo(MIN_BIG_NUMBER_VALUES[limitIndex]) < 0
				|| value.compareTo(MAX_BIG_NUMBER_VALUES[limitIndex]) > 0) {
			return false;
		}

		return true;
	}

}
