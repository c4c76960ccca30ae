package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJ4GLPart;
import com.ibm.vgj.wgs.VGJException;

/**
 * Exception built from a runnable part, a message id and substitute values.
 */
public class VGJFirstUiException extends VGJException {

    /**
     * The IBM copyright notice.
     */
    public static final String COPYRIGHT =
      "(C) Copyright IBM Corp. 2000";	

    /**
     * The version information.
     */    
    public static final String VERSION =
      "4.5";	

    /**
     * Constructs the exception with the runnable part instance where the error
     * occurred, the message id, and the substitute values.
     *
     * @param part The runnable part in which the error occurred.
     * @param msgID The ID of the string that will be displayed.
     * @param subs The substitute values used to create the message.
     */
    public VGJFirstUiException(VGJ4GLPart part, String msgID, Object[] subs) {
        // No cause is attached to this exception.
        super(part, msgID, subs, null);
    }

}
