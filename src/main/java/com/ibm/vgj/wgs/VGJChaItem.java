package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOStrConverter;

import java.io.UnsupportedEncodingException;

/**
 * The Java class <code>VGJChaItem</code> represents a runtime structure
 * that corresponds to the 4GL record attribute of item type C/CHAR.
 */
public abstract class VGJChaItem extends VGJDataItem {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";

	/**
	 * Defines the version for VGJChaItem class.
	 */
	public static final String VERSION = "4.5";
	
	/**
	 * Cache is an array of arrays of bytes.
	 */
	protected byte[][] cache;

	static final char BLANK_CHAR = ' ';
	static final byte BLANK_CHAR_BYTE = VGJUtil.charToNativeByte(BLANK_CHAR);
	// Assumed to be a representation of blank space for any Java encoding
	// mechanism.

	public static final byte[] BLANK_BYTES = { BLANK_CHAR_BYTE };

	// Codes are the same in all Java encoding schemes.
	public static final byte SHIFT_OUT = 0x0E;
	public static final byte SHIFT_IN = 0x0F;

	// Optional character encoding override, read from a system property.
	public static final String OVERRIDE_ENCODING =
		VGJUtil.getSystemProperty("hpt.override.char.encoding");

	/**
	 * Constructs an object of this class.
	 */
	protected VGJChaItem(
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
			iLength);
	}

	/**
	 * The allocation of an item container does not imply the immediate allocation
	 * of items within that container. Instead, the runtime allocates the storage
	 * required by items only when they are actually used.
	 * 
	 * This function is invoked when a leaf item is the target of an operation
	 * that constitutes a display or depend upon a display or is invoked on the
	 * item.
	 */
	@Override
	protected void allocCache() {
		try {
			// One byte array of getLengthInBytes() is created for each occurrence.
			cache = new byte[getOccurs()][getLengthInBytes()]; // vs. internalData
		} catch (VGJResourceAccessException e) {
		}
	}

	/**
	 * Assigns the value specified by the byte array value to one of the elements
	 * (the element specified by the parameter index) of item for which this method
	 * is invoked.
	 */
	public void assign(int index, String value, int DUMMY)
		throws
			VGJInvalidIndexException,
			VGJItemAssignmentException,
			VGJResourceAccessException {

		assign(index, value);

	}

	/**
	 * Converts the input byte array (representing characters that would be
	 * produced by the platform's default character-set) into a valid Unicode
	 * char array. <br>
	 * If OVERRIDE_ENCODING has been set, the incoming bytes are decoded with
	 * that encoding instead of the platform default.
	 * 
	 * @param bytes
	 *            <code> byte []</code> Input byte array to convert from.
	 * @return <code> char []</code> Array of proper Unicode characters.
	 */
	protected char[] bytesToChars(byte[] bytes) {

		if (OVERRIDE_ENCODING != null) {
			try {
				// The property value is trimmed before use. An unsupported name falls through to
				// the platform default.
				return new String(bytes, OVERRIDE_ENCODING.trim()).toCharArray();
			} catch (UnsupportedEncodingException e) {
				// ignore
			}
		}
		return new String(bytes).toCharArray();
	}

	/**
	 * Converts the given byte array to a <code>char</code> array using the
	 * platform's native byte converter.
	 * 
	 * @param bytes
	 *            <code>byte []</code> Input byte array to convert from.
	 * @param offset
	 *            <code> int</code> Position in incoming byte array to start
	 *            conversion.
	 * @param byteLength
	 *            <code> int</code> Number of incoming bytes to be converted.
	 * @return <code> char []</code> The converted characters.
	 */
	protected char[] bytesToChars(byte[] bytes, int offset, int byteLength) {
		char[] chars = new String(bytes, offset, byteLength).toCharArray();
		// The result is always getLength() chars long, padded with getFillerChar() or truncated.
		if (chars.length == getLength()) {
			return chars;
		} else {
			int length = getLength();
			char[] newChars = new char[length];
			int charsToCopy = Math.min(length, chars.length);
			// Copy entire output array if it's big enough to hold them, or
			// only the number of chars that will fit.
			System.arraycopy(chars, 0, newChars, 0, charsToCopy);
			if (chars.length < length) {
				// Fill the rest of incoming data with padding characters.
				char filler = getFillerChar();
				for (int i = chars.length; i < length; i++) {
					newChars[i] = filler;
				}
				return newChars;
			} // else
			return newChars;
		}
	}

	/**
	 * Converts the given <code>char</code> array to a <code>byte</code>
	 * array using the platform's native byte converter.
	 * 
	 * @param chars
	 *            <code>char []</code> Input character array to convert from.
	 * @return <code> byte []</code> The converted bytes.
	 */
	protected byte[] charsToBytes(char[] chars) {

		if (OVERRIDE_ENCODING != null) {
			try {
				return new String(chars).getBytes(OVERRIDE_ENCODING.trim());
			} catch (UnsupportedEncodingException e) {
				// ignore
			}
		}

		return new String(chars).getBytes();

	}

	/**
	 * Compares the characters stored in the element for which this method is invoked
	 * with the characters contained in value. <br>
	 * 
	 * Specifically, it returns zero if the this string is equal to the argument;
	 * returns a value less than zero if this String is lexicographically less than
	 * the string argument; and returns a value greater than zero if this String is
	 * lexicographically greater than the string argument.
	 */
	public abstract int compareTo(int index, String value)
		throws
			VGJInvalidIndexException,
			VGJItemCompareException,
			VGJResourceAccessException;

	/**
	 * Compares the characters stored in the (long) element for which this method is
	 * invoked with the characters contained in value. <br>
	 * 
	 * Specifically, it returns zero if the this string is equal to the argument;
	 * returns a value less than zero if this String is lexicographically less than
	 * the string argument; and returns a value greater than zero if this String is
	 * lexicographically greater than the string argument.
	 */
	public int compareTo(int index, String value, int DUMMY1, int DUMMY2)
		throws
			VGJInvalidIndexException,
			VGJItemCompareException,
			VGJResourceAccessException {

		return compareTo(index, value);

	}

	/**
	 * Checks if the value specified by the String value appears in one of the
	 * elements of item for which this method is invoked, starting with the element
	 * specified by the parameter index.
	 */
	public abstract boolean contains(int startIndex, String value)
		throws
			VGJInvalidIndexException,
			VGJItemCompareException,
			VGJResourceAccessException;

	/**
	 * Checks if the value specified by the long string value appears in one of the
	 * elements of item for which this method is invoked, starting with the element
	 * specified by the parameter index.
	 */
	public boolean contains(int startIndex, String value, int DUMMY)
		throws
			VGJInvalidIndexException,
			VGJItemCompareException,
			VGJResourceAccessException {

		return contains(startIndex, value);

	}

	/**
	 * Copies one item to another if they are of same length. <br>
	 * Used only for database or client-server data conversion.
	 */
	@Override
	protected void convert(
		byte[] inData,
		int inOffset,
		byte[] outData,
		int outOffset,
		int byteOrder) {

		int byteLength = getLengthInBytes();

		// When source and target are the same array and the ranges overlap, the input is first
		// copied aside so the result does not depend on how the copy walks the shared bytes.
		// Example: length 10, in at 0 and out at 4 overlap because 4 < 10.
		if (inData == outData && Math.abs(inOffset - outOffset) < byteLength) {
			byte[] newInData = new byte[byteLength];
			System.arraycopy(inData, inOffset, newInData, 0, byteLength);
			inData = newInData;
			inOffset = 0;
		}

		// Exactly getLengthInBytes() bytes are copied; both arrays must hold that many bytes past
		// their offsets or arraycopy throws.
		System.arraycopy(inData, inOffset, outData, outOffset, byteLength);
	}

	/**
	 * Write the content of the item to output buffer as bytes using character
	 * encoding from Java to String to buffer. <br>
	 * Supports ASCII, EBCDIC, Shift-Out/Shift-In, and Unicode encoding. <br>
	 * Used for database data conversion while setting values in the database.
	 */
	@Override
	protected void convertFromLocal(
		byte[] inData,
		int inOffset,
		byte[] outData,
		int outOffset,
		int byteOrder,
		String encoding)
		throws UnsupportedEncodingException {

		// An encoding name starting with "CSO " selects the Unicode path, where each item byte
		// takes getUnicodeExpansionFactor() output bytes.
		boolean isUnicode = encoding.startsWith("CSO ");
		boolean isEBCDIC = !CSOStrConverter.isASCIIEncoding(encoding);
		int byteLength = getLengthInBytes();
		int itemSize = byteLength;

		if (isUnicode) {
			// Example: a 10-byte item with an expansion factor of 2 needs 20 output bytes.
			itemSize = itemSize * getUnicodeExpansionFactor();
		}

		byte[] buffer;

		// If the override encoding is not supported, the platform default is used instead, so a
		// bad property value never stops the conversion.
		if (OVERRIDE_ENCODING != null) {
			try {
				buffer =
					CSOStrConverter.toBytes(
						new String(inData, inOffset, byteLength, OVERRIDE_ENCODING.trim()),
						encoding);
			} catch (UnsupportedEncodingException uee) {
				buffer = CSOStrConverter.toBytes(new String(inData, inOffset, byteLength), encoding);
			}
		} else {
			buffer = CSOStrConverter.toBytes(new String(inData, inOffset, byteLength), encoding);
		}

		// A converted length other than the item size is padded or truncated, so the output always
		// fills exactly itemSize bytes at outOffset.
		if (buffer.length != itemSize) { // see if data lengths are equal

			if (isUnicode) {
				fixUnicodeDataLength(buffer, outData, outOffset);
			} else {
				fixDataLength(buffer, isEBCDIC, outData, outOffset);
			}

		} else {
			System.arraycopy(buffer, 0, outData, outOffset, itemSize);
		}
	}

	/**
	 * Write the content of the item to output buffer as bytes using character
	 * encoding from String to Java to buffer. <br>
	 * Supports ASCII, EBCDIC, and Shift-Out/Shift-In encoding. <br>
	 * Used for database data conversion while obtaining values from the database.
	 */
	@Override
	protected void convertToLocal(
		byte[] inData,
		int inOffset,
		byte[] outData,
		int outOffset,
		int byteOrder,
		String encoding)
		throws UnsupportedEncodingException {

		int itemSize = getLengthInBytes();
		int dataSize = itemSize;

		boolean isUnicode = encoding.startsWith("CSO ");
		boolean isEBCDIC = !CSOStrConverter.isASCIIEncoding(encoding);

		if (isUnicode) {
			dataSize = dataSize * getUnicodeExpansionFactor();
		}

		// On the Unicode path the input spans the expanded size, but the local result is always
		// cut or padded back to getLengthInBytes().
		String str = CSOStrConverter.toString(inData, inOffset, dataSize, encoding);

		byte[] buffer;

		if (OVERRIDE_ENCODING != null) {
			try {
				buffer = str.getBytes(OVERRIDE_ENCODING.trim());
			} catch (UnsupportedEncodingException uee) {
				buffer = str.getBytes();
			}
		} else {
			buffer = str.getBytes();
		}

		if (buffer.length != itemSize) { // see if data lengths are equal
			// The padding bytes come from getFillerBytes(); the EBCDIC flag passed here is not
			// read by fixDataLength.
			fixDataLength(buffer, !IS_ASCII, outData, outOffset);
		} else {
			System.arraycopy(buffer, 0, outData, outOffset, itemSize);
		}
	}

	/**
	 * Fill or truncate characters depending on whether input buffer is shorter or
	 * longer than the buffer required for 4GL destination. A shorter input is
	 * padded with the item's filler bytes.
	 * 
	 * @param inData
	 *            <code> byte []</code> Incoming data to be fixed.
	 * @param isEBCDIC
	 *            <code> boolean</code> Is conversion table EBCDIC?
	 * @param outData
	 *            <code> byte []</code> Outgoing data to be placed in buffer.
	 * @param outOffset
	 *            <code> int</code> Position in buffer to store incoming data.
	 */
	protected void fixDataLength(
		byte[] inData,
		boolean isEBCDIC,
		byte[] outData,
		int outOffset) {

		int length = getLengthInBytes();
		// The output is always exactly getLengthInBytes() bytes: shorter input is padded and
		// longer input is truncated.
		if (inData.length < length) { // Incoming data shorter, add character
			// fill.
			int bytesToCopy = inData.length;
			System.arraycopy(inData, 0, outData, outOffset, bytesToCopy);

			byte[] filler = getFillerBytes();
			// A one-byte filler repeats byte for byte; a two-byte filler repeats as pairs.
			if (filler.length == 1) {
				byte fill = filler[0];
				// Fill with pad chars
				for (int i = (outOffset + bytesToCopy);
					i < (outOffset + length);
					i++) {
					outData[i] = fill;
				}
			} else {
				byte fill1 = filler[0];
				byte fill2 = filler[1];
				// Fill with pad chars
				for (int i = (outOffset + bytesToCopy),
					end = (outOffset + length);
					i < end;
					i = i + 2) {
					outData[i] = fill1;
					// With an odd number of bytes left, only the first filler byte fits in the
					// last position, and the method stops there.
					if (i + 1 == end) {
						return;
					}
					outData[i + 1] = fill2;
				}
			}
		} else { // No fill, truncation if needed also done here.
			System.arraycopy(inData, 0, outData, outOffset, length);
		}
	}

	/**
	 * Fill or truncate Unicode data depending on whether input buffer is shorter or
	 * longer than the buffer required for 4GL destination. A shorter input is
	 * padded with Unicode blanks (0x0020).
	 * 
	 * @param inData
	 *            <code> byte []</code> Incoming data to be fixed.
	 * @param outData
	 *            <code> byte []</code> Outgoing data to be placed in buffer.
	 * @param outOffset
	 *            <code> int</code> Position in buffer to store incoming data.
	 */
	protected void fixUnicodeDataLength(
		byte[] inData,
		byte[] outData,
		int outOffset) {

		// The target size is the item's byte length times the expansion factor.
		int length = getLengthInBytes() * getUnicodeExpansionFactor();
		if (inData.length < length) { // Incoming data shorter, add character
			// fill.
			int bytesToCopy = inData.length;
			System.arraycopy(inData, 0, outData, outOffset, bytesToCopy);

			// Fill with pad chars
			for (int i = (outOffset + bytesToCopy), end = (outOffset + length);
				i < end;
				i = i + 2) {
				// Each pad unit is the big-endian pair 0x00 0x20, a Unicode blank; with an odd
				// remainder only the 0x00 is written.
				outData[i] = 0;
				if (i + 1 == end) {
					return;
				}
				outData[i + 1] = 32;
			}
		} else { // No fill, truncation if needed also done here.
			System.arraycopy(inData, 0, outData, outOffset, length);
		}
	}

	/**
	 * This method frees a portion of memory for an item container. Memory for an
	 * item container is allocated when fields are used and can be freed when they
	 * are no longer needed.
	 */
	@Override
	protected void freeCache() {
		cache = null;
	}

	/**
	 * This method writes the data associated with this Item to a byte array.
	 */
	@Override
	void getBytes(byte[] data, int offset, int byteOrder, int occursOffset)
		throws VGJResourceAccessException {

		int occurs = getOccurs();
		int byteLength = getLengthInBytes();
		byte[] buffer = null;

		// Elements are written occursOffset bytes apart starting at offset, so data must hold
		// offset + (occurs-1)*occursOffset + length bytes.
		for (int i = 0, start = offset; i < occurs; i++) {
			buffer = getData(i);
			convert(buffer, 0, data, start, byteOrder);
			start += occursOffset;
		}
	}

	/**
	 * Combines the data in the item container for the CHAR into a single byte array
	 * containing all elements in the array.
	 */
	@Override
	void getBytes(
		byte[] data,
		int offset,
		int byteOrder,
		String encoding,
		int occursOffset)
		throws UnsupportedEncodingException, VGJResourceAccessException {

		int occurs = getOccurs();
		int byteLength = getLengthInBytes();
		byte[] buffer = null;

		for (int i = 0, start = offset; i < occurs; i++) {
			buffer = getData(i);
			convertFromLocal(buffer, 0, data, start, byteOrder, encoding);
			start += occursOffset;
		}
	}

	/**
	 * Combines the data in the item container for the CHAR into a single byte array
	 * containing all elements in the array.
	 */
	public byte[] getBytes(int byteOrder) throws VGJResourceAccessException {

		// The stride equals the element length, so the elements are packed with no gaps.
		int size = getLengthInBytes();
		byte[] bytes = new byte[size * getOccurs()];

		getBytes(bytes, 0, byteOrder, size);

		return bytes;
	}

	/**
	 * Combines the data in the item container for the CHAR into a single byte array
	 * containing all elements in the array.
	 */
	public byte[] getBytes(int byteOrder, String encoding)
		throws UnsupportedEncodingException, VGJResourceAccessException {

		int size = getLengthInBytes();
		int totalSize = size * getOccurs();

		// Both the element stride and the total size grow by the expansion factor for Unicode
		// encodings, matching what convertFromLocal writes.
		if (encoding.startsWith("CSO ")) {
			size = size * getUnicodeExpansionFactor();
			totalSize = totalSize * getUnicodeExpansionFactor();
		}

		byte[] bytes = new byte[totalSize];
		getBytes(bytes, 0, byteOrder, encoding, size);
		return bytes;

	}

	/**
	 * Returns the value of one of the elements of item for which this method is
	 * invoked. The element to be converted is specified through the argument index.
	 */
	char[] getCharacters(int index) throws VGJResourceAccessException {
		return bytesToChars(getData(index));
	}

	/**
	 * Returns the data of one of the elements of item for which this method is
	 * invoked. The element is specified through the argument index.
	 */
	protected byte[] getData(int index) throws VGJResourceAccessException {

		// While the cache is in use, the cached array itself is returned, and a caller that writes
		// to it changes the item.
		if (usesCache()) {
			return cache[index];
		}
		// else, access internalData
		if (internalData == null)
			setupInternalData();

		// Without the cache, a fresh copy of the element's bytes from internalData is returned.
		byte[] bytes = new byte[getLengthInBytes()];
		internalData.getBytes(getOffset(index), bytes);
		return bytes;

	}

	/**
	 * Returns the filler character of an item for which this method is invoked. The
	 * default character is space (0x20).
	 */
	protected char getFillerChar() {
		return BLANK_CHAR;
	}

	/**
	 * Returns how many times the character value of the string is expanded when
	 * converted to bytes.
	 */
	protected abstract int getUnicodeExpansionFactor();

	/**
	 * Returns the value of one of the elements of item for which this method is
	 * invoked. The element to be converted is specified through the argument index.
	 */
	@Override
	public Object getValue(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException {
		return toString(index);
	}

	/**
	 * Returns true if the byte <code>digit</code> is a Character representing a
	 * ASCII numeric digit (0-9).
	 */
	protected static boolean isASCIIDigit(byte digit) {
		if ((0x30 <= digit) && (digit <= 0x39)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true if the byte <code>digit</code> a Character representing a
	 * EBCDIC numeric digit.
	 */
	protected static boolean isEBCDICDigit(byte digit) {
		// Java bytes are signed, so 0xf0 to 0xf9 are compared as negative byte values.
		if (((byte) 0xf0 <= digit) && (digit <= (byte) 0xf9)) {
			// 0xf0 and 0xf9 are negative for Java signed byte type.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Copies the byte to the actual data structure per the pic clause length. <br>
	 * If the result is shorter than needed, the remainder of the result is padded
	 * with the item's filler bytes.
	 */
	protected void setData(int index, byte[] data)
		throws VGJResourceAccessException {
		byte[] target;
		int targetIndex;
		if (usesCache()) {
			target = cache[index];
			targetIndex = 0;
		} else {
			if (internalData == null)
				setupInternalData();
			target = internalData.getData();
			targetIndex = getOffset(index);
		}

		int length = getLengthInBytes();
		// Shorter data is padded with the filler; longer data is truncated to the item length.
		if (data.length < length) {
			fixDataLength(data, !IS_ASCII, target, targetIndex);
		} else { // copy exact amount expected
			System.arraycopy(data, 0, target, targetIndex, length);
		}

		// Listeners are notified only after the bytes are stored.
		itemChanged(index);
	}

	/**
	 * Alters the specified element with the bytes from input byte array.
	 */
	@Override
	public void setElementFromBytes(int index, byte[] data, int offset)
		throws VGJInvalidIndexException, VGJResourceAccessException {

		checkIndex(index);
		// At most the item length is copied. If fewer bytes remain after offset, the rest of the
		// element keeps its previous bytes and is not padded.
		int bytesToCopy = Math.min(getLengthInBytes(), data.length - offset);
		if (usesCache()) {
			System.arraycopy(data, offset, cache[index], 0, bytesToCopy);
		} else {
			if (internalData == null)
				setupInternalData();
			internalData.setBytes(getOffset(index), data, offset, bytesToCopy);
		}

		itemChanged(index);
	}

	/**
	 * Alters the specified element with the bytes from input byte array. <br>
	 * The input byte array is encoded in Unicode from database.
	 */
	void setElementFromUnicodeBytes(int index, byte[] data, int offset)
		throws VGJInvalidIndexException, VGJResourceAccessException {

		int length = getLength();
		char[] charData = new char[length];
		for (int i = 0; i < length; i++) {
			int dataIndex = offset + (2 * i);
			// Each char is built from a big-endian byte pair. The low byte is masked because Java
			// bytes are signed. The high byte is not masked, and its sign bits are dropped by the
			// char cast.
			charData[i] = (char) ((data[dataIndex] << 8) | (data[dataIndex + 1] & 0xff));
		}
		// The chars are re-encoded with charsToBytes, so an override encoding, if set, applies
		// here as well.
		setElementFromBytes(index, charsToBytes(charData), 0);
	}
	
	/**
	 * Sets the data of all elements of the whole item to its initial value, as
	 * it was before you invoked the setFromBytes() or set() methods.
	 */
	@Override
	public void setEmpty() throws VGJResourceAccessException {

		int occurs = getOccurs();
		byte[] buffer = new byte[getLengthInBytes()];

		byte[] filler = getFillerBytes();

		if (filler.length == 1) {
			byte fillerByte = filler[0];

			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = fillerByte;
			}

		} else {
			// With a two-byte filler this loop writes buffer[i+1], so the buffer length must be
			// even.
			for (int i = 0; i < buffer.length; i = i + 2) {
				buffer[i] = filler[0];
				buffer[i+1] = filler[1];
			}
		}

		// Every element is set from the same filled buffer; setData copies it, so the buffer is
		// never shared.
		for (int index = 0; index < occurs; index++) {
			setData(index, buffer);
		}
	}

	/**
	 * Sets the value of each element of item from the data of the byte array for
	 * which this method is invoked.
	 */
	public void setFromBytes(byte[] bytes, int byteOrder)
		throws VGJResourceAccessException {
		setFromBytes(bytes, 0, byteOrder, getLengthInBytes());
	}

	/**
	 * Sets the value of each element of item from the data of the byte array for
	 * which this method is invoked.
	 */
	@Override
	void setFromBytes(
		byte[] bytes,
		int offset,
		int byteOrder,
		int occursOffset)
		throws VGJResourceAccessException {

		int occurs = getOccurs();
		try {
			byte[] buffer;

			for (int i = 0, start = offset; i < occurs; i++) {
				// A fresh buffer is used for each element. setElementFromBytes copies out of it,
				// so reusing one buffer would also work.
				buffer = new byte[getLengthInBytes()];
				convert(bytes, start, buffer, 0, byteOrder);
				setElementFromBytes(i, buffer, 0);
				start += occursOffset;
			}
		} catch (VGJInvalidIndexException e) {
			// this won't happen
		}
	}

	/**
	 * Sets the value of each element of item from the data of the byte array for
	 * which this method is invoked.
	 */
	@Override
	void setFromBytes(
		byte[] bytes,
		int offset,
		int byteOrder,
		String encoding,
		int occursOffset)
		throws UnsupportedEncodingException, VGJResourceAccessException {

		int occurs = getOccurs();
		try {
			byte[] buffer;

			for (int i = 0, start = offset; i < occurs; i++) {
				buffer = new byte[getLengthInBytes()];
				convertToLocal(bytes, start, buffer, 0, byteOrder, encoding);
				setElementFromBytes(i, buffer, 0);
				start += occursOffset;
			}
		} catch (VGJInvalidIndexException e) {
			// this won't happen
		}
	}

	/**
	 * Sets the value of each element of item from the data of the byte array for
	 * which this method is invoked.
	 */
	public void setFromBytes(byte[] bytes, int byteOrder, String encoding)
		throws UnsupportedEncodingException, VGJResourceAccessException {
		setFromBytes(bytes, 0, byteOrder, encoding, getLengthInBytes());
	}

	/**
	 * Returns a byte array that contains the value of the element specified by the
	 * parameter index.
	 */
	@Override
	public byte[] toByteArray(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException {

		checkIndex(index);

		byte[] data = getData(index);
		// Cached elements are copied so callers cannot change the cache through the returned
		// array; getData already returns a copy otherwise.
		if (usesCache()) {
			byte[] bytes = new byte[data.length];
			System.arraycopy(data, 0, bytes, 0, data.length);
			data = bytes;
		}

		return data;

	}

	/**
	 * Returns an char array containing the value of the element specified by the
	 * parameter index.
	 */
	public char[] toCharArray(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException {
		checkIndex(index);
		return bytesToChars(getData(index));
	}

	/**
	 * Returns the value of one of the elements of item for which this method is
	 * invoked. The element to be converted is specified through the argument index.
	 */
	@Override
	public String toString(int index)
		throws VGJInvalidIndexException, VGJResourceAccessException {
		checkIndex(index);
		return new String(getCharacters(index));
	}

	/**
	 * Returns true if the value passed in String <code> value </code> is valid
	 * for assignment to the item, otherwise returns false.
	 */
	@Override
	public boolean validForAssignment(String value) {
		return true;
	}

}
