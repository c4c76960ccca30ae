package example.vgweb;

import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJUiBin4Int;
import com.ibm.vgj.wgs.VGJUiCha;
import com.ibm.vgj.wgs.VGJUiRecord;

import java.util.Vector;

/**
 * The UI record of the example web transaction VGHELLO of the older runtime, written as generated
 * code would be: NAME (input, CHA(20)), GREETING (CHA(40)), COUNT (BIN4) and NAMES (CHA(20), 3
 * occurrences: the last names greeted), 124 bytes.
 */
public class VGHELLOUIR extends VGJUiRecord
{
    public VGJUiCha NAME;
    public VGJUiCha GREETING;
    public VGJUiBin4Int COUNT;
    public VGJUiCha NAMES;

    public VGHELLOUIR(VGJApp app) throws VGJException
    {
        super("VGHELLOUIR", app, 4, 124, true);
        // The items follow each other at offsets 0, 20, 60 and 64. NAMES takes 3 × 20, so 64 + 60
        // = 124, the record length.
        NAME = new VGJUiCha("NAME", app, this, 1, 1, 20, 0, 0, 20);
        GREETING = new VGJUiCha("GREETING", app, this, 1, 1, 40, 0, 20, 40);
        COUNT = new VGJUiBin4Int("COUNT", app, this, 1, 1, 4, 0, 60);
        NAMES = new VGJUiCha("NAMES", app, this, 1, 3, 20, 0, 64, 20);
        super.setUp(0);
    }

    public int getHashCode()
    {
        // Kept equal to VGHELLOUIRBean.getHashCode.
        return 2711;
    }

    public Vector getInputItemList()
    {
        // Only NAME is taken from the page.
        Vector list = new Vector();
        list.addElement(NAME);
        return list;
    }
}
