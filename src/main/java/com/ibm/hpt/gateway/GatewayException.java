package com.ibm.hpt.gateway;

import com.ibm.vgj.wgs.VGJRunUnit;

import java.util.MissingResourceException;

import javax.servlet.ServletException;

/**
 * Servlet exception that can carry a separate root cause, kept in its own field so the standard
 * cause chain stays untouched.
 */
public class GatewayException extends ServletException {

public static final String COPYRIGHT =
	"(C) Copyright IBM Corp. 1999, 2000";
public static final String VERSION = "4.5";

    Throwable rootCause = null;
    
    public GatewayException() {
        super();
    }
    /**
     * Constructs an hpt exception
     * @param pMsg java.String        failure message.
     */
    public GatewayException(String pMsg) {
        super(pMsg);
    
    }
    /**
     * Constructs an exception with
     * message, inserts 
     * @param msg java.lang.String     Message ID.
     * @param args java.lang.Object[]  Message Inserts.
     */

    public GatewayException(String msg, Object[] args) {
        // The message is resolved at construction time from the message ID and inserts, so
        // getMessage returns the finished text, prefixed with the ID.
        super(buildErrorMessage( msg, args));
    }
    /**
     * Constructs an exception wrapping a root cause.
     */
    public GatewayException( Throwable e) {
        // Without a message, getMessage is null; only getRootCause carries the failure.
        this();
        rootCause = e;
    }
    /**
     * Generate an exception that says "what we were trying to do"
     * and tells you why it failed: "why we think it failed"
     * @param str java.lang.String
     */
    public GatewayException( Throwable e, String str) {
        this( str);
        rootCause = e;
    }
    /**
     * Constructs an exception with a root cause, message ID and inserts.
     */
    public GatewayException( Throwable e, String msg, Object[] args ) {
        this( msg, args);
        rootCause = e;
    }
    /**
     * Builds message
     */
    static String buildErrorMessage(String msgId, Object[] msgInserts) {
        String str = null;
        try {
           // Null inserts are replaced in the caller's array itself, so the array passed in is
           // changed.
           for (int i=0 ; i<msgInserts.length ; i++){
                if (msgInserts[i] == null){
                    msgInserts[i] = "null";
                }
            }
            VGJRunUnit curRU = VGJRunUnit.getRU(null);
            String msgText = curRU.getRTMessage(msgId, msgInserts);
            str = msgId + " - " + msgText;
            
        } catch (MissingResourceException e) {
           // Caught before the general Exception so a missing bundle gets its own wording.
           str = "No message found due to missing resource, " + msgId;
        } catch (Exception e) {
            str = "An exception occurred getting message, " + msgId + ", Exception: " + e.toString();
        }
       return str;
    }
    public Throwable getRootCause() {
        return rootCause;
    }
}
