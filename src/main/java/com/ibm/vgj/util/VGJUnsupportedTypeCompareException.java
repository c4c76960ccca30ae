package com.ibm.vgj.util;

/**
 * Thrown by a <code>VGJOrderEnforcer</code> that cannot compare two objects (for instance because
 * one is of a type it does not know), and so by <code>VGJOrderedSequence.addElement</code>.
 */
public class VGJUnsupportedTypeCompareException extends RuntimeException
{
/**
 * A fixed serialVersionUID keeps serialized exceptions readable while the class's fields stay
 * unchanged.
 */
private static final long serialVersionUID = 70L;

public VGJUnsupportedTypeCompareException()
{
	super();
}

public VGJUnsupportedTypeCompareException(String message)
{
	super(message);
}
}
