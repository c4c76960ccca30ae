/*
 * Wraps CSO failures as one checked exception that carries a message ID and a completion code. The
 * text for an ID comes from a shared CSOMessage catalogue and is prefixed with the ID. Only a
 * CSOcmcomp supplies a real completion code; every other constructor stores -1. throwException
 * converts other throwables into this type, and asJavartException converts back.
 */
package com.ibm.vgj.cso;

import com.ibm.javart.JavartException;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * CSO util exception
 */

public class CSOException extends Exception
{
	private String _messageID;
	private long _completionCode;
	private JavartException jrtEx;

	public static final String COPYRIGHT = "(C) Copyright Example Corp. 1999";
	/**
	 * Created on the first buildMessage call with the default locale at that moment, then reused
	 * for every later message.
	 */
	private static CSOMessage _messages = null;
public CSOException() {
	super();  
	_messageID = "";
	_completionCode = -1;
}
public CSOException(CSOcmcomp cmcomp) {
	super(buildMessage(cmcomp));
	_messageID = "CSO" + cmcomp.getMessageNumber() + 'E';
	_completionCode = cmcomp.getCompletionCode();
}
public CSOException(Exception e) {
	super(e.getClass().toString() + ",  " + e.getMessage());
	_messageID = "CSO7955E";
	_completionCode = -1;
}
public CSOException(Throwable t) {
	super(t.getClass().toString() + ",  " + t.getMessage());
	_messageID = "CSO7955E";
	_completionCode = -1;
}
public CSOException(JavartException je) {
	super(je.getMessage());
	_messageID = je.getMessageID();
	_completionCode = -1;
	// Kept so that asJavartException hands back this same object instead of building a new one.
	jrtEx = je;
}
public CSOException(String id, String message) {
	super(message);
	_messageID = id;
	_completionCode = -1;
}
public CSOException(String s) {
	super(s);
	_messageID = "";
	_completionCode = -1;
}
public CSOException(String messageID, Object[] inserts) {
	super(buildMessage(messageID, inserts));
	_messageID = messageID;
	_completionCode = -1;
}
private static String buildMessage(CSOcmcomp cmcomp)
{
	String messageId = "CSO" + cmcomp.getMessageNumber() + 'E';
	String[] inserts = cmcomp.getMessageInserts();

	return buildMessage(messageId, inserts);
}
private static String buildMessage(String messageId, Object[] inserts)
{
	String msgText = "";
	if (_messages == null)
		_messages = new CSOMessage(Locale.getDefault());
	try
	{
		msgText = _messages.getLocalizedMessage(messageId, inserts);
	}
	catch (MissingResourceException mre)
	{
		// A failed lookup still yields text, so the result is always the ID, a space, and then
		// either the localized text or this fallback.
		msgText = "Message not found!";
	}
	return messageId + ' '+ msgText;
}
/**
 * Returns the exception rather than throwing it. Completion code 32 gives CSO7025E without reading
 * the cmcomp bytes. Any other code parses those bytes, and a CSOException raised while parsing
 * becomes the result.
 */
public static final CSOException createCSOExceptionFromCmcomp(long compCode, byte[] cmcomp, int byteOrder )
{
	CSOException csoExc = null;
	if (compCode == 32)  // X'20'
		csoExc = new CSOException("CSO7025E", (java.lang.Object[]) null);
	else
		try
		{
			csoExc = new CSOException(new CSOcmcomp(cmcomp, byteOrder));
		}
		catch (CSOException exc)
		{
			csoExc = exc;
		}
	return csoExc;
}
public long getCompletionCode()
{
	return _completionCode;
}
public String getMessageID()
{
	return _messageID;
}
public static void throwException(Throwable t)
	throws CSOException
{
	// A CSOException passes through unchanged, a JavartException keeps its message ID, and
	// anything else gets CSO7955E.
	if (t instanceof CSOException)
		throw (CSOException) t;
	else if (t instanceof JavartException)
	{
		throw new CSOException((JavartException) t);
	} 	
	else
		throw new CSOException(t);
}

public JavartException asJavartException()
{
	if( jrtEx == null )
	{
		jrtEx = new JavartException( _messageID, getMessage() );
	}
	
	return jrtEx;
}
}
