package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJRunUnit;

/**
 * The VGJTimeOutException is triggered when a request times out.
 */
public class VGJTimeOutException extends VGJException { 

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";
    public static final String VERSION = "4.5";
    
/**
 * Constructs a VGJTimeOutException.
 * @param newRunUnit - The run unit that was used.
 * @param newMsgID - The message ID.
 * @param newSubstitution - The substitution parameters for the message.
 */
 
public VGJTimeOutException(VGJRunUnit newRunUnit, String newMsgID, 
          Object[] newSubstitution) { 
        // The additional info is always null for this constructor.
        super(newRunUnit,newMsgID,newSubstitution,null);
        }

/**
 * Constructs a VGJTimeOutException with a plain message.
 */
public VGJTimeOutException(String msg) {
        // Builds the exception from a plain message text instead of a message ID with
        // substitutions.
        super(msg);
        }

} // of end of VGJTimeOutexception class
