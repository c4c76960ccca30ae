package com.ibm.vgj.util;

import com.ibm.vgj.wgs.VGJSystem;

/**
 * The <code>VGJDigitConverter</code> class is the abstract class which
 * specifies methods for converting between byte arrays which contains either
 * "ASCII" or "EBCDIC" strings into arrays of Unicode/UTF-16 characters, and
 * vice-versa.  The "ASCII" digits are '0' to '9'; the "EBCDIC" digits are
 * those with leading nibble value of 0xf. This class also contains two static
 * methods that shift the bytes of a byte array between the "ASCII" and
 * "EBCDIC" digit values in place.  The conversions are only well defined for
 * digit bytes.
 */
public abstract class VGJDigitConverter 
{
public static final String COPYRIGHT = 
    "(C) Copyright Sample Vendor 1999";
public static final String VERSION = "4.0";

/*
 * The static variable used to return the VGJDigitConverter object to use for
 * the current platform.
 */
private static VGJDigitConverter theConverter = null;

/*
 * The difference between an EBCDIC digit byte and the matching ASCII digit byte.
 */
protected static final byte EBCDIC_ASCII_DIGIT_DIFF = (byte) 0xc0;

/**
 * The <code>VGJDigitConverter</code> constructor.  As an abstract class, used
 * only by concrete <code>VGJDigitConverter</code> objects.
 */
protected VGJDigitConverter ()
{
}

/**
 * Convert a range of "ascii" digit bytes in place into "ebcdic" digit bytes.
 */
public static void convertASCIIBytes(byte [] b, int offset, int len)
{
	for (int i=0; i<len; i++) {
		// Byte arithmetic wraps silently; bytes that are not ASCII digits are shifted too and give
		// no error. The range offset to offset+len-1 must lie inside the array.
		b[offset+i] += EBCDIC_ASCII_DIGIT_DIFF;
	}
}

/**
 * Convert an array of bytes into an array of chars.
 */
public abstract char [] convertBytes(byte [] b);
	
/**
 * Convert a subarray of bytes into an array of chars.
 */
public abstract char [] convertBytes(byte [] b,int offset);
	

/**
 * Convert an array of chars into an array of bytes.
 */
public abstract byte [] convertChars(char [] c);

/**
 * Convert a subarray of chars into an array of bytes.
 */
public abstract byte [] convertChars(char [] c,int offset);

/**
 * Convert a range of "ebcdic" digit bytes in place into "ascii" digit bytes.
 */
public static void convertEBCDICBytes(byte [] b, int offset,int len)
{
	for (int i=0; i<len; i++) {
		// Inverse of convertASCIIBytes; applying both leaves every byte unchanged because the
		// shift wraps modulo 256.
		b[offset+i] -= EBCDIC_ASCII_DIGIT_DIFF;
	}
}

/**
 * Get the converter to use on the current platform.
 */
public static VGJDigitConverter getConverter ()
{
	// Lazy creation without synchronization, so two threads may each build a converter; both are
	// stateless, so either result works.
	if (theConverter == null) {
		if (VGJSystem.isASCII ()) {
			theConverter = new VGJASCIIDigitConverter ();
		}
		else {
			theConverter =  new VGJEBCDICDigitConverter ();
		}
	}
	return theConverter;
}


}
