/*
 * Holds one program's conversation system variables: event key, printer association, segmented
 * mode, validation message number and commit-on-converse. initSavedSysVars sets the saved values
 * from the program's segmentation and its run unit's printer resource association.
 * initUnsavedSysVars resets the unsaved values to event key 0, ENTER and message 0.
 */
package egl.ui.text;

import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.SmallNumericItem;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.forms.tui.EventKey;
import com.ibm.javart.resources.Program;

import java.io.Serializable;

public class ConverseVar_Lib implements Serializable
{
    private static final long serialVersionUID = 70L;
    public EventKey EZEAID = new EventKey(0);
    public CharValue eventKey = new CharItem("eventKey", -2, 8, true, "C8;");
    public CharValue printerAssociation = new CharItem("printerAssociation", -2, 50, true, "C50;");
    public IntValue segmentedMode = new IntItem("segmentedMode", -2, "I;");
    public IntValue validationMsgNum = new IntItem("validationMsgNum", -2, "I;");
    /**
     * One-digit numeric with no decimals, set to 1 for segmented programs and 0 otherwise.
     */
    public SmallNumericValue commitOnConverse = new SmallNumericItem("commitOnConverse", -2, 1, (byte)6, "N1:0;");

    public void initSavedSysVars(Program program) throws JavartException
    {
        if (program._isSegmented())
            commitOnConverse.setValue(1);
        else
            commitOnConverse.setValue(0);

        // Takes the systemName property of the printer resource association, with a single blank
        // as the default when it is absent.
        printerAssociation.setValue(program._runUnit().getProperties().getResourceAssociations("printer").getProperty("systemName", " "));
    }

    public void initUnsavedSysVars(Program program)
    {
        if (program._isSegmented())
            segmentedMode.setValue(1);
        else
            segmentedMode.setValue(0);

        EZEAID.setKey(0);
        eventKey.setValue("ENTER");
        validationMsgNum.setValue(0);
    }
}
