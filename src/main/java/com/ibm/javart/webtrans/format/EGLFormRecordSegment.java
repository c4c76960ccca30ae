/*
 * Holds one record segment as an offset, a length and a byte array, and converts it to and from a
 * layout of a 4-byte offset, then a 4-byte length, then the data bytes, with the integer byte
 * order given by the caller.
 */
package com.ibm.javart.webtrans.format;

import com.ibm.vgj.cso.CSOIntConverter;

import java.io.Serializable;

public class EGLFormRecordSegment implements Serializable 
{
	private static final long serialVersionUID = 70L;

	private int		segmentOffset;

	private int		segmentLength;

	private byte[]	segmentData;

	public EGLFormRecordSegment() {
		super();
	}

	public EGLFormRecordSegment(byte[] data, int offset, int byteorder) {
		fromBytes(data, offset, byteorder);
	}

	public void fromBytes(byte[] data, int offset, int byteOrder) {
		segmentOffset = CSOIntConverter.intFrom4Bytes(data, offset, byteOrder);

		segmentLength = CSOIntConverter.intFrom4Bytes(data, offset + 4, byteOrder);

		// The copy needs data to hold at least offset + 8 + segmentLength bytes, or arraycopy
		// throws; a negative length fails at the allocation.
		segmentData = new byte[segmentLength];
		System.arraycopy(data, offset + 8, segmentData, 0, segmentLength);
	}


	public byte[] getData() {
		return this.segmentData;
	}



	public int getLength() {
		return this.segmentLength;
	}



	public int getOffset() {
		return this.segmentOffset;
	}



	public void setData(byte[] data) {
		segmentData = data;
	}



	public void setLength(int value) {
		this.segmentLength = value;
	}



	public void setOffset(int value) {
		this.segmentOffset = value;
	}



	/**
	 * The output is segmentLength plus 8 header bytes, so a 3-byte segment gives 11 bytes;
	 * setLength and setData do not update each other, so segmentData must hold at least
	 * segmentLength bytes here.
	 */
	public byte[] toBytes(int byteOrder) {
		byte[] data = new byte[segmentLength + 8];

		System.arraycopy(
			CSOIntConverter.get4Bytes(segmentOffset, byteOrder),
			0,
			data,
			0,
			4);
		System.arraycopy(
			CSOIntConverter.get4Bytes(segmentLength, byteOrder),
			0,
			data,
			4,
			4);

		System.arraycopy(segmentData, 0, data, 8, segmentLength);

		return data;
	}

}
