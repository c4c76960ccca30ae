/*
 * Stand-in for org.eclipse.jface.util.ListenerList, which JFace 3.35 no longer has: the list of
 * listeners of Equinox Common (org.eclipse.core.runtime.ListenerList) under its old name.
 */
package org.eclipse.jface.util;

public class ListenerList extends org.eclipse.core.runtime.ListenerList {

	/** The capacity is only a hint; the list grows as listeners are added. */
	public ListenerList(int capacity) {
		super();
	}
}
