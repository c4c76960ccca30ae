package com.ibm.javart.resources;

/**
 * Thrown by a function of a page handler that forwards: to a navigation
 * label of the faces configuration, or to a URL. The handler's page action
 * exit turns it into the outcome of the action.
 */
public class Forward extends Exception {
	private static final long serialVersionUID = 70L;

	/** The label, or the URL when _isURL is true. */
	public final String _target;

	/** True when _target is a URL. */
	public final boolean _isURL;

	public Forward(String target, boolean isURL) {
		// The target becomes the message. There is no cause, no suppression and no stack trace,
		// because the exception directs navigation rather than reporting a failure.
		super(target, null, false, false);
		_target = target;
		_isURL = isURL;
	}
}
