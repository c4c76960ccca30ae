package com.ibm.javart;

import com.ibm.javart.calls.bidi.BidiConversion;
import com.ibm.javart.resources.Platform;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * A growable byte buffer with a position, in which values are stored and from which they are
 * loaded in a given data format: the character set (ASCII or EBCDIC, a named encoding, UTF-16 for
 * Unicode conversion, bidirectional text), the byte order of binary numbers, and IEEE or
 * hexadecimal (S/390) floating point. A new buffer uses the local format: the platform's character
 * family, no encoding (text in the local code page), byte order 1 (most significant byte first)
 * and IEEE floats, with records in the Java layout.
 * <p>
 * Byte orders: 1 and 3 store the most significant byte first, 2 stores the least significant byte
 * first.
 * <p>
 * Every store makes room for what it writes. The content is the bytes up to the furthest position
 * written or set; {@link #getBytesCopy()} returns it, {@link #getBytes()} the whole array, which
 * is longer than the content only when the buffer was made or reset larger.
 */
public class ByteStorage implements Serializable, Cloneable {
	private static final long serialVersionUID = 70L;

	/**
	 * The current position. Loads and stores start here and move it past their bytes.
	 */
	public int position;

	/**
	 * Never shorter than the content, since every move of end first makes room. It may be longer,
	 * and a load past the content grows it without moving end.
	 */
	private byte[] bytes;

	// end of the content: the furthest position written or set
	private int end;

	private byte byteOrder;
	private String encoding;
	private boolean isAscii;
	private boolean isBidi;
	private boolean isUnicode;
	private boolean isIeeeFloat;
	private boolean eglJavaFormat;

	/**
	 * An empty buffer with room for size bytes.
	 */
	public ByteStorage(int size) {
		bytes = new byte[size];
		// end stays 0, so the content is empty even though the array has size bytes.
		setNoConversion();
	}

	/**
	 * A buffer over the given bytes (not a copy), positioned at 0.
	 */
	public ByteStorage(byte[] data) {
		// The caller's array is shared until a store or setPosition needs more room. Growing
		// replaces it with a copy, and later writes no longer reach the caller's array.
		bytes = data;
		end = data.length;
		setNoConversion();
	}

	// ------------------------------------------------------------------------------------------
	// format
	// ------------------------------------------------------------------------------------------

	/**
	 * Sets the data format of the buffer. encoding may be null, which keeps text in the local code
	 * page. The Java record layout flag is left as it is.
	 */
	public void setConversion(byte byteOrder, String encoding, boolean isAscii, boolean isBidi,
			boolean isUnicode, boolean isIeeeFloat) {
		this.byteOrder = byteOrder;
		this.encoding = encoding;
		this.isAscii = isAscii;
		this.isBidi = isBidi;
		this.isUnicode = isUnicode;
		this.isIeeeFloat = isIeeeFloat;
	}

	/**
	 * Returns the buffer to the local format.
	 */
	public void setNoConversion() {
		byteOrder = 1;
		encoding = null;
		isAscii = Platform.IS_ASCII;
		isBidi = false;
		isUnicode = false;
		isIeeeFloat = true;
		eglJavaFormat = true;
	}

	public byte getByteOrder() {
		return byteOrder;
	}

	/**
	 * The name of the character encoding of text, or null for the local code page.
	 */
	public String getEncoding() {
		return encoding;
	}

	public boolean isAscii() {
		return isAscii;
	}

	public boolean isBidi() {
		return isBidi;
	}

	/**
	 * True if text is exchanged as UTF-16: every character of a char or dbchar field takes two
	 * bytes, in the buffer's byte order.
	 */
	public boolean isUnicode() {
		return isUnicode;
	}

	public boolean isIeeeFloat() {
		return isIeeeFloat;
	}

	/**
	 * True for the layout Java programs exchange; false for the layout of COBOL and other host
	 * programs.
	 */
	public boolean isEglJavaFormat() {
		return eglJavaFormat;
	}

	public void setEglJavaFormat(boolean eglJavaFormat) {
		this.eglJavaFormat = eglJavaFormat;
	}

	/**
	 * The byte of a plus sign in the buffer's character family.
	 */
	public byte getPlusByte() {
		return isAscii ? (byte) 0x2B : (byte) 0x4E;
	}

	/**
	 * The byte of a minus sign in the buffer's character family.
	 */
	public byte getMinusByte() {
		return isAscii ? (byte) 0x2D : (byte) 0x60;
	}

	// ------------------------------------------------------------------------------------------
	// bytes and position
	// ------------------------------------------------------------------------------------------

	public int getPosition() {
		return position;
	}

	/**
	 * Moves the position. A position past the content makes room up to it and extends the content
	 * (with zeros where nothing was written).
	 */
	public void setPosition(int newPosition) {
		position = newPosition;
		// Moving back leaves end where it is, so bytes after the new position stay in the content.
		if (newPosition > end) {
			ensureCapacity(newPosition);
			end = newPosition;
		}
	}

	/**
	 * The array the buffer works on; it may be longer than the content.
	 */
	public byte[] getBytes() {
		return bytes;
	}

	/**
	 * A copy of the content.
	 */
	public byte[] getBytesCopy() {
		return Arrays.copyOf(bytes, end);
	}

	/**
	 * Makes the buffer work on the given bytes (not a copy), positioned at 0. The format is kept.
	 */
	public void reset(byte[] data) {
		bytes = data;
		end = data.length;
		position = 0;
	}

	/**
	 * Makes the array at least size bytes long, keeping its bytes. The array grows to exactly size
	 * bytes, so a buffer filled from its start has an array as long as its content.
	 */
	public void ensureCapacity(int size) {
		if (size > bytes.length) {
			bytes = Arrays.copyOf(bytes, size);
		}
	}

	/**
	 * Makes sure that count bytes can be read from the position; bytes past the content read as
	 * zeros.
	 */
	public void ensureAvailable(int count) {
		// Only the array grows and end does not move. A load past the content leaves position
		// beyond end, and the bytes read are not part of getBytesCopy.
		ensureCapacity(position + count);
	}

	// the bytes [position, position + count) are about to be written
	private void toWrite(int count) {
		int newPosition = position + count;
		ensureCapacity(newPosition);
		// end only moves forward; overwriting earlier bytes leaves it.
		if (newPosition > end) {
			end = newPosition;
		}
	}

	// ------------------------------------------------------------------------------------------
	// raw bytes
	// ------------------------------------------------------------------------------------------

	public void storeByte(int value) {
		toWrite(1);
		bytes[position++] = (byte) value;
	}

	public byte loadByte() {
		ensureAvailable(1);
		return bytes[position++];
	}

	public void storeBytes(byte[] data) {
		storeBytes(data, 0, data.length);
	}

	public void storeBytes(byte[] data, int offset, int length) {
		toWrite(length);
		// toWrite must come before the copy, since growing replaces the array.
		System.arraycopy(data, offset, bytes, position, length);
		position += length;
	}

	/**
	 * Fills the whole array from the position.
	 */
	public void loadBytes(byte[] data) {
		loadBytes(data, 0, data.length);
	}

	public void loadBytes(byte[] data, int offset, int length) {
		ensureAvailable(length);
		System.arraycopy(bytes, position, data, offset, length);
		position += length;
	}

	// ------------------------------------------------------------------------------------------
	// binary numbers, in the buffer's byte order
	// ------------------------------------------------------------------------------------------

	public void storeShort(int value) {
		toWrite(2);
		if (byteOrder == 2) {
			// Byte order 2 writes 0x1234 as 34 12; the other orders write 12 34.
			bytes[position] = (byte) value;
			bytes[position + 1] = (byte) (value >> 8);
		} else {
			bytes[position] = (byte) (value >> 8);
			bytes[position + 1] = (byte) value;
		}
		position += 2;
	}

	public short loadShort() {
		ensureAvailable(2);
		int value;
		if (byteOrder == 2) {
			// The low byte is masked to stop its sign extension. The high byte keeps its sign, so
			// FF FE in byte order 1 loads as -2.
			value = (bytes[position] & 0xFF) | (bytes[position + 1] << 8);
		} else {
			value = (bytes[position] << 8) | (bytes[position + 1] & 0xFF);
		}
		position += 2;
		return (short) value;
	}

	public void storeInt(int value) {
		toWrite(4);
		if (byteOrder == 2) {
			for (int i = 0; i < 4; i++) {
				bytes[position + i] = (byte) (value >> (8 * i));
			}
		} else {
			for (int i = 0; i < 4; i++) {
				bytes[position + i] = (byte) (value >> (24 - 8 * i));
			}
		}
		position += 4;
	}

	public int loadInt() {
		ensureAvailable(4);
		int value = 0;
		if (byteOrder == 2) {
			for (int i = 3; i >= 0; i--) {
				// Walking from the last byte down leaves the byte at position as the least
				// significant, so 04 03 02 01 loads as 0x01020304.
				value = (value << 8) | (bytes[position + i] & 0xFF);
			}
		} else {
			for (int i = 0; i < 4; i++) {
				value = (value << 8) | (bytes[position + i] & 0xFF);
			}
		}
		position += 4;
		return value;
	}

	public void storeLong(long value) {
		toWrite(8);
		if (byteOrder == 2) {
			for (int i = 0; i < 8; i++) {
				bytes[position + i] = (byte) (value >> (8 * i));
			}
		} else {
			for (int i = 0; i < 8; i++) {
				bytes[position + i] = (byte) (value >> (56 - 8 * i));
			}
		}
		position += 8;
	}

	public long loadLong() {
		ensureAvailable(8);
		long value = 0;
		if (byteOrder == 2) {
			for (int i = 7; i >= 0; i--) {
				// The long mask 0xFFL keeps a negative byte from filling the high bits with ones.
				value = (value << 8) | (bytes[position + i] & 0xFFL);
			}
		} else {
			for (int i = 0; i < 8; i++) {
				value = (value << 8) | (bytes[position + i] & 0xFFL);
			}
		}
		position += 8;
		return value;
	}

	// ------------------------------------------------------------------------------------------
	// binary numbers moved between the buffer and a record's bytes (local layout: most
	// significant byte first)
	// ------------------------------------------------------------------------------------------

	/**
	 * Writes the 2-byte number at source[offset] (local layout) at the position, in the buffer's
	 * byte order.
	 */
	public void storeShort(byte[] source, int offset) {
		// The source is always most significant byte first, whatever the buffer's byte order.
		storeShort((source[offset] << 8) | (source[offset + 1] & 0xFF));
	}

	/**
	 * Reads a 2-byte number at the position and writes it into target[offset] in the local
	 * layout.
	 */
	public void loadShort(byte[] target, int offset) {
		short value = loadShort();
		target[offset] = (byte) (value >> 8);
		target[offset + 1] = (byte) value;
	}

	public void storeInt(byte[] source, int offset) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			value = (value << 8) | (source[offset + i] & 0xFF);
		}
		storeInt(value);
	}

	public void loadInt(byte[] target, int offset) {
		int value = loadInt();
		for (int i = 0; i < 4; i++) {
			target[offset + i] = (byte) (value >> (24 - 8 * i));
		}
	}

	public void storeLong(byte[] source, int offset) {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = (value << 8) | (source[offset + i] & 0xFFL);
		}
		storeLong(value);
	}

	public void loadLong(byte[] target, int offset) {
		long value = loadLong();
		for (int i = 0; i < 8; i++) {
			target[offset + i] = (byte) (value >> (56 - 8 * i));
		}
	}

	// ------------------------------------------------------------------------------------------
	// floating point: IEEE, or the hexadecimal format of S/390 hosts
	// ------------------------------------------------------------------------------------------

	public void storeFloat(float value) {
		// The raw bits keep the payload of a NaN in IEEE form.
		storeInt(isIeeeFloat ? Float.floatToRawIntBits(value) : toHexFloat(value));
	}

	public float loadFloat() {
		int bits = loadInt();
		return isIeeeFloat ? Float.intBitsToFloat(bits) : fromHexFloat(bits);
	}

	public void storeDouble(double value) {
		storeLong(isIeeeFloat ? Double.doubleToRawLongBits(value) : toHexDouble(value));
	}

	public double loadDouble() {
		long bits = loadLong();
		return isIeeeFloat ? Double.longBitsToDouble(bits) : fromHexDouble(bits);
	}

	/**
	 * A hexadecimal float is a sign bit, a 7-bit exponent of 16 biased by 64 and a fraction
	 * (24 bits for a short, 56 for a long one) with a value in [1/16, 1). Values too small for it
	 * become 0, values too large the largest magnitude.
	 */
	private static long toHexDouble(double value) {
		// 1 / value is negative infinity only for -0.0, so negative zero keeps its sign bit.
		long sign = value < 0 || (value == 0 && 1 / value < 0) ? 1L << 63 : 0;
		double magnitude = Math.abs(value);
		// NaN and subnormal values become zero. NaN always becomes +0, since both sign tests fail
		// for it.
		if (magnitude == 0 || Double.isNaN(magnitude) || magnitude < Double.MIN_NORMAL) {
			return sign;
		}
		// getExponent gives e with 2^e <= magnitude < 2^(e+1). Dividing by 16^(q+1), with q =
		// floor(e / 4), puts the fraction in [1/16, 1). For 1.0, e = 0, q = 0 and hexExponent is
		// 65, giving 0x4110000000000000.
		int exponent = Math.getExponent(magnitude);
		int q = Math.floorDiv(exponent, 4);
		int hexExponent = q + 1 + 64;
		// Magnitudes of 2^252 or more reach exponent 128; infinity has getExponent 1024.
		if (hexExponent > 127 || Double.isInfinite(magnitude)) {
			return sign | 0x7FFFFFFFFFFFFFFFL;
		}
		// Only magnitudes below 2^-260 fall under the smallest exponent.
		if (hexExponent < 0) {
			return sign;
		}
		long mantissa = (Double.doubleToRawLongBits(magnitude) & 0xFFFFFFFFFFFFFL) | (1L << 52);
		// The 53-bit significand, with its leading 1 at bit 52, moves left by e - 4q (0 to 3). The
		// top hexadecimal digit of the 56-bit fraction is then never 0, and no bits are lost.
		long fraction = mantissa << (exponent - 4 * q);
		return sign | ((long) hexExponent << 56) | fraction;
	}

	private static double fromHexDouble(long bits) {
		long fraction = bits & 0xFFFFFFFFFFFFFFL;
		int hexExponent = (int) ((bits >>> 56) & 0x7F);
		// fraction × 16^(hexExponent - 64) / 2^56; a fraction with more than 53 significant bits
		// is rounded when converted to double.
		double magnitude = Math.scalb((double) fraction, 4 * (hexExponent - 64) - 56);
		// bits < 0 tests the sign bit.
		return bits < 0 ? -magnitude : magnitude;
	}

	private static int toHexFloat(float value) {
		int sign = value < 0 || (value == 0 && 1 / value < 0) ? 1 << 31 : 0;
		double magnitude = Math.abs((double) value);
		if (magnitude == 0 || Double.isNaN(magnitude) || magnitude < Float.MIN_NORMAL) {
			return sign;
		}
		int exponent = Math.getExponent(magnitude);
		int hexExponent = Math.floorDiv(exponent, 4) + 1 + 64;
		// A finite float gives at most 96 here; only infinity, whose getExponent is 1024, passes
		// 127.
		if (hexExponent > 127 || Double.isInfinite(magnitude)) {
			return sign | 0x7FFFFFFF;
		}
		if (hexExponent < 0) {
			return sign;
		}
		// the fraction is rounded to 24 bits; rounding up may carry into a new hexadecimal digit
		long fraction = Math.round(Math.scalb(magnitude, 24 - 4 * (hexExponent - 64)));
		// 0x1000000 after rounding becomes 0x100000 with the exponent one higher, the same value.
		if (fraction > 0xFFFFFF) {
			fraction >>= 4;
			hexExponent++;
			if (hexExponent > 127) {
				return sign | 0x7FFFFFFF;
			}
		}
		// hexExponent is at most 127 here, so it stays out of the sign bit.
		return sign | (hexExponent << 24) | (int) fraction;
	}

	private static float fromHexFloat(int bits) {
		int fraction = bits & 0xFFFFFF;
		int hexExponent = (bits >>> 24) & 0x7F;
		// Results beyond the float range become infinity or zero in the cast to float.
		double magnitude = Math.scalb((double) fraction, 4 * (hexExponent - 64) - 24);
		return (float) (bits < 0 ? -magnitude : magnitude);
	}

	/**
	 * A copy with its own copy of the bytes, at the same position and in the same format.
	 */
	public Object clone() throws CloneNotSupportedException {
		ByteStorage theClone = (ByteStorage) super.clone();
		// super.clone copies position, end and the format; only the array needs its own copy.
		theClone.bytes = bytes.clone();
		return theClone;
	}

	// ------------------------------------------------------------------------------------------
	// text
	// ------------------------------------------------------------------------------------------

	/**
	 * Writes the string in the buffer's text format: UTF-16 for a Unicode buffer, otherwise in the
	 * buffer's encoding (in visual order for a bidi buffer) or in the local code page. The position
	 * moves past the bytes written, whose number depends on the encoding.
	 */
	public void storeString(String value) {
		storeBytes(encode(value));
	}

	/**
	 * Reads a text field of length characters, each bytesPerChar bytes long in local form (1 for
	 * char and mbchar, 2 for dbchar). A Unicode buffer holds two bytes for every character.
	 */
	public String loadString(int length, int bytesPerChar) {
		// A Unicode buffer ignores bytesPerChar: 5 char characters take 5 bytes locally and 10 as
		// UTF-16.
		int byteLength = isUnicode ? length * 2 : length * bytesPerChar;
		ensureAvailable(byteLength);
		// With a multi-byte encoding the string may hold fewer than length characters.
		String text = decode(bytes, position, byteLength);
		position += byteLength;
		return text;
	}

	/**
	 * Writes double-byte text: UTF-16 for a Unicode buffer, otherwise the characters in the
	 * buffer's encoding without the shift-out and shift-in bytes an EBCDIC encoding puts around
	 * them.
	 */
	public void storeDbchar(String value) {
		byte[] data = encode(value);
		int start = 0;
		int length = data.length;
		if (!isUnicode && !isAscii) {
			// Only a leading 0x0E and a trailing 0x0F are dropped; shift bytes inside the text
			// stay.
			if (length > 0 && data[0] == 0x0E) {
				start++;
				length--;
			}
			if (length > 0 && data[start + length - 1] == 0x0F) {
				length--;
			}
		}
		storeBytes(data, start, length);
	}

	/**
	 * Writes the blanks of a char field of length bytes: length UTF-16 blanks in a Unicode buffer,
	 * otherwise length blank bytes of the buffer's character family.
	 */
	public void storeBlanks(int length) {
		if (isUnicode) {
			for (int i = 0; i < length; i++) {
				// storeShort writes each blank in the buffer's byte order.
				storeShort(0x20);
			}
		} else {
			toWrite(length);
			// 0x40 is the EBCDIC blank.
			Arrays.fill(bytes, position, position + length, isAscii ? (byte) 0x20 : (byte) 0x40);
			position += length;
		}
	}

	private byte[] encode(String value) {
		if (isUnicode) {
			// One UTF-16 unit per char, so a surrogate pair takes four bytes. No byte order mark
			// is written.
			byte[] data = new byte[value.length() * 2];
			for (int i = 0, j = 0; i < value.length(); i++, j += 2) {
				char c = value.charAt(i);
				if (byteOrder == 2) {
					data[j] = (byte) c;
					data[j + 1] = (byte) (c >> 8);
				} else {
					data[j] = (byte) (c >> 8);
					data[j + 1] = (byte) c;
				}
			}
			return data;
		}
		// Bidi text is put into remote order before encoding; decode reverses this after decoding.
		String text = isBidi ? BidiConversion.toRemoteOrder(value, encoding) : value;
		try {
			return text.getBytes(encoding != null ? encoding : DebugSupport.codepage);
		} catch (UnsupportedEncodingException e) {
			// With an unknown encoding the text falls back to the JVM's default charset; decode
			// does the same.
			return text.getBytes();
		}
	}

	private String decode(byte[] data, int offset, int length) {
		if (isUnicode) {
			// An odd trailing byte is ignored.
			char[] chars = new char[length / 2];
			for (int i = 0, j = offset; i < chars.length; i++, j += 2) {
				if (byteOrder == 2) {
					// The cast to char keeps the low 16 bits, dropping the sign extension of the
					// shifted byte.
					chars[i] = (char) ((data[j] & 0xFF) | (data[j + 1] << 8));
				} else {
					chars[i] = (char) ((data[j] << 8) | (data[j + 1] & 0xFF));
				}
			}
			return new String(chars);
		}
		String text;
		try {
			text = new String(data, offset, length, encoding != null ? encoding : DebugSupport.codepage);
		} catch (UnsupportedEncodingException e) {
			text = new String(data, offset, length);
		}
		return isBidi ? BidiConversion.toLocalOrder(text, encoding) : text;
	}
}
