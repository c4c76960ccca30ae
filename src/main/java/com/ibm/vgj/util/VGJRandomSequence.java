package com.ibm.vgj.util;

/**
 * A <code>VGJRandomSequence</code> is a list in which the application can explicitly
 * specifying the position of each new data item.  For example, the <code>addAsLast()</code>
 * method places the new data last in the <code>VGJRandomSequence</code> with all
 * pre-existing data items preceding it.
 */
public class VGJRandomSequence extends VGJSequence 
{
public static final String COPYRIGHT = 
    "(C) Copyright Sample Vendor 1999";

/**
 * Construct an empty <code>VGJRandomSequence</code> object.
 */
public VGJRandomSequence()
{
	super();
}

/**
 * Add the specified element to the "first" of the sequence.
 */
public void addAsFirst(Object newData)
{
	// A null enumerator inserts before the first node, so the item becomes first.
	super.addAsPreviousInternal(newData,null);
}

/**
 * Add the specified element to the "last" of the sequence.
 */
public void addAsLast(Object newData)
{
	// A null enumerator inserts after the last node, so the item becomes last.
	super.addAsNextInternal(newData,null);
}

/**
 * Add the specified element to the sequence right after the current position
 * of the enumerator.
 */
public void addAsNext(Object newData,VGJSequenceEnumerator node)
{
	// An enumerator already at the end appends last instead of failing.
	super.addAsNextInternal(newData,node);
}

/**
 * Add the specified element to the sequence right before the current position
 * of the enumerator.
 */
public void addAsPrevious(Object newData,VGJSequenceEnumerator node)
{
	// An enumerator already at the end inserts first instead of failing.
	super.addAsPreviousInternal(newData,node);
}

/*
 * Add the specified element to the "last" of the sequence.
 */
public void addElement(Object newData)
{
	addAsLast(newData);
}

}
