/*
 * Signals failures in exchanging the UI record with the client, such as unexpected replies,
 * records too large for the buffer or malformed segments.
 */
package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJ4GLPart;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJRunUnit;

public class VGJUiException extends VGJException {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";
    public static final String VERSION = "4.5";

    public VGJUiException(VGJ4GLPart part, String msgID, Object[] subs) {
        super(part, msgID, subs, null);
        }
    
    /**
     * Used where only the run unit is available, as in sendBuffer; additional info is always null.
     */
    public VGJUiException(VGJRunUnit ru, String msgID, Object[] subs) {
        super(ru, msgID, subs, null);
        }

} // of end of VGJUiException class
