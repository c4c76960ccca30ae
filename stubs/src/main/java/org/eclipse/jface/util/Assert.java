/*
 * Stand-in for org.eclipse.jface.util.Assert, which JFace 3.35 no longer has: the checks hand
 * on to org.eclipse.core.runtime.Assert of Equinox Common.
 */
package org.eclipse.jface.util;

public final class Assert {
	private Assert() {
	}

	public static boolean isTrue(boolean expression) {
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}

	public static boolean isTrue(boolean expression, String message) {
		return org.eclipse.core.runtime.Assert.isTrue(expression, message);
	}
}
