/*
 * Stores fixed-length signed integers in zoned form: one byte per digit, where the last byte holds
 * the sign in its high nibble and the final digit in its low nibble. Each occurrence is kept
 * either as a long in cache or as bytes in the parent's group data, chosen by usesCache. getNum
 * and setNum hide that choice from the rest of the class. Assignments accept only values strictly
 * inside plus or minus ten to the power of the length, and decoding rejects any byte that is
 * neither a digit nor a known sign. The two conversion methods rewrite the item's bytes between
 * the local encoding and another one, working on a private copy.
 */
package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOStrConverter;
import com.ibm.vgj.util.VGJDigitConverter;

public abstract class VGJNumIntItem extends VGJNumericItem {

	public static final String COPYRIGHT = "(C) Copyright Example Vendor 1999, 2000";
	public static final String VERSION = "4.5 fp 1";

	/**
	 * One decoded value per occurrence while usesCache is true, sized by allocCache and cleared by
	 * freeCache, and indexed the same way as the group data.
	 */
	protected long[] cache;
	/**
	 * Exclusive bound on magnitude. As an instance initializer it runs after the superclass
	 * constructor, so getLength already returns the digit count; with length 4 it is 10000, so
	 * 9999 and -9999 fit and 10000 does not.
	 */
	protected final long UPPER_LONG_LIMIT =
		POWERS_OF_10[this.getLength()];
	protected final long LOWER_LONG_LIMIT = -this.UPPER_LONG_LIMIT;
	/**
	 * Sign marker for values of zero or more, set by each subclass constructor; longToNum writes
	 * it into the last byte and numToLong matches against it.
	 */
	protected byte positiveSign;
	/**
	 * Negative sign marker, picked by the platform encoding and compared against the masked high
	 * nibble of the last byte.
	 */
	protected static final byte NEGATIVE_SIGN =
		IS_ASCII ? (byte) '\u0070' : (byte) 0xD0;

	protected VGJNumIntItem(
		String iName,
		VGJApp iApp,
		VGJItemContainer iParent,
		int iLevel,
		int iOccurs,
		int iOccursOffset,
		int iPhysicalOffset,
		int iLogicalOffset,
		int iLength) {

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
			0);
	}

	/**
	 * If getOccurs throws, the exception is dropped and cache keeps its former value.
	 */
	protected void allocCache() {
		try {
			this.cache = new long[this.getOccurs()];
		} catch (VGJResourceAccessException e) {
		}
	}

	public void assign(int index, long value)
		throws
			VGJInvalidIndexException,
			VGJResourceAccessException,
			VGJUserOverflowException {

		this.checkIndex(index);
		// Both bounds are exclusive, matching validForAssignment; an out-of-range value is passed
		// to handleUserOverflow as decimal text and is not stored.
		if (value > this.LOWER_LONG_LIMIT && value < this.UPPER_LONG_LIMIT)
			this.setNum(index, value);
		else
			this.handleUserOverflow(Long.toString(value));
	}

	public void assign(int index, VGJBigNumber value)
		throws
			VGJInvalidIndexException,
			VGJResourceAccessException,
			VGJUserOverflowException {

		this.checkIndex(index);
		// The range test applies to the longValue result, not to the big number itself.
		long val = value.longValue();
		if (val > this.LOWER_LONG_LIMIT && val < this.UPPER_LONG_LIMIT)
			this.setNum(index, val);
		else
			this.handleUserOverflow(Long.toString(val));
	}

	public void assignMathResult(int index, double value)
		throws
			VGJInvalidIndexException,
			VGJResourceAccessException,
			VGJUserOverflowException {

		this.checkIndex(index);
		// Math.round rounds half up, so 12.5 gives 13 and -12.5 gives -12.
		long val = Math.round(value);
		// NaN rounds to 0, which would pass the range test alone, hence the separate NaN check.
		if (val > this.LOWER_LONG_LIMIT
			&& val < this.UPPER_LONG_LIMIT
			&& !Double.isNaN(value))
			this.setNum(index, val);
		else
			throw new VGJUserOverflowException(
				this,
				this.getName(),
				Double.toString(value));
	}

	public void assignMathResult(int index, VGJBigNumber value)
		throws
			VGJInvalidIndexException,
			VGJResourceAccessException,
			VGJUserOverflowException {

		this.checkIndex(index);
		// Unlike assignRounded, an out-of-range result here always throws and never goes through
		// handleUserOverflow.
		value = this.round(value);
		long val = value.longValue();
		if (val > this.LOWER_LONG_LIMIT && val < this.UPPER_LONG_LIMIT)
			this.setNum(index, val);
		else
			throw new VGJUserOverflowException(
				this,
				this.getName(),
				Long.toString(val));
	}

	public void assignRounded(int index, VGJBigNumber value)
		throws
			VGJInvalidIndexException,
			VGJResourceAccessException,
			VGJUserOverflowException {

		this.checkIndex(index);
		value = this.round(value);
		long val = value.longValue();
		if (val > this.LOWER_LONG_LIMIT && val < this.UPPER_LONG_LIMIT)
			this.setNum(index, val);
		else
			this.handleUserOverflow(Long.toString(val));
	}

	public int compareTo(int index, long value)
		throws
			VGJDataFormatException,
			VGJInvalidIndexException,
			VGJResourceAccessException {

		this.checkIndex(index);
		return signum(this.getNum(index) - value);
	}

	public int compareTo(int index, VGJBigNumber value)
		throws
			VGJDataFormatException,
			VGJInvalidIndexException,
			VGJResourceAccessException {

		this.checkIndex(index);
		// Widens the stored value so the comparison runs in VGJBigNumber arithmetic.
		return new VGJBigNumber(this.getNum(index)).compareTo(value);
	}

	protected void convertFromLocal(
		byte[] inData,
		int inOffset,
		byte[] outData,
		int outOffset,
		int byteOrder,
		String encoding) {

		int byteLength = this.getLengthInBytes();
		boolean asciiEncoding = CSOStrConverter.isASCIIEncoding(encoding);
		// Bytes change only when the local encoding and the given one differ in being ASCII. The
		// copy leaves the caller's input untouched, because the sign switch and digit conversion
		// rewrite the array in place.
		if (IS_ASCII && !asciiEncoding) {
			// make a local copy of the data
			byte[] newInData = new byte[byteLength];
			System.arraycopy(inData, inOffset, newInData, 0, byteLength);
			inData = newInData;
			inOffset = 0;
			switchNumSigns(
				inData,
				0,
				1,
				0,
				this.positiveSign,
				NEGATIVE_SIGN);
			// The last byte holds the sign, so only the first length minus one bytes get digit
			// conversion.
			VGJDigitConverter.convertASCIIBytes(
				inData,
				0,
				this.getLength() - 1);
		}
		else if (!IS_ASCII && asciiEncoding) {
			// make a local copy of the data
			byte[] newInData = new byte[byteLength];
			System.arraycopy(inData, inOffset, newInData, 0, byteLength);
			inData = newInData;
			inOffset = 0;
			switchNumSigns(
				inData,
				0,
				1,
				0,
				this.positiveSign,
				NEGATIVE_SIGN);
			VGJDigitConverter.convertEBCDICBytes(
				inData,
				0,
				this.getLength() - 1);
		}
		// if necessary, make a local copy of the input data to avoid problems on overlapping copies
		else if (
			inData == outData
				&& Math.abs(inOffset - outOffset) < byteLength) {

			byte[] newInData = new byte[byteLength];
			System.arraycopy(inData, inOffset, newInData, 0, byteLength);
			inData = newInData;
			inOffset = 0;
		}

		// no conversion necessary or the conversion was already performed
		System.arraycopy(inData, inOffset, outData, outOffset, byteLength);
	}

	protected void convertToLocal(
		byte[] inData,
		int inOffset,
		byte[] outData,
		int outOffset,
		int byteOrder,
		String encoding) {

		int byteLength = this.getLengthInBytes();
		boolean asciiEncoding = CSOStrConverter.isASCIIEncoding(encoding);
		// Mirrors convertFromLocal: the sign pair passed is the opposite of the local one, and
		// each direction uses the other digit converter.
		if (IS_ASCII && !asciiEncoding) {
			// make a local copy of the data
			byte[] newInData = new byte[byteLength];
			System.arraycopy(inData, inOffset, newInData, 0, byteLength);
			inData = newInData;
			inOffset = 0;

			switchNumSigns(
				inData,
				0,
				1,
				0,
				this.getOppositeNumSign(this.positiveSign),
				this.getOppositeNumSign(NEGATIVE_SIGN));
			VGJDigitConverter.convertEBCDICBytes(
				inData,
				0,
				this.getLength() - 1);
		}
		else if (!IS_ASCII && asciiEncoding) {
			// make a local copy of the data
			byte[] newInData = new byte[byteLength];
			System.arraycopy(inData, inOffset, newInData, 0, byteLength);
			inData = newInData;
			inOffset = 0;
			switchNumSigns(
				inData,
				0,
				1,
				0,
				this.getOppositeNumSign(this.positiveSign),
				this.getOppositeNumSign(NEGATIVE_SIGN));
			VGJDigitConverter.convertASCIIBytes(
				inData,
				0,
				this.getLength() - 1);
		}
		// if necessary, make a local copy of the input data to avoid problems on overlapping copies
		else if (
			inData == outData
				&& Math.abs(inOffset - outOffset) < byteLength) {

			byte[] newInData = new byte[byteLength];
			System.arraycopy(inData, inOffset, newInData, 0, byteLength);
			inData = newInData;
			inOffset = 0;
		}

		// no conversion necessary or the conversion was already performed
		System.arraycopy(inData, inOffset, outData, outOffset, byteLength);
	}

	public double doubleValue(int index)
		throws
			VGJDataFormatException,
			VGJInvalidIndexException,
			VGJResourceAccessException {

		this.checkIndex(index);
		return this.getNum(index);
	}

	/**
	 * Writes exactly getLength digits, right to left, from the low-order end, so shorter values
	 * are zero-padded; the caller passes a non-negative value. For length 4 and 42 the result is
	 * '0','0','4','2'. Digits beyond the length are dropped, which the assignment range checks
	 * prevent.
	 */
	private char[] formatLong(long number) {
		int length = this.getLength();
		char[] chars = new char[length];
		int digit;
		for (digit = length - 1; digit >= 0; digit--) {
			chars[digit] = (char) ((number % 10) + (long) '0');
			number /= 10;
		}
		for(; digit >= 0; digit--) {
			chars[digit] = '0';
		}
		return chars;
	}

	protected void freeCache() {
		this.cache = null;
	}

	/**
	 * One byte per digit; the sign shares the last digit's byte.
	 */
	public int getLengthInBytes() {
		return this.getLength();
	}

	/**
	 * No index check here; the public callers that use it check first.
	 */
	private long getNum(int index)
		throws
			VGJDataFormatException,
			VGJResourceAccessException {

		if (this.usesCache())
			return this.cache[index];
		// Group bytes are decoded and validated on every read, so corrupt data surfaces here as
		// VGJDataFormatException.
		return this.numToLong(this.getGroupData(index));
	}

	public Object getValue(int index)
		throws
			VGJDataFormatException,
			VGJInvalidIndexException,
			VGJResourceAccessException {

		return new Long(this.longValue(index));
	}

	public int intValue(int index)
		throws
			VGJDataFormatException,
			VGJInvalidIndexException,
			VGJResourceAccessException {

		this.checkIndex(index);
		// The cast keeps only the low 32 bits of the stored value.
		return (int) this.getNum(index);
	}

	/**
	 * Example with length 3 and -42: the magnitude 42 formats as '0','4','2', and the converter
	 * turns these into local digit bytes. The last byte then keeps its low nibble, the digit 2,
	 * ORed with NEGATIVE_SIGN.
	 */
	protected byte[] longToNum(long value) {

		boolean positive = true;
		if (value < 0) {
			positive = false;
			value = -value;
		}

		byte[] bytes;
		char[] digits = this.formatLong(value);

		// convert number to a byte array 
		bytes = DIGIT_CONVERTER.convertChars(digits);
		byte signByte = bytes[bytes.length - 1];
		if (positive)
			signByte = (byte) ((signByte & 0x0F) | this.positiveSign);
		else
			signByte = (byte) ((signByte & 0x0F) | NEGATIVE_SIGN);

		bytes[bytes.length - 1] = signByte;
		return bytes;
	}

	public long longValue(int index)
		throws
			VGJDataFormatException,
			VGJInvalidIndexException,
			VGJResourceAccessException {

		this.checkIndex(index);
		return this.getNum(index);
	}

	/**
	 * Reverses longToNum. Every byte but the last must lie from ZERO_CHAR_BYTE up to nine above
	 * it, and the 0x00FF masks read bytes as unsigned so values above 0x7F compare correctly.
	 * Error substitutions give the item's qualified name and NUM or NUMC, depending on whether the
	 * item is a VGJNumInt.
	 */
	private long numToLong(byte[] value) throws VGJDataFormatException {

		long longValue = 0L;
		int lastIndex = value.length - 1;
		int zeroChar = ((int) ZERO_CHAR_BYTE) & 0x00FF;
		for (int i = 0; i < lastIndex; i++) {
			int digit = ((int) value[i] & 0x00FF) - zeroChar;
			if (digit >= 0 && digit <= 9)
				longValue = longValue * 10 + (long) digit;
			else {

				Object[] subs;
				if (this instanceof VGJNumInt)
					subs =
						new Object[] {
							this.getQualifiedName(),
							"NUM" };
				else
					subs =
						new Object[] {
							this.getQualifiedName(),
							"NUMC" };
				throw new VGJDataFormatException(this, subs);
			}
		}
		byte lastByte = value[lastIndex];
		// Cast back to byte so it compares with the sign fields, which are signed bytes: 0xC0 is
		// -64 on both sides.
		byte sign = (byte) (lastByte & 0xF0);
		int lastDigit = lastByte & 0x0F;
		if (lastDigit > 9) {
			Object[] subs;
			if (this instanceof VGJNumInt)
				subs =
					new Object[] {
						this.getQualifiedName(),
						"NUM" };
			else
				subs =
					new Object[] {
						this.getQualifiedName(),
						"NUMC" };
			throw new VGJDataFormatException(this, subs);
		}
		// A negative value folds in its last digit with a negated multiply: for bytes '0','4' and
		// a negative last byte with digit 2, 4 * -10 - 2 gives -42. A high nibble matching neither
		// sign throws.
		if (sign == this.positiveSign)
			longValue = longValue * 10 + (long) lastDigit;
		else if (sign == NEGATIVE_SIGN)
			longValue = longValue * -10 - (long) lastDigit;
		else {
			Object[] subs;
			if (this instanceof VGJNumInt)
				subs =
					new Object[] {
						this.getQualifiedName(),
						"NUM" };
			else
				subs =
					new Object[] {
						this.getQualifiedName(),
						"NUMC" };
			throw new VGJDataFormatException(this, subs);
		}

		return longValue;
	}

	/**
	 * Takes one element in ASCII form, rewrites it into local form inside the caller's array, then
	 * stores it. A sign byte with high nibble 0x30 counts as positive, and any other high nibble
	 * becomes negative.
	 */
	void setElementFromASCIIBytes(int index, byte[] data, int offset)
		throws
				VGJDataFormatException,
		VGJInvalidIndexException,
		VGJResourceAccessException {

		this.checkIndex(index);
		int digits = this.getLength();
		int signIndex = offset + digits - 1;
		// convert the sign
		byte signByte = data[signIndex];
		if ((signByte & 0xF0) == 0x30)
			data[signIndex] = (byte) ((signByte & 0x0F) | this.positiveSign);
		else
			data[signIndex] = (byte) ((signByte & 0x0F) | NEGATIVE_SIGN);
		// convert the remaining characters
		VGJDigitConverter.convertASCIIBytes(data, offset, digits - 1);

		// copy the data
		this.setElementFromBytes(index, data, offset);
	}

	public void setElementFromBytes(int index, byte[] data, int offset)
		throws
			VGJDataFormatException,
			VGJInvalidIndexException,
			VGJResourceAccessException {

		this.checkIndex(index);

		// With the cache, the bytes are decoded and validated at once; without it they are copied
		// unchanged and checked only when read through getNum.
		if (this.usesCache()) {
			int byteLength = this.getLengthInBytes();
			byte[] itemData = new byte[byteLength];
			System.arraycopy(data, offset, itemData, 0, byteLength);
			this.cache[index] = this.numToLong(itemData);
		} else {
			// Group storage is created on first write.
			if (this.internalData == null)
				this.setupInternalData();
			this.internalData.setBytes(
				this.getOffset(index),
				data,
				offset,
				this.getLengthInBytes());
		}
		this.itemChanged(index);
	}

	public void setEmpty() throws VGJResourceAccessException {

		// Resets every occurrence to zero on whichever storage path is in use.
		int occurs = this.getOccurs();
		if (this.usesCache()) {
			for (int index = 0; index < occurs; index++) {
				this.cache[index] = 0L;
				this.itemChanged(index);
			}
		} else {
			// fill the digits with the zero character and end with a positive sign
			byte[] zeros = new byte[this.getLengthInBytes()];
			for (int i = 0; i < zeros.length - 1; i++)
				zeros[i] = ZERO_CHAR_BYTE;
			// Low nibble zero with positiveSign, so the element decodes as positive 0.
			zeros[zeros.length - 1] = this.positiveSign;

			for (int index = 0; index < occurs; index++) {
				try {
					this.setElementFromBytes(index, zeros, 0);
				} catch (VGJDataFormatException e) {
				} catch (VGJInvalidIndexException e) {
				}
			}
		}

	}

	/**
	 * Does no index or range check; every caller in this class checks both first.
	 */
	private void setNum(int index, long value)
		throws VGJResourceAccessException {

		if (this.usesCache())
			this.cache[index] = value;
		else {
			// Encoding happens only on the byte path, since the cache keeps the long itself.
			byte[] bytes = this.longToNum(value);
			if (this.internalData == null)
				this.setupInternalData();
			this.internalData.setBytes(this.getOffset(index), bytes);
		}
		this.itemChanged(index);
	}

	public int subscript()
		throws
			VGJDataFormatException,
			VGJInvalidIndexException,
			VGJResourceAccessException {

		return this.subscript(0);
	}

	/**
	 * Turns a 1-based stored value into a 0-based index, so 3 gives 2; a value that does not fit
	 * in an int throws VGJInvalidIndexException. The index argument itself is not checked here.
	 */
	public int subscript(int index)
		throws
			VGJDataFormatException,
			VGJInvalidIndexException,
			VGJResourceAccessException {

		long sub = this.getNum(index);
		int intSub = (int) sub;
		if (sub == (long) intSub)
			return intSub - 1; // VGJ subscripts start at offset 0
		throw new VGJInvalidIndexException(
			this,
			"VGJ0114E",
			new Object[] {
				this.getQualifiedName(),
				Long.toString(sub) });
	}

	protected byte[] toByteArray(int index)
		throws
			VGJInvalidIndexException,
			VGJResourceAccessException {

		this.checkIndex(index);
		if (this.usesCache())
			return this.longToNum(this.cache[index]);
		return this.getGroupData(index);
	}

	public String toString(int index)
		throws
			VGJDataFormatException,
			VGJInvalidIndexException,
			VGJResourceAccessException {

		this.checkIndex(index);
		return Long.toString(this.getNum(index));
	}

	public VGJBigNumber toVGJBigNumber(int index)
		throws
			VGJDataFormatException,
			VGJInvalidIndexException,
			VGJResourceAccessException {

		this.checkIndex(index);
		return new VGJBigNumber(this.getNum(index));
	}

	public boolean validForAssignment(long value) {

		// Same exclusive bounds as assign, without storing anything.
		if (value > this.LOWER_LONG_LIMIT && value < this.UPPER_LONG_LIMIT)
			return true;
		return false;
	}

	public boolean validForAssignment(VGJBigNumber value) {

		// Tests the longValue result, as assign does.
		long val = value.longValue();
		if (val > this.LOWER_LONG_LIMIT && val < this.UPPER_LONG_LIMIT)
			return true;
		return false;
	}
}
