/*
 * Concrete integer zoned item that passes its layout to VGJNumIntItem unchanged and sets the
 * positive sign marker its encoding and decoding use.
 */
package com.ibm.vgj.wgs;

public class VGJNumcInt extends VGJNumIntItem {

	public static final String COPYRIGHT = "(C) Copyright Example Vendor 1999";
	public static final String VERSION = "4.0";

	public VGJNumcInt(
		String iName,
		VGJApp iApp,
		VGJItemContainer iParent,
		int iLevel,
		int iOccurs,
		int iOccursOffset,
		int iPhysicalOffset,
		int iLogicalOffset,
		int iLength) {

		super(
			iName,
			iApp,
			iParent,
			iLevel,
			iOccurs,
			iOccursOffset,
			iPhysicalOffset,
			iLogicalOffset,
			iLength);

		// positiveSign is 0 until this runs, so it must be set before any value is read or
		// written.
		if (IS_ASCII)
			this.positiveSign = 0x30;
		else
			this.positiveSign = (byte) 0xC0;
	}

	public byte getCSOType() {
		return 7;
	}

	/**
	 * VGJNumcDec reports 33; both report CSO type 7.
	 */
	public int getType() {
		return 32;
	}
}
