package com.ibm.vgj.wgs;

import java.util.Vector;

/**
 * The abstract VGJItemContainer class holds a list of data items together
 * with the internal data they share.
 */

public abstract class VGJItemContainer implements VGJ4GLPart
{
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
    public static final String VERSION = "4.5";

    private Vector itemList;
    private VGJInternalData itemData;
    private String name;
    private VGJApp app;

    /**
     * Registers this container with the app under its name during construction, before any data is
     * set up.
     */
    protected VGJItemContainer(String newName, VGJApp pgm, int newNum)
    {
        itemList = new Vector(newNum);
        name = newName;
        app = pgm;
        app.putRecord(newName, this);
    }

    /**
     * add a VGJDataItem to this VGJItemContainer
     */
    public void addItem(VGJDataItem item)
    {
        // The item's index is its position in the list, taken before it is appended. For example,
        // the first item added gets index 0.
        int s = itemList.size();
        itemList.addElement(item);
        item.setIndex(s);
    }

    /**
     * Returns the App for the VGJItemContainer
     *@return a reference to the app for the VGJItemContainer
     *
     */
    public VGJApp getApp()
    {
        return app;
    }

    VGJInternalData getData()
    {
        return itemData;
    }

    /**
     * Use this method to get a Vector of all items that are neither
     * groups nor members of a group.
     *@return list of high level items
     */
    public Vector getHighLevelItemList() throws VGJResourceAccessException
    {
        // Half the item count is only an initial capacity guess, and the Vector grows as needed.
        Vector highLevelList = new Vector(itemList.size() / 2);
        VGJDataItem vgjDi;

        for (int i = 0; i < itemList.size(); i++)
        {
            vgjDi = (VGJDataItem) itemList.elementAt(i);
            if (!vgjDi.isGroup() && !vgjDi.isMember())
            {
                highLevelList.addElement(vgjDi);
            }
        }
        return highLevelList;
    }

    /**
     * Get the VGJDataItem instance at a specified index
     *@return VGJDataItem requested
     */
    public VGJDataItem getItem(int idx) throws VGJInvalidIndexException
    {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for a bad index. Here that is
        // turned into VGJ0250E, with the index and the container name as substitutions.
        try
        {
            VGJDataItem vgjDi = (VGJDataItem) itemList.elementAt(idx);
            return vgjDi;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            Object[] subs = { new Integer(idx), name };
            throw new VGJInvalidIndexException(this, "VGJ0250E", subs);
        }
    }

    /**
     * return Vector of items in item container
     * @return itemList Vector of items in container
     *
     */
    public Vector getItemList()
    {
        // Returns the live list, so changes made by the caller affect this container.
        return itemList;
    }

    /**
     * Get name of container
     *@return name the name of the container
     */
    public String getName()
    {
        return name;
    }

    /**
     * return the size of the item container.
     */
    public int getSize()
    {
        // Throws NullPointerException if neither setup method has been called yet.
        return itemData.getLength();
    }

    /**
     * Always returns false for an item container.
     */
    public boolean isLocal()
    {
        return false;
    }

    /**
     * Set the occurs(row counter) for all items in an item container
     */
    protected void setAllOccurs(int rowCount)
    {
        for (int i = 0; i < itemList.size(); i++)
        {
            ((VGJDataItem) itemList.elementAt(i)).setOccurs(rowCount);
        }
    }

    /**
     * Set the name of the item container
     *@param name name to set the item container to
     *
     */
    protected void setName(String name)
    {
        this.name = name;
    }

    protected void setup(int newSize)
    {
        // Replaces any earlier data with a new zero-filled buffer, and items keep no copy of the
        // old one.
        itemData = new VGJInternalData(newSize);
    }

    protected final void setup(VGJInternalData newData)
    {
        itemData = newData;
    }
    public String toString()
    {
        return "(" + this.getClass().getName() + ") " + getName();
    }
}
