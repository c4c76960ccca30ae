package com.ibm.javart;

import com.ibm.javart.resources.Program;

/**
 * Fixed-length mixed single- and double-byte character data (mbchar): length bytes in the local
 * code page, padded with blanks. Unlike char, a value that is too long is cut at the end of the
 * last character that fits whole, so no character is split.
 */
public abstract class MbcharValue extends Value {
	private static final long serialVersionUID = 70L;

	protected int length;

	protected byte[] value;

	/**
	 * The value starts as blanks. sqlFixedLen tells whether SQL treats the item as fixed-length
	 * text; the item itself behaves the same either way.
	 */
	public MbcharValue(String name, int nullStatus, int length, boolean sqlFixedLen, String signature) {
		super(name, nullStatus, signature);
		this.length = length;
		// The array always holds exactly length bytes. setBytes pads, so it never changes size.
		value = new byte[length];
		CharValue.fillBlanks(value, 0, length);
	}

	/**
	 * A copy of the value's bytes.
	 */
	public byte[] getValue() {
		byte[] copy = new byte[length];
		// A copy, so callers cannot change the item's bytes.
		System.arraycopy(value, 0, copy, 0, length);
		return copy;
	}

	public String getValueAsString() {
		return CharValue.localString(value, 0, length);
	}

	public void setValue(String newValue, Program program) {
		byte[] bytes = CharValue.localBytes(newValue);
		// Only text whose local bytes exceed length goes through fit. Shorter text is padded with
		// blanks.
		if (bytes.length > length) {
			bytes = fit(newValue, length);
		}
		setBytes(bytes, 0, bytes.length);
	}

	public void setValue(byte[] newValue, Program program) {
		setValue(newValue, 0, newValue.length, program);
	}

	/**
	 * Bytes that fit are taken as they are; longer data is read as local text and cut at a
	 * character boundary.
	 */
	public void setValue(byte[] source, int offset, int count, Program program) {
		if (count <= length) {
			setBytes(source, offset, count);
		} else {
			// More than length bytes are decoded as local text and cut at a character boundary.
			setValue(CharValue.localString(source, offset, count), program);
		}
	}

	/**
	 * Copies count bytes (at most length) and pads the rest with blanks.
	 */
	protected void setBytes(byte[] source, int offset, int count) {
		// count must not exceed length. The callers in this class keep that rule.
		System.arraycopy(source, offset, value, 0, count);
		CharValue.fillBlanks(value, count, length - count);
	}

	/**
	 * The local bytes of the longest start of the text that takes at most length bytes.
	 */
	static byte[] fit(String text, int length) {
		// every character takes at least one byte
		int end = Math.min(text.length(), length);
		// end drops by one character until the encoding fits. With 5 two-byte characters and
		// length 6, it tries 5 (10 bytes), then 4 (8), then 3 (6), which fits.
		while (end > 0) {
			if (end < text.length() && Character.isLowSurrogate(text.charAt(end))
					&& Character.isHighSurrogate(text.charAt(end - 1))) {
				// do not split a surrogate pair
				end--;
				continue;
			}
			byte[] bytes = CharValue.localBytes(text.substring(0, end));
			if (bytes.length <= length) {
				return bytes;
			}
			end--;
		}
		// When nothing fits, for example with length 0, the result is empty, so setBytes fills the
		// item with blanks.
		return new byte[0];
	}

	public int getLength() {
		return length;
	}

	public int sizeInBytes() {
		return length;
	}

	public byte getEglType() {
		return 5;
	}

	public int getValueType() {
		return 3;
	}

	public String toConcatString(Program program) throws JavartException {
		return getValueAsString();
	}

	public void storeInBuffer(ByteStorage buffer) {
		// A converting buffer gets the text encoded again. Any other buffer gets the raw bytes.
		if (CharValue.converts(buffer)) {
			CharValue.storeText(buffer, getValueAsString(), length);
		} else {
			buffer.storeBytes(value, 0, length);
		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) {
		if (CharValue.converts(buffer)) {
			setValue(buffer.loadString(length, 1), program);
		} else {
			buffer.loadBytes(value, 0, length);
		}
		// Loading data turns a null status of -1 into 0. Other statuses are kept.
		if (getNullStatus() == -1) {
			setNullStatus(0);
		}
	}

	/**
	 * The copy has its own bytes.
	 */
	public Object clone() {
		MbcharValue copy = (MbcharValue) super.clone();
		if (value != null) {
			copy.value = value.clone();
		}
		return copy;
	}
}
