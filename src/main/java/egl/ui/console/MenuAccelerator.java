package egl.ui.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.console.RtMenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents an accelerator key linked to menu items.
 */
public class MenuAccelerator implements Serializable
{
    private static final long serialVersionUID = 70L;

    private ArrayList items;

    public KeyObject key;

    private boolean explicit = true;

    /**
     * Shared by the other constructors so the item list is never null.
     */
    private MenuAccelerator()
    {
        items = new ArrayList();
        key = null;
    }

    public MenuAccelerator(String keyname) throws JavartException
    {
        this();
        // The key name is converted to a KeyObject. A JavartException from that conversion stops
        // construction.
        key = KeyObject.mapNameToKey(keyname, true);
    }

    /**
     * Copies the key and the explicit flag but starts with an empty item list. The KeyObject
     * itself is shared.
     */
    public MenuAccelerator(MenuAccelerator other)
    {
        this();
        this.key = other.key;
        this.explicit = other.explicit;
    }

    /**
     * Return whether this accelerator is an explicit accelerator key
     */
    public boolean isExplicit()
    {
        return explicit;
    }

    public void setIsExplicit(boolean is)
    {
        explicit = is;
    }

    /**
     * Remove all items
     */
    public void clearItems()
    {
        items.clear();
    }

    /**
     * Add an item
     */
    public void addItem(RtMenuItem item)
    {
        items.add(item);
    }

    public List getItems()
    {
        // Returns the internal list itself, so callers that change it change this accelerator.
        return items;
    }

    /**
     * Return the menu item matching this accelerator key, if there
     * is only one menu item corresponding to the accelerator.
     * If there are no items, or if there are multiple items,
     * return null.
     */
    public RtMenuItem getItem()
    {
        return items.size() == 1 ? (RtMenuItem) items.get(0) : null;
    }

    public boolean isForItem(RtMenuItem item)
    {
        return items.contains(item);
    }

    /**
     * Return the key object for this accelerator
     */
    public KeyObject getKey()
    {
        return key;
    }
}
