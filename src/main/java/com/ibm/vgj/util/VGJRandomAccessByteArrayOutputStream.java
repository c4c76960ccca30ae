package com.ibm.vgj.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * This class extends the ByteArrayOutputStream class by adding the concept
 * of a pointer which slides along the buffer and can be moved with seek and
 * skip calls.
 */
public class VGJRandomAccessByteArrayOutputStream extends ByteArrayOutputStream 
{
public static final String COPYRIGHT = 
    "(C) Copyright Sample Vendor 1999";

/**
 * The current offset into the buffer. Can be set with seek and skip.
 */
protected int offset;

/**
 * Create and intialized a <code>VGJRandomAccessByteArrayOutputStream</code> object.
 */
public VGJRandomAccessByteArrayOutputStream()
{
	super();
	// offset starts at count (0); bytes written before the pointer moves append as usual.
	offset = count;
}

/**
 * Create and intialized a <code>VGJRandomAccessByteArrayOutputStream</code> object.
 * Optionally sets the size of the initial buffer.
 */
public VGJRandomAccessByteArrayOutputStream (int size)
{
	super(size);
	offset = count;
}

/**
 * Resets the byte array to zero length discarding the data. Also resets the
 * pointer to the beginning.
 */
public synchronized void reset()
{
	super.reset();
	offset = count;
}

/**
 * Sets the pointer right before a specified element in the byte array.
 */
public synchronized void seek (int pos)
	throws IOException
{
	if (pos < 0) {
		throw new IOException (pos + " is less than zero.");
	}
	// A position beyond count is allowed; a later write leaves a gap there that holds whatever the
	// buffer already contains.
	offset = pos;
}

/**
 * Skips the specified number of bytes in the buffer.
 */
public synchronized void skip (int num)
	throws IOException
{
	// A negative result is rejected by seek, so skip can move backward only as far as zero.
	seek (offset+num);
}

/**
 * Returns the current position of the pointer.
 */
public synchronized int tell()
{
	return offset;
}

/**
 * Writes len bytes from the specified byte array starting at position off to this
 * byte array output stream. The internal pointer is moved forward by len.
 */
public synchronized void write(byte[] b,int off,int len) 
{
	int newoffset = offset + len;
	if (newoffset > buf.length) {
		// Growth at least doubles the buffer, e.g. length 32 with a write ending at 40 becomes 64;
		// a write ending at 100 gives exactly 100.
		byte[] newbuf = new byte[Math.max(buf.length << 1,newoffset)];
		// Only the first count bytes are copied; bytes between count and offset were never valid
		// data.
		System.arraycopy(buf,0,newbuf,0,count);
		buf = newbuf;
	}
	System.arraycopy(b,off,buf,offset,len);
	offset = newoffset;
	// A write inside existing data overwrites it without changing size(); count grows only when
	// the write ends past it.
	if (offset > count) {
		count = offset;
	}
}

/**
 * Writes the specified byte to this byte array output stream and moves the pointer
 * forward past the byte written.
 */
public synchronized void write(int b) 
{
	int newoffset = offset+1;
	if (newoffset > buf.length) {
		byte[] newbuf = new byte[Math.max(buf.length << 1,newoffset)];
		System.arraycopy(buf,0,newbuf,0,count);
		buf = newbuf;
	}
	buf[offset] = (byte)b;
	offset = newoffset;
	if (offset > count) {
		count = offset;
	}
}

}
