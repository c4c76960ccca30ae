// Stand-in for com.ibm.ctg.client.T (CICS Transaction Gateway client): the client's trace
// settings.
package com.ibm.ctg.client;

public class T {

	private static volatile boolean stackOn;

	private T() {
	}

	/** Whether the stack of exceptions the client catches is traced. */
	public static void setStackOn(boolean on) {
		// The flag is only stored; this stub writes no trace, unlike the client.
		stackOn = on;
	}
}
