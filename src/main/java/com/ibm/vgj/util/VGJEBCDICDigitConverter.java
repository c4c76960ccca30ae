package com.ibm.vgj.util;

/**
 * The "EBCDIC" <code>VGJDigitConverter</code> class which provides a way
 * to convert between byte arrays which contain EBCDIC strings into arrays of
 * Unicode /UTF-16 characters, and vice-versa.  The byte of a EBCDIC digit
 * is the ASCII digit + 0xc0.
 */
public class VGJEBCDICDigitConverter extends VGJDigitConverter 
{
public static final String COPYRIGHT = 
    "(C) Copyright Sample Vendor 1999";
public static final String VERSION = "4.0";

/**
 * Create and initialize a new instance of the <code>VGJEBCDICDigitConverter</code>
 * object.
 */
public VGJEBCDICDigitConverter ()
{
}

public char [] convertBytes(byte [] b)
{
	char [] c = new char [b.length];
	for (int i=0; i<b.length; i++) {
		// The byte is signed, so 0xf5 is -11; minus -64 gives 53, which is '5'.
		c[i] = (char) (b[i] - EBCDIC_ASCII_DIGIT_DIFF);
	}
	return c;
}

public char [] convertBytes(byte [] b, int offset)
{
	// An offset past the end gives an empty array rather than a negative size.
	int len = Math.max(b.length-offset,0);
	char [] c = new char [len];
	for (int i=0, j=offset; i<len; i++, j++) {
		c[i] = (char) (b[j] - EBCDIC_ASCII_DIGIT_DIFF);
	}
	return c;
}

public byte [] convertChars(char [] c)
{
	byte [] b = new byte [c.length];
	for (int i=0; i<b.length; i++) {
		// For '5' (53), adding -64 gives -11, which is stored as 0xf5; the cast drops any bits
		// above 8.
		b[i] = (byte) (c[i] + EBCDIC_ASCII_DIGIT_DIFF);
	}
	return b;
}

public byte [] convertChars(char [] c, int offset)
{
	// Same clamp as convertBytes: an offset beyond the end returns an empty array.
	int len = Math.max(c.length-offset,0);
	byte [] b = new byte [len];
	for (int i=0, j=offset; i<len; i++,j++) {
		b[i] = (byte) (c[j] + EBCDIC_ASCII_DIGIT_DIFF);
	}
	return b;
}

}
