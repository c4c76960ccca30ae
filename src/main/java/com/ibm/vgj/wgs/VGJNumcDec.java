/*
 * Concrete decimal zoned item that passes its layout and decimal places to VGJNumDecItem and sets
 * the positive sign marker for the platform encoding.
 */
package com.ibm.vgj.wgs;

public class VGJNumcDec extends VGJNumDecItem {

	public static final String COPYRIGHT = "(C) Copyright Example Vendor 1999";
	public static final String VERSION = "4.0";

	public VGJNumcDec(
		String iName,
		VGJApp iApp,
		VGJItemContainer iParent,
		int iLevel,
		int iOccurs,
		int iOccursOffset,
		int iPhysicalOffset,
		int iLogicalOffset,
		int iLength,
		int iDecimals) {

		super(
			iName,
			iApp,
			iParent,
			iLevel,
			iOccurs,
			iOccursOffset,
			iPhysicalOffset,
			iLogicalOffset,
			iLength,
			iDecimals);

		if (IS_ASCII)
			this.positiveSign = 0x30;
		else
			this.positiveSign = (byte) 0xC0;
	}

	/**
	 * Fixed type codes; VGJNumcInt shares CSO type 7 but reports type 32.
	 */
	public byte getCSOType() {
		return 7;
	}

	public int getType() {
		return 33;
	}
}
