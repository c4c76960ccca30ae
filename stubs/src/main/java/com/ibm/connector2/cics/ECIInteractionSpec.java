// Stand-in for com.ibm.connector2.cics.ECIInteractionSpec (CICS ECI resource adapter): what an
// interaction with CICS does: the program (function) to link to, the COMMAREA and reply lengths,
// the mirror transaction (TPN) and the timeout.
package com.ibm.connector2.cics;

import javax.resource.ResourceException;
import javax.resource.cci.InteractionSpec;

public class ECIInteractionSpec implements InteractionSpec {
	private static final long serialVersionUID = 1L;

	private int interactionVerb = SYNC_SEND_RECEIVE;
	private String functionName;
	private int commareaLength = -1;
	private int replyLength = -1;
	private int executeTimeout;
	private String tpnName;

	public ECIInteractionSpec() {
	}

	public void setInteractionVerb(int verb) throws ResourceException {
		if (verb != SYNC_SEND && verb != SYNC_SEND_RECEIVE && verb != SYNC_RECEIVE) {
			throw new ResourceException("Interaction verb not valid: " + verb);
		}
		interactionVerb = verb;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public void setCommareaLength(int commareaLength) {
		this.commareaLength = commareaLength;
	}

	public void setReplyLength(int replyLength) {
		this.replyLength = replyLength;
	}

	/**
	 * This is stored but never read, so calls here never time out.
	 */
	public void setExecuteTimeout(int executeTimeout) throws ResourceException {
		if (executeTimeout < 0) {
			throw new ResourceException("Timeout not valid: " + executeTimeout);
		}
		this.executeTimeout = executeTimeout;
	}

	public void setTPNName(String tpnName) {
		this.tpnName = tpnName;
	}

	int getInteractionVerb() {
		return interactionVerb;
	}

	String getFunctionName() {
		return functionName;
	}

	int getReplyLength() {
		return replyLength;
	}
}
