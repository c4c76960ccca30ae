package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOIntConverter;

import java.io.UnsupportedEncodingException;

/**
 * I/O record whose items each carry a 4-byte prefix (null indicator and filler) on the wire.
 */
public class VGJSqlRecord
	extends VGJIORecord
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION = "4.5";	
	protected VGJSqlRecord(
	String name,
	VGJApp pgm,
	int newNum,
	int newLogicalSize)
	{
		super(name, pgm, newNum, newLogicalSize);
	}

	/**
	* @see VGJIORecord#adjustDescriptorItemCount
	*/
	protected int adjustDescriptorItemCount(int itemCount)
	{
		// Each item is also required to have a 2-byte binary
		// filler and a 2-byte binary null indicator.
		return itemCount * 3;
	}

	/**
	 * @see VGJIORecord#buildDescriptorFor
	 */
	protected int buildDescriptorFor(
		VGJDataItem item, 
		int byteOrder, 
		int curOffset)
	{
		// Put in the filler bytes for this item
		descriptor[curOffset++] = 1; // One item
		// Descriptor entry for the filler: count byte 1, then length 2 in the given byte order, 3
		// bytes in all.
		CSOIntConverter.get2Bytes(2, byteOrder, descriptor, curOffset);
		curOffset += 2; // 2 filler bytes
		
		// Put in the null indicator
		descriptor[curOffset++] = 1; // One item
		// Same 3-byte layout for the null indicator; with the filler that is 6 descriptor bytes
		// before the item's own entry.
		CSOIntConverter.get2Bytes(2, byteOrder, descriptor, curOffset);
		curOffset += 2;
		
		// The item's own descriptor follows the two prefix entries, matching three entries per
		// item.
		return super.buildDescriptorFor(item, byteOrder, curOffset);
	}
	
	/**
	 * @see VGJDataOutputParameter#getBytesFor(VGJDataItem, int, String, byte[], int, int)
	 */
	public void getBytesFor(
		VGJDataItem item,
		int byteOrder,
		String encoding,
		byte[] dataOut,
		int curOffset, 
		int occursOffset)
		throws UnsupportedEncodingException
	{
		// Write the null indicator, then the 2-byte filler
		VGJSqlItem sqlItem = (VGJSqlItem) item;
		// Only occurrence 0's indicator is sent, so each item is treated as a single element here.
		int nullVal = sqlItem.getNullIndicator(0);
		CSOIntConverter.get2Bytes(nullVal, byteOrder, dataOut, curOffset);
		curOffset += 2;
		// The filler is always written as zero.
		CSOIntConverter.get2Bytes(0, byteOrder, dataOut, curOffset);
		curOffset += 2;
		// The item data starts 4 bytes after the prefix start.
		super.getBytesFor(item, byteOrder, encoding, dataOut, curOffset, occursOffset);
	}
	
	/**
	* Returns the length of an item's prefix
	* (filler bytes + null indicator)
	* @return length of the item prefix
	*/
	protected int getItemPrefixLength()
	{
		// 2-byte null indicator plus 2-byte filler; must equal the 4-byte skip used in getBytesFor
		// and setFromBytesFor.
		return 2 + 2;
	}

	/**
	* Sets the item from the bytes following its prefix,
	* then sets its null indicator from the prefix.
	*/
	public void setFromBytesFor(
		VGJDataItem item,
		int byteOrder,
		String encoding,
		byte[] newData,
		int curOffset,
		int occursOffset)
		throws UnsupportedEncodingException, 
			   VGJDataFormatException
	{
		// advance past the 2-byte null indicator and 2-byte filler
		super.setFromBytesFor(item, byteOrder, encoding,
			newData, curOffset+4, occursOffset);
		// Read after the value is set, so the clear made by the value change is overwritten by the
		// received indicator.
		short nullValue = CSOIntConverter.shortFrom2Bytes(newData, curOffset, byteOrder);
		((VGJSqlItem) item).setNullIndicator(0, nullValue);
	}

	/**
	* Sets up all internal information after the object has been created.
	*
	* @param data internal data containing physical and logical records
	*/
	public void setup(byte[] data)
	{
		// The raw bytes are wrapped before being passed to the parent setup.
		super.setup(new VGJInternalData(data));
	}

	/**
	 * @see VGJIORecord#setup(int)
	 */
	public void setup(int physicalSize)
	{
		super.setup(physicalSize);
	}
}
