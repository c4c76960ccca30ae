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
     * Make all stored elements available to pop again, keeping the allocated storage.
     */
    public void reset()
    {
        // After reset, every stored element can be popped again in last-in order; a push now
        // appends at the top.
        currentIndex = list.size();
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
