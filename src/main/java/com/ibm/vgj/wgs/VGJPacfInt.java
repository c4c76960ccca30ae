/*
 * Packed item whose constructor takes no decimal count and whose positive sign nibble is set to F;
 * it reports CSO type 9 and item type 42, inheriting the rest from VGJPackIntItem.
 */
package com.ibm.vgj.wgs;

public class VGJPacfInt extends VGJPackIntItem {
	public static final String COPYRIGHT =  "(C) Copyright IBM Corp. 1999" ;
	public static final String VERSION =  "4.0" ;
	
	public VGJPacfInt(String iName, VGJApp iApp, VGJItemContainer iParent,
			int iLevel, int iOccurs, int iOccursOffset, int iPhysicalOffset,
			int iLogicalOffset, int iLength) {

		super(iName, iApp, iParent, iLevel, iOccurs, iOccursOffset,
				iPhysicalOffset, iLogicalOffset, iLength);

		positiveSign = PACF_POSITIVE_SIGN;
	}

	@Override
	public byte getCSOType() {
		return 9;
	}

	@Override
	public int getType() {
		return 42;
	}
}
