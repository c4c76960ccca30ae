package com.ibm.vgj.lang;

import com.ibm.vgj.wgs.VGJDataItem;

/**
 * A field that can be addressed by index.  It adds no behaviour to HptField. 
 */
public class HptIndexableField extends HptField {

	static public final String COPYRIGHT =
			"(C) Copyright Sample Vendor 1999";
/**
 * With no arguments the name, data item, container and parent stay unset until setup is called.
 */
public HptIndexableField() {
	super();
}
/**
 * @param aName java.lang.String
 * @param myDataObject com.ibm.vgj.wgs.VGJDataItem
 * @param myContainer com.ibm.vgj.lang.HptDataPart
 * @param myParent com.ibm.vgj.lang.HptAbstractRecord
 */
public HptIndexableField(String aName, VGJDataItem myDataObject, HptDataPart myContainer, HptAbstractRecord myParent) {
	super(aName, myDataObject, myContainer, myParent);
}
}
