package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.cso.CSOParameter;

import java.io.UnsupportedEncodingException;

/**
 * Passes one occurrence of a data item as a CSO parameter.
 */
public class VGJSubscriptedParameter
	implements CSOParameter
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
	public static final String VERSION = "4.0";
	private VGJDataItem item;
	private int index;
	
	/*
	 * Create a subscripted parameter for the given
	 * data item.
	 */
	VGJSubscriptedParameter(VGJDataItem item, int index)
		throws VGJInvalidIndexException, VGJResourceAccessException
	{
		// Checked up front, so the index-error catches below should not fire for a valid item.
		item.checkIndex(index);
		this.item = item;
		this.index = index;
	}
	
	/**
	 * Returns the value for this parameter
	 * in byte format--as would be sent across the wire
	 * in the specified byte order.
	 * 
	 * @param byteOrder the byte order
	 * @return byte[] the bytes
	 */
	public byte[] getBytes(int byteOrder)
	{
		byte[] bytes = null;
		try
		{
			// If this fails, bytes stays null and is passed on to convert.
			bytes = item.toByteArray(index);
		}
		catch (VGJInvalidIndexException | VGJResourceAccessException e) {}
		
		// Sized to one element's byte length.
		byte[] newBytes = new byte[item.getLengthInBytes()];
		item.convert(bytes, 0, newBytes, 0, byteOrder);
		return newBytes;
	}
	
	/**
	 * Returns the value for this parameter
	 * in byte format--as would be sent across the wire
	 * in the specified byte order, and in
	 * the specified character encoding.
	 * @param byteOrder the byte order
	 * @param encoding the native encoding 
	 * @return byte[] the bytes
	 * @throws UnsupportedEncodingException if the encoding
	 * is not supported 
	 */
	public byte[] getBytes(int byteOrder, String encoding)
		throws UnsupportedEncodingException
	{
		byte[] bytes = null;
		try
		{
			bytes = item.toByteArray(index);
		}
		catch (VGJInvalidIndexException | VGJResourceAccessException e) {}
					
		// Converts in place, so the array returned by toByteArray is changed and returned.
		item.convertFromLocal(bytes, 0, bytes, 0, byteOrder, encoding);
		return bytes;
	}
	
	/**
	 * Returns the CSO description of this data item
	 * parameter in the specified byte order.
	 * 
	 * @param byteOrder the byte order
	 * @return byte[] the bytes
	 */
	public byte[] getDescription(int byteOrder)
	{
		// Set length according to data item
		int totalByteLength = item.getLengthInBytes();
		byte[] description = 
			new byte[9];
		
		// 9-byte layout: flag at 0, 4-byte length at 1-4, type at 5, 2-byte length at 6-7,
		// subscript count at 8.
		description[0] = (byte) 0xf3; // New format flag
		
		// Byte 5 is the "type" of data item.
		description[5] = item.getCSOType();
		
		// Byte 8 is "number of subscripts"
		description[8] = (byte) 0xFF; // -1
		
		// Set up the lengths according to the byte order
		CSOIntConverter.get4Bytes(totalByteLength, byteOrder, description, 1);
		// The 2-byte field keeps only the low 16 bits; for example, a length of 70000 shows up
		// here as 4464.
		CSOIntConverter.get2Bytes(totalByteLength, byteOrder, description, 6);
		
		return description;
	}
	
	/**
	 * Sets the value for this parameter
	 * given the bytes (as would be received
	 * from the wire) in the specified byte order.
	 * 
	 * @param bytes the bytes of the data
	 * @param byteOrder the byte order
	 */
	public void setFromBytes(byte[] bytes, int byteOrder)
		throws VGJDataFormatException, VGJResourceAccessException
	{
		// The conversion goes into a fresh element-sized array, leaving the caller's buffer
		// untouched.
		byte[] newBytes = new byte[item.getLengthInBytes()];
		item.convert(bytes, 0, newBytes, 0, byteOrder);
		try
		{
			item.setElementFromBytes(index, newBytes, 0);
		}
		catch (VGJInvalidIndexException e) {}
	}
	
	/**
	* Sets the value for this parameter
	* given the bytes (as would be received
	* from the wire) in the specified byte order
	* and in the specified native encoding.
	*
	* @param bytes the bytes of the data
	* @param byteOrder the byte order
	* @param encoding the native encoding
	* @throws UnsupportedEncodingException if the encoding
	* is invalid 
	*/
	public void setFromBytes(byte[] bytes, int byteOrder, String encoding)
		throws UnsupportedEncodingException, VGJDataFormatException, VGJResourceAccessException
	{
		// Converts the caller's array in place before storing.
		item.convertToLocal(bytes, 0, bytes, 0, byteOrder, encoding);
		try
		{
			item.setElementFromBytes(index, bytes, 0);
		}
		catch (VGJInvalidIndexException e) {}
	}
}
