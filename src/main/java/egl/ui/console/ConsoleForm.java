package egl.ui.console;

import com.ibm.javart.Container;
import com.ibm.javart.Dictionary;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.Subscript;
import com.ibm.javart.ref.DictionaryRef;
import com.ibm.javart.ref.IntArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the generated console forms. A generated form adds its fields (EzeConsoleField, or
 * arrays of them for screen arrays) and widgets to the container contents in form order, and
 * registers itself with the console library under its name when it is built.
 */
public class ConsoleForm extends Container
{
    private static final long serialVersionUID = 70L;

    /**
     * Two-element array: element 1 the number of rows, element 2 the number of columns.
     */
    public IntArrayRef formSize;

    /** Whether input fields are shown between delimiters */
    public com.ibm.javart.BooleanValue showBrackets;

    /** Left bracket, separator between segments, right bracket */
    public com.ibm.javart.StringValue delimiters;

    private String alias;
    private boolean bidiInput = false;
    /**
     * The defaults are left-to-right orientation with bidi input off, until the setters change
     * them.
     */
    private String orientation = "LTR";
    private DictionaryRef defaultScreenRecord = null;

    /**
     * @param name the form name
     * @param container the containing record, or null
     * @param program the program the form belongs to
     * @param alias the name the form is registered under when it is not empty
     */
    public ConsoleForm(String name, Container container, Program program, String alias) throws JavartException
    {
        super(name, container);
        ezeProgram = program;
        this.alias = alias;
        formSize = new IntArrayRef("formSize", new IntArray("formSize", program, 2, 2, Integer.MAX_VALUE, -2, "1I;"), "1I;");
        showBrackets = new com.ibm.javart.BooleanItem("showBrackets", -2, "0;");
        // By default brackets are shown and delimiters is "[|]": '[' is the left bracket, '|' the
        // separator and ']' the right bracket.
        showBrackets.setValue(true);
        delimiters = new com.ibm.javart.StringItem("delimiters", -2, "S;");
        delimiters.setValue("[|]");
        // The program may be null, in which case Utility.getApp is used. With no app, or no
        // console library on it, the form is not registered and construction still succeeds.
        Program app = program != null ? program : Utility.getApp();
        if (app != null && app.egl__ui__console__ConsoleLib != null)
        {
            // This runs inside the base constructor, before a generated subclass has set its own
            // fields, so registerForm must not depend on them.
            app.egl__ui__console__ConsoleLib.registerForm(this);
        }
    }

    public Program getApp()
    {
        return program() != null ? program() : Utility.getApp();
    }

    public String getFormName()
    {
        // The alias wins only when it is non-empty; otherwise the container name is used.
        return alias != null && alias.length() > 0 ? alias : name();
    }

    private int getSize(int index)
    {
        try
        {
            // Subscripts count from 1. On any error the stack trace is printed and -1 is returned,
            // so callers of getRows and getCols see -1 instead of an exception.
            return Subscript.run(getApp(), formSize.checkedValue(getApp()), index).getValue();
        }
        catch (JavartException e)
        {
            e.printStackTrace();
            return -1;
        }
    }

    public int getRows()
    {
        return getSize(1);
    }

    public int getCols()
    {
        return getSize(2);
    }

    public boolean isShowBrackets()
    {
        return showBrackets.getValue();
    }

    public String getDelimiters()
    {
        String delims = delimiters.getValue();
        // A null delimiters value comes back as "", so callers never get null.
        return delims == null ? "" : delims;
    }

    public boolean getBidiInput()
    {
        return bidiInput;
    }

    public void setBidiInput(boolean bidiInput)
    {
        this.bidiInput = bidiInput;
    }

    public String getOrientation()
    {
        return orientation;
    }

    public void setOrientation(String orientation)
    {
        this.orientation = orientation;
    }

    private static Object unwrap(Object obj)
    {
        // The loop unwraps nested references until it reaches an object that is not a Reference.
        while (obj instanceof Reference)
        {
            obj = ((Reference) obj).valueObject();
        }
        return obj;
    }

    /**
     * The storage of the form with the given name, ignoring case, or null.
     */
    public Storage get(String storageName)
    {
        for (Iterator iter = contents(); iter.hasNext();)
        {
            Storage st = (Storage) iter.next();
            // Storage without a name is skipped. A null storageName never matches, since
            // equalsIgnoreCase(null) is false.
            if (st.name() != null && st.name().equalsIgnoreCase(storageName))
            {
                return st;
            }
        }
        return null;
    }

    /**
     * Every field of the form, in form order, with the elements of field arrays in place.
     */
    public List getConsoleFields()
    {
        ArrayList ret = new ArrayList();
        for (Iterator iter = contents(); iter.hasNext();)
        {
            Object obj = unwrap(iter.next());
            if (obj instanceof EzeConsoleField)
            {
                ret.add(obj);
            }
            else if (obj instanceof DynamicArray)
            {
                DynamicArray arr = (DynamicArray) obj;
                // Array elements are added in index order at the array's place in the form, so the
                // elements of a screen array sit where the array is declared.
                for (int ii = 0; ii < arr.size(); ii++)
                {
                    Object elem = unwrap(arr.get(ii));
                    if (elem instanceof EzeConsoleField)
                    {
                        ret.add(elem);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * The widgets of the form that are not fields (lists, combos, radio groups).
     */
    public List getConsoleWidgets()
    {
        ArrayList ret = new ArrayList();
        for (Iterator iter = contents(); iter.hasNext();)
        {
            Object obj = unwrap(iter.next());
            // A field that is also a widget is listed only by getConsoleFields.
            if (obj instanceof EzeConsoleWidget && !(obj instanceof EzeConsoleField))
            {
                ret.add(obj);
            }
        }
        return ret;
    }

    /**
     * The field with the given field name, ignoring case, or null. Constant fields have no
     * name and are never found.
     */
    public EzeConsoleField getField(String fieldName)
    {
        if (fieldName == null)
        {
            return null;
        }
        for (Iterator iter = getConsoleFields().iterator(); iter.hasNext();)
        {
            EzeConsoleField field = (EzeConsoleField) iter.next();
            // isConstant is tested first, so getFieldName is never called on a constant field.
            if (!field.isConstant() && field.getFieldName().equalsIgnoreCase(fieldName))
            {
                return field;
            }
        }
        return null;
    }

    /**
     * A dictionary of every named field and widget of the form, keyed by name. It is built on
     * first use.
     */
    public DictionaryRef getDefaultScreenRecord() throws JavartException
    {
        // The dictionary is cached after the first call. Fields added to contents later are not in
        // it; clone resets the cache.
        if (defaultScreenRecord == null)
        {
            Dictionary dict = new Dictionary(name(), false, 1);
            for (Iterator iter = getConsoleFields().iterator(); iter.hasNext();)
            {
                EzeConsoleField field = (EzeConsoleField) iter.next();
                if (!field.isConstant())
                {
                    dict.lookup(field.getFieldName(), getApp()).update(field);
                }
            }
            // Widgets are written after fields, so for a name they share, the widget's update runs
            // last.
            for (Iterator iter = getConsoleWidgets().iterator(); iter.hasNext();)
            {
                EzeConsoleWidget widget = (EzeConsoleWidget) iter.next();
                dict.lookup(widget.getName(), getApp()).update(widget);
            }
            defaultScreenRecord = new DictionaryRef(name(), dict);
        }
        return defaultScreenRecord;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        ConsoleForm theClone = (ConsoleForm) super.clone();
        // These calls give the clone the clones of these members instead of sharing the original's
        // objects.
        theClone.formSize = (IntArrayRef) formSize.clone();
        theClone.showBrackets = (com.ibm.javart.BooleanValue) showBrackets.clone();
        theClone.delimiters = (com.ibm.javart.StringValue) delimiters.clone();
        // The cached dictionary refers to the original's fields, so the clone builds its own on
        // first use.
        theClone.defaultScreenRecord = null;
        return theClone;
    }

    @Override
    public String signature()
    {
        return "Tegl/ui/console/ConsoleForm;";
    }
}
