/*
 * Packed item with a decimal count whose positive sign nibble is set to C; it reports CSO type 8
 * and item type 41, inheriting everything else from VGJPackDecItem.
 */
package com.ibm.vgj.wgs;

public class VGJPackDec extends VGJPackDecItem {
	public static final String COPYRIGHT =  "(C) Copyright IBM Corp. 1999" ;
	public static final String VERSION =  "4.0" ;
	
	public VGJPackDec(String iName, VGJApp iApp, VGJItemContainer iParent,
			int iLevel, int iOccurs, int iOccursOffset, int iPhysicalOffset,
			int iLogicalOffset, int iLength, int iDecimals) {

		super(iName, iApp, iParent, iLevel, iOccurs, iOccursOffset,
				iPhysicalOffset, iLogicalOffset, iLength, iDecimals);

		positiveSign = PACK_POSITIVE_SIGN;
	}

	@Override
	public byte getCSOType() {
		return 8;
	}

	@Override
	public int getType() {
		return 41;
	}
}
