/*
 * Builds the fixed header that goes before a server request, and reads its counts back. getBytes
 * writes the byte 0x02, then the big-endian name length, parameter count and total data length.
 * These are followed by the name as 2-byte characters, one 4-byte length per parameter and the
 * parameter bytes back to back.
 */
package com.ibm.vgj.cso;

/** CSOJavaCommHeader
 * Server communication fixed header
 */

public class CSOJavaCommHeader
{
	private byte serverCommByte = 0x02;
	private String serverName;
	private short nameLength;
	private short parmCount;
	private int dataLength;
	private byte[][] parameters;
	private char[] name;
	private int[] parmLengthArray;
	private byte[][] data;

/**
 * Reads counts from offsets 1, 3 and 5, so at least nine bytes are needed; serverName and
 * parameters stay null, so getBytes needs the other constructor.
 */
public CSOJavaCommHeader(byte[] fixedHeader)
{
	nameLength = CSOIntConverter.shortFrom2Bytes(fixedHeader, 1, CSOIntConverter.JAVA_ORDER);
	parmCount = CSOIntConverter.shortFrom2Bytes(fixedHeader, 3, CSOIntConverter.JAVA_ORDER);
	dataLength = CSOIntConverter.intFrom4Bytes(fixedHeader, 5, CSOIntConverter.JAVA_ORDER);
}
public CSOJavaCommHeader(String serverName, byte[][] parameters)
{
	this.serverName = serverName;
	this.parameters = parameters;
	parmCount = (short) parameters.length;
	nameLength = (short) serverName.length();
}
public byte[] getBytes()
{
	int[] lengths;
	byte[] data;
	char[] nameChars;
	int offset, i, totalLength;
	
	dataLength = 0;
	lengths = new int[parmCount];
	for (i = 0; i < parmCount; i++)
	{
		dataLength += parameters[i].length;
		lengths[i] = parameters[i].length;
	}
	// Nine header bytes, plus two per name character, four per parameter length and the data
	// itself; the name "AB" with parameters of 3 and 5 bytes gives 9 + 4 + 8 + 8 = 29.
	totalLength = 9 + (nameLength * 2) + (parmCount * 4) + dataLength;
	
	data = new byte[totalLength];
	
	data[0] = serverCommByte;
	CSOIntConverter.get2Bytes(nameLength, CSOIntConverter.JAVA_ORDER, data, 1);
	CSOIntConverter.get2Bytes(parmCount, CSOIntConverter.JAVA_ORDER, data, 3);
	CSOIntConverter.get4Bytes(dataLength, CSOIntConverter.JAVA_ORDER, data, 5);
	
	offset = 9;
	
	nameChars = serverName.toCharArray();
	for (i = 0; i < nameLength; i++)
	{
		// Each char is written high byte first, with no further encoding.
		data[offset] = (byte) (nameChars[i] >> 8);
		data[offset + 1] = (byte) nameChars[i];
		offset += 2;
	}
	
	for (i = 0; i < parmCount; i++)
	{
		System.arraycopy(CSOIntConverter.get4Bytes(lengths[i], CSOIntConverter.JAVA_ORDER), 0, data, offset, 4);
		offset += 4;
	}
	
	for (i = 0; i < parmCount; i++)
	{
		System.arraycopy(parameters[i], 0, data, offset, lengths[i]);
		offset += lengths[i];
	}

	return data;
	}
public int getDataLength()
{
	return dataLength;	
}
public short getNameLength()
{
	return nameLength;	
	}
public short getParmCount()
{
	return parmCount;
}
}
