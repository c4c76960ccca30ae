/*
 * A LogonProvider that can also report a warning for a form field.
 */
package com.ibm.javart.debug;

public interface DebugSession extends LogonProvider {
	void sendFormFieldWarning(final String id, final String message);
}
