package com.ibm.vgj.uibean;

import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;

import java.util.Locale;

public class VGJMixItemFormat extends VGJDataItemFormat {

	public static final String COPYRIGHT =
		"(C) Copyright IBM Corp. 1999, 2000";

	public static final String VERSION =
		"4.5";

	/*SO/SI support flag */
	
	boolean _doSOSIEdits = false;

public VGJMixItemFormat(VGJDataItem dataItem) {
	super(dataItem);
}

public VGJMixItemFormat(VGJDataItem editItem, Locale loc) {
    super(editItem, loc);
}

public boolean getSOSIEditing() {

	return _doSOSIEdits;
}

/**
 * Input is always accepted for now; the SO/SI flag is read but has no effect on the result.
 */
boolean mixEdits(String input, int index)
    throws VGJInvalidInputException {

	/* SO/SI edits are not performed yet; input is always accepted */
	
	getSOSIEditing();

	return true;
} // mixEdits
/**
 * Runs the minimum-input check first. Blank input then returns an empty string and skips folding
 * and the mix edits.
 */
String performEdits(int index)
    throws VGJInvalidInputException, VGJException {
	String result;
	String input = getInputString(index);

	/* Invoke minimum input check here */

	minInputCheck(index);

	result = "";
	if (input != null &&
		input.trim().length() != 0) {

		/* Do not process if spaces only or blank string */

		result = foldInput(index);

		// The mix edits see the folded result, not the raw input.
		mixEdits(result, index);

	}
	return result;
} // performEdits
public void setSOSIEditing(boolean value) {

	_doSOSIEdits = value;
}
}
