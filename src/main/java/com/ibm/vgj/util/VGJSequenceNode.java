package com.ibm.vgj.util;

/**
 *  Note: this class has package scope only so VGJ classes within this
 *  package can access the methods.
 */
class VGJSequenceNode 
{
public static final String COPYRIGHT = 
    "(C) Copyright Sample Vendor 1999";

/**
 * Both links stay null until the sequence joins the node into its ring; a node that is not linked
 * must not be walked.
 */
private VGJSequenceNode prevPtr;
private VGJSequenceNode nextPtr;
private Object data;

/**
 * Construct a <code>VGJSequenceNode</code> with no previous/next node information
 * and without any data.
 */
public VGJSequenceNode()
{
	this(null);
}

/**
 * Construct a <code>VGJSequenceNode</code> with no previous/next node information
 * and the data specified.
 */
public VGJSequenceNode(Object d)
{
	data = d; nextPtr = null; prevPtr = null;
}

/**
 * Return the data for the <code>VGJSequenceNode</code>.
 */
public Object getData()
{
	return data;
}

/**
 * Return the next node in the sequence.
 */
public VGJSequenceNode getNext()
{
	return nextPtr;
}

/**
 * Return the previous node in the sequence
 */
public VGJSequenceNode getPrev()
{
	return prevPtr;
}

/**
 * Reset the data for the node.
 */
public void setData(Object newData)
{
	data = newData;
}

/**
 * Reset the next node in the sequence.
 */
public void setNext(VGJSequenceNode newNext)
{
	nextPtr = newNext;
}

/**
 * Reset the previous node in the sequence
 */
public void setPrev(VGJSequenceNode newPrev)
{
	prevPtr = newPrev;
}

}
