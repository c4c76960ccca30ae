package com.ibm.javart;

import com.ibm.javart.calls.bidi.BidiConversion;
import com.ibm.javart.resources.Program;

/**
 * Variable-length Unicode text (string). In a buffer the text is UTF-16, two bytes for each
 * character, the high byte first unless the buffer's byte order is 2, with no length in front:
 * whoever holds the string (an array, a record) records how many bytes it took.
 */
public abstract class StringValue extends Value {
	private static final long serialVersionUID = 70L;

	/**
	 * setValue accepts null; toConcatString and storeInBuffer then treat the value as an empty
	 * string.
	 */
	protected String value = "";

	public StringValue(String name, int nullStatus, String signature) {
		super(name, nullStatus, signature);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String newValue) {
		value = newValue;
	}

	/**
	 * 0: the number of bytes depends on the value.
	 */
	public int sizeInBytes() {
		return 0;
	}

	public byte getEglType() {
		return 23;
	}

	public int getValueType() {
		return 1;
	}

	public String toConcatString(Program program) throws JavartException {
		String text = getValue();
		return text == null ? "" : text;
	}

	public void storeInBuffer(ByteStorage buffer) {
		String text = getValue();
		if (text == null) {
			text = "";
		}
		if (buffer.isBidi()) {
			text = BidiConversion.toRemoteOrder(text, buffer.getEncoding());
		}
		// The count is the text's own length, so exactly two bytes go out per character, with no
		// blank padding.
		UnicodeValue.storeChars(buffer, text, text.length());
	}

	/**
	 * Reads the rest of the buffer's content as the string.
	 */
	public void loadFromBuffer(ByteStorage buffer, Program program) {
		// The byte count is the length of the bytes copy less the position. For example, 20 bytes
		// read from position 8 leave 12 bytes, which is six characters.
		loadFromBuffer(buffer, buffer.getBytesCopy().length - buffer.getPosition());
	}

	/**
	 * Reads a string of byteLength bytes.
	 */
	public void loadFromBuffer(ByteStorage buffer, int byteLength) {
		// Bidi reordering runs after the bytes are decoded, the reverse of storeInBuffer, which
		// reorders before encoding.
		String text = UnicodeValue.loadChars(buffer, byteLength);
		if (buffer.isBidi()) {
			text = BidiConversion.toLocalOrder(text, buffer.getEncoding());
		}
		setValue(text);
		// Loading data turns a null status of -1 into 0. Other statuses are kept.
		if (getNullStatus() == -1) {
			setNullStatus(0);
		}
	}
}
