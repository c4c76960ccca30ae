/*
 * Holds the two integer items of ADDER's record, step and total, as children of one container;
 * clone yields a copy whose items are separate objects from this record's.
 */
package example.ui;

import com.ibm.javart.Container;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

/**
 * The record the UI program ADDER exchanges with its client, written as generated code would be:
 * step (what to add) and total.
 */
public class ADDERREC extends Container
{
    private static final long serialVersionUID = 70L;

    public IntValue step;
    public IntValue total;

    public ADDERREC(String ezeName, Container ezeContainer, Program ezeProgram, int nullStatus, String signature)
        throws JavartException
    {
        super(ezeName, ezeContainer, nullStatus);
        signature(signature);
        this.ezeProgram = ezeProgram;
        // Each item is added right after it is made, step before total, so the container lists
        // them in that order.
        step = new IntItem("step", -2, "I;");
        add(step);
        total = new IntItem("total", -2, "I;");
        add(total);
    }

    public Object clone() throws CloneNotSupportedException
    {
        ADDERREC ezeClone = (ADDERREC) super.clone();
        // super.clone leaves the copy's fields pointing at this record's items; each is replaced
        // by a clone and added to the copy.
        ezeClone.step = (IntValue) step.clone();
        ezeClone.add(ezeClone.step);
        ezeClone.total = (IntValue) total.clone();
        ezeClone.add(ezeClone.total);
        return ezeClone;
    }
}
