/*
 * A marker interface with no members; implementers are recognised only by type.
 */
package com.ibm.javart.debug;

public interface IRuntimeReferenceArray
{
}
