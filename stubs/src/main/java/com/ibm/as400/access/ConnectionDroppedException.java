// Stand-in for com.ibm.as400.access.ConnectionDroppedException (IBM Toolbox for Java): the
// connection to the system was lost.
package com.ibm.as400.access;

import java.io.IOException;

public class ConnectionDroppedException extends IOException {
	private static final long serialVersionUID = 1L;

	public ConnectionDroppedException(String message) {
		super(message);
	}
}
