package com.ibm.vgj.uibean;

import com.ibm.vgj.cso.CSOIntConverter;

/**
 * UIRecordSegment represents the data portion in a UIRecord list.<br>
 */

public class UIRecordSegment {
	public final static String COPYRIGHT =  "(C) Copyright IBM Corp. 1999, 2000"; //$NON-NLS-1$
	public final static String VERSION = "4.5"; //$NON-NLS-1$

	private int segmentOffset;
	private int segmentLength;
	private byte[] segmentData;
	
/**
 * Creates an empty UIRecordSegment.
 */
public UIRecordSegment() {
	super();
} 
	
/*
 * Parses a record segment from a byte array. The segment is
 * assumed to start with a 4-byte offset, a 4-byte length,
 * and then 'length' bytes of data.<br>
 * 
 * @param bytes byte array to be parsed
 * @param offset offset into byte array from which to begin parsing
 * @param byteOrder byte order in which to parse the segment
 */	
public UIRecordSegment(byte[] bytes, int offset, int byteOrder) {
	fromBytes(bytes,offset, byteOrder);	
} 

/*
 * Parses a record segment from a byte array. The segment is
 * assumed to start with a 4-byte offset, a 4-byte length,
 * and then 'length' bytes of data.<br>
 * 
 * @param bytes byte array to be parsed
 * @param offset offset into byte array from which to begin parsing
 * @param byteOrder byte order in which to parse the segment
 */
public void fromBytes(byte[] bytes, int offset, int byteOrder) {
		// Layout is a 4-byte offset, a 4-byte length, then the data, all read in the caller's
		// byteOrder. For example, with offset 10 the offset field is bytes 10-13, the length is
		// bytes 14-17 and the data starts at 18.
		segmentOffset = CSOIntConverter.intFrom4Bytes(bytes, offset, byteOrder);
		segmentLength = CSOIntConverter.intFrom4Bytes(bytes, offset+4, byteOrder);
		// A negative length makes this allocation throw. A length that runs past the end of bytes
		// makes arraycopy throw. In both cases segmentOffset and segmentLength have already been
		// overwritten.
		segmentData = new byte[segmentLength];
		System.arraycopy(bytes, offset + 8, segmentData, 0, segmentLength);
}

/**
 * Returns the segment's data. 
 * @return byte[]
 */
public byte[] getData() { 
 	 // Returns the internal array itself, so changes made by the caller show up in later toBytes
 	 // calls.
 	 return segmentData;
 }
 
/**
 * Returns the segment's length.  
 * @return int
 */
public int getLength() {
	return segmentLength;
} 
	
/**
 * Returns the segment's offset.  
 * @return int
 */
public int getOffset() {
	return segmentOffset;
} 
	
/**
 * Sets the segment's data. 
 * @param newData byte[]
 */
public void setData(byte[] newData) { 
	 // Does not touch segmentLength. toBytes copies segmentLength bytes, so the new array must be
	 // at least that long.
	 segmentData = newData;
} 
	
/**
 * Sets the segment's length. 
 * @param newLength int
 */
public void setLength(int newLength) { 
	 segmentLength = newLength;
}

/**
 * Sets the segment's offset. 
 * @param newOffset int
 */
public void setOffset(int newOffset) { 
	 segmentOffset = newOffset;
}

/**
 * Outputs an UIRecordSegment as a byte array.<br>
 *
 * @param byteOrder byte order in which to convert the segment
 *
 * @return returns the converted UIRecordSegment as a byte array
 */
public byte[] toBytes(int byteOrder) {
	// 8 header bytes plus the data, so a segment of length 5 yields 13 bytes.
	byte[] bytes = new byte[segmentLength + 8];

	//offset 4 bytes
	System.arraycopy(CSOIntConverter.get4Bytes(segmentOffset, byteOrder), 0, bytes, 0, 4);

	//length 4 bytes
	System.arraycopy(CSOIntConverter.get4Bytes(segmentLength, byteOrder), 0, bytes, 4, 4);

	//data segmentLength bytes
	System.arraycopy(segmentData, 0, bytes, 8, segmentLength);
	return bytes;
}

}
