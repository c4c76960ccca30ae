/*
 * Formats hex data items. Display text is the item's value at the given index, trimmed. Input
 * editing runs the base minimum-input check and then folds and modulus-checks only non-blank
 * input.
 */
package com.ibm.vgj.uibean;

import com.ibm.hpt.gateway.GatewayException;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;

import java.util.Locale;

public class VGJHexItemFormat extends VGJDataItemFormat {

    public static final String COPYRIGHT =
        "(C) Copyright IBM Corp. 1999, 2000";

    public static final String VERSION =
        "4.5 FP3";

public VGJHexItemFormat(VGJDataItem item) {
    super(item);
}

public VGJHexItemFormat(VGJDataItem item, Locale loc) {
    super(item, loc);
}

protected String formatData(int index)
    throws VGJException, GatewayException {

    return trim(_item.toString(index));
}

String performEdits(int index)
    throws VGJInvalidInputException, VGJException {

    String result;
    String input = getInputString(index);

    /* Invoke minimum/mod checks here */

    minInputCheck(index);

    result = "";
    // Null or all-space input skips folding and the modulus check and yields an empty string, but
    // the minimum-input check above has already run for it.
    if (input != null &&
        input.trim().length() != 0) {

        /* Do not process if spaces only or blank string */

        result = foldInput(index);

        // The modulus check is given the raw input string, not the folded result.
        modulusCheck(input, index);
    }

    return result;
}
}
