package com.ibm.vgj.util;

/**
 * The order of the elements of a <code>VGJOrderedSequence</code>.
 */
public interface VGJOrderEnforcer
{
/**
 * Compares two elements: negative if the first comes before the second, zero if they are equal in
 * order, positive if it comes after.
 *
 * @exception VGJUnsupportedTypeCompareException if the objects cannot be compared
 */
public int compare(Object first, Object second) throws VGJUnsupportedTypeCompareException;
}
