package example.ui;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;

/**
 * The example UI program, run for a client of the UI gateway service
 * (com.ibm.javart.ui.gateway.UIGatewayService_Impl), written as generated code would be: it adds the
 * step its client sends to the total and converses the record back, until the step is 0; then it
 * shows the record and ends. A negative step makes it search "+" from that position, an index out
 * of range that ends the program with an error.
 */
public class ADDER extends Program
{
    private static final long serialVersionUID = 70L;

    public ADDERREC ADDERREC;

    public ADDER(RunUnit ezeRunUnit) throws JavartException
    {
        super("ADDER", "ADDER", ezeRunUnit, false, true);
        ADDERREC = new ADDERREC("ADDERREC", null, this, -2, "Texample/ui/ADDERREC;");
    }

    /**
     * The client's data fills ADDERREC before _start runs, so a first step of 0 skips the loop and
     * shows the record at once.
     */
    @Override
    public Container _inputRecord()
    {
        return ADDERREC;
    }

    @Override
    public void _start() throws Exception
    {
        _funcPush("main");
        while (ADDERREC.step.getValue() != 0)
        {
            // The result of indexOf is dropped. For a negative step the call is made only for the
            // error its start position raises, before total changes.
            if (ADDERREC.step.getValue() < 0)
                egl__core__StrLib.indexOf(this, "+", "+", ADDERREC.step.getValue());
            Assign.run(this, ADDERREC.total, ADDERREC.total.getValue() + ADDERREC.step.getValue());
            // Sends the record back and waits for the client's next step.
            _converse(ADDERREC, "example.ui.ADDER");
        }
        _show(ADDERREC);
    }
}
