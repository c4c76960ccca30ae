package com.ibm.javart;

/**
 * Overlay storage made up of indexed elements.
 */
public interface OverlayArray extends OverlayStorage {
    /** The number of elements in the array */
    int size();

    /** Extract the element of the underlying array at the given index */
    Object get(int index);
}
