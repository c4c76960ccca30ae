package com.ibm.vgj.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The enumerator class for the <code>VGJSequence</code> class; this is the
 * class that is returned by all methods that need to reference an element
 * in the <code>VGJSequence</code> like elements(); the Enumeration interface
 * methods use a pointer to point to the current location in the sequence
 * so that none of the elements of a <code>VGJSequence</code> need to be
 * returned without an intent to do something with the element. This class
 * becomes invalid if any elements are added or removed from the
 * <code>VGJSequence</code>.
 */
public final class VGJSequenceEnumerator implements Enumeration 
{
public static final String COPYRIGHT = 
    "(C) Copyright Sample Vendor 1999";

/** the sequence to which this enumerator is associated */
private VGJSequence seq;
/** the current position in the enumeration */
private VGJSequenceNode curNode; 

/**
 * Construct a <code>VGJSequenceEnumerator</code> that is positioned first
 * in the <code>VGJSequence</code> specified.
 */
public VGJSequenceEnumerator(VGJSequence newSeq)
{
	// For an empty sequence this starts on the sentinel, so hasMoreElements() is false at once.
	this(newSeq.firstNode(),newSeq);
}

/**
 * Construct a <code>VGJSequenceEnumerator</code> that is positioned at the
 * node specified in the <code>VGJSequence</code> specified.
 */
public VGJSequenceEnumerator(VGJSequenceNode node, VGJSequence newSeq)
{
	seq = newSeq; curNode = node;
}

/**
 * Get the node which is the current position of the enumerator. This
 * method breaks encapsulation with the VGJSequence class so that it
 * is only available within this package. Throws NoSuchElementException
 * if there are no elements left in this enumeration.
 */
VGJSequenceNode getCurNode()
	throws NoSuchElementException
{
	if (!hasMoreElements()) {
		throw new NoSuchElementException();
	}
	return curNode;
}

/**
 * Tests if this enumeration contains any more elements.
 */
public boolean hasMoreElements()
{
	// Exhaustion is detected by identity with the sentinel, never by a null link.
	if(curNode != seq.dummyNode()) {
		return true;
	}
	else {
		return false;
	}
}

/**
 * Returns the next element in the enumeration and increments the pointer.
 */
public Object nextElement()
	throws NoSuchElementException
{
	if(!hasMoreElements()) {
		throw new NoSuchElementException("(VGJSequenceEnumerator.nextElement) Sequence is empty!");
	}
	Object returnValue = curNode.getData();
	// The node is read before the pointer moves, so the returned element is the one that was
	// current.
	curNode = curNode.getNext();
	return returnValue;
}

/**
 * Return the element at the current position of the
 * <code>VGJSequenceEnumerator</code>.
 */
public Object peek() 
{
	if (!hasMoreElements()) {
		throw new NoSuchElementException("(VGJSequenceEnumerator.peek) Sequence is empty!");
	}
	return curNode.getData();
}

/**
 * Remove the element at the current position of the
 * <code>VGJSequenceEnumerator</code> and move the pointer to the element
 * that followed the removed element.
 */
public void removeCurElement() 
	throws NoSuchElementException
{
	if (!hasMoreElements()) {
		throw new NoSuchElementException("(VGJSequenceEnumerator.removeCurElement) Sequence is empty!");
	}
	// The successor is saved before removal, so the enumerator continues correctly after the node
	// is unlinked.
	VGJSequenceNode nextNode = curNode;
	nextNode = nextNode.getNext();
	// Passing this enumerator is allowed because curNode is still valid at this point.
	seq.removeElementAt(this);
	curNode = nextNode;
}

/**
 * Move the pointer to the next element without returning anything.
 */
public void stepOver() 
	throws NoSuchElementException
{
	if(!hasMoreElements()) {
		throw new NoSuchElementException("(VGJSequenceEnumerator.stepOver) Sequence is empty!");
	}
	// The enumerator steps forward without reading data, as used by ordered insertion while it
	// searches for a position.
	curNode = curNode.getNext();
}

}
