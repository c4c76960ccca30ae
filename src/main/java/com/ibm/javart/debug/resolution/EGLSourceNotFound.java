package com.ibm.javart.debug.resolution;

/**
 * The value an interpreted expression gives when the EGL source of its bean is not found: the
 * expression then falls back to the generated code (InterpValueExpression, InterpValueBinding71).
 * There is one instance, compared by identity.
 */
public final class EGLSourceNotFound {

	private static final EGLSourceNotFound singleton = new EGLSourceNotFound();

	/**
	 * Private so the singleton stays the only instance and the identity checks against it hold.
	 */
	private EGLSourceNotFound() {
	}

	public static EGLSourceNotFound getSingleton() {
		return singleton;
	}
}
