package com.ibm.javart.debug;

import com.ibm.javart.OverlayContainer;

/**
 * Identifies an element of a fixed array held in an overlay container.
 */
public class FixedArrayBean
{
    /**
     * The three fields together locate one element; the array is looked up by name inside the
     * container.
     */
    public final OverlayContainer container; // container holding the array of elements
    public final String arrayName; // arrayName for the array
    public final int index; // index into the array
    
    public FixedArrayBean(OverlayContainer container, String arrayName, int index)
    {
        this.container = container;
        this.arrayName = arrayName;
        this.index = index;
    }

}
