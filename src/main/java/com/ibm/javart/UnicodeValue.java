package com.ibm.javart;

import com.ibm.javart.calls.bidi.BidiConversion;
import com.ibm.javart.resources.Program;

/**
 * Fixed-length Unicode text (unicode): length UTF-16 characters, padded with blanks. In a buffer
 * each character takes two bytes, the high byte first unless the buffer's byte order is 2; a bidi
 * buffer holds the text in its visual order.
 */
public abstract class UnicodeValue extends Value {
	private static final long serialVersionUID = 70L;

	protected int length;

	protected String value;

	/**
	 * The value starts as blanks. sqlFixedLen tells whether SQL treats the item as fixed-length
	 * text; the item itself behaves the same either way.
	 */
	public UnicodeValue(String name, int nullStatus, int length, boolean sqlFixedLen, String signature) {
		super(name, nullStatus, signature);
		this.length = length;
		value = fit("", length);
	}

	public String getValue() {
		return value;
	}

	/**
	 * Longer values are cut to length, shorter ones padded with blanks.
	 */
	public void setValue(String newValue) {
		// newValue must not be null, because fit reads its length.
		value = fit(newValue, length);
	}

	/**
	 * True if a string is stored in the item's own memory rather than in a shared buffer.
	 */
	public boolean canStoreStringFast() {
		return true;
	}

	public int getLength() {
		return length;
	}

	/**
	 * The offset of the value in a record's buffer, or -1 if it is not kept in one.
	 */
	public int getOffset() {
		return -1;
	}

	public int sizeInBytes() {
		// Two bytes per character, so a length of 10 takes 20 bytes.
		return length * 2;
	}

	public byte getEglType() {
		return 11;
	}

	public int getValueType() {
		return 5;
	}

	public String toConcatString(Program program) throws JavartException {
		return getValue();
	}

	public void storeInBuffer(ByteStorage buffer) {
		String text = getValue();
		if (buffer.isBidi()) {
			text = BidiConversion.toRemoteOrder(text, buffer.getEncoding());
		}
		// If bidi reordering changes the text's length, storeChars still writes exactly length
		// characters, cut or padded with blanks.
		storeChars(buffer, text, length);
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) {
		String text = loadChars(buffer, length * 2);
		if (buffer.isBidi()) {
			text = BidiConversion.toLocalOrder(text, buffer.getEncoding());
		}
		// setValue cuts or pads, so the value keeps length characters even after bidi reordering.
		setValue(text);
		// Loading data turns a null status of -1 into 0. Other statuses are kept.
		if (getNullStatus() == -1) {
			setNullStatus(0);
		}
	}

	/**
	 * The text cut or padded with blanks to length characters.
	 */
	static String fit(String text, int length) {
		int textLength = text.length();
		if (textLength == length) {
			return text;
		}
		if (textLength > length) {
			// The cut counts chars, so it can separate a surrogate pair at the last position.
			return text.substring(0, length);
		}
		StringBuilder buf = new StringBuilder(length);
		buf.append(text);
		while (buf.length() < length) {
			buf.append(' ');
		}
		return buf.toString();
	}

	/**
	 * Writes count UTF-16 characters in the buffer's byte order (low byte first for byte order
	 * 2): the text, cut or followed by blanks.
	 */
	static void storeChars(ByteStorage buffer, String text, int count) {
		int pos = buffer.getPosition();
		int last = pos + count * 2;
		// bytes is fetched only after ensureCapacity, so it has room up to pos + count * 2.
		buffer.ensureCapacity(last);
		// mark the bytes as written before filling them in
		buffer.setPosition(last);
		byte[] bytes = buffer.getBytes();
		boolean lowFirst = buffer.getByteOrder() == 2;
		int textLength = Math.min(text.length(), count);
		for (int i = 0; i < count; i++) {
			// Positions past the text become blanks, so a short text is padded and a long one is
			// cut to count.
			char c = i < textLength ? text.charAt(i) : ' ';
			if (lowFirst) {
				// For 'A' (0x0041), byte order 2 writes 41 00, and any other byte order writes 00
				// 41.
				bytes[pos++] = (byte) c;
				bytes[pos++] = (byte) (c >> 8);
			} else {
				bytes[pos++] = (byte) (c >> 8);
				bytes[pos++] = (byte) c;
			}
		}
	}

	/**
	 * Reads byteCount bytes of UTF-16 text in the buffer's byte order.
	 */
	static String loadChars(ByteStorage buffer, int byteCount) {
		buffer.ensureAvailable(byteCount);
		int pos = buffer.getPosition();
		byte[] bytes = buffer.getBytes();
		boolean lowFirst = buffer.getByteOrder() == 2;
		// An odd byteCount drops the last byte from the text, so 5 bytes give two characters.
		char[] chars = new char[byteCount / 2];
		for (int i = 0; i < chars.length; i++, pos += 2) {
			// the 0xff mask removes a sign bit's effect on the conversion to char
			if (lowFirst) {
				chars[i] = (char) ((bytes[pos] & 0xff) | (bytes[pos + 1] << 8));
			} else {
				chars[i] = (char) ((bytes[pos] << 8) | (bytes[pos + 1] & 0xff));
			}
		}
		// The position moves by the full byteCount, including an odd last byte.
		buffer.setPosition(buffer.getPosition() + byteCount);
		return new String(chars);
	}
}
