/*
 * Holds one console form field: every property sits in its own runtime value item, created with a
 * default by initProperties and read or written through the getters and setters here. The field's
 * place on the form is a list of segments, each a row, a column and a length. With no segments
 * added, the field is one segment at its form position with its fieldLen. Initial value, comment
 * and help each pair a text with a resource key, and Utility combines the two when they are read.
 * Cloning gives the copy its own item for every property and its own segment list.
 */
package egl.ui.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.ref.IntArrayRef;

import java.awt.Point;
import java.util.ArrayList;

/**
 * Defines a field of a console form: where it stands (one or more segments of cells), what it
 * shows, how it is presented and how its input is checked. Constant fields (without a field
 * name) are labels.
 */
public class EzeConsoleField extends EzeConsoleWidget
{
    private static final long serialVersionUID = 70L;

    /** ConsoleField.name, the field name used by openUI and the field functions */
    public com.ibm.javart.StringValue fieldName;

    /** ConsoleField.fieldLen */
    public com.ibm.javart.IntValue fieldLen;

    /** ConsoleField.value, the text shown */
    public com.ibm.javart.StringValue value;

    /**
     * Text and key for the starting value: getInitialValue lets Utility combine the pair, and
     * setInitialValueText clears the key whenever it stores non-empty text.
     */
    public com.ibm.javart.StringValue initialValue;
    public com.ibm.javart.StringValue initialValueKey;

    /** ConsoleField.dataType, a value type code; 0 when the type comes from the binding */
    public com.ibm.javart.IntValue dataType;

    /**
     * Presentation attributes start as PresentationAttributes' unspecified constants. The
     * highlight lives in an int array that is read and written only through Utility's highlight
     * helpers, never by subscript here.
     */
    public com.ibm.javart.IntValue color;
    public IntArrayRef highlight;
    public com.ibm.javart.IntValue intensity;

    /** 2 left, 3 right, 4 center; anything else no justification */
    public com.ibm.javart.IntValue align;

    /** 1 default, 2 upper case, 3 lower case */
    public com.ibm.javart.IntValue caseFormat;

    /** 1 word wrap, 2 character wrap, 3 compressed */
    public com.ibm.javart.IntValue lineWrap;

    /**
     * All six flags start false, so a new field is editable, optional, unmasked and unverified
     * until set.
     */
    public com.ibm.javart.BooleanValue protect;
    public com.ibm.javart.BooleanValue inputRequired;
    public com.ibm.javart.BooleanValue masked;
    public com.ibm.javart.BooleanValue verify;
    public com.ibm.javart.BooleanValue isBoolean;
    public com.ibm.javart.BooleanValue autonext;

    /**
     * Starts at 0.
     */
    public com.ibm.javart.IntValue minimumInput;

    /**
     * Two text/key pairs. The comment is read with Utility's two-argument helper and the help with
     * the three-argument one.
     */
    public com.ibm.javart.StringValue comment;
    public com.ibm.javart.StringValue commentKey;
    public com.ibm.javart.StringValue help;
    public com.ibm.javart.StringValue helpMsgKey;

    /**
     * Format and descriptive strings all start empty. The isSet methods treat empty and null alike
     * as not set.
     */
    public com.ibm.javart.StringValue pattern;
    public com.ibm.javart.StringValue dateFormat;
    public com.ibm.javart.StringValue timeFormat;
    public com.ibm.javart.StringValue timestampFormat;
    public com.ibm.javart.StringValue numericFormat;
    public com.ibm.javart.StringValue SQLColumnName;
    public com.ibm.javart.StringValue editor;
    /**
     * Starts as "LTR". Assigning this public item directly does not set explicitOrientation; only
     * setOrientation does.
     */
    public com.ibm.javart.StringValue orientation;

    /**
     * Each entry is one valid value ({value}) or one inclusive range ({low, high}).
     */
    private Object[][] validValues;

    /**
     * Segments added with addSegment, each {row, col, length} in form cells. Without any, the
     * field is one segment at its position with its length.
     */
    private ArrayList segments = new ArrayList();

    /**
     * True only after setOrientation has run on this object; no code here ever resets it to false.
     */
    private boolean explicitOrientation = false;

    /**
     * The widget base runs first, then every property item is created, so all items exist once the
     * constructor returns.
     */
    public EzeConsoleField(String myName, com.ibm.javart.Container myParent)
    {
        super(myName, myParent);
        initProperties();
    }

    /**
     * Each item gets its EGL property name and a default: dataType 0 (type from the binding),
     * align 0 (no justification), caseFormat 1 (default) and lineWrap 2 (character wrap).
     */
    private void initProperties()
    {
        fieldName = new com.ibm.javart.StringItem("name", -2, "S;");
        fieldName.setValue("");
        fieldLen = new com.ibm.javart.IntItem("fieldLen", -2, "I;");
        fieldLen.setValue(0);
        value = new com.ibm.javart.StringItem("value", -2, "S;");
        value.setValue("");
        initialValue = new com.ibm.javart.StringItem("initialValue", -2, "S;");
        initialValue.setValue("");
        initialValueKey = new com.ibm.javart.StringItem("initialValueKey", -2, "S;");
        initialValueKey.setValue("");
        dataType = new com.ibm.javart.IntItem("dataType", -2, "I;");
        dataType.setValue(0);
        color = new com.ibm.javart.IntItem("color", -2, "I;");
        color.setValue(PresentationAttributes.COLOR_UNSPECIFIED);
        try
        {
            // getApp comes from the widget base and supplies the program for the array. If
            // creating the array throws, the exception is only printed.
            highlight = new IntArrayRef("highlight", new IntArray("highlight", getApp(), 2, 2, Integer.MAX_VALUE, -2, "1I;"), "1I;");
        }
        catch (JavartException e)
        {
            e.printStackTrace();
        }
        // Stores the unspecified highlight through Utility rather than writing array elements
        // here.
        Utility.setHighlightProperty(highlight.value(), PresentationAttributes.HIGHLIGHT_UNSPECIFIED);
        intensity = new com.ibm.javart.IntItem("intensity", -2, "I;");
        intensity.setValue(PresentationAttributes.INTENSITY_UNSPECIFIED);
        align = new com.ibm.javart.IntItem("align", -2, "I;");
        align.setValue(0);
        caseFormat = new com.ibm.javart.IntItem("caseFormat", -2, "I;");
        caseFormat.setValue(1);
        lineWrap = new com.ibm.javart.IntItem("lineWrap", -2, "I;");
        lineWrap.setValue(2);
        protect = new com.ibm.javart.BooleanItem("protect", -2, "0;");
        protect.setValue(false);
        inputRequired = new com.ibm.javart.BooleanItem("inputRequired", -2, "0;");
        inputRequired.setValue(false);
        masked = new com.ibm.javart.BooleanItem("masked", -2, "0;");
        masked.setValue(false);
        verify = new com.ibm.javart.BooleanItem("verify", -2, "0;");
        verify.setValue(false);
        isBoolean = new com.ibm.javart.BooleanItem("isBoolean", -2, "0;");
        isBoolean.setValue(false);
        autonext = new com.ibm.javart.BooleanItem("autonext", -2, "0;");
        autonext.setValue(false);
        minimumInput = new com.ibm.javart.IntItem("minimumInput", -2, "I;");
        minimumInput.setValue(0);
        comment = new com.ibm.javart.StringItem("comment", -2, "S;");
        comment.setValue("");
        commentKey = new com.ibm.javart.StringItem("commentKey", -2, "S;");
        commentKey.setValue("");
        help = new com.ibm.javart.StringItem("help", -2, "S;");
        help.setValue("");
        helpMsgKey = new com.ibm.javart.StringItem("helpMsgKey", -2, "S;");
        helpMsgKey.setValue("");
        pattern = new com.ibm.javart.StringItem("pattern", -2, "S;");
        pattern.setValue("");
        dateFormat = new com.ibm.javart.StringItem("dateFormat", -2, "S;");
        dateFormat.setValue("");
        timeFormat = new com.ibm.javart.StringItem("timeFormat", -2, "S;");
        timeFormat.setValue("");
        timestampFormat = new com.ibm.javart.StringItem("timestampFormat", -2, "S;");
        timestampFormat.setValue("");
        numericFormat = new com.ibm.javart.StringItem("numericFormat", -2, "S;");
        numericFormat.setValue("");
        SQLColumnName = new com.ibm.javart.StringItem("SQLColumnName", -2, "S;");
        SQLColumnName.setValue("");
        editor = new com.ibm.javart.StringItem("editor", -2, "S;");
        editor.setValue("");
        orientation = new com.ibm.javart.StringItem("orientation", -2, "S;");
        orientation.setValue("LTR");
    }

    /**
     * The field name; a field declared without one is known by its variable name.
     */
    public String getFieldName()
    {
        // Falls back to the variable name when no name is set. For example, fieldName "" on a
        // field named custName gives "custName".
        String fname = fieldName.getValue();
        return fname == null || fname.length() == 0 ? name() : fname;
    }

    /**
     * A constant field has no field name of its own (or "*") and shows only its value.
     */
    public boolean isConstant()
    {
        // A field is constant when its variable name is null, empty or "*", or when its field name
        // is "*". For example, name "lbl1" with fieldName "*" is constant even though getFieldName
        // returns "*".
        String fname = fieldName.getValue();
        return name() == null || name().length() == 0 || name().equals("*")
            || (fname != null && fname.equals("*"));
    }

    public int getLength()
    {
        return fieldLen.getValue();
    }

    public void setLength(int len)
    {
        fieldLen.setValue(len);
    }

    /**
     * Segments keep the order of the calls. After the first call, the form position and fieldLen
     * no longer shape the field's segments.
     */
    public void addSegment(int row, int col, int len)
    {
        segments.add(new int[] { row, col, len });
    }

    public int getNumSegments()
    {
        // Never less than 1, because a field without added segments still counts as one segment.
        return segments.isEmpty() ? 1 : segments.size();
    }

    /**
     * x is the form column and y the form row of the segment.
     */
    public Point getSegmentPosition(int index)
    {
        // With no segments, the index is ignored and every index gives the field's own position.
        if (segments.isEmpty())
        {
            return new Point(getFormCol(), getFormRow());
        }
        int[] seg = (int[]) segments.get(index);
        // The stored order is {row, col, len}, while a Point wants (x, y). For example,
        // addSegment(3, 10, 5) yields Point(10, 3).
        return new Point(seg[1], seg[0]);
    }

    public int getSegmentLength(int index)
    {
        if (segments.isEmpty())
        {
            return getLength();
        }
        // An index outside the added segments makes ArrayList throw IndexOutOfBoundsException.
        return ((int[]) segments.get(index))[2];
    }

    public String getValue()
    {
        // A null value reads as "", so callers never get null from here.
        String val = value.getValue();
        return val == null ? "" : val;
    }

    public void setValue(String val)
    {
        value.setValue(val);
    }

    public StringValue getInitialValue() throws JavartException
    {
        return Utility.getStringResourceProperty(initialValue, initialValueKey);
    }

    public String getInitialValueKey()
    {
        return initialValueKey.getValue();
    }

    public void setInitialValueText(String text)
    {
        // Null or empty text is still stored, but the key is left as it was.
        initialValue.setValue(text);
        // Text and key are alternatives: non-empty text clears the key.
        if (text != null && text.length() > 0)
        {
            initialValueKey.setValue("");
        }
    }

    public int getType()
    {
        return dataType.getValue();
    }

    /**
     * boundItem is inherited from the widget base; anything that is not a Value reads as null.
     */
    public Value getBoundItem()
    {
        return boundItem instanceof Value ? (Value) boundItem : null;
    }

    public int getColor()
    {
        return color.getValue();
    }

    public int getHighlight()
    {
        return Utility.getHighlightProperty(highlight.value());
    }

    public int getIntensity()
    {
        return intensity.getValue();
    }

    public PresentationAttributes getPresentationAttributes()
    {
        // Builds a new object on each call, so changing it alters nothing until it is passed to
        // setPresentationAttributes.
        return new PresentationAttributes(getColor(), getHighlight(), getIntensity());
    }

    public void setPresentationAttributes(PresentationAttributes attr)
    {
        // All three attributes are overwritten, including any that attr leaves unspecified.
        color.setValue(attr.getColor());
        Utility.setHighlightProperty(highlight.value(), attr.getHighlight());
        intensity.setValue(attr.getIntensity());
    }

    public int getAlign()
    {
        return align.getValue();
    }

    public int getCaseFormat()
    {
        return caseFormat.getValue();
    }

    public int getWordwrap()
    {
        return lineWrap.getValue();
    }

    public boolean isProtect()
    {
        return protect.getValue();
    }

    public boolean isInputRequired()
    {
        return inputRequired.getValue();
    }

    public boolean isMasked()
    {
        return masked.getValue();
    }

    public boolean isVerify()
    {
        return verify.getValue();
    }

    public boolean isBoolean()
    {
        return isBoolean.getValue();
    }

    public boolean isAutonext()
    {
        return autonext.getValue();
    }

    public int getMinimumInput()
    {
        return minimumInput.getValue();
    }

    public StringValue getCommentText() throws JavartException
    {
        return Utility.getStringResourceProperty(comment, commentKey);
    }

    public String getCommentKey()
    {
        return commentKey.getValue();
    }

    /**
     * Null when neither help text nor help key gives any text.
     */
    public StringValue getHelpText() throws JavartException
    {
        // Unlike getCommentText and getInitialValue, this passes false to Utility, which is what
        // makes the documented null case possible.
        return Utility.getStringResourceProperty(help, helpMsgKey, false);
    }

    public String getHelpKey()
    {
        return helpMsgKey.getValue();
    }

    public String getPattern()
    {
        return pattern.getValue();
    }

    /**
     * Returns the stored array itself; setValidValues likewise keeps the caller's array, so later
     * changes on either side are shared.
     */
    public Object[][] getValidValues()
    {
        return validValues;
    }

    public void setValidValues(Object[][] values)
    {
        this.validValues = values;
    }

    public boolean isSetValidValues()
    {
        // Null and a zero-length array both mean no valid values are set.
        return validValues != null && validValues.length > 0;
    }

    private static boolean isSet(StringValue prop)
    {
        String val = prop.getValue();
        // Shared test for the format properties: only a non-null, non-empty string counts as set.
        return val != null && val.length() > 0;
    }

    public String getDateFormat()
    {
        return dateFormat.getValue();
    }

    public boolean isSetDateFormat()
    {
        return isSet(dateFormat);
    }

    public String getTimeFormat()
    {
        return timeFormat.getValue();
    }

    public boolean isSetTimeFormat()
    {
        return isSet(timeFormat);
    }

    public String getTimestampFormat()
    {
        return timestampFormat.getValue();
    }

    public boolean isSetTimestampFormat()
    {
        return isSet(timestampFormat);
    }

    public String getNumericFormat()
    {
        return numericFormat.getValue();
    }

    public boolean isSetNumericFormat()
    {
        return isSet(numericFormat);
    }

    public String getSQLColumnName()
    {
        return SQLColumnName.getValue();
    }

    public String getEditor()
    {
        return editor.getValue();
    }

    public String getOrientation()
    {
        return orientation.getValue();
    }

    public void setOrientation(String orient)
    {
        orientation.setValue(orient);
        // Records that the orientation was chosen for this field, which isExplicitOrientation
        // reports later.
        explicitOrientation = true;
    }

    public boolean isExplicitOrientation()
    {
        return explicitOrientation;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Every property holder is replaced with its own clone, so the two fields don't share
        // them; the segment list is copied too.
        EzeConsoleField theClone = (EzeConsoleField) super.clone();
        // Each cast matches the declared type of its item, so the clone's public fields keep their
        // declared types.
        theClone.fieldName = (StringValue) fieldName.clone();
        theClone.fieldLen = (com.ibm.javart.IntValue) fieldLen.clone();
        theClone.value = (StringValue) value.clone();
        theClone.initialValue = (StringValue) initialValue.clone();
        theClone.initialValueKey = (StringValue) initialValueKey.clone();
        theClone.dataType = (com.ibm.javart.IntValue) dataType.clone();
        theClone.color = (com.ibm.javart.IntValue) color.clone();
        theClone.highlight = (IntArrayRef) highlight.clone();
        theClone.intensity = (com.ibm.javart.IntValue) intensity.clone();
        theClone.align = (com.ibm.javart.IntValue) align.clone();
        theClone.caseFormat = (com.ibm.javart.IntValue) caseFormat.clone();
        theClone.lineWrap = (com.ibm.javart.IntValue) lineWrap.clone();
        theClone.protect = (com.ibm.javart.BooleanValue) protect.clone();
        theClone.inputRequired = (com.ibm.javart.BooleanValue) inputRequired.clone();
        theClone.masked = (com.ibm.javart.BooleanValue) masked.clone();
        theClone.verify = (com.ibm.javart.BooleanValue) verify.clone();
        theClone.isBoolean = (com.ibm.javart.BooleanValue) isBoolean.clone();
        theClone.autonext = (com.ibm.javart.BooleanValue) autonext.clone();
        theClone.minimumInput = (com.ibm.javart.IntValue) minimumInput.clone();
        theClone.comment = (StringValue) comment.clone();
        theClone.commentKey = (StringValue) commentKey.clone();
        theClone.help = (StringValue) help.clone();
        theClone.helpMsgKey = (StringValue) helpMsgKey.clone();
        theClone.pattern = (StringValue) pattern.clone();
        theClone.dateFormat = (StringValue) dateFormat.clone();
        theClone.timeFormat = (StringValue) timeFormat.clone();
        theClone.timestampFormat = (StringValue) timestampFormat.clone();
        theClone.numericFormat = (StringValue) numericFormat.clone();
        theClone.SQLColumnName = (StringValue) SQLColumnName.clone();
        theClone.editor = (StringValue) editor.clone();
        theClone.orientation = (StringValue) orientation.clone();
        // This is a new list holding the same int[] entries. No code here changes an entry after
        // addSegment creates it. validValues is not replaced by this method.
        theClone.segments = new ArrayList(segments);
        return theClone;
    }

    @Override
    public String signature()
    {
        // Reports the EGL type ConsoleField, not the Java class name, matching the form's own
        // signature style.
        return "Tegl/ui/console/ConsoleField;";
    }
}
