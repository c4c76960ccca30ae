/*
 * A marker interface with no methods; implementing classes are identified by type alone.
 */
package com.ibm.javart.debug;

public interface IRuntimeContainerArray
{
}
