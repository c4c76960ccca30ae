package com.ibm.vgj.wgs;

/**
 * Thrown by VGJBigNumber when a value can't be represented or computed: too
 * many digits, a shift too large, a division by zero, text that is not a
 * number. It is not a VGJException, since it carries no message id and no
 * part; callers turn it into the VGJException of their context.
 */
public class VGJBigNumberException extends Exception {

	/**
	 * Leaves the message null, so getMessage on this exception returns null.
	 */
	public VGJBigNumberException() {
		super();
	}

	public VGJBigNumberException(String message) {
		super(message);
	}
}
