// Stand-in for com.ibm.ctg.client.exceptions.ContainerNotFoundException (CICS Transaction Gateway client): a container the channel does not hold.
package com.ibm.ctg.client.exceptions;

public class ContainerNotFoundException extends ContainerException {
	private static final long serialVersionUID = 1L;

	public ContainerNotFoundException(String message) {
		super(message);
	}
}
