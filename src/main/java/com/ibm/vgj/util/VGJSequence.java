package com.ibm.vgj.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A <code>VGJSequence</code> is an ordered sequence of data items (objects).
 * A VGJSequence has a length that is the number of data items contained in the sequence.
 */

public abstract class VGJSequence 
{
public static final String COPYRIGHT = 
    "(C) Copyright Sample Vendor 1999";

/** the first element in the sequence */
private VGJSequenceNode firstPtr;

/** The last element in the sequence */
private VGJSequenceNode lastPtr;

/** the represents end of the list */
private VGJSequenceNode dummyPtr;

/** the number of elements in the sequence */
private int numElements;

/**
 * Construct an empty <code>VGJSequence</code> object.
 */
public VGJSequence()
{
	VGJSequenceNode vgjSeqNode = new VGJSequenceNode(null);
	// The sentinel node marks the end; while the sequence is empty, firstPtr and lastPtr both
	// point to it and it links to itself.
	firstPtr = dummyPtr = vgjSeqNode;
	lastPtr = vgjSeqNode;
	dummyPtr.setNext(dummyPtr);
	dummyPtr.setPrev(dummyPtr);
	numElements=0;
}

/**
 * Add the specified element as the next element in the sequence after
 * the specified enumerator, or last if there is no enumerator.
 */
protected void addAsNextInternal(Object newData,VGJSequenceEnumerator itr)
{
	VGJSequenceNode currNode;
	if (itr != null) {
		try {
			// An exhausted enumerator throws here; the insert then falls back to after the last
			// node.
			currNode = itr.getCurNode();
		}
		catch (NoSuchElementException e) {
			currNode = lastPtr;
		}
	}
	else {
		currNode = lastPtr;
	}
	VGJSequenceNode vgjSeqNode = new VGJSequenceNode(newData);
	// The list is circular through the sentinel, so nextNode is never null: after lastPtr it is
	// the sentinel itself.
	VGJSequenceNode nextNode = currNode.getNext();
	vgjSeqNode.setNext(nextNode);
	vgjSeqNode.setPrev(currNode);
	nextNode.setPrev(vgjSeqNode);
	currNode.setNext(vgjSeqNode);
	// Only true on the first insert into an empty sequence.
	if (firstPtr == dummyPtr) {firstPtr = vgjSeqNode;}
	// lastPtr moves only when inserting after the current last node or after the sentinel of an
	// empty list.
	if (lastPtr == currNode) {lastPtr = vgjSeqNode;}
	numElements++;
}

/**
 * Add the specified element as the previous element in the sequence
 * before the specified enumerator, or first if there is no enumerator.
 */
protected void addAsPreviousInternal(Object newData,VGJSequenceEnumerator itr)
{
	VGJSequenceNode currNode;
	if (itr != null) {
		try {
			currNode = itr.getCurNode();
		}
		catch (NoSuchElementException e) {
			currNode = firstPtr;
		}
	}
	else {
		currNode = firstPtr;
	}
	VGJSequenceNode vgjSeqNode = new VGJSequenceNode(newData);
	// For an insert before firstPtr, prevNode is the sentinel, which keeps the ring closed.
	VGJSequenceNode prevNode = currNode.getPrev();
	vgjSeqNode.setNext(currNode);
	vgjSeqNode.setPrev(prevNode);
	currNode.setPrev(vgjSeqNode);
	prevNode.setNext(vgjSeqNode);
	// Covers the first insert into an empty sequence.
	if (lastPtr == dummyPtr) {lastPtr = vgjSeqNode;}
	if (firstPtr == currNode) {firstPtr = vgjSeqNode;}
	numElements++;
}

/**
 * Add the specified element to the sequence based on semantics of the
 * sequence subclass.
 * @param newData the new data object to be added to the sequence
 */
public abstract void addElement(Object newData);

/**
 * Return a reference to the dummy node at the end of the list. This node is
 * one beyond the last actual element in the list and is used for comparison
 * purposes to indicate the end of the list.
 */
VGJSequenceNode dummyNode()
{
	return dummyPtr;
}

/**
 * Return the Object at the specified index in this VGJSequence (first index is 1,
 * last index is the size of the list). Throws ArrayIndexOutOfBoundsException
 * if the index is invalid.
 */
public Object elementAt(int index)
	throws ArrayIndexOutOfBoundsException
{
	if (index < 1 || index > numElements) {
		throw new ArrayIndexOutOfBoundsException("(VGJSequence.elementAt) "+
			index+"<1 or "+index+">"+numElements);
	}
	VGJSequenceNode currNode = firstPtr;
	// Indexing is 1-based and walks from the front, so it costs O(index).
	for(int i=1; i < index; i++) {
		currNode = currNode.getNext();
	}
	return currNode.getData();
}

/**
 *  Return an enumeration of the components of this sequence.
 */
public VGJSequenceEnumerator elements()
{
	return new VGJSequenceEnumerator(this);
}

/**
 * Return the first Object in this VGJSequence.
 */
public Object firstElement()
	throws NoSuchElementException
{
	if (isEmpty()) {
		throw new NoSuchElementException("(VGJSequence.firstElement) List is empty!");
	}
	return firstPtr.getData(); 
}

/**
 * Return the node that is the first element in the VGJSequence.
 */
VGJSequenceNode firstNode()
{
	return firstPtr;
}

/**
 * Return an <code>VGJSequenceEnumerator</code> associated with the Object specified.
 * The <code>VGJSequenceEnumerator</code> is initialized to the position of the
 * the Object in the VGJSequence.
 */
public VGJSequenceEnumerator indexOf(Object elem)
	throws NoSuchElementException
{
	if (isEmpty()) {
		throw new NoSuchElementException("(VGJSequence.indexOf) Sequence is empty!");
	}
	VGJSequenceNode currNode = firstPtr;
	// A null data element would throw here on equals().
	while (currNode != dummyPtr && !currNode.getData().equals(elem)) {
		currNode = currNode.getNext();
	}
	if (currNode != dummyPtr) {
		return new VGJSequenceEnumerator(currNode,this);
	}
	else {
		throw new NoSuchElementException("(VGJSequence.indexOf) Element not found!");
	}
}

/**
 * Return true if this sequence has no element, else return false.
 */
public boolean isEmpty()
{
	if (numElements == 0) {
		return true;
	}
	else {
		return false;
	}
}

/**
 * Return the last Object in this VGJSequence.
 */
public Object lastElement()
	throws NoSuchElementException
{
	if (isEmpty()) {
		throw new NoSuchElementException("(VGJSequence.lastElement) List is empty!");
	}
	return lastPtr.getData();
}

/**
 * Return the node that is the last element in the VGJSequence.
 */
VGJSequenceNode lastNode()
{
	return lastPtr;
}

/**
 * A debug utility to print the entire list to standard error.
 */
void printAll()
{
	VGJSequenceNode currNode = firstPtr;
	int i = 0;
	while (currNode != dummyPtr) {
		System.err.println((i++)+": "+currNode.getData().toString());
		currNode = currNode.getNext();
	}
}

/**
 * Remove all elements from this sequence.
 */
public void removeAllElements()
{
	VGJSequenceEnumerator e = new VGJSequenceEnumerator(this);
	while (e.hasMoreElements()) {
		e.removeCurElement();
	}
}

/**
 * Remove the first occurrence of that Object in this VGJSequence.
 */
public void removeElement(Object elem)
	throws NoSuchElementException
{
	try {
		VGJSequenceEnumerator vgjEnum = indexOf(elem);
		removeElementAt(vgjEnum);
	}
	catch (NoSuchElementException e) {
		throw e;
	}
}

/**
 * Remove the element at the current position of the <code>VGJSequenceEnumerator</code>.
 * Note: the <code>VGJSequenceEnumerator</code> is still pointing to the removed
 * element.
 */
public void removeElementAt(VGJSequenceEnumerator itr)
{
	VGJSequenceNode currNode = itr.getCurNode();
	// Unlinks the node; the node keeps its own links, so an enumerator on it can still step to the
	// following node.
	currNode.getPrev().setNext(currNode.getNext());
	currNode.getNext().setPrev(currNode.getPrev());
	if (currNode == firstPtr) {
		// If the last element is removed, both pointers land back on the sentinel.
		firstPtr = currNode.getNext();
	}
	if (currNode == lastPtr) {
		lastPtr = currNode.getPrev();
	}
	numElements--;
}

/**
 * Replace the data of the element specified by the
 * <code>VGJSequenceEnumerator</code> with a new data object.
 */
public void replaceAt(Object newData, VGJSequenceEnumerator itr)
	throws NoSuchElementException
{
	try {
		VGJSequenceNode currNode = itr.getCurNode();
		currNode.setData(newData);
	}
	catch (NoSuchElementException e) {
		throw e;
	}
}

/**
 * Return the number of components in this sequence.
 */
public int size()
{
	return numElements;
}

/**
 * Convert the VGJSequence to a string.
 */
public String toString()
{
	StringBuffer vgjElmts = new StringBuffer ();
	Enumeration e = elements ();
	while (e.hasMoreElements()) {
		vgjElmts.append(e.nextElement().toString());
		if (e.hasMoreElements()) {
			vgjElmts.append(", ");
		}
	}
	return "(com.ibm.vgj.wgs.VGJSequence)\n"+
		"size: "+numElements+"\n"+
		"["+vgjElmts.toString()+"]";
}

}
