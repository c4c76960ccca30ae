package egl.ui.console;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;

/**
 * A list widget of a console form: the items shown, whether several may be selected, and the
 * event raised when the selection changes. The graphical displays show it; the text displays
 * leave it out.
 */
public class EzeConsoleList extends EzeConsoleWidget
{
    private static final long serialVersionUID = 70L;

    /**
     * Event type of the selection change, for OpenuiOptions.addHandler. It lies above the
     * openUI event types (1 to 12), so it is kept with the widget handlers.
     */
    public static final IntValue SELECTION_005fCHANGED;

    static
    {
        SELECTION_005fCHANGED = new IntItem("SELECTION_CHANGED", -2, "I;");
        // The holder is static and shared by every list; changing its value affects all of them.
        SELECTION_005fCHANGED.setValue(13);
    }

    public com.ibm.javart.ref.StringArrayRef items;

    public com.ibm.javart.BooleanValue multipleSelect;

    public EzeConsoleList(String myName, com.ibm.javart.Container myParent)
    {
        super(myName, myParent);
        items = new com.ibm.javart.ref.StringArrayRef("items", "1S;");
        try
        {
            // Gives the reference an array of its own in this application, so the list starts with
            // an items array.
            items.createNewValue(getApp());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        multipleSelect = new com.ibm.javart.BooleanItem("multipleSelect", -2, "0;");
        // Lists start with single selection.
        multipleSelect.setValue(false);
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        EzeConsoleList theClone = (EzeConsoleList) super.clone();
        // Separate holders, so changing the items or selection mode of one list leaves the other
        // unchanged.
        theClone.items = (com.ibm.javart.ref.StringArrayRef) items.clone();
        theClone.multipleSelect = (com.ibm.javart.BooleanValue) multipleSelect.clone();
        return theClone;
    }

    @Override
    public String signature()
    {
        return "Tegl/ui/console/ConsoleList;";
    }
}
