package com.ibm.vgj.util;

/**
 * The "ASCII" <code>VGJDigitConverter</code> class which provides a way
 * to convert between byte arrays which contain "ASCII" strings into arrays of
 * Unicode /UTF-16 characters, and vice-versa.  The byte of a "ASCII" digit is
 * the ASCII digit.
 */
public class VGJASCIIDigitConverter extends VGJDigitConverter 
{
public static final String COPYRIGHT = 
    "(C) Copyright Sample Vendor 1999";
public static final String VERSION = "4.0";

/**
 * Create and initialize a new instance of the <code>VGJASCIIDigitConverter</code>
 * object.
 */
public VGJASCIIDigitConverter ()
{
}

/**
 * Each byte is widened to a char as is, so only bytes 0 to 0x7f give the matching char; a negative
 * byte such as 0xf0 becomes 0xfff0.
 */
public char [] convertBytes(byte [] b)
{
	char [] c = new char [b.length];
	for (int i=0; i<b.length; i++) {
		c[i] = (char) b[i];
	}
	return c;
}

public char [] convertBytes(byte [] b,int offset)
{
	// An offset at or past the end gives an empty array instead of a negative size; a negative
	// offset still fails on indexing.
	int len = Math.max(b.length-offset,0);
	char [] c = new char [len];
	for (int i=0, j=offset; i<len; i++,j++) {
		c[i] = (char) b[j];
	}
	return c;
}

public byte [] convertChars(char [] c)
{
	byte [] b = new byte [c.length];
	for (int i=0; i<b.length; i++) {
		// The cast keeps only the low 8 bits, so chars above 0xff lose their high byte.
		b[i] = (byte) c[i];
	}
	return b;
}

public byte [] convertChars(char [] c,int offset)
{
	// Same clamp as for bytes: an offset beyond the end returns an empty array.
	int len = Math.max(c.length-offset,0);
	byte [] b = new byte [len];
	for (int i=0, j=offset; i<len; i++,j++) {
		b[i] = (byte) c[j];
	}
	return b;
}

}
