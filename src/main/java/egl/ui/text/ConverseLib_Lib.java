/*
 * Runtime helpers for text-UI conversations that act on the shared 3270 display, the current print
 * job and the calling program's system variables. Most calls do one screen, print or message
 * action and then set the caller's SysVar errorCode to "00000000". The cursor methods and
 * fieldInputLength leave errorCode unchanged. Message numbers go into the caller's ConverseVar
 * validationMsgNum, and validationFailed with no argument stores 9999 there.
 */
package egl.ui.text;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.forms.tui.Tui3270PrintJob;
import com.ibm.javart.forms.tui.Tui3270Screen;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;

public class ConverseLib_Lib extends Program
{
    private static final long serialVersionUID = 70L;

    public ConverseLib_Lib(RunUnit runUnit) throws JavartException
    {
        super("ConverseLib", "ConverseLib", runUnit, false, true);
    }

    protected void _constructSystemVariables(int flags) {}

    protected void _initUnsavedFields() throws Exception {}

    /**
     * Clears the whole display returned by Tui3270Screen, not a form owned by app, and then resets
     * app's errorCode.
     */
    public void clearScreen(Program app)
    {
        Tui3270Screen.getDisplay().clearScreen();
        app.egl__core__SysVar.errorCode.setValue("00000000");
    }

    public void displayMsgNum(Program app, IntValue messageNumber) throws JavartException
    {
        app.egl__ui__text__ConverseVar.validationMsgNum.setValue(messageNumber.getValue());
        app.egl__core__SysVar.errorCode.setValue("00000000");
    }

    public void displayMsgNum(Program app, int messageNumber) throws JavartException
    {
        app.egl__ui__text__ConverseVar.validationMsgNum.setValue(messageNumber);
        app.egl__core__SysVar.errorCode.setValue("00000000");
    }

    /**
     * Builds a new IntItem on each call to hold the field's input length at index, so callers
     * never share the returned value object.
     */
    public static IntValue fieldInputLength(Program app, TuiField field, int index) throws JavartException
    {
        IntValue result = new IntItem("fieldInputLength()", -2, "I;");
        result.setValue(field.getInputLength(index));
        return result;
    }

    public static void pageEject(Program app) throws JavartException
    {
        // Ejects a page on the print job that Tui3270PrintJob tracks statically; app is used only
        // to reset errorCode.
        Tui3270PrintJob.ejectPage();
        app.egl__core__SysVar.errorCode.setValue("00000000");
    }

    public static void validationFailed(Program app) throws JavartException
    {
        app.egl__ui__text__ConverseVar.validationMsgNum.setValue(9999);
        app.egl__core__SysVar.errorCode.setValue("00000000");
    }

    public static void validationFailed(Program app, IntValue messageNumber) throws JavartException
    {
        app.egl__ui__text__ConverseVar.validationMsgNum.setValue(messageNumber.getValue());
        app.egl__core__SysVar.errorCode.setValue("00000000");
    }

    public static void validationFailed(Program app, int messageNumber) throws JavartException
    {
        app.egl__ui__text__ConverseVar.validationMsgNum.setValue(messageNumber);
        app.egl__core__SysVar.errorCode.setValue("00000000");
    }

    /**
     * The program argument is not used; the cursor is set on the single shared display, and the
     * two getters below read from that same display.
     */
    public void setCursorPosition(Program program, int line, int column)
    {
        Tui3270Screen.getDisplay().setCursorPosition(line, column);
    }

    public int getCursorLine(Program program)
    {
        return Tui3270Screen.getDisplay().getCursorLine();
    }

    public int getCursorColumn(Program program)
    {
        return Tui3270Screen.getDisplay().getCursorColumn();
    }
}
