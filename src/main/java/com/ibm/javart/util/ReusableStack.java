package com.ibm.javart.util;

import java.io.Serializable;
import java.util.Vector;

/**
 * This is a variant on java.util.Stack which can be "reset", so as to
 * make tactical re-use of previously allocated storage.
 */
public class ReusableStack implements Serializable
{
    private static final long serialVersionUID = 70L;
    private Vector list = new Vector();

    private int currentIndex = 0;

    /**
     * Empty the stack, keeping the allocated storage for reuse.
     */
    public void reset()
    {
        // After reset, nothing can be popped; a push now reuses the slots from the bottom.
        currentIndex = 0;
    }

    public int size()
    {
        // Counts every slot ever filled, not the elements currently pushed.
        return list.size();
    }

    /**
     * Put something on the stack.  Use the next reusable index, adding to list if necessary.
     * @param element
     */
    public void push(Object element)
    {
        // Slots at or above currentIndex hold elements already popped; overwriting them reuses
        // storage instead of growing the list.
        if (currentIndex < list.size())
            list.set(currentIndex, element);
        else
            list.add(element);
        currentIndex++;
    }

    /** Get the previous item from the "stack".
     * If we're at the bottom of the stack, do nothing and return null.
     * @return the element, or null if there was nothing on the "stack".
     */
    public Object pop()
    {
        Object element = null;
        if (currentIndex > 0)
        {
            currentIndex--;
            // Popped elements stay referenced in the list until a push overwrites them.
            element = list.elementAt(currentIndex);
        }
        return element;
    }
}
