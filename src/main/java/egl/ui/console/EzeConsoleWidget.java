package egl.ui.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.Subscript;
import com.ibm.javart.ref.IntArrayRef;

import java.awt.Rectangle;

/**
 * Base of the visual items of a console form (fields, lists, combos, radio groups): a name,
 * a position and size in form cells, and an optional binding to a program variable.
 */
public class EzeConsoleWidget extends com.ibm.javart.Container
{
    private static final long serialVersionUID = 70L;

    /**
     * Two-element array, element 1 the form row and element 2 the form column.
     */
    public IntArrayRef position;

    /**
     * Two-element array, element 1 the height and element 2 the width in cells.
     */
    public IntArrayRef size;

    /**
     * The program variable the widget shows and edits; a Value for fields, any object (for
     * example an array) for other widgets.
     */
    protected Object boundItem;

    public EzeConsoleWidget(String myName, com.ibm.javart.Container myParent)
    {
        super(myName, myParent);
        try
        {
            // Both arrays have two elements and are read with the one-based subscripts 1 and 2. A
            // build failure is only printed.
            position = new IntArrayRef("position", new IntArray("position", getApp(), 2, 2, Integer.MAX_VALUE, -2, "1I;"), "1I;");
            size = new IntArrayRef("size", new IntArray("size", getApp(), 2, 2, Integer.MAX_VALUE, -2, "1I;"), "1I;");
        }
        catch (JavartException e)
        {
            e.printStackTrace();
        }
    }

    public com.ibm.javart.resources.Program getApp()
    {
        // Uses the widget's own program when it has one, and otherwise the shared application from
        // Utility.
        return program() != null ? program() : com.ibm.javart.forms.common.Utility.getApp();
    }

    public String getName()
    {
        return name();
    }

    public boolean hasBinding()
    {
        return boundItem != null;
    }

    public void setBinding(Object item)
    {
        this.boundItem = item;
    }

    /**
     * Reads a one-based element. If the read fails, the stack trace is printed and -1 is returned,
     * so callers get -1 as the row, column or size.
     */
    protected int getElement(IntArrayRef array, int index)
    {
        try
        {
            return Subscript.run(getApp(), array.checkedValue(getApp()), index).getValue();
        }
        catch (JavartException e)
        {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * A write failure prints the stack trace and is not passed on to the caller.
     */
    protected void setElement(IntArrayRef array, int index, int value)
    {
        try
        {
            Assign.run(getApp(), Subscript.run(getApp(), array.checkedValue(getApp()), index), value);
        }
        catch (JavartException e)
        {
            e.printStackTrace();
        }
    }

    public int getFormRow()
    {
        return getElement(position, 1);
    }

    public int getFormCol()
    {
        return getElement(position, 2);
    }

    public void setPosition(int row, int col)
    {
        setElement(position, 1, row);
        setElement(position, 2, col);
    }

    /**
     * The widget's area in form cells: x is the column, y the row.
     */
    public Rectangle getCellBounds()
    {
        // Width comes from size element 2 and height from element 1. A size of {3, 10} at row 2,
        // column 5 gives Rectangle(5, 2, 10, 3).
        return new Rectangle(getFormCol(), getFormRow(), getElement(size, 2), getElement(size, 1));
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // The position and size references are replaced with clones, so the copy does not hold the
        // original's IntArrayRef objects.
        EzeConsoleWidget theClone = (EzeConsoleWidget) super.clone();
        theClone.position = (IntArrayRef) position.clone();
        theClone.size = (IntArrayRef) size.clone();
        return theClone;
    }

    @Override
    public String signature()
    {
        return "Tegl/ui/console/Widget;";
    }
}
