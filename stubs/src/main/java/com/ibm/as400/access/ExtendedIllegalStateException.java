// Stand-in for com.ibm.as400.access.ExtendedIllegalStateException (IBM Toolbox for Java): an
// object used in a state that does not allow the operation, with a return code.
package com.ibm.as400.access;

public class ExtendedIllegalStateException extends IllegalStateException {
	private static final long serialVersionUID = 1L;

	/** The return code for a property that is not set. */
	public static final int PROPERTY_NOT_SET = 4;

	private final int returnCode;

	public ExtendedIllegalStateException(String property, int returnCode) {
		super(property);
		this.returnCode = returnCode;
	}

	public int getReturnCode() {
		return returnCode;
	}
}
