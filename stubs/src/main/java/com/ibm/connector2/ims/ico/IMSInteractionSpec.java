// Stand-in for com.ibm.connector2.ims.ico.IMSInteractionSpec (IMS resource adapter): what an
// interaction with IMS does: the verb, the request type and the execution timeout.
package com.ibm.connector2.ims.ico;

import javax.resource.ResourceException;
import javax.resource.cci.InteractionSpec;

public class IMSInteractionSpec implements InteractionSpec {
	private static final long serialVersionUID = 1L;

	/** An IMS transaction. */
	public static final int IMS_REQUEST_TYPE_IMS_TRANSACTION = 1;

	private int interactionVerb = SYNC_SEND_RECEIVE;
	private int imsRequestType = IMS_REQUEST_TYPE_IMS_TRANSACTION;
	private int executionTimeout;

	public IMSInteractionSpec() {
	}

	public void setInteractionVerb(int verb) throws ResourceException {
		if (verb != SYNC_SEND && verb != SYNC_SEND_RECEIVE && verb != SYNC_RECEIVE) {
			throw new ResourceException("Interaction verb not valid: " + verb);
		}
		interactionVerb = verb;
	}

	public void setImsRequestType(int requestType) throws ResourceException {
		// This stub accepts only the transaction request type; the IBM adapter also accepts IMS
		// command requests.
		if (requestType != IMS_REQUEST_TYPE_IMS_TRANSACTION) {
			throw new ResourceException("Request type not supported: " + requestType);
		}
		imsRequestType = requestType;
	}

	public void setExecutionTimeout(int timeout) throws ResourceException {
		if (timeout < 0) {
			throw new ResourceException("Timeout not valid: " + timeout);
		}
		executionTimeout = timeout;
	}

	int getInteractionVerb() {
		return interactionVerb;
	}
}
