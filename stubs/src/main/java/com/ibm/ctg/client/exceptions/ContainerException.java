// Stand-in for com.ibm.ctg.client.exceptions.ContainerException (CICS Transaction Gateway client): a container that cannot be made or read.
package com.ibm.ctg.client.exceptions;

public class ContainerException extends Exception {
	private static final long serialVersionUID = 1L;

	public ContainerException(String message) {
		super(message);
	}
}
