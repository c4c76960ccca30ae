package com.ibm.vgj.wgs;

import com.ibm.vgj.util.VGJRandomSequence;
import com.ibm.vgj.util.VGJSequenceEnumerator;

 /**
  *	
  *	This class represents any Java exception that is thrown to a VisualGen
  *  Java-Enablement Application.
  *
  *  Each VGJException includes:
  *			1) the source 4GL part (if supplied)
  *			2) a message template ID
  *			3) an array of message substitution strings
  *  VGJExceptions may optionally convey additional information.
  *
  *  VGJExceptions can be "chained together" (i.e each exception can
  *  have a collection of 2nd order exceptions).
  *
  */

public abstract class VGJException extends Exception {
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION = "4.5";

	private VGJ4GLPart sourcePart;
	// Source 4GL part, if any

	private String msgID;
	// Message Template ID

	private VGJRandomSequence andFurthermore;
	// Additional chained exceptions

	private Object additionalInfo;
	// Any additional information


	/**
	 * VGJException Constructor
	 * Use this constructor if a 4GL Fault has occurred.
	 * @param newPart specifies Source 4GLPart
	 * @param newMsgID is the ID of a valid Message Template
	 * @param newSubs is an array of substitution strings for the msg template
	 * @param newAdditionalInfo is some additional info (or null)
	 */
	protected VGJException(VGJ4GLPart newPart, String newMsgID, Object[] newSubs,
		Object newAdditionalInfo) {

		// newPart must not be null and its app must have a run unit, because both are dereferenced
		// while the message is built, before any field is set.
		super(buildMessage(newPart.getApp().getRunUnit(), newMsgID, newSubs));

		sourcePart = newPart;
		msgID = newMsgID;
		andFurthermore = null;
		additionalInfo = newAdditionalInfo;

		VGJTrace trace = newPart.getApp().getRunUnit().getTrace();
		// The finished message, including any error info added by buildMessage, is traced only
		// when tracing is on.
		if (trace.traceIsOn())
			trace.put(getMessage());
	}

	/**
	 * VGJException Constructor that copies another VGJException.
	 * @param vgjExc the exception to copy
	 */
	protected VGJException(VGJException vgjExc) {
		super(vgjExc.getMessage());

		// The chain is shared, not copied. Once the source has a chain, exceptions added to either
		// object appear in both.
		sourcePart = vgjExc.sourcePart;
		msgID = vgjExc.msgID;
		andFurthermore = vgjExc.andFurthermore;
		additionalInfo = vgjExc.additionalInfo;
	}
	
	/**
	 * VGJException Constructor.
	 * Use this constructor for runtime (ie. non-4GL) Throwables
	 * @param ru is the runtime RunUnit
	 * @param newMsgID is the ID of a valid Message Template
	 * @param newSubs is an array of substitution strings for the msg template
	 * @param newAdditionalInfo is some additional info (or null)
	 */
	protected VGJException(VGJRunUnit ru, 
		String newMsgID, 
		Object[] newSubs, 
		Object newAdditionalInfo)  {
	   		super(buildMessage(ru, newMsgID, newSubs));

			sourcePart = null;		// no 4GL source
			msgID = newMsgID;
			andFurthermore = null;

			additionalInfo = newAdditionalInfo;

		   VGJTrace trace = ru.getTrace();
		   if (trace.traceIsOn())
			   trace.put(getMessage());
	}

	/**
	 *	VGJException Constructor that allows for a predefined String to 
	 *  be used as a message.
	 */
	protected VGJException(String msg)  {
		// This constructor sets no msgID or source part and writes no trace output, so
		// getMessageID returns null for these exceptions.
		super(msg);

		sourcePart = null;
		msgID = null;
		andFurthermore = null;
		additionalInfo = null;
	}

	/**
	 * VGJException "addException" accessor.  Allows 2nd order exceptions
	 * to be "linked together".
	 * @param newException is the exception to be added to the chain
	 */
	public void addException(VGJException newException) {
		// The chain is created on first use.
		if (andFurthermore == null) 
			andFurthermore = new VGJRandomSequence();
		andFurthermore.addElement(newException);
	}

	/**
	 * This static method returns a String representation of a message
	 *  within the context of an application
	 *  @param ru		the RunUnit in context
	 *  @param msgID	is the message template ID
	 *  @param msgSubs is the Array of substitution strings within the message
	 */
	private static String buildMessage(VGJRunUnit ru,
			String msgID, Object[] msgSubs) {
		String message = VGJUtil.buildMessage(ru, msgID, msgSubs);

		VGJApp app = ru.appPeek();

		// With no current application, the message is returned without the application's error
		// info.
		if (app == null)
			return message;

		String errorInfo = app.errorInfoMessage();
		return message + errorInfo;
	}
	/**
	 * VGJException "getAdditionalExceptions" Accessor
	 * @returns VGJSequenceEnumerator containing additional Exceptions, if any
	 */
	public VGJSequenceEnumerator getAdditionalExceptions() {
		// This never returns null. An empty chain is created if none exists, so calling it
		// allocates one.
		if (andFurthermore == null) 
			andFurthermore = new VGJRandomSequence();
		return new VGJSequenceEnumerator(andFurthermore);
	}
	/**
	 * VGJException "getAdditionalInfo" Accessor
	 * @returns Object containing any additional info, or null
	 */
  	public Object getAdditionalInfo() {
  		return additionalInfo;
  	}

	/**
	 * VGJException "getMessageID" Accessor
	 * @returns a message ID
	 */
	public String getMessageID() {
		return msgID;
	}
	/**
	 * VGJException "getSource" Accessor
	 * @returns the originating 4GLPart
	 */
	public VGJ4GLPart getSource() {
		return sourcePart;
	}
	/**
	 * VGJException "setAdditionalInfo" Accessor
	 * @param newAdditionalInfo is an object containing additional
	 * 		information.
	 */
	public void setAdditionalInfo(Object newAdditionalInfo) {
		additionalInfo = newAdditionalInfo;
	}
}
