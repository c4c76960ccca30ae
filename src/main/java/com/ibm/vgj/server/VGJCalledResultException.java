package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJ4GLPart;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJRunUnit;

/**
 * The exception class is instantiated and thrown when a called application 
 * does not complete successfully.
 */
public class VGJCalledResultException extends VGJException {
    
    /**
     * The IBM copyright notice.
     */
    public static final String COPYRIGHT =
      "(C) Copyright IBM Corp. 2000";	
    
    /**
     * The version information.
     */    
    public static final String VERSION =
      "4.5 fp 1";	
	
    /**
     * Constructs the exception with the runnable part instance where the error
     * occurred, the message id, and the substitute values.
     *
     * @param part The runnable part in which the error occurred.
     * @param newMsgID The ID of the string that will be displayed.
     * @param subs The substitute values used to create the message.
     */
    public VGJCalledResultException(
        VGJ4GLPart part,
        String            newMsgID,
        Object[]          subs) {
        // No cause is attached; the message is built from the part, the id and the substitutes.
        super(part, newMsgID, subs, null);   
    }

    /**
     * Constructs the exception with the run unit, the message id, and the
     * substitute values.
     *
     * @param ru The runnable part's run unit.
     * @param newMsgID The ID of the string that will be displayed.
     * @param subs The substitute values used to create the message.
     */ 
    public VGJCalledResultException(
        VGJRunUnit        ru,
        String            newMsgID,
        Object[]          subs) {
        // Used where only the run unit is at hand, with no cause attached.
        super(ru, newMsgID, subs, null);   
    } 
    
    /**
     * Constructs the exception with an already built message.
     *
     * @param message The message text
     */
    public VGJCalledResultException(String message) {
        // The message is taken as already built, as VGJInvoker.start does with message VGJ0055E.
        super(message);
    }
}
