package com.ibm.vgj.wgs;

/**
 * Handles the Java runtime support for a NUM data item.
 *
 */
public class VGJNumDec extends VGJNumDecItem
{
	public static final String COPYRIGHT =
			"(C) Copyright IBM Corp. 1999";
	
	public static final String VERSION = "4.0";

/**
 * Creates a new VGJNumDec instance with basic properties.
 * All other attributes must be set prior to use.
 * @param iName name of NUM data item
 * @param iApp the running application
 * @param iParent the parent form, array, or record
 * @param iLevel 0 for a form-level item, 1 or greater for a record-level item
 * @param iOccurs number of elements
 * @param iOccursOffset offset index for arrays (0 is default)
 * @param iPhysicalOffset byte offset of this data item in the enclosing data structure
 * @param iLogicalOffset logical offset (not offset of current element) (should be 0 for File Only items)
 * @param iLength length of data item in digits
 * @param iDecimals number of decimal places
 */
public VGJNumDec(
	String iName,
	VGJApp iApp,
	VGJItemContainer iParent,
	int iLevel,
	int iOccurs,
	int iOccursOffset,
	int iPhysicalOffset,
	int iLogicalOffset,
	int iLength,
	int iDecimals)
{
	super(iName, iApp, iParent, iLevel, iOccurs, iOccursOffset, iPhysicalOffset, iLogicalOffset, iLength, iDecimals);
	// The positive sign nibble is the local zonе digit zone, so a positive number's last byte
	// reads as a plain digit; subclasses must set it because the parent leaves it unset.
	if (IS_ASCII)
		positiveSign = (byte) 0x30; // '0'
	else
		positiveSign = (byte) 0xf0;
}

public byte getCSOType()
{
	// Both this item and the NUMI item report the same CSO type, so the wire format does not
	// distinguish them.
	return 6;
}

public int getType()
{
	return 31;
}


} // End VGJNumDec
