/*
 * Static helpers that pack numbers into fixed-width 2, 4 or 8-byte integer fields and read them
 * back, in a byte order chosen on each call. The fixed-point variants round a float or double with
 * the inherited ROUND_VALUES table, scale it by POWERS_OF_10, both indexed by the decimal count,
 * and pass the integer to the integer writers; the readers reverse this by dividing. Each width
 * has one method that returns a new array and one that writes into the caller's buffer at an
 * offset. A byteOrder that matches no constant falls through every switch, so new arrays stay
 * zero-filled, caller buffers are left untouched and readers return 0.
 */
package com.ibm.vgj.cso;

/**  CSOIntConverter
 * Static numeric conversion methods
 */
public final class CSOIntConverter extends CSONumberConverter
{
	/**
	 * INTEL_ORDER puts the least significant byte first and the other three put the most
	 * significant byte first, except that get8Bytes and longFrom8Bytes handle UNIX_ORDER
	 * separately.
	 */
	public static final int INTEL_ORDER = 0;
	public static final int UNIX_ORDER = 1;
	public static final int EBCDIC_ORDER = 2;
	public static final int JAVA_ORDER = 3;


	public static final String COPYRIGHT = "(C) Copyright Example Corp. 1999"; 

/**
 * CSOIntConverter default constructor
 */
private CSOIntConverter()
{
}
/**
 * Reads a signed 32-bit integer and divides it by POWERS_OF_10[decimals]; decimals must be a valid
 * index into that table or an ArrayIndexOutOfBoundsException is thrown.
 */
public final static double doubleFrom4Bytes(byte[] bytes, int offset, int decimals, int byteOrder)
{
	double doubleValue;
		
	doubleValue = longFrom4Bytes(bytes, offset, byteOrder);
	doubleValue /= POWERS_OF_10[decimals];
	return doubleValue;
}
/**
 * Same as doubleFrom4Bytes but over eight bytes; a long whose magnitude is above 2^53 loses its
 * low digits when it is widened to double.
 */
public final static double doubleFrom8Bytes(byte[] bytes, int offset, int decimals, int byteOrder)
{
	double doubleValue;
		
	doubleValue = longFrom8Bytes(bytes, offset, byteOrder);
	doubleValue /= POWERS_OF_10[decimals];
	return doubleValue;
}
/**
 * Reads a signed 16-bit value, so the result before scaling lies between -32768 and 32767.
 */
public final static float floatFrom2Bytes(byte[] bytes, int offset, int decimals, int byteOrder)
{
	float floatValue;
	
	floatValue = intFrom2Bytes(bytes, offset, byteOrder);
	floatValue /= POWERS_OF_10[decimals];
	return floatValue;
}
/**
 * Rounds before scaling: ROUND_VALUES[decimals] is added to a non-negative number and subtracted
 * from a negative one, the sum is multiplied by POWERS_OF_10[decimals], and the int cast truncates
 * toward zero, so rounding is symmetric about zero. Only the low 16 bits of the int are written.
 */
public final static byte[] get2Bytes(float num, int decimals, int byteOrder)
{
	byte[] buf;
	float number;

	if (num < 0)
		number = num - (float) ROUND_VALUES[decimals];
	else
		number = num + (float) ROUND_VALUES[decimals];
	number *= POWERS_OF_10[decimals];
	
	buf = get2Bytes((int)number, byteOrder);

	return buf;
}
 /**
  * The argument order differs from the array-returning overload: byteOrder comes before decimals
  * here, and because both are ints, swapping them still compiles.
  */
 public final static void get2Bytes(float num, int byteOrder, int decimals, byte[] buf, int offset)
 {
	float number;
	
	if (num < 0)
		number = num - (float) ROUND_VALUES[decimals];
	else
		number = num + (float) ROUND_VALUES[decimals];
	number *= POWERS_OF_10[decimals];
	
	get2Bytes((int)number, byteOrder, buf, offset);
}
/**
 * Keeps only the low 16 bits of num; for 0x1234, INTEL_ORDER gives {0x34, 0x12} and the other
 * orders give {0x12, 0x34}.
 */
public final static byte[] get2Bytes(int num, int byteOrder)
{
	byte[] buf;

	buf = new byte[2];

	switch(byteOrder) 
	{
		case INTEL_ORDER:
			buf[1] = (byte) ((num >>> 8) & 0xff);
			buf[0] = (byte) (num & 0xff);
			break;
		case UNIX_ORDER:
		case EBCDIC_ORDER:
		case JAVA_ORDER:
			buf[0] = (byte) ((num >>> 8) & 0xff);
			buf[1] = (byte) (num & 0xff);
			break;
	} // switch byteOrder

	return buf;
}
/**
 * Writes only buf[offset] and buf[offset+1]. A buffer shorter than offset+2 throws
 * ArrayIndexOutOfBoundsException, possibly after one byte has been written.
 */
public final static void get2Bytes(int num, int byteOrder, byte[] buf, int offset)
{

	switch(byteOrder) 
	{
		case INTEL_ORDER:
			buf[offset+1] = (byte) ((num >>> 8) & 0xff);
			buf[offset] = (byte) (num & 0xff);
			break;
		case UNIX_ORDER:
		case EBCDIC_ORDER:
		case JAVA_ORDER:
			buf[offset] = (byte) ((num >>> 8) & 0xff);
			buf[offset+1] = (byte) (num & 0xff);
			break;
	} // switch byteOrder

}
/**
 * Uses the same layout as the int overload. The unsigned shift works on the sign-extended int, but
 * only the low 16 bits are kept, so -2 becomes {0xFF, 0xFE} in big-endian order.
 */
public final static byte[] get2Bytes(short num, int byteOrder)
{
	byte[] buf;

	buf = new byte[2];

	switch(byteOrder) 
	{
		case INTEL_ORDER:
			buf[1] = (byte) ((num >>> 8) & 0xff);
			buf[0] = (byte) (num & 0xff);
			break;
		case UNIX_ORDER:
		case EBCDIC_ORDER:
		case JAVA_ORDER:
			buf[0] = (byte) ((num >>> 8) & 0xff);
			buf[1] = (byte) (num & 0xff);
			break;
	} // switch byteOrder

	return buf;
}
public final static void get2Bytes(short num, int byteOrder, byte[] buf, int offset)
{

	switch(byteOrder) 
	{
		case INTEL_ORDER:
			buf[offset+1] = (byte) ((num >>> 8) & 0xff);
			buf[offset] = (byte) (num & 0xff);
			break;
		case UNIX_ORDER:
		case EBCDIC_ORDER:
		case JAVA_ORDER:
			buf[offset] = (byte) ((num >>> 8) & 0xff);
			buf[offset+1] = (byte) (num & 0xff);
			break;
	} // switch byteOrder

}
/**
 * Uses the same rounding and scaling as the float version, but in double; the int cast clamps
 * values outside the int range to Integer.MIN_VALUE or Integer.MAX_VALUE before the bytes are
 * written.
 */
public final static byte[] get4Bytes(double num, int decimals, int byteOrder)
{
	double number;
	byte[] buf;
	
	if (num < 0)
		number = num - ROUND_VALUES[decimals];
	else
		number = num + ROUND_VALUES[decimals];
	number *= (double) POWERS_OF_10[decimals];
	
	buf = get4Bytes((int)number, byteOrder);

	return buf;
}
/**
 * In-place variant; byteOrder comes before decimals here, unlike in the array-returning overload.
 */
public final static void get4Bytes(double num, int byteOrder, int decimals, byte[] buf, int offset)
{
	double number;

	if ( num < 0 )
		number = num - ROUND_VALUES[decimals];
	else
		number = num + ROUND_VALUES[decimals];
		
	number *= (double) POWERS_OF_10[decimals];

	get4Bytes((int)number, byteOrder, buf, offset);
}
/**
 * Writes all 32 bits: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12} for INTEL_ORDER and {0x12, 0x34,
 * 0x56, 0x78} for the other orders.
 */
public final static byte[] get4Bytes(int num, int byteOrder)
{
	byte[] buf;

	buf = new byte[4];

	switch(byteOrder) 
	{
		case INTEL_ORDER:
			buf[3] = (byte) ((num >>> 24) & 0xff);
			buf[2] = (byte) ((num >>> 16) & 0xff);
			buf[1] = (byte) ((num >>> 8) & 0xff);
			buf[0] = (byte) (num & 0xff);
			break;
		case UNIX_ORDER:
		case EBCDIC_ORDER:
		case JAVA_ORDER:
			buf[0] = (byte) ((num >>> 24) & 0xff);
			buf[1] = (byte) ((num >>> 16) & 0xff);
			buf[2] = (byte) ((num >>> 8) & 0xff);
			buf[3] = (byte) (num & 0xff);
			break;
	} // switch byteOrder

	return buf;
}
public final static void get4Bytes(int num, int byteOrder, byte[] buf, int offset)
{

	switch(byteOrder) 
	{
		case INTEL_ORDER:
			buf[offset+3] = (byte) ((num >>> 24) & 0xff);
			buf[offset+2] = (byte) ((num >>> 16) & 0xff);
			buf[offset+1] = (byte) ((num >>> 8) & 0xff);
			buf[offset] = (byte) (num & 0xff);
			break;
		case UNIX_ORDER:
		case EBCDIC_ORDER:
		case JAVA_ORDER:
			buf[offset] = (byte) ((num >>> 24) & 0xff);
			buf[offset+1] = (byte) ((num >>> 16) & 0xff);
			buf[offset+2] = (byte) ((num >>> 8) & 0xff);
			buf[offset+3] = (byte) (num & 0xff);
			break;
	} // switch byteOrder

}
/**
 * Stores only the low 32 bits of the long, so values outside the int range lose their high bits;
 * 0x100000005L is written as if it were 5.
 */
public final static byte[] get4Bytes(long num, int byteOrder)
{
	byte[] buf;

	buf = new byte[4];

	switch(byteOrder) 
	{
		case INTEL_ORDER:
			buf[3] = (byte) ((num >>> 24) & 0xff);
			buf[2] = (byte) ((num >>> 16) & 0xff);
			buf[1] = (byte) ((num >>> 8) & 0xff);
			buf[0] = (byte) (num & 0xff);
			break;
		case UNIX_ORDER:
		case EBCDIC_ORDER:
		case JAVA_ORDER:
			buf[0] = (byte) ((num >>> 24) & 0xff);
			buf[1] = (byte) ((num >>> 16) & 0xff);
			buf[2] = (byte) ((num >>> 8) & 0xff);
			buf[3] = (byte) (num & 0xff);
			break;
	} // switch byteOrder

	return buf;
}
public final static void get4Bytes(long num, int byteOrder, byte[] buf, int offset)
{

	switch(byteOrder) 
	{
		case INTEL_ORDER:
			buf[offset+3] = (byte) ((num >>> 24) & 0xff);
			buf[offset+2] = (byte) ((num >>> 16) & 0xff);
			buf[offset+1] = (byte) ((num >>> 8) & 0xff);
			buf[offset] = (byte) (num & 0xff);
			break;
		case UNIX_ORDER:
		case EBCDIC_ORDER:
		case JAVA_ORDER:
			buf[offset] = (byte) ((num >>> 24) & 0xff);
			buf[offset+1] = (byte) ((num >>> 16) & 0xff);
			buf[offset+2] = (byte) ((num >>> 8) & 0xff);
			buf[offset+3] = (byte) (num & 0xff);
			break;
	} // switch byteOrder

}
/**
 * The long cast clamps out-of-range doubles to Long.MIN_VALUE or Long.MAX_VALUE.
 */
public final static byte[] get8Bytes(double num, int decimals, int byteOrder)
{
	double number;
	byte[] buf;
	
	if (num < 0)
		number = num - ROUND_VALUES[decimals];
	else
		number = num + ROUND_VALUES[decimals];
	number *= (double) POWERS_OF_10[decimals];
	
	buf = get8Bytes((long)number, byteOrder);

	return buf;
}
public final static void get8Bytes(double num, int byteOrder, int decimals, byte[] buf, int offset)
{
	double number;

	if ( num < 0 )
		number = num - ROUND_VALUES[decimals];
	else
		number = num + ROUND_VALUES[decimals];
		
	number *= (double) POWERS_OF_10[decimals];

	get8Bytes((long)number, byteOrder, buf, offset);
}
public final static byte[] get8Bytes(long num, int byteOrder)
{
	byte[] buf;

	buf = new byte[8];

	switch(byteOrder) 
	{
		case INTEL_ORDER:
			buf[7] = (byte) ((num >>> 56) & 0xff);
			buf[6] = (byte) ((num >>> 48) & 0xff);
			buf[5] = (byte) ((num >>> 40) & 0xff);
			buf[4] = (byte) ((num >>> 32) & 0xff);
			buf[3] = (byte) ((num >>> 24) & 0xff);
			buf[2] = (byte) ((num >>> 16) & 0xff);
			buf[1] = (byte) ((num >>> 8) & 0xff);
			buf[0] = (byte) (num & 0xff);
			break;
		// UNIX_ORDER writes each 32-bit half big-endian but puts the low half first, so
		// 0x0102030405060708L becomes {05, 06, 07, 08, 01, 02, 03, 04}.
		case UNIX_ORDER:
			buf[0] = (byte) ((num >>> 24) & 0xff);
			buf[1] = (byte) ((num >>> 16) & 0xff);
			buf[2] = (byte) ((num >>> 8) & 0xff);
			buf[3] = (byte) (num & 0xff);
			buf[4] = (byte) ((num >>> 56) & 0xff);
			buf[5] = (byte) ((num >>> 48) & 0xff);
			buf[6] = (byte) ((num >>> 40) & 0xff);
			buf[7] = (byte) ((num >>> 32) & 0xff);
			break;
		case EBCDIC_ORDER:
		case JAVA_ORDER:
			buf[0] = (byte) ((num >>> 56) & 0xff);
			buf[1] = (byte) ((num >>> 48) & 0xff);
			buf[2] = (byte) ((num >>> 40) & 0xff);
			buf[3] = (byte) ((num >>> 32) & 0xff);
			buf[4] = (byte) ((num >>> 24) & 0xff);
			buf[5] = (byte) ((num >>> 16) & 0xff);
			buf[6] = (byte) ((num >>> 8) & 0xff);
			buf[7] = (byte) (num & 0xff);
			break;
	} // switch byteOrder

	return buf;
}
public final static void get8Bytes(long num, int byteOrder, byte[] buf, int offset)
{

	switch(byteOrder) 
	{
		case INTEL_ORDER:
			buf[offset+7] = (byte) ((num >>> 56) & 0xff);
			buf[offset+6] = (byte) ((num >>> 48) & 0xff);
			buf[offset+5] = (byte) ((num >>> 40) & 0xff);
			buf[offset+4] = (byte) ((num >>> 32) & 0xff);
			buf[offset+3] = (byte) ((num >>> 24) & 0xff);
			buf[offset+2] = (byte) ((num >>> 16) & 0xff);
			buf[offset+1] = (byte) ((num >>> 8) & 0xff);
			buf[offset] = (byte) (num & 0xff);
			break;
		// Same split-word layout as the UNIX_ORDER case of the array-returning overload;
		// longFrom8Bytes reads it back with matching shifts.
		case UNIX_ORDER:
			buf[offset] = (byte) ((num >>> 24) & 0xff);
			buf[offset+1] = (byte) ((num >>> 16) & 0xff);
			buf[offset+2] = (byte) ((num >>> 8) & 0xff);
			buf[offset+3] = (byte) (num & 0xff);
			buf[offset+4] = (byte) ((num >>> 56) & 0xff);
			buf[offset+5] = (byte) ((num >>> 48) & 0xff);
			buf[offset+6] = (byte) ((num >>> 40) & 0xff);
			buf[offset+7] = (byte) ((num >>> 32) & 0xff);
			break;
		case EBCDIC_ORDER:
		case JAVA_ORDER:
			buf[offset] = (byte) ((num >>> 56) & 0xff);
			buf[offset+1] = (byte) ((num >>> 48) & 0xff);
			buf[offset+2] = (byte) ((num >>> 40) & 0xff);
			buf[offset+3] = (byte) ((num >>> 32) & 0xff);
			buf[offset+4] = (byte) ((num >>> 24) & 0xff);
			buf[offset+5] = (byte) ((num >>> 16) & 0xff);
			buf[offset+6] = (byte) ((num >>> 8) & 0xff);
			buf[offset+7] = (byte) (num & 0xff);
			break;
	} // switch byteOrder

}
/**
 * The high byte is not masked, so it sign-extends: big-endian {0xFF, 0xFE} yields -2, not 65534.
 * The low byte is masked so that its own sign bits cannot overwrite the high byte.
 */
public final static int intFrom2Bytes(byte[] bytes, int offset, int byteOrder)
{
	int c = 0;

	switch(byteOrder) 
	{
		case INTEL_ORDER:
			c = ((bytes[offset + 1]) << 8) | (bytes[offset] & 0xff);
			break;
		
		case UNIX_ORDER:
		case EBCDIC_ORDER:
		case JAVA_ORDER:
			c = ((bytes[offset]) << 8) | (bytes[offset + 1] & 0xff);
			break;
	}
	return c;
}
public final static int intFrom4Bytes(byte[] bytes, int offset, int byteOrder)
{
	int c = 0;

	switch(byteOrder) 
	{
		case INTEL_ORDER:
			c = ((bytes[offset + 3]) << 24) | ((bytes[offset + 2] & 0xff) << 16) |
			((bytes[offset + 1] & 0xff) << 8) | (bytes[offset] & 0xff);
			break;
		
		case UNIX_ORDER:
		case EBCDIC_ORDER:
		case JAVA_ORDER:
			c = ((bytes[offset]) << 24) | ((bytes[offset + 1] & 0xff) << 16) |
			((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
			break;
	}
	return c;
}
/**
 * The expression is evaluated in int and then widened, so the result is the signed 32-bit value
 * sign-extended to long; {0xFF, 0xFF, 0xFF, 0xFF} yields -1, not 4294967295.
 */
public final static long longFrom4Bytes(byte[] bytes, int offset, int byteOrder)
{
	long c = 0;           // one long = 64 bits
	
	switch(byteOrder) 
	{
		case INTEL_ORDER:
			c = ((bytes[offset + 3]) << 24) | ((bytes[offset + 2] & 0xff) << 16) |
			((bytes[offset + 1] & 0xff) << 8) | (bytes[offset] & 0xff);
			break;
		
		case UNIX_ORDER:
		case EBCDIC_ORDER:
		case JAVA_ORDER:
			c = ((bytes[offset]) << 24) | ((bytes[offset + 1] & 0xff) << 16) |
			((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
			break;
	}
	return c;
}

public final static long longFrom8Bytes(byte[] bytes, int offset, int byteOrder)
{
	long c = 0;
	
	switch(byteOrder) 
	{
		case INTEL_ORDER:
			c = (((long) bytes[offset + 7]) << 56) | ((long) (bytes[offset + 6] & 0xff) << 48) |
			((long) (bytes[offset + 5] & 0xff) << 40) | ((long) (bytes[offset + 4] & 0xff) << 32) |
			((long) (bytes[offset + 3] & 0xff) << 24) | ((long) (bytes[offset + 2] & 0xff) << 16) |
			((long) (bytes[offset + 1] & 0xff) << 8) | ((long) (bytes[offset] & 0xff));
			break;
		case UNIX_ORDER:
			// Every byte is masked here, including the one shifted to bit 56; that shift alone
			// puts its top bit in the sign position, so the result is still signed.
			c = ((long)(bytes[offset] & 0xff) << 24) | ((long) (bytes[offset + 1] & 0xff) << 16) |
			((long) (bytes[offset + 2] & 0xff) << 8) | ((long) (bytes[offset + 3] & 0xff)) |
			((long) (bytes[offset + 4] & 0xff) << 56) | ((long) (bytes[offset + 5] & 0xff) << 48) |
			((long) (bytes[offset + 6] & 0xff) << 40) | ((long) (bytes[offset + 7] & 0xff) << 32);
			break;
		case EBCDIC_ORDER:
		case JAVA_ORDER:
			c = (((long) bytes[offset]) << 56) | ((long) (bytes[offset + 1] & 0xff) << 48) |
			((long) (bytes[offset + 2] & 0xff) << 40) | ((long) (bytes[offset + 3] & 0xff) << 32) |
			((long) (bytes[offset + 4] & 0xff) << 24) | ((long) (bytes[offset + 5] & 0xff) << 16) |
			((long) (bytes[offset + 6] & 0xff) << 8) | ((long) (bytes[offset + 7] & 0xff));
			break;
	}
	return c;
}

/**
 * Same as intFrom2Bytes narrowed to short, so the sign of the high byte carries into the result.
 */
public final static short shortFrom2Bytes(byte[] bytes, int offset, int byteOrder)
{
	short c = 0;

	switch(byteOrder) 
	{
		case INTEL_ORDER:
			c = (short) (((bytes[offset + 1]) << 8) | (bytes[offset] & 0xff));
			break;
		
		case UNIX_ORDER:
		case EBCDIC_ORDER:
		case JAVA_ORDER:
			c = (short) (((bytes[offset]) << 8) | (bytes[offset + 1] & 0xff));
			break;
	}
	return c;
}
}
