// Stand-in for com.ibm.as400.access.ErrorCompletingRequestException (IBM Toolbox for Java): a request the system could not complete.
package com.ibm.as400.access;

public class ErrorCompletingRequestException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int returnCode;

	public ErrorCompletingRequestException(int returnCode, String message) {
		super(message);
		this.returnCode = returnCode;
	}

	public int getReturnCode() {
		return returnCode;
	}
}
