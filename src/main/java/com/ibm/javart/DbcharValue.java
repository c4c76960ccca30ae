package com.ibm.javart;

import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;

import java.io.UnsupportedEncodingException;

/**
 * Fixed-length double-byte character data (dbchar): length characters of two bytes each in the
 * local code page, padded with double-byte blanks. On an EBCDIC platform the bytes are kept
 * without the shift-out and shift-in bytes that frame double-byte text in the code page.
 */
public abstract class DbcharValue extends Value {
	private static final long serialVersionUID = 70L;

	protected int length;

	protected byte[] value;

	/**
	 * The value starts as double-byte blanks. sqlFixedLen tells whether SQL treats the item as
	 * fixed-length text; the item itself behaves the same either way.
	 */
	public DbcharValue(String name, int nullStatus, int length, boolean sqlFixedLen, String signature) {
		super(name, nullStatus, signature);
		this.length = length;
		// Two bytes a character: length 5 gives 10 bytes.
		value = new byte[length * 2];
		fillBlanks(value, 0, length * 2);
	}

	/**
	 * A copy of the value's bytes (two for each character).
	 */
	public byte[] getValue() {
		// A copy, so changes by the caller do not reach the item.
		byte[] copy = new byte[length * 2];
		System.arraycopy(value, 0, copy, 0, length * 2);
		return copy;
	}

	public String getValueAsString() {
		return localString(value, 0, length * 2);
	}

	public void setValue(byte[] newValue) {
		setValue(newValue, 0, newValue.length);
	}

	/**
	 * Takes the first length * 2 bytes, or all of them followed by double-byte blanks.
	 */
	public void setValue(byte[] source, int offset, int count) {
		int size = length * 2;
		// A longer source is cut: only length * 2 bytes are taken, and the rest is ignored.
		if (count >= size) {
			System.arraycopy(source, offset, value, 0, size);
		} else {
			System.arraycopy(source, offset, value, 0, count);
			// Blank bytes go by position. After an odd count, each pad byte still gets the half of
			// a blank that belongs at its place.
			fillBlanks(value, count, size - count);
		}
	}

	public void setValue(String newValue) {
		setValue(localBytes(newValue));
	}

	public int getLength() {
		return length;
	}

	public int sizeInBytes() {
		return length * 2;
	}

	public byte getEglType() {
		return 3;
	}

	public int getValueType() {
		return 4;
	}

	public String toConcatString(Program program) throws JavartException {
		return getValueAsString();
	}

	public void storeInBuffer(ByteStorage buffer) {
		// A converting buffer gets the text in its own encoding; otherwise the local bytes are
		// copied as they are.
		if (CharValue.converts(buffer)) {
			storeText(buffer, getValueAsString(), length);
		} else {
			buffer.storeBytes(value, 0, length * 2);
		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) {
		if (CharValue.converts(buffer)) {
			// setValue(String) encodes in the local code page and pads to length.
			setValue(loadText(buffer, length));
		} else {
			buffer.loadBytes(value, 0, length * 2);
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
		DbcharValue copy = (DbcharValue) super.clone();
		if (value != null) {
			copy.value = value.clone();
		}
		return copy;
	}

	// ------------------------------------------------------------------------------------------
	// double-byte text in the local code page
	// ------------------------------------------------------------------------------------------

	/**
	 * The text cut or padded with ideographic spaces to length characters.
	 */
	static String fit(String text, int length) {
		// Example: fit("ab", 4) gives "ab" and two ideographic spaces.
		if (text.length() >= length) {
			return text.substring(0, length);
		}
		StringBuilder buf = new StringBuilder(length);
		buf.append(text);
		while (buf.length() < length) {
			buf.append('\u3000');
		}
		return buf.toString();
	}

	/**
	 * Writes a dbchar field of length characters to a buffer that converts text: length * 2 bytes,
	 * whatever the encoding makes of characters that are not double-byte in it (cut, or padded
	 * with blanks of the buffer).
	 */
	static void storeText(ByteStorage buffer, String text, int length) {
		// The end is fixed before storing, so the field always takes exactly length * 2 bytes,
		// however many bytes the encoding writes.
		int end = buffer.getPosition() + length * 2;
		buffer.storeDbchar(fit(text, length));
		if (buffer.getPosition() < end) {
			buffer.storeBlanks(end - buffer.getPosition());
		} else {
			// Moving back to end drops the bytes written past the field; the next field overwrites
			// them.
			buffer.setPosition(end);
		}
	}

	/**
	 * Reads a dbchar field of length characters from a buffer that converts text: UTF-16 in a
	 * Unicode buffer, otherwise length * 2 bytes of the buffer's encoding. In an EBCDIC buffer they
	 * come without shift-out and shift-in (see ByteStorage.storeDbchar), so they are framed by them
	 * for the encoding to read them as double-byte characters.
	 */
	static String loadText(ByteStorage buffer, int length) {
		if (buffer.isUnicode() || buffer.isAscii()) {
			return buffer.loadString(length, 2);
		}
		int count = length * 2;
		buffer.ensureAvailable(count);
		int pos = buffer.getPosition();
		byte[] framed = new byte[count + 2];
		// 0x0E is shift-out and 0x0F shift-in.
		framed[0] = 0x0E;
		System.arraycopy(buffer.getBytes(), pos, framed, 1, count);
		framed[count + 1] = 0x0F;
		buffer.setPosition(pos + count);
		String text;
		try {
			text = new String(framed, buffer.getEncoding());
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform's default charset.
			text = new String(framed);
		}
		// an encoding that shows the shift bytes as characters gives length + 2 of them
		if (text.length() == length + 2) {
			// Example: length 2 decodes to 4 characters, and the 2 in the middle are kept.
			text = text.substring(1, length + 1);
		}
		return text;
	}

	/**
	 * Fills count bytes from offset with double-byte blanks; a byte at an even distance from the
	 * start of the value (offset 0) gets the first blank byte, one at an odd distance the second.
	 */
	static void fillBlanks(byte[] bytes, int offset, int count) {
		fillBlanks(bytes, 0, offset, count);
	}

	/**
	 * As fillBlanks(byte[], int, int) for a value that starts at start in bytes.
	 */
	static void fillBlanks(byte[] bytes, int start, int offset, int count) {
		for (int i = offset, end = offset + count; i < end; i++) {
			// Example: start 0 and offset 3 give byte 3 the second blank byte.
			bytes[i] = ((i - start) & 1) == 0 ? Constants.DBCS_BLANK_BYTE_1 : Constants.DBCS_BLANK_BYTE_2;
		}
	}

	/**
	 * The text in the local code page, without the shift-out and shift-in bytes an EBCDIC code
	 * page puts around double-byte characters.
	 */
	static byte[] localBytes(String text) {
		byte[] bytes = CharValue.localBytes(text);
		if (!Platform.IS_ASCII) {
			int start = 0;
			int count = bytes.length;
			// Only a leading shift-out and a trailing shift-in are removed; shift bytes inside the
			// text stay.
			if (count > 0 && bytes[0] == 0x0E) {
				start++;
				count--;
			}
			if (count > 0 && bytes[start + count - 1] == 0x0F) {
				count--;
			}
			// The array is copied only when a shift byte was removed.
			if (count != bytes.length) {
				byte[] inner = new byte[count];
				System.arraycopy(bytes, start, inner, 0, count);
				bytes = inner;
			}
		}
		return bytes;
	}

	/**
	 * Reads count bytes of double-byte text in the local code page. On an EBCDIC platform the
	 * bytes are framed by shift-out and shift-in so that the code page decodes them as
	 * double-byte characters.
	 */
	static String localString(byte[] bytes, int offset, int count) {
		if (Platform.IS_ASCII) {
			return CharValue.localString(bytes, offset, count);
		}
		byte[] framed = new byte[count + 2];
		framed[0] = 0x0E;
		System.arraycopy(bytes, offset, framed, 1, count);
		framed[count + 1] = 0x0F;
		try {
			String text = new String(framed, DebugSupport.codepage);
			// a code page that shows the shift bytes as characters gives count / 2 + 2 of them
			if (text.length() == count / 2 + 2) {
				// Example: count 4 decodes to 2 + 2 characters, and the 2 in the middle are kept.
				text = text.substring(1, count / 2 + 1);
			}
			return text;
		} catch (UnsupportedEncodingException e) {
			// Without the code page, the bytes are read unframed, as single-byte text.
			return CharValue.localString(bytes, offset, count);
		}
	}
}
