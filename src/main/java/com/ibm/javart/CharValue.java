package com.ibm.javart;

import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.UnsupportedEncodingException;

/**
 * Fixed-length single-byte character data (char): length bytes in the local code page
 * (DebugSupport.codepage), padded with blanks. The bytes are kept as they are set, so text in
 * another encoding (SysLib.convertStringToEncodedText) survives until it is read back. In a
 * buffer with an encoding or Unicode text the value is converted; otherwise its bytes are copied.
 */
public abstract class CharValue extends Value {
	private static final long serialVersionUID = 70L;

	protected int length;

	/**
	 * Always exactly length bytes: the constructor sizes it, and every setter and load writes into
	 * it in place.
	 */
	protected byte[] value;

	/**
	 * The value as a string once it is known, or null until getValueAsString decodes the bytes.
	 */
	protected transient String valueAsString;

	/**
	 * The value starts as blanks. sqlFixedLen tells whether SQL treats the item as fixed-length
	 * text; the item itself behaves the same either way.
	 */
	public CharValue(String name, int nullStatus, int length, boolean sqlFixedLen, String signature) {
		super(name, nullStatus, signature);
		this.length = length;
		value = new byte[length];
		fillBlanks(value, 0, length);
	}

	/**
	 * A copy of the value's bytes.
	 */
	public byte[] getValue() {
		// A copy, so callers cannot change the bytes without valueAsString being reset.
		byte[] copy = new byte[length];
		System.arraycopy(value, 0, copy, 0, length);
		return copy;
	}

	public String getValueAsString() {
		if (valueAsString == null) {
			// valueAsString is transient, so after deserialization the bytes are decoded again
			// here.
			valueAsString = localString(value, 0, length);
		}
		return valueAsString;
	}

	/**
	 * Takes the first length bytes, or all of them followed by blanks.
	 */
	public void setValue(byte[] newValue) {
		// A null array throws NullPointerException here.
		putBytes(newValue, 0, newValue.length);
	}

	public void setValue(byte[] source, int offset, int count) {
		putBytes(source, offset, count);
	}

	/**
	 * Stores the string in the local code page, cut or padded with blanks to length bytes.
	 */
	public void setValue(String newValue) {
		putText(newValue);
	}

	private void putBytes(byte[] source, int offset, int count) {
		// Bytes past length are ignored. With length 5, two bytes give those two followed by three
		// blanks.
		if (count >= length) {
			System.arraycopy(source, offset, value, 0, length);
		} else {
			System.arraycopy(source, offset, value, 0, count);
			fillBlanks(value, count, length - count);
		}
		// The bytes changed, so the cached string must be decoded again.
		valueAsString = null;
	}

	private void putText(String text) {
		byte[] bytes = localBytes(text);
		putBytes(bytes, 0, bytes.length);
		// a string that fills the item exactly is kept as it is
		valueAsString = bytes.length == length ? text : localString(value, 0, length);
	}

	/**
	 * True if a string is stored in the item's own memory rather than in a shared buffer.
	 */
	public boolean canStoreStringFast() {
		// Always true for this class.
		return true;
	}

	public int getLength() {
		return length;
	}

	public int sizeInBytes() {
		return length;
	}

	public byte getEglType() {
		return 2;
	}

	public int getValueType() {
		return 2;
	}

	public String toConcatString(Program program) throws JavartException {
		return getValueAsString();
	}

	public void storeInBuffer(ByteStorage buffer) {
		if (converts(buffer)) {
			// The local bytes are not the buffer's bytes, so the value goes through its string.
			storeText(buffer, getValueAsString(), length);
		} else {
			buffer.storeBytes(value, 0, length);
		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) {
		if (converts(buffer)) {
			// Reads length bytes, or 2 × length as UTF-16, then cuts or pads to length local
			// bytes.
			putText(buffer.loadString(length, 1));
		} else {
			buffer.loadBytes(value, 0, length);
			// loadBytes wrote the array directly, so the cached string is stale.
			valueAsString = null;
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
		CharValue copy = (CharValue) super.clone();
		if (value != null) {
			copy.value = value.clone();
		}
		return copy;
	}

	// ------------------------------------------------------------------------------------------
	// text in the local code page and in buffers, shared with the other character types
	// ------------------------------------------------------------------------------------------

	/**
	 * Fills count bytes from offset with local blanks.
	 */
	static void fillBlanks(byte[] bytes, int offset, int count) {
		for (int end = offset + count; offset < end; offset++) {
			bytes[offset] = Constants.BLANK_BYTE;
		}
	}

	static byte[] localBytes(String text) {
		try {
			return text.getBytes(DebugSupport.codepage);
		} catch (UnsupportedEncodingException e) {
			return text.getBytes();
		}
	}

	static String localString(byte[] bytes, int offset, int count) {
		try {
			return new String(bytes, offset, count, DebugSupport.codepage);
		} catch (UnsupportedEncodingException e) {
			return new String(bytes, offset, count);
		}
	}

	/**
	 * True if text must be converted for the buffer: it has an encoding or holds Unicode text.
	 * Otherwise the local bytes are copied.
	 */
	static boolean converts(ByteStorage buffer) {
		return buffer.getEncoding() != null || buffer.isUnicode();
	}

	/**
	 * Writes a field of length characters in the buffer's text format: length UTF-16 characters
	 * in a Unicode buffer, otherwise length bytes of the buffer's encoding. Longer text is cut,
	 * shorter text padded with blanks.
	 */
	static void storeText(ByteStorage buffer, String text, int length) {
		if (buffer.isUnicode()) {
			if (text.length() > length) {
				text = text.substring(0, length);
			}
			buffer.storeString(text);
			// Together 2 × length bytes, whatever the text's length.
			buffer.storeBlanks(length - text.length());
		} else {
			int start = buffer.getPosition();
			// trailing blanks are written as blanks of the buffer, so they need no encoding
			buffer.storeString(JavartUtil.removeTrailingBlanks(text));
			// Counted in bytes of the buffer's encoding, which may differ from the number of
			// characters.
			int written = buffer.getPosition() - start;
			if (written <= length) {
				buffer.storeBlanks(length - written);
			} else {
				// Longer output is cut at length bytes, which may split a multi-byte character.
				// The cut bytes stay in the content until later stores overwrite them.
				buffer.setPosition(start + length);
			}
		}
	}
}
