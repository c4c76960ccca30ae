// Stand-in for com.ibm.as400.access.ObjectDoesNotExistException (IBM Toolbox for Java): an object (program, library) that does not exist on the system.
package com.ibm.as400.access;

public class ObjectDoesNotExistException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int returnCode;

	public ObjectDoesNotExistException(int returnCode, String message) {
		super(message);
		this.returnCode = returnCode;
	}

	public int getReturnCode() {
		return returnCode;
	}
}
