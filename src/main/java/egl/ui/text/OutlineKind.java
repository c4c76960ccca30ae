/*
 * Holds shared integer constants for text-field outlines, assigned in a static block. The sides
 * are single bits: left 1, right 2, top 4, bottom 8. box is their combination, 1+2+4+8 = 15, and
 * noOutline is 0.
 */
package egl.ui.text;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;

import java.io.Serializable;

public class OutlineKind implements Serializable
{
    private static final long serialVersionUID = 70L;
    /**
     * Each item is created with -2 and a type signature naming this class; its value is set only
     * in the static block below.
     */
    public static final IntValue top = new IntItem("top", -2, "Tegl/ui/text/OutlineKind;");
    public static final IntValue bottom = new IntItem("bottom", -2, "Tegl/ui/text/OutlineKind;");
    public static final IntValue left = new IntItem("left", -2, "Tegl/ui/text/OutlineKind;");
    public static final IntValue right = new IntItem("right", -2, "Tegl/ui/text/OutlineKind;");
    public static final IntValue box = new IntItem("box", -2, "Tegl/ui/text/OutlineKind;");
    public static final IntValue noOutline = new IntItem("noOutline", -2, "Tegl/ui/text/OutlineKind;");

    static {
        try
        {
            Assign.run(null, top, 4);
            Assign.run(null, bottom, 8);
            Assign.run(null, left, 1);
            Assign.run(null, right, 2);
            Assign.run(null, box, 15);
            Assign.run(null, noOutline, 0);
        }
        catch (JavartException ex)
        {

        }
    }
}
