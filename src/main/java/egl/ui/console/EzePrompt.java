/*
 * Holds the settings for one console prompt. The message text and its resource key are resolved
 * together by getMessage. A flag marks single-character input. The response is bound through a
 * private pseudo-field, and the response and message each have their own presentation attributes.
 */
package egl.ui.console;

import com.ibm.javart.JavartException;

/**
 * Work Variable declarations for the prompt
 */
public class EzePrompt extends com.ibm.javart.Container
{

    private static final long serialVersionUID = 70L;

    /**
     * Prompt.isChar, property of the attribute type 0;
     */
    public com.ibm.javart.BooleanValue isChar;

    /**
     * Prompt.message, property of the attribute type S;
     */
    public com.ibm.javart.StringValue message;

    /**
     * Prompt.messageKey, property of the attribute type S;
     */
    public com.ibm.javart.StringValue messageKey;

    /**
     * Presentation attributes for the response input
     */
    public PresentationAttributes responseAttr;

    /**
     * Pseudo-field
     */
    private EzeConsoleField messageField = new EzeConsoleField("messageField", null);

    /**
     * Pseudo-field
     */
    private EzeConsoleField responseField = new EzeConsoleField("response", null);

    /**
     * Creates the prompt's property items. The message and response pseudo-fields are already
     * built by their field initializers when this runs.
     */
    public EzePrompt(String myName, com.ibm.javart.Container myParent)
    {
        super(myName, myParent);
        initProperties();
    }

    private void initProperties()
    {
        // The response attributes are a separate object from the message attributes, which live on
        // messageField, so changing one set leaves the other alone.
        responseAttr = new PresentationAttributes();

        isChar = new com.ibm.javart.BooleanItem("isChar", -2, "0;");
        message = new com.ibm.javart.StringItem("message", -2, "S;");
        messageKey = new com.ibm.javart.StringItem("messageKey", -2, "S;");

    }

    public com.ibm.javart.StringValue getMessage() throws JavartException
    {
        // Both the literal message and its key go to the resource helper, which chooses the value
        // that is returned.
        return com.ibm.javart.forms.common.Utility.getStringResourceProperty(message, messageKey);
    }

    public PresentationAttributes getMessagePresentationAttributes()
    {
        // Returns the attributes owned by the messageField pseudo-field, not responseAttr.
        return messageField.getPresentationAttributes();
    }

    public PresentationAttributes getResponsePresentationAttributes()
    {
        return this.responseAttr;
    }

    public com.ibm.javart.Value getResponseBinding()
    {
        // Returns whatever was last bound with setResponseVariable, since both go through the same
        // responseField.
        return responseField.getBoundItem();
    }

    public void setResponseVariable(com.ibm.javart.Value responseVar)
    {
        responseField.setBinding(responseVar);
    }

    public boolean isCharacterInput()
    {
        return this.isChar.getValue();
    }

    public void setCharacterInput(boolean yesno)
    {
        this.isChar.setValue(yesno);
    }

    public void setMessage(String message)
    {
        // Writes the text both into the pseudo-field used for display and into the message item.
        // The message key is left as it was.
        this.messageField.setValue(message);
        this.message.setValue(message);
    }

    public void setMessageKey(String messageKey)
    {
        this.messageKey.setValue(messageKey);
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Each member is replaced with its own clone() result, so the copy does not hold this
        // prompt's item objects.
        EzePrompt theClone = (EzePrompt) super.clone();
        theClone.isChar = (com.ibm.javart.BooleanValue) this.isChar.clone();
        theClone.message = (com.ibm.javart.StringValue) this.message.clone();
        theClone.messageKey = (com.ibm.javart.StringValue) this.messageKey.clone();
        theClone.messageField = (EzeConsoleField) this.messageField.clone();
        theClone.responseField = (EzeConsoleField) this.responseField.clone();
        theClone.responseAttr = (PresentationAttributes) this.responseAttr.clone();
        return theClone;
    }

    @Override
    public String signature()
    {
        return "Tegl/ui/console/Prompt;";
    }
}
