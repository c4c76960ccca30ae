package com.ibm.javart;

import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

/**
 * Binary data shown as hexadecimal digits (hex): length digits, so length / 2 bytes. The bytes
 * are copied to and from buffers unchanged; shorter data is padded with zero bytes.
 */
public abstract class HexValue extends Value {
	private static final long serialVersionUID = 70L;

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	protected int length;

	protected byte[] value;

	/**
	 * The value starts as zero bytes.
	 */
	public HexValue(String name, int nullStatus, int length, String signature) {
		super(name, nullStatus, signature);
		this.length = length;
		// The division rounds down: a length of 5 gives 2 bytes.
		value = new byte[length / 2];
	}

	/**
	 * A copy of the value's bytes.
	 */
	public byte[] getValue() {
		// A copy, so that callers cannot change the stored bytes.
		return value.clone();
	}

	/**
	 * The bytes as length upper-case hexadecimal digits.
	 */
	public String getValueAsString() {
		// This gives value.length * 2 digits: a length of 5 shows 4 digits.
		return bytesToString(value, 0, value.length);
	}

	/**
	 * Takes the first length / 2 bytes, or all of them followed by zero bytes.
	 */
	public void setValue(byte[] newValue) {
		int size = length / 2;
		// Longer input is cut: 3 bytes into a length of 4 keeps the first 2.
		int count = Math.min(size, newValue.length);
		System.arraycopy(newValue, 0, value, 0, count);
		for (int i = count; i < size; i++) {
			value[i] = 0;
		}
	}

	/**
	 * Takes the bytes that the hexadecimal digits of the string stand for.
	 *
	 * @throws JavartException if the string holds a character that is no hexadecimal digit
	 */
	public void setValue(String newValue, Program program) throws JavartException {
		setValue(stringToBytes(newValue, program));
	}

	public int getLength() {
		return length;
	}

	public int sizeInBytes() {
		return length / 2;
	}

	public byte getEglType() {
		return 4;
	}

	public int getValueType() {
		return 6;
	}

	public String toConcatString(Program program) throws JavartException {
		return getValueAsString();
	}

	public void storeInBuffer(ByteStorage buffer) {
		// Writes exactly length / 2 bytes, whatever the null status is.
		buffer.storeBytes(value, 0, length / 2);
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) {
		buffer.loadBytes(value, 0, length / 2);
		// Loading data turns a null status of -1 into 0. Other statuses are kept.
		if (getNullStatus() == -1) {
			setNullStatus(0);
		}
	}

	/**
	 * The copy has its own bytes.
	 */
	public Object clone() {
		HexValue copy = (HexValue) super.clone();
		if (value != null) {
			copy.value = value.clone();
		}
		return copy;
	}

	/**
	 * count bytes from offset as upper-case hexadecimal digits, two for each byte: { 0x0A, 0xFF }
	 * gives "0AFF".
	 */
	public static String bytesToString(byte[] bytes, int offset, int count) {
		char[] chars = new char[count * 2];
		for (int i = 0; i < count; i++) {
			// The & 0xFF maps negative bytes to 0..255. Without it, b >> 4 would be a negative
			// index.
			int b = bytes[offset + i] & 0xFF;
			chars[i * 2] = DIGITS[b >> 4];
			chars[i * 2 + 1] = DIGITS[b & 0x0F];
		}
		return new String(chars);
	}

	/**
	 * The bytes that the hexadecimal digits of the string (either case) stand for: "0aFF" gives
	 * { 0x0A, 0xFF }. An odd last digit is the high half of the last byte.
	 *
	 * @throws JavartException (EGL0102E) if a character is no hexadecimal digit
	 */
	public static byte[] stringToBytes(String text, Program program) throws JavartException {
		int digits = text.length();
		// The division rounds up: 3 digits give 2 bytes, so "ABC" gives { 0xAB, 0xC0 }.
		byte[] bytes = new byte[(digits + 1) / 2];
		for (int i = 0; i < digits; i++) {
			char c = text.charAt(i);
			int nibble = c >= '0' && c <= '9' ? c - '0'
					: c >= 'A' && c <= 'F' ? c - 'A' + 10
					: c >= 'a' && c <= 'f' ? c - 'a' + 10 : -1;
			if (nibble == -1) {
				String message = JavartUtil.errorMessage(program, "EGL0102E",
						new Object[] { text, "string", "hex" });
				JavartUtil.throwRuntimeException("EGL0102E", message, program);
			}
			if ((i & 1) == 0) {
				// An even index sets the high half and clears the low half. An odd index ORs the
				// low half into the same byte.
				bytes[i / 2] = (byte) (nibble << 4);
			} else {
				bytes[i / 2] |= nibble;
			}
		}
		return bytes;
	}
}
