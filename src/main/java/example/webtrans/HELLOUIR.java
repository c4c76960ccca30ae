/*
 * Lays NAME, GREETING and VISITS over one 64-byte buffer and gives NAME as the only item of its
 * input list.
 */
package example.webtrans;

import com.ibm.javart.CharValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericValue;
import com.ibm.javart.OverlayCharItem;
import com.ibm.javart.OverlayNumericItem;
import com.ibm.javart.Storage;
import com.ibm.javart.resources.Program;
import com.ibm.javart.webtrans.VGUiRecord;

import java.util.Vector;

/**
 * The UI record of the example web transaction HELLO, written as generated code would be: NAME
 * (input, char(20)), GREETING (output, char(40)) and VISITS (output, num(4)), 64 bytes.
 */
public class HELLOUIR extends VGUiRecord
{
    private static final long serialVersionUID = 70L;

    public CharValue NAME;
    public CharValue GREETING;
    public NumericValue VISITS;

    public HELLOUIR(Program ezeProgram) throws JavartException
    {
        super("HELLOUIR", null, -2, 0, 64);
        signature("Texample.webtrans.HELLOUIR");
        super.ezeProgram = ezeProgram;

        // The last number before each signature advances by the previous field's length, 0, 20,
        // then 60, so 20 + 40 + 4 bytes fill the 64 given to super.
        NAME = new OverlayCharItem("NAME", this, -2, 20, true, true, true, 0, 0, "C20;");
        this.add(NAME);

        GREETING = new OverlayCharItem("GREETING", this, -2, 40, true, true, true, 0, 20, "C40;");
        this.add(GREETING);

        VISITS = new OverlayNumericItem("VISITS", this, -2, 4, (byte) 6, true, true, 0, 60, "N4:0;");
        this.add(VISITS);
    }

    @Override
    public int getHashCode()
    {
        // Matches the 5107 of HELLOUIRBean.getHashCode.
        return 5107;
    }

    @Override
    public Vector<Storage> _getInputItemList()
    {
        // A new list on each call, so a caller that changes it affects no later call.
        Vector<Storage> list = new Vector<Storage>(1);
        list.add(NAME);
        return list;
    }
}
