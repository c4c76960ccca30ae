package com.ibm.vgj.util;

/**
 * A <code>VGJOrderedSequence</code> is a list in which each new data item is
 * inserted based upon the value of <code>VGJOrderEnforcer</code> compare(); if
 * the enforcer cannot compare the objects, the
 * <code>VGJUnsupportedTypeCompareException</code> exception is raised.
 */
public class VGJOrderedSequence extends VGJSequence 
{
public static final String COPYRIGHT = 
    "(C) Copyright Sample Vendor 1999";
	
private VGJOrderEnforcer theEnforcer;

/**
 * Construct an empty <code>VGJOrderedSequence</code> object.
 */
public VGJOrderedSequence(VGJOrderEnforcer newEnforcer)
{
	super();
	theEnforcer = newEnforcer;
}

/*
 * Add the specified element before the first element that compares greater
 * than it, or last if there is none.
 */
public void addElement(Object newData) throws VGJUnsupportedTypeCompareException
{
	// find the position
	try {
		VGJSequenceEnumerator e = elements();
		while (e.hasMoreElements()) {
			// Strictly greater keeps equal elements in insertion order, because a new item goes
			// after those that compare equal.
			if (theEnforcer.compare(e.peek(),newData) > 0) {
				super.addAsPreviousInternal(newData,e);
				return;
			}
			else {
				e.stepOver();
			}
		}
		// A null enumerator means append after the last node, which also handles the empty
		// sequence.
		super.addAsNextInternal(newData,null);
	}
	catch (VGJUnsupportedTypeCompareException f) {
		// Rethrown unchanged, so the sequence is not modified when a comparison fails.
		throw f;
	}
}

}
