/*
 * Packed item with a decimal count whose positive sign nibble is set to F rather than C; it
 * reports CSO type 9 and item type 43, inheriting everything else from VGJPackDecItem.
 */
package com.ibm.vgj.wgs;

public class VGJPacfDec extends VGJPackDecItem {
	public static final String COPYRIGHT =  "(C) Copyright IBM Corp. 1999" ;
	public static final String VERSION =  "4.0" ;
	
	public VGJPacfDec(String iName, VGJApp iApp, VGJItemContainer iParent,
			int iLevel, int iOccurs, int iOccursOffset, int iPhysicalOffset,
			int iLogicalOffset, int iLength, int iDecimals) {

		super(iName, iApp, iParent, iLevel, iOccurs, iOccursOffset,
				iPhysicalOffset, iLogicalOffset, iLength, iDecimals);

		positiveSign = PACF_POSITIVE_SIGN;
	}

	@Override
	public byte getCSOType() {
		return 9;
	}

	@Override
	public int getType() {
		return 43;
	}
}
