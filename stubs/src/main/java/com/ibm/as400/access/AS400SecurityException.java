// Stand-in for com.ibm.as400.access.AS400SecurityException (IBM Toolbox for Java): a sign-on or authority failure, with its return code.
package com.ibm.as400.access;

public class AS400SecurityException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int returnCode;

	public AS400SecurityException(int returnCode, String message) {
		super(message);
		this.returnCode = returnCode;
	}

	public int getReturnCode() {
		return returnCode;
	}
}
