package com.ibm.javart;

/**
 * Marks an exception that a program rethrows unchanged when it is caught in V6 compatibility
 * mode (see Program._caughtInV60Mode).
 */
public interface EglThrowable {
}
