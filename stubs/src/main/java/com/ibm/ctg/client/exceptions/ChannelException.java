// Stand-in for com.ibm.ctg.client.exceptions.ChannelException (CICS Transaction Gateway client): a channel that cannot be made (a bad name).
package com.ibm.ctg.client.exceptions;

public class ChannelException extends Exception {
	private static final long serialVersionUID = 1L;

	public ChannelException(String message) {
		super(message);
	}
}
