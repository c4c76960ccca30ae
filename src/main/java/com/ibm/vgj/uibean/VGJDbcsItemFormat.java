/*
 * Subclass of VGJDataItemFormat that adds no behavior of its own; both constructors pass the item,
 * and optionally a locale, straight to the base class.
 */
package com.ibm.vgj.uibean;

import com.ibm.vgj.wgs.VGJDataItem;

import java.util.Locale;

public class VGJDbcsItemFormat extends VGJDataItemFormat {

	public static final String COPYRIGHT =
		"(C) Copyright IBM Corp. 1999, 2000";

	public static final String VERSION =
		"4.5";

public VGJDbcsItemFormat(VGJDataItem dataItem) {
	super(dataItem);
}

public VGJDbcsItemFormat(VGJDataItem editItem, Locale loc) {
    super(editItem, loc);
}
}
