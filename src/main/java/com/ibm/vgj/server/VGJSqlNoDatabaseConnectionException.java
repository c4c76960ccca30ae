package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJ4GLPart;
import com.ibm.vgj.wgs.VGJException;

/**
 * This exception is triggered when no database connection could be established to
 * a remote database.
 */
public class VGJSqlNoDatabaseConnectionException extends VGJException { 

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";
    public static final String VERSION = "4.5";
    
    

/**
 * Both constructors are protected, so only subclasses or classes in this package can raise this
 * exception directly.
 */
protected VGJSqlNoDatabaseConnectionException(VGJ4GLPart newPart, String newMsgID, Object[] newSubstitution,
            Object newAdditionalInfo) { 
        super(newPart,newMsgID,newSubstitution,newAdditionalInfo);
        }

/**
 * Builds the exception from a plain message text instead of a message ID with substitutions.
 */
protected VGJSqlNoDatabaseConnectionException(String msg) {
        super(msg);
        }

} // of end of VGJSqlNoDatabaseConnectionException class
