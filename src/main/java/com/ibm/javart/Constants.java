package com.ibm.javart;

import com.ibm.javart.resources.Platform;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;

/**
 * Constants shared by the value types: bytes of the local character set (ASCII or EBCDIC, as
 * {@link Platform#IS_ASCII} says), filler arrays to copy blanks and zeros from, and the bounds of
 * the binary types as BigIntegers. The arrays are shared: callers copy from them and never change
 * them.
 */
public class Constants {

	private Constants() {
	}

	/** A blank in the local character set. */
	public static final byte BLANK_BYTE = Platform.IS_ASCII ? (byte) 0x20 : (byte) 0x40;

	/** The digit 0 in the local character set. */
	public static final byte ZERO_CHAR_BYTE = Platform.IS_ASCII ? (byte) 0x30 : (byte) 0xF0;

	/** The plus sign in the local character set. */
	public static final byte PLUS_BYTE = Platform.IS_ASCII ? (byte) 0x2B : (byte) 0x4E;

	/** The minus sign in the local character set. */
	public static final byte MINUS_BYTE = Platform.IS_ASCII ? (byte) 0x2D : (byte) 0x60;

	/** 100 zero bytes. */
	public static final byte[] HUNDRED_ZERO_BYTES = new byte[100];

	/** 100 local blanks. */
	public static final byte[] HUNDRED_BLANK_BYTES = filled(100, BLANK_BYTE);

	/** 100 local zero digits. */
	public static final byte[] HUNDRED_ZERO_CHAR_BYTES = filled(100, ZERO_CHAR_BYTE);

	/** 50 Unicode blanks (0x0020), most significant byte first: 100 bytes. */
	public static final byte[] FIFTY_UNICODE_BLANK_BYTES = new byte[100];

	/** The two bytes of a double-byte blank in the local code page. */
	public static final byte DBCS_BLANK_BYTE_1;
	public static final byte DBCS_BLANK_BYTE_2;

	/** 50 double-byte blanks: 100 bytes. */
	public static final byte[] FIFTY_DBCS_BLANK_BYTES = new byte[100];

	public static final BigDecimal BIG_DECIMAL_ZERO = BigDecimal.ZERO;

	public static final BigInteger BIG_INTEGER_10 = BigInteger.TEN;

	public static final BigInteger MIN_SHORT_AS_BIG_INTEGER = BigInteger.valueOf(Short.MIN_VALUE);
	public static final BigInteger MAX_SHORT_AS_BIG_INTEGER = BigInteger.valueOf(Short.MAX_VALUE);
	public static final BigInteger MIN_INT_AS_BIG_INTEGER = BigInteger.valueOf(Integer.MIN_VALUE);
	public static final BigInteger MAX_INT_AS_BIG_INTEGER = BigInteger.valueOf(Integer.MAX_VALUE);
	public static final BigInteger MIN_LONG_AS_BIG_INTEGER = BigInteger.valueOf(Long.MIN_VALUE);
	public static final BigInteger MAX_LONG_AS_BIG_INTEGER = BigInteger.valueOf(Long.MAX_VALUE);

	static {
		for (int i = 1; i < 100; i += 2) {
			FIFTY_UNICODE_BLANK_BYTES[i] = 0x20;
		}

		// The double-byte blank is the ideographic space of the local code page when that code
		// page writes it in two bytes; otherwise two single-byte blanks.
		byte[] blank = null;
		try {
			blank = "\u3000".getBytes(DebugSupport.codepage);
		} catch (UnsupportedEncodingException e) {
			// keep the single-byte blanks
		} catch (RuntimeException e) {
			// no code page known
		}
		if (blank != null && blank.length == 2) {
			DBCS_BLANK_BYTE_1 = blank[0];
			DBCS_BLANK_BYTE_2 = blank[1];
		} else {
			DBCS_BLANK_BYTE_1 = BLANK_BYTE;
			DBCS_BLANK_BYTE_2 = BLANK_BYTE;
		}
		for (int i = 0; i < 100; i += 2) {
			FIFTY_DBCS_BLANK_BYTES[i] = DBCS_BLANK_BYTE_1;
			FIFTY_DBCS_BLANK_BYTES[i + 1] = DBCS_BLANK_BYTE_2;
		}
	}

	private static byte[] filled(int length, byte value) {
		byte[] bytes = new byte[length];
		Arrays.fill(bytes, value);
		return bytes;
	}
}
