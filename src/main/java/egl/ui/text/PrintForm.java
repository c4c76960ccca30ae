/*
 * A TuiForm for printed output. print refreshes the form's current values and hands the form to
 * the print job for its program. close shuts whichever print job is current, if there is one.
 */
package egl.ui.text;

import com.ibm.javart.BooleanItem;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.forms.tui.Tui3270PrintJob;
import com.ibm.javart.resources.Program;

public class PrintForm extends TuiForm
{
    private static final long serialVersionUID = 70L;
    public BooleanValue addSpaceForSOSI = new BooleanItem("addSpaceForSOSI", -2, "0;");

    public PrintForm(Program program, String formName)
    {
        super(program, formName);
    }

    public void addDefaultDeviceSizes() {
        // Registers two default device sizes with addDeviceSize: 255 by 132 and 255 by 158.
        addDeviceSize(255, 132);
        addDeviceSize(255, 158);
    }

    public void print()
        throws JavartException
    {
        updateCurrentValues();

        Tui3270PrintJob printJob = Tui3270PrintJob.getCurrentPrintJob(program());
        printJob.printForm(this);
    }

    public void close()
        throws JavartException
    {
        Tui3270PrintJob printJob = Tui3270PrintJob.getCurrentPrintJob();

        if (printJob != null)
            printJob.close();
    }
}
