/*
 * Keeps a sequence free of duplicates: each add method first scans the whole sequence with
 * equals() and only passes the item on to the inherited insertion when no equal element is found.
 */
package com.ibm.vgj.util;

public class VGJEqualitySequence extends VGJRandomSequence 
{
public static final String COPYRIGHT = 
    "(C) Copyright Sample Vendor 1999";

public VGJEqualitySequence()
{
	super();
}

public void addAsFirst(Object newData)
{
	if (!contains(newData))
		super.addAsFirst(newData);
}

public void addAsLast(Object newData)
{
	if (!contains(newData))
		super.addAsLast(newData);
}

public void addAsNext(Object newData,VGJSequenceEnumerator node)
{
	if (!contains(newData))
		super.addAsNext(newData,node);
}

public void addAsPrevious(Object newData,VGJSequenceEnumerator node)
{
	if (!contains(newData))
		super.addAsPrevious(newData,node);
}

private boolean contains (Object e)
{
	VGJSequenceEnumerator test = elements ();
	while (test.hasMoreElements()) {
		// The stored element's equals() is called with the candidate, so that element's definition
		// of equality decides.
		if (test.nextElement().equals(e)) {
			return true;
		}
	}
	return false;
}

}
