package egl.ui.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.ref.MenuItemRef;
import com.ibm.javart.resources.Program;

import java.util.ArrayList;
import java.util.List;

/**
 * Work Variable declarations for the menu
 */
public class EzeMenu extends com.ibm.javart.Container
{

    private static final long serialVersionUID = 70L;

    //Gets the current thread's Program object
    Program program = com.ibm.javart.forms.common.Utility.getApp();

    /**
     * Menu.labelText, property of the attribute type S;
     */
    public com.ibm.javart.StringValue labelText;

    public com.ibm.javart.StringValue labelKey;

    /**
     * Menu.menuItems, property of the attribute type T
     * {egl.ui.console.MenuItem};
     */
    public com.ibm.javart.ref.ReferenceArrayRef menuItems;

    /**
     * Properties are built in the constructor, so every field is non-null once construction
     * returns.
     */
    public EzeMenu(String myName, com.ibm.javart.Container myParent)
    {
        super(myName, myParent);
        initProperties();
    }

    /**
     * Initializes the data type properties
     */
    private void initProperties()
    {

        labelText = new com.ibm.javart.StringItem("labelText", -2, "S;");
        labelText.setValue("");

        labelKey = new com.ibm.javart.StringItem("labelKey", -2, "S;");
        labelKey.setValue("");

        // The reference starts with no value; createNewValue below installs the actual array.
        menuItems = new com.ibm.javart.ref.ReferenceArrayRef("menuItems", null, "1Tegl/ui/console/MenuItem;")
        {
            private static final long serialVersionUID = 70L;

            /*
             * @see com.ibm.javart.ref.Reference#createNewValue(Program)
             */
            @Override
            public void createNewValue(Program program) throws com.ibm.javart.JavartException
            {
                value = new com.ibm.javart.arrays.ReferenceArray("menuItems", program, 0, 10, Integer.MAX_VALUE, "1Tegl/ui/console/MenuItem;")
                {
                    private static final long serialVersionUID = 70L;

                    /**
                     * All array of variables should follow this allocation rule
                     * where each new element of array has to construct as per
                     * the array type below.
                     * 
                     * @param app
                     *            The program which owns the new item
                     * @return The new item for the array
                     */
                    @Override
                    public com.ibm.javart.ref.Reference makeNewElement(Program app)
                    {
                        // Each element the array creates is a MenuItemRef wrapping a fresh
                        // EzeMenuItem with no parent container.
                        return new com.ibm.javart.ref.MenuItemRef("menuItem", new egl.ui.console.EzeMenuItem("menuItem", null));
                    }
                };

            }

        };

        // Allocates the menu item array
        try
        {
            // A failure here is only printed, and construction continues.
            menuItems.createNewValue(program);
        }
        catch (JavartException e)
        {
            e.printStackTrace();
        }
    }

    public void initializeMenuItems()
    {
    }

    /**
     * Add a new menu item to this menu
     * 
     * @param item
     *            the new menu item to be added
     */
    public void addItem(EzeMenuItem item) throws com.ibm.javart.JavartException
    {
        // This overload takes a bare EzeMenuItem and passes it to appendObject, while the
        // MenuItemRef overload below uses appendElement.
        menuItems.value().appendObject(program, item);
    }

    /**
     * Add a new menu item to this menu
     * 
     * @param item
     *            the new menu item to be added
     */
    public void addItem(MenuItemRef item) throws com.ibm.javart.JavartException
    {
        menuItems.value().appendElement(program, item);
    }

    /**
     * Get the list of current menu items
     * 
     * @return a new list of the menu items
     */
    public List getItems()
    {
        // The result is a new list, so adding to or removing from it leaves the menu unchanged.
        ArrayList ret = new ArrayList();

        for (int ii = 0; ii < menuItems.value().size(); ii++)
        {
            Object obj = menuItems.value().get(ii);

            // Elements held as references are unwrapped to their values before the type check.
            if (obj instanceof com.ibm.javart.ref.Reference)
            {
                obj = ((com.ibm.javart.ref.Reference) obj).valueObject();
            }

            // Anything that is not an EzeMenuItem after unwrapping is left out of the result.
            if (obj instanceof egl.ui.console.EzeMenuItem)
            {
                ret.add(obj);
            }
        }

        return ret;
    }

    public StringValue getLabelText() throws JavartException
    {
        // The label is resolved from both the literal text and the resource key.
        return Utility.getStringResourceProperty(labelText, labelKey);
    }

    public void setLabelText(String labelText)
    {
        this.labelText.setValue(labelText);
        // Text and key are alternatives: non-empty text clears the key. Null or empty text leaves
        // the key as it was.
        if (labelText != null && labelText.length() > 0)
        {
            labelKey.setValue("");
        }
    }

    /**
     * sets the labelKey
     */
    public void setLabelKey(String labelKey)
    {
        this.labelKey.setValue(labelKey);
        // A non-empty key clears the literal text, mirroring setLabelText.
        if (labelKey != null && labelKey.length() > 0)
        {
            this.labelText.setValue("");
        }
    }

    /**
     * Cast the content of this Menu to the object corresponding to the implemented UI programming library.
     */
    public Object getContent()
    {
        // The menu is its own content object.
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        EzeMenu theClone = (EzeMenu) super.clone();
        // Each field copied by super.clone() is replaced with its own clone, so the two menus
        // don't share these field objects.
        theClone.labelKey = (com.ibm.javart.StringValue) this.labelKey.clone();
        theClone.labelText = (com.ibm.javart.StringValue) this.labelText.clone();
        theClone.menuItems = (com.ibm.javart.ref.ReferenceArrayRef) this.menuItems.clone();
        return theClone;
    }

    @Override
    public String signature()
    {
        return "Tegl/ui/console/Menu;";
    }
}
