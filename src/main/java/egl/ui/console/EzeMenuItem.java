package egl.ui.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.StringArray;

/**
 * Defines attributes and behavior for a menu item object The menu item data type is used to define the characteristics
 * of a menu item that a program can invoke.
 */
public class EzeMenuItem extends com.ibm.javart.Container
{
    private static final long serialVersionUID = 70L;

    /**
     * Holds the program variables for the menuItem.name, property of the type X
     */
    public com.ibm.javart.StringValue name;

    /**
     * Holds the program variables for the menuItem.accelerators, property of the type Array<X>
     */
    public com.ibm.javart.ref.StringArrayRef accelerators;

    /**
     * Holds the program variables for the menuItem.labelText, property of the type X
     */
    public com.ibm.javart.StringValue labelText;

    /**
     * Holds the program variables for the menuItem.labelKey, property of the type X
     */
    public com.ibm.javart.StringValue labelKey;

    /**
     * Holds the program variables for the menuItem.comment, property of the type X
     */
    public com.ibm.javart.StringValue comment;

    /**
     * Holds the program variables for the menuItem.commentKey, property of the type X
     */
    public com.ibm.javart.StringValue commentKey;

    /**
     * Holds the program variables for the menuItem.help, property of the type X
     */
    public com.ibm.javart.StringValue help;

    /**
     * Holds the program variables for the menuItem.helpMsgKey, property of the type X
     */
    public com.ibm.javart.StringValue helpMsgKey;

    /**
     * Construct a menu item
     */

    public EzeMenuItem(String myName, com.ibm.javart.Container myParent)
    {
        // Properties are created here, so every field is non-null once construction returns.
        super(myName, myParent);
        initProperties();
    }

    /**
     * Unlike EzeMenu, no initial values are set, and the accelerators array is only given its
     * reference here.
     */
    private void initProperties()
    {
        name = new com.ibm.javart.StringItem("name", -2, "S;");
        accelerators = new com.ibm.javart.ref.StringArrayRef("accelerators", "1S;");
        labelText = new com.ibm.javart.StringItem("labelText", -2, "S;");
        labelKey = new com.ibm.javart.StringItem("labelKey", -2, "S;");
        comment = new com.ibm.javart.StringItem("comment", -2, "S;");
        commentKey = new com.ibm.javart.StringItem("commentKey", -2, "S;");
        help = new com.ibm.javart.StringItem("help", -2, "S;");
        helpMsgKey = new com.ibm.javart.StringItem("helpMsgKey", -2, "S;");
    }

    /**
     * gets the name
     */

    public String getItemName()
    {
        return name.getValue();
    }

    public void setItemName(String name)
    {
        this.name.setValue(name);
    }

    /**
     * sets the helpMsgKey
     */
    public void setHelpKey(String hkey)
    {
        // help and helpMsgKey are alternatives: a non-empty key clears the help text. Null or
        // empty leaves the text.
        this.helpMsgKey.setValue(hkey);
        if (hkey != null && hkey.length() > 0)
            this.help.setValue("");
    }

    public void setHelpText(String htext)
    {
        // Non-empty help text clears the help key, the reverse of setHelpKey.
        this.help.setValue(htext);
        if (htext != null && htext.length() > 0)
            this.helpMsgKey.setValue("");
    }

    /**
     * sets the commentKey
     */
    public void setCommentKey(String commentKey)
    {
        // A non-empty comment key clears the literal comment. Null or empty leaves it.
        this.commentKey.setValue(commentKey);
        if (commentKey != null && commentKey.length() > 0)
            this.comment.setValue("");
    }

    public String getCommentKey()
    {
        return this.commentKey.getValue();
    }

    public com.ibm.javart.StringValue getCommentText() throws JavartException
    {
        // The comment is resolved from both the literal text and its resource key.
        return com.ibm.javart.forms.common.Utility.getStringResourceProperty(comment, commentKey);
    }

    public void setCommentText(String commentText)
    {
        comment.setValue(commentText);
        // Non-empty comment text clears the comment key.
        if (commentText != null && commentText.length() > 0)
            commentKey.setValue("");
    }

    public StringArray getAccelerators()
    {
        return accelerators.value();
    }

    /**
     * gets the helpMsgKey
     */
    public String getHelpKey()
    {
        return this.helpMsgKey.getValue();
    }

    public com.ibm.javart.StringValue getHelpText() throws JavartException
    {
        // Unlike the label and comment lookups, the help lookup passes an extra false argument.
        return com.ibm.javart.forms.common.Utility.getStringResourceProperty(help, helpMsgKey, false);
    }

    /**
     * gets the labelkey
     */
    public String getLabelKey()
    {
        return this.labelKey.getValue();
    }

    public com.ibm.javart.StringValue getLabelText() throws JavartException
    {
        // The label is resolved from both the literal text and its resource key.
        return com.ibm.javart.forms.common.Utility.getStringResourceProperty(labelText, labelKey);
    }

    public void setLabelKey(String labelKey)
    {
        this.labelKey.setValue(labelKey);
        // A non-empty label key clears the literal label text.
        if (labelKey != null && labelKey.length() > 0)
        {
            this.labelText.setValue("");
        }
    }

    public void setLabelText(String ltext)
    {
        this.labelText.setValue(ltext);
        // Non-empty label text clears the label key.
        if (ltext != null && ltext.length() > 0)
            this.labelKey.setValue("");
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Every field, including the accelerators reference, is replaced with its own clone so the
        // two items don't share field objects.
        EzeMenuItem theClone = (EzeMenuItem) super.clone();
        theClone.name = (com.ibm.javart.StringValue) this.name.clone();
        theClone.accelerators = (com.ibm.javart.ref.StringArrayRef) this.accelerators.clone();
        theClone.labelText = (com.ibm.javart.StringValue) this.labelText.clone();
        theClone.labelKey = (com.ibm.javart.StringValue) this.labelKey.clone();
        theClone.comment = (com.ibm.javart.StringValue) this.comment.clone();
        theClone.commentKey = (com.ibm.javart.StringValue) this.commentKey.clone();
        theClone.help = (com.ibm.javart.StringValue) this.help.clone();
        theClone.helpMsgKey = (com.ibm.javart.StringValue) this.helpMsgKey.clone();
        return theClone;
    }

    @Override
    public String signature()
    {
        return "Tegl/ui/console/MenuItem;";
    }
}
