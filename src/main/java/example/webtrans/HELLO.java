package example.webtrans;

import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.webtrans.VGUiRecord;
import com.ibm.javart.webtrans.VGWebTransaction;

/**
 * The example web transaction, written as generated code would be. It asks for a name on its UI
 * record HELLOUIR and greets it, counting the visits, until the name is BYE: then it shows a last
 * page and ends. Its edit sends a name of one letter back with a message of its message table
 * HELLOMSGS. The name FAIL makes it look for a letter from position 99 of the name, an index
 * out of range that ends the program with an error (the gateway shows the error page).
 */
public class HELLO extends VGWebTransaction
{
    private static final long serialVersionUID = 70L;

    public HELLOUIR HELLOUIR;

    public HELLO(RunUnit ezeRunUnit) throws JavartException
    {
        // The name is passed on so that HELLOTCP can run the same program under its own name.
        this("HELLO", ezeRunUnit);
    }

    protected HELLO(String name, RunUnit ezeRunUnit) throws JavartException
    {
        super(name, name, ezeRunUnit);
        HELLOUIR = new HELLOUIR(this);
    }

    @Override
    public VGUiRecord _getFirstUI()
    {
        return HELLOUIR;
    }

    /**
     * The edit function of HELLOUIR: a name of one letter is sent back with message 1.
     */
    @Override
    public void _runEditFunctions(VGUiRecord ui) throws Exception
    {
        // This runs on the browser's input before the program gets it. Trailing blanks are clipped
        // first, so a padded "J" still counts as one letter.
        String name = egl__core__StrLib.clip(this, HELLOUIR.NAME.getValueAsString());
        // Message "1" answers to key 0001 of HELLOMSGS, with the name as insert {1}. The program's
        // data stays as it was.
        if (name.length() == 1)
            _EZEUIERR(HELLOUIR.NAME, "1", new Object[] { name });
    }

    @Override
    public void _start() throws Exception
    {
        _funcPush("main");
        Assign.run(this, HELLOUIR.GREETING, "What is your name?");
        while (true)
        {
            _converse(HELLOUIR);
            String name = egl__core__StrLib.clip(this, HELLOUIR.NAME.getValueAsString());
            if (name.equalsIgnoreCase("BYE"))
            {
                Assign.run(this, HELLOUIR.GREETING, "Goodbye.");
                // Shows the last page and ends; BYE is the only way out of the loop.
                _show("", null, HELLOUIR, false);
            }
            if (name.equalsIgnoreCase("FAIL"))
            {
                // The result is dropped. Position 99 lies past the 20 characters of NAME, and the
                // call is there only for that error.
                egl__core__StrLib.indexOf(this, name, "A", 99);
            }
            Assign.run(this, HELLOUIR.VISITS, HELLOUIR.VISITS.getValue(this) + 1);
            Assign.run(this, HELLOUIR.GREETING, "Hello, " + name + "!");
        }
    }
}
