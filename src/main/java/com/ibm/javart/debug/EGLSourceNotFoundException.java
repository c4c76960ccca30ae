/*
 * A checked exception with no fields or message of its own; callers must catch or declare it.
 */
package com.ibm.javart.debug;

public class EGLSourceNotFoundException extends Exception {
    private static final long serialVersionUID = 70L;
}
