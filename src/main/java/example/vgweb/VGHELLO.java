package example.vgweb;

import com.ibm.vgj.server.VGJServerRunUnit;
import com.ibm.vgj.server.VGJWebApp;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJUiRecord;

/**
 * The example web transaction of the older runtime (a VGJWebApp), written as generated code
 * would be: it asks for a name on its UI record VGHELLOUIR and greets it, counting the visits and
 * keeping the last three names, until the name is BYE: then it shows a last page and ends.
 */
public class VGHELLO extends VGJWebApp
{
    public VGHELLOUIR VGHELLOUIR;

    public VGHELLO(VGJServerRunUnit ru) throws VGJException
    {
        super(ru, "VGHELLO", 1);
        VGHELLOUIR = new VGHELLOUIR(this);
    }

    public VGJUiRecord getFirstUI()
    {
        return VGHELLOUIR;
    }

    public void start() throws VGJException
    {
        // Set once here; every later turn overwrites it.
        VGHELLOUIR.GREETING.assign(0, "What is your name?");
        while (true)
        {
            converse(VGHELLOUIR);
            String name = VGHELLOUIR.NAME.toString(0).trim();
            // The name is compared after trim and without regard to case, so " bye " also ends the
            // loop.
            if (name.equalsIgnoreCase("BYE"))
            {
                VGHELLOUIR.GREETING.assign(0, "Goodbye.");
                // xfer shows the last page. The loop has no other exit.
                xfer("", null, VGHELLOUIR, true);
            }
            // The names shift from the oldest slot down, so nothing is overwritten before it is
            // copied. After Ann, Bob and then Cy, the names are Cy, Bob, Ann.
            VGHELLOUIR.NAMES.assign(2, VGHELLOUIR.NAMES.toString(1));
            VGHELLOUIR.NAMES.assign(1, VGHELLOUIR.NAMES.toString(0));
            VGHELLOUIR.NAMES.assign(0, name);
            VGHELLOUIR.COUNT.assign(0, VGHELLOUIR.COUNT.intValue(0) + 1);
            VGHELLOUIR.GREETING.assign(0, "Hello, " + name + "!");
        }
    }
}
