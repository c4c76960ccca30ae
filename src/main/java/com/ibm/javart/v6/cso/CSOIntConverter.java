package com.ibm.javart.v6.cso;

import java.math.BigDecimal;

/**
 * Converter class for binary and smallInt types
 */
public final class CSOIntConverter extends CSONumberConverter {

	/**
	 * Byte order codes accepted by every method here. UNIX, JAVA and EBCDIC all put the high byte
	 * first for 2- and 4-byte values, and INTEL puts the low byte first. They differ only for
	 * 8-byte values, where UNIX swaps the two 4-byte halves. A code outside 0..3 matches no case:
	 * writers leave the buffer untouched, so returned arrays stay all zero, and readers return 0.
	 */
	public static final int INTEL_ORDER = 0;
	public static final int UNIX_ORDER = 1;
	public static final int EBCDIC_ORDER = 2;
	public static final int JAVA_ORDER = 3;

	/**
	 * Do not use constructor
	 */
	private CSOIntConverter() {
	}

	/**
	 * Reads a signed 4-byte integer and divides it by POWERS_OF_10[decimals]. decimals must be a
	 * valid index into that table, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public static final double doubleFrom4Bytes(byte[] bytes, int offset, int decimals, int byteOrder) {

		double doubleValue = longFrom4Bytes(bytes, offset, byteOrder);
		doubleValue /= POWERS_OF_10[decimals];

		return doubleValue;
	}

	/**
	 * The long to double step is exact only up to 2^53 in magnitude; larger stored values lose low
	 * digits before scaling.
	 */
	public static final double doubleFrom8Bytes(byte[] bytes, int offset, int decimals, int byteOrder) {

		double doubleValue = longFrom8Bytes(bytes, offset, byteOrder);
		doubleValue /= POWERS_OF_10[decimals];

		return doubleValue;
	}

	/**
	 * The 2-byte value is sign-extended, so the stored range before scaling is -32768..32767.
	 */
	public static final float floatFrom2Bytes(byte[] bytes, int offset, int decimals, int byteOrder) {

		float floatValue = intFrom2Bytes(bytes, offset, byteOrder);
		floatValue /= POWERS_OF_10[decimals];

		return floatValue;
	}

	/**
	 * The rounding offset is applied in the direction of num's sign because the (int) cast
	 * truncates toward zero. Applying it one way for both signs would skew negative values. All
	 * arithmetic here is in float, which holds about 7 significant digits.
	 */
	public static final byte[] get2Bytes(float num, int decimals, int byteOrder) {

		float number;

		if (num < 0) {
			number = num - (float) ROUND_VALUES[decimals];
		} else {
			number = num + (float) ROUND_VALUES[decimals];
		}

		number *= POWERS_OF_10[decimals];

		// The cast saturates at the int range, and then only the low 16 bits are written. Values
		// beyond the short range therefore wrap: 70000 is written as 0x1170 and reads back as
		// 4464.
		byte[] buf = get2Bytes((int) number, byteOrder);

		return buf;
	}

	/**
	 * new BigDecimal(double) takes the exact binary value of ROUND_VALUES[decimals], not its
	 * shortest decimal form.
	 */
	public static final byte[] get2Bytes(BigDecimal num, int decimals, int byteOrder) {

		BigDecimal number;

		if (num.signum() < 0) {
			number = num.subtract(new BigDecimal(ROUND_VALUES[decimals]));
		} else {
			number = num.add(new BigDecimal(ROUND_VALUES[decimals]));
		}

		number = number.multiply(BigDecimal.valueOf(POWERS_OF_10[decimals]));

		// intValue() drops any fraction and keeps only the low 32 bits on overflow; the low 16 of
		// those are written.
		byte[] buf = get2Bytes(number.intValue(), byteOrder);

		return buf;
	}

	/**
	 * Same rounding as the returning variant, but writes in place at offset and offset+1, so buf
	 * must hold at least offset+2 bytes.
	 */
	public static final void get2Bytes(float num, int byteOrder, int decimals, byte[] buf, int offset) {

		float number;

		if (num < 0) {
			number = num - (float) ROUND_VALUES[decimals];
		} else {
			number = num + (float) ROUND_VALUES[decimals];
		}

		number *= POWERS_OF_10[decimals];

		get2Bytes((int) number, byteOrder, buf, offset);

	}

	/**
	 * Only the low 16 bits of num are kept. Example: 0x1234 gives {0x12, 0x34} in the big-endian
	 * orders and {0x34, 0x12} in INTEL_ORDER.
	 */
	public static final byte[] get2Bytes(int num, int byteOrder) {

		byte[] buf = new byte[2]; // Buffer for result

		switch (byteOrder) {
		case EBCDIC_ORDER:
		case JAVA_ORDER:
		case UNIX_ORDER:
			buf[0] = (byte) ((num >>> 8) & 0xFF);
			buf[1] = (byte) (num & 0xFF);
			break;

		case INTEL_ORDER:
			buf[1] = (byte) ((num >>> 8) & 0xFF); // Shift bits 8 places right, keep 8 right-most bits
			buf[0] = (byte) (num & 0xFF); // Keep 8 right-most bits
			break;
		}

		return buf;
	}

	public static final void get2Bytes(int num, int byteOrder, byte[] buf, int offset) {

		switch (byteOrder) {
		case INTEL_ORDER:
			buf[offset+1] = (byte) ((num >>> 8) & 0xFF);
			buf[offset] = (byte) (num & 0xFF);
			break;

		case JAVA_ORDER:
		case UNIX_ORDER:
		case EBCDIC_ORDER:
			buf[offset] = (byte) ((num >>> 8) & 0xFF);
			buf[offset+1] = (byte) (num & 0xFF);
			break;
		}

	}

	/**
	 * Same layout as the int variant. The short is promoted to int before shifting, and the 0xFF
	 * mask removes the sign-extended bits.
	 */
	public static final byte[] get2Bytes(short num, int byteOrder) {

		byte[] buf = new byte[2]; // Buffer for result

		switch (byteOrder) {
		case EBCDIC_ORDER:
		case JAVA_ORDER:
		case UNIX_ORDER:
			buf[0] = (byte) ((num >>> 8) & 0xFF);
			buf[1] = (byte) (num & 0xFF);
			break;

		case INTEL_ORDER:
			buf[1] = (byte) ((num >>> 8) & 0xFF); // Shift bits 8 places right, keep 8 right-most bits
			buf[0] = (byte) (num & 0xFF); // Keep 8 right-most bits
			break;
		}

		return buf;
	}

	public static final void get2Bytes(short num, int byteOrder, byte[] buf, int offset) {

		switch (byteOrder) {
		case INTEL_ORDER:
			buf[offset+1] = (byte) ((num >>> 8) & 0xFF);
			buf[offset] = (byte) (num & 0xFF);
			break;

		case JAVA_ORDER:
		case UNIX_ORDER:
		case EBCDIC_ORDER:
			buf[offset] = (byte) ((num >>> 8) & 0xFF);
			buf[offset+1] = (byte) (num & 0xFF);
			break;
		}

	}

	/**
	 * The truncating (int) cast limits scaled results to the int range; out-of-range values clamp
	 * to Integer.MAX_VALUE or Integer.MIN_VALUE.
	 */
	public static final byte[] get4Bytes(double num, int decimals, int byteOrder) {

		double number;

		if (num < 0) {
			number = num - ROUND_VALUES[decimals];
		} else {
			number = num + ROUND_VALUES[decimals];
		}

		number *= POWERS_OF_10[decimals];

		byte[] buf = get4Bytes((int) number, byteOrder);

		return buf;
	}

	public static final byte[] get4Bytes(BigDecimal num, int decimals, int byteOrder) {

		BigDecimal number;

		if (num.signum() < 0) {
			number = num.subtract(new BigDecimal(ROUND_VALUES[decimals]));
		} else {
			number = num.add(new BigDecimal(ROUND_VALUES[decimals]));
		}

		number = number.multiply(BigDecimal.valueOf(POWERS_OF_10[decimals]));

		// intValue() truncates the fraction and keeps only the low 32 bits on overflow, unlike the
		// saturating cast in the double variant.
		byte[] buf = get4Bytes(number.intValue(), byteOrder);

		return buf;
	}

	/**
	 * Writes in place with no bounds pre-check, so buf must hold at least offset+4 bytes.
	 */
	public static final void get4Bytes(double num, int byteOrder, int decimals, byte[] buf, int offset) {

		double number;

		if (num < 0) {
			number = num - ROUND_VALUES[decimals];
		} else {
			number = num + ROUND_VALUES[decimals];
		}

		number *= POWERS_OF_10[decimals];

		get4Bytes((int) number, byteOrder, buf, offset);

	}

	public static final byte[] get4Bytes(int num, int byteOrder) {

		byte[] buf = new byte[4]; // Buffer for result

		switch (byteOrder) {
		case EBCDIC_ORDER:
		case JAVA_ORDER:
		case UNIX_ORDER:
			buf[0] = (byte) (num >>> 24 & 0xFF);
			buf[1] = (byte) (num >>> 16 & 0xFF);
			buf[2] = (byte) (num >>> 8 & 0xFF);
			buf[3] = (byte) (num & 0xFF);
			break;

		case INTEL_ORDER:
			buf[3] = (byte) (num >>> 24 & 0xFF); // Shift bits 24 places right, keep 8 right-most bits
			buf[2] = (byte) (num >>> 16 & 0xFF); // Shift bits 16 places right, keep 8 right-most bits
			buf[1] = (byte) (num >>> 8 & 0xFF); // Shift bits 8 places right, keep 8 right-most bits
			buf[0] = (byte) (num & 0xFF); // Keep 8 right-most bits
			break;
		}

		return buf;
	}

	public static final void get4Bytes(int num, int byteOrder, byte[] buf, int offset) {

		switch (byteOrder) {
		case INTEL_ORDER:
			buf[offset+3] = (byte) (num >>> 24 & 0xFF);
			buf[offset+2] = (byte) (num >>> 16 & 0xFF);
			buf[offset+1] = (byte) (num >>> 8 & 0xFF);
			buf[offset] = (byte) (num & 0xFF);
			break;

		case JAVA_ORDER:
		case UNIX_ORDER:
		case EBCDIC_ORDER:
			buf[offset] = (byte) (num >>> 24 & 0xFF);
			buf[offset+1] = (byte) (num >>> 16 & 0xFF);
			buf[offset+2] = (byte) (num >>> 8 & 0xFF);
			buf[offset+3] = (byte) (num & 0xFF);
			break;
		}

	}

	/**
	 * Only the low 32 bits of num are stored and the high half is dropped, e.g. 0x100000005L is
	 * written as 5.
	 */
	public static final byte[] get4Bytes(long num, int byteOrder) {

		byte[] buf = new byte[4]; // Buffer for result

		switch (byteOrder) {
		case EBCDIC_ORDER:
		case JAVA_ORDER:
		case UNIX_ORDER:
			buf[0] = (byte) (int) (num >>> 24 & 0xFF);
			buf[1] = (byte) (int) (num >>> 16 & 0xFF);
			buf[2] = (byte) (int) (num >>> 8 & 0xFF);
			buf[3] = (byte) (int) (num & 0xFF);
			break;

		case INTEL_ORDER:
			buf[3] = (byte) (int) (num >>> 24 & 0xFF); // Shift bits 24 places right, keep 8 right-most bits
			buf[2] = (byte) (int) (num >>> 16 & 0xFF); // Shift bits 16 places right, keep 8 right-most bits
			buf[1] = (byte) (int) (num >>> 8 & 0xFF); // Shift bits 8 places right, keep 8 right-most bits
			buf[0] = (byte) (int) (num & 0xFF); // Keep 8 right-most bits
			break;
		}

		return buf;
	}

	public static final void get4Bytes(long num, int byteOrder, byte[] buf, int offset) {

		switch (byteOrder) {
		case INTEL_ORDER:
			buf[offset+3] = (byte) (int) (num >>> 24 & 0xFF);
			buf[offset+2] = (byte) (int) (num >>> 16 & 0xFF);
			buf[offset+1] = (byte) (int) (num >>> 8 & 0xFF);
			buf[offset] = (byte) (int) (num & 0xFF);
			break;

		case JAVA_ORDER:
		case UNIX_ORDER:
		case EBCDIC_ORDER:
			buf[offset] = (byte) (int) (num >>> 24 & 0xFF);
			buf[offset+1] = (byte) (int) (num >>> 16 & 0xFF);
			buf[offset+2] = (byte) (int) (num >>> 8 & 0xFF);
			buf[offset+3] = (byte) (int) (num & 0xFF);
			break;
		}

	}

	/**
	 * The (long) cast saturates at Long.MIN_VALUE or Long.MAX_VALUE when the scaled value is out
	 * of range.
	 */
	public static final byte[] get8Bytes(double num, int decimals, int byteOrder) {

		double number;

		if (num < 0) {
			number = num - ROUND_VALUES[decimals];
		} else {
			number = num + ROUND_VALUES[decimals];
		}

		number *= POWERS_OF_10[decimals];

		byte[] buf = get8Bytes((long) number, byteOrder);

		return buf;
	}

	public static final byte[] get8Bytes(BigDecimal num, int decimals, int byteOrder) {

		BigDecimal number;

		if (num.signum() < 0) {
			number = num.subtract(new BigDecimal(ROUND_VALUES[decimals]));
		} else {
			number = num.add(new BigDecimal(ROUND_VALUES[decimals]));
		}

		number = number.multiply(BigDecimal.valueOf(POWERS_OF_10[decimals]));

		// longValue() keeps only the low 64 bits on overflow.
		byte[] buf = get8Bytes(number.longValue(), byteOrder);

		return buf;
	}

	public static final void get8Bytes(double num, int byteOrder, int decimals, byte[] buf, int offset) {

		double number;

		if (num < 0) {
			number = num - ROUND_VALUES[decimals];
		} else {
			number = num + ROUND_VALUES[decimals];
		}

		number *= POWERS_OF_10[decimals];

		get8Bytes((long) number, byteOrder, buf, offset);

	}

	public static final byte[] get8Bytes(long num, int byteOrder) {

		byte[] buf = new byte[8]; // Buffer for result

		switch (byteOrder) {
		// Example: 0x0102030405060708 becomes 05 06 07 08 01 02 03 04. longFrom8Bytes reads
		// UNIX_ORDER with the same swap, so the two must change together.
		case UNIX_ORDER: // low 4 bytes first, then high 4 bytes, each big-endian
			buf[0] = (byte) (int) (num >>> 24 & 0xFF);
			buf[1] = (byte) (int) (num >>> 16 & 0xFF);
			buf[2] = (byte) (int) (num >>> 8 & 0xFF);
			buf[3] = (byte) (int) (num & 0xFF);
			buf[4] = (byte) (int) (num >>> 56 & 0xFF);
			buf[5] = (byte) (int) (num >>> 48 & 0xFF);
			buf[6] = (byte) (int) (num >>> 40 & 0xFF);
			buf[7] = (byte) (int) (num >>> 32 & 0xFF);
			break;

		case JAVA_ORDER:
		case EBCDIC_ORDER:
			buf[0] = (byte) (int) (num >>> 56 & 0xFF);
			buf[1] = (byte) (int) (num >>> 48 & 0xFF);
			buf[2] = (byte) (int) (num >>> 40 & 0xFF);
			buf[3] = (byte) (int) (num >>> 32 & 0xFF);
			buf[4] = (byte) (int) (num >>> 24 & 0xFF);
			buf[5] = (byte) (int) (num >>> 16 & 0xFF);
			buf[6] = (byte) (int) (num >>> 8 & 0xFF);
			buf[7] = (byte) (int) (num & 0xFF);
			break;

		case INTEL_ORDER:
			buf[7] = (byte) (int) (num >>> 56 & 0xFF);
			buf[6] = (byte) (int) (num >>> 48 & 0xFF);
			buf[5] = (byte) (int) (num >>> 40 & 0xFF);
			buf[4] = (byte) (int) (num >>> 32 & 0xFF);
			buf[3] = (byte) (int) (num >>> 24 & 0xFF);
			buf[2] = (byte) (int) (num >>> 16 & 0xFF);
			buf[1] = (byte) (int) (num >>> 8 & 0xFF);
			buf[0] = (byte) (int) (num & 0xFF); // Keep 8 right-most bits
			break;
		}

		return buf;
	}

	public static final void get8Bytes(long num, int byteOrder, byte[] buf, int offset) {

		switch (byteOrder) {
		// Must stay the mirror of the UNIX_ORDER case in longFrom8Bytes.
		case UNIX_ORDER: // low 4 bytes first, then high 4 bytes, each big-endian
			buf[offset] = (byte) (int) (num >>> 24 & 0xFF);
			buf[offset+1] = (byte) (int) (num >>> 16 & 0xFF);
			buf[offset+2] = (byte) (int) (num >>> 8 & 0xFF);
			buf[offset+3] = (byte) (int) (num & 0xFF);
			buf[offset+4] = (byte) (int) (num >>> 56 & 0xFF);
			buf[offset+5] = (byte) (int) (num >>> 48 & 0xFF);
			buf[offset+6] = (byte) (int) (num >>> 40 & 0xFF);
			buf[offset+7] = (byte) (int) (num >>> 32 & 0xFF);
			break;

		case JAVA_ORDER:
		case EBCDIC_ORDER:
			buf[offset] = (byte) (int) (num >>> 56 & 0xFF);
			buf[offset+1] = (byte) (int) (num >>> 48 & 0xFF);
			buf[offset+2] = (byte) (int) (num >>> 40 & 0xFF);
			buf[offset+3] = (byte) (int) (num >>> 32 & 0xFF);
			buf[offset+4] = (byte) (int) (num >>> 24 & 0xFF);
			buf[offset+5] = (byte) (int) (num >>> 16 & 0xFF);
			buf[offset+6] = (byte) (int) (num >>> 8 & 0xFF);
			buf[offset+7] = (byte) (int) (num & 0xFF);
			break;

		case INTEL_ORDER:
			buf[offset+7] = (byte) (int) (num >>> 56 & 0xFF);
			buf[offset+6] = (byte) (int) (num >>> 48 & 0xFF);
			buf[offset+5] = (byte) (int) (num >>> 40 & 0xFF);
			buf[offset+4] = (byte) (int) (num >>> 32 & 0xFF);
			buf[offset+3] = (byte) (int) (num >>> 24 & 0xFF);
			buf[offset+2] = (byte) (int) (num >>> 16 & 0xFF);
			buf[offset+1] = (byte) (int) (num >>> 8 & 0xFF);
			buf[offset] = (byte) (int) (num & 0xFF);
			break;
		}

	}

	/**
	 * Converts an integer, which is stored in 2 bytes of <code>buf</code> starting at
	 * <code>byteOffset</code>, using the order specified by <code>byteOrder</code> into that integer's value.
	 * 
	 * @param buf
	 *            The byte array containing the bytes to be converted to an integer.
	 * @param byteOffset
	 *            The starting point within <code>buf</code> holding the bytes making up the integer to be converted.
	 * @param byteOrder
	 *            An <code>integer</code> indicating the order bytes were moved into the array.
	 * @return The converted integer value.
	 */
	public static final int intFrom2Bytes(byte[] buf, int byteOffset, int byteOrder) {

		int c = 0; // this holds the integer value we will return

		switch (byteOrder) {
		case EBCDIC_ORDER:
		case JAVA_ORDER:
		case UNIX_ORDER:
			// The high byte is left unmasked so its sign spreads into the upper bits. The low byte
			// is masked to stop its own sign extension. Example: 0xFF 0xFE gives -2, not 65534.
			c = buf[byteOffset] << 8 | buf[byteOffset + 1] & 0xff; // c is equal to the full integer
			break;

		case INTEL_ORDER: // Intel order means the first byte was the right most 8 bits
			c = buf[byteOffset + 1] << 8 | buf[byteOffset] & 0xff; // c is equal to the full integer
			break;
		}

		return c; // returns the full integer value
	}

	/**
	 * Converts an integer, which is stored in 4 bytes of <code>buf</code> starting at
	 * <code>byteOffset</code>, using the order specified by <code>byteOrder</code> into that integer's value.
	 * 
	 * @param buf
	 *            The byte array containing the bytes to be converted to an integer.
	 * @param byteOffset
	 *            The starting point within <code>buf</code> holding the bytes making up the integer to be converted.
	 * @param byteOrder
	 *            An <code>integer</code> indicating the order bytes were moved into the array.
	 * @return The converted integer value.
	 */
	public static final int intFrom4Bytes(byte[] buf, int byteOffset, int byteOrder) {

		int c = 0; // this holds the integer value we will return

		switch (byteOrder) {
		case EBCDIC_ORDER:
		case JAVA_ORDER:
		case UNIX_ORDER:
			// The top byte needs no mask, since shifting by 24 pushes its extra sign bits out of
			// the int.
			c = buf[byteOffset] << 24 | (buf[byteOffset + 1] & 0xff) << 16 | (buf[byteOffset + 2] & 0xff) << 8
					| buf[byteOffset + 3] & 0xff;
			break;

		case INTEL_ORDER: // Intel order means the first byte was the right most 8 bits
			c = buf[byteOffset + 3] << 24 | (buf[byteOffset + 2] & 0xff) << 16 | (buf[byteOffset + 1] & 0xff) << 8
					| buf[byteOffset] & 0xff;
			break;
		}
		return c; // returns the full integer value
	}

	/**
	 * The expression is evaluated in int and then widened, so the result is sign-extended: FF FF
	 * FF FF gives -1, not 4294967295.
	 */
	public static final long longFrom4Bytes(byte[] buf, int byteOffset, int byteOrder) {

		long c = 0; // this holds the long value we will return

		switch (byteOrder) {
		case JAVA_ORDER:
		case UNIX_ORDER:
		case EBCDIC_ORDER:
			c = buf[byteOffset] << 24 | (buf[byteOffset + 1] & 0xff) << 16 | (buf[byteOffset + 2] & 0xff) << 8
					| buf[byteOffset + 3] & 0xff;
			break;

		case INTEL_ORDER: // Intel order means the first byte was the right most 8 bits
			c = buf[byteOffset + 3] << 24 | (buf[byteOffset + 2] & 0xff) << 16 | (buf[byteOffset + 1] & 0xff) << 8
					| buf[byteOffset] & 0xff;
			break;
		}
		return c;
	}

	public static final long longFrom8Bytes(byte[] buf, int byteOffset, int byteOrder) {

		long c = 0; // this holds the long value we will return

		switch (byteOrder) {
		case UNIX_ORDER:
			// Each byte is cast to long before shifting. An int shift uses its distance mod 32, so
			// shifting by 32 or more would put the byte in the wrong position.
			c = ((long) (buf[byteOffset] & 0xff) << 24) | ((long) (buf[byteOffset + 1] & 0xff) << 16)
					| ((long) (buf[byteOffset + 2] & 0xff) << 8) | ((long) buf[byteOffset + 3] & 0xff)
					| ((long) (buf[byteOffset + 4] & 0xff) << 56) | ((long) (buf[byteOffset + 5] & 0xff) << 48)
					| ((long) (buf[byteOffset + 6] & 0xff) << 40) | ((long) (buf[byteOffset + 7] & 0xff) << 32);
			break;
		case JAVA_ORDER:
		case EBCDIC_ORDER:
			c = ((long) (buf[byteOffset] & 0xff) << 56) | ((long) (buf[byteOffset + 1] & 0xff) << 48)
					| ((long) (buf[byteOffset + 2] & 0xff) << 40) | ((long) (buf[byteOffset + 3] & 0xff) << 32)
					| ((long) (buf[byteOffset + 4] & 0xff) << 24) | ((long) (buf[byteOffset + 5] & 0xff) << 16)
					| ((long) (buf[byteOffset + 6] & 0xff) << 8) | ((long) buf[byteOffset + 7] & 0xff);
			break;

		case INTEL_ORDER: // Intel order means the first byte was the right most 8 bits
			c = ((long) (buf[byteOffset + 7] & 0xff) << 56) | ((long) (buf[byteOffset + 6] & 0xff) << 48)
					| ((long) (buf[byteOffset + 5] & 0xff) << 40) | ((long) (buf[byteOffset + 4] & 0xff) << 32)
					| ((long) (buf[byteOffset + 3] & 0xff) << 24) | ((long) (buf[byteOffset + 2] & 0xff) << 16)
					| ((long) (buf[byteOffset + 1] & 0xff) << 8) | ((long) buf[byteOffset] & 0xff);
			break;

		}
		return c; // returns the full long value
	}

	/**
	 * Converts a short, which is stored in 2 bytes of <code>buf</code> starting at
	 * <code>byteOffset</code>, using the order specified by <code>byteOrder</code> into that short's value.
	 * 
	 * @param buf
	 *            The byte array containing the bytes to be converted to a short.
	 * @param byteOffset
	 *            The starting point within <code>buf</code> holding the bytes making up the short to be converted.
	 * @param byteOrder
	 *            An <code>integer</code> indicating the order bytes were moved into the array.
	 * @return The converted short value.
	 */
	public static final short shortFrom2Bytes(byte[] buf, int byteOffset, int byteOrder) {

		short c = 0; // this holds the short value we will return

		switch (byteOrder) {
		case EBCDIC_ORDER:
		case JAVA_ORDER:
		case UNIX_ORDER:
			// The cast keeps the low 16 bits, so the result equals intFrom2Bytes for the same
			// bytes.
			c = (short) (buf[byteOffset] << 8 | buf[byteOffset + 1] & 0xff); // c is equal to the full short
			break;

		case INTEL_ORDER: // Intel order means the first byte was the right most 8 bits
			c = (short) (buf[byteOffset + 1] << 8 | buf[byteOffset] & 0xff); // c is equal to the full short
			break;
		}

		return c; // returns the full short value
	}
}
