/*
 * Exception for failed input edits. The item-based constructor builds its message text through
 * buildErrorMessage, which reaches the run unit through the item's app and asks it for the message
 * id with the given inserts.
 */
package com.ibm.vgj.uibean;

import com.ibm.vgj.wgs.VGJ4GLPart;
import com.ibm.vgj.wgs.VGJRunUnit;

import java.util.MissingResourceException;

/**
 * Entity validation, empty fields, or minimum input violations (VG)
 */
public class VGJInvalidInputException extends Exception {

	public static final String COPYRIGHT =
		"(C) Copyright IBM Corp. 1999, 2000";

	public static final String VERSION =
		"4.5";

public VGJInvalidInputException() {
    super();
}
public VGJInvalidInputException(
    VGJ4GLPart item,
    String msgId,
    Object[] inserts) {

    super(buildErrorMessage(item, msgId, inserts));
}
public VGJInvalidInputException(String s)
{
    super(s);
}

static String buildErrorMessage(
    VGJ4GLPart item,
    String msgId,
    Object[] inserts) {

    try {
        VGJRunUnit ru;

        ru = item.getApp().getRunUnit();

        return ru.getRTMessage(msgId, inserts);
    }
    catch (MissingResourceException mre) {
        
        // A missing message resource gives this fixed text instead of an exception, so
        // construction still succeeds. Any other exception from the lookup propagates out of the
        // constructor.
        return 
            "No message found due to missing resource";
    }
    
} // buildErrorMessage
}
