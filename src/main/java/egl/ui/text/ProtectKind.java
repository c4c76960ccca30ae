/*
 * Holds three shared integer constants for field protection: protect 1, noProtect 2 and
 * skipProtect 3, assigned once in the static initializer when the class loads.
 */
package egl.ui.text;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;

import java.io.Serializable;

public class ProtectKind implements Serializable
{
    private static final long serialVersionUID = 70L;
    public static final IntValue protect = new IntItem("protect", -2, "Tegl/ui/text/ProtectKind;");
    public static final IntValue noProtect = new IntItem("noProtect", -2, "Tegl/ui/text/ProtectKind;");
    public static final IntValue skipProtect = new IntItem("skipProtect", -2, "Tegl/ui/text/ProtectKind;");

    static {
        // Assignment passes null as the program; a JavartException raised here is caught and
        // dropped.
        try
        {
            Assign.run(null, protect, 1);
            Assign.run(null, noProtect, 2);
            Assign.run(null, skipProtect, 3);
        }
        catch (JavartException ex)
        {

        }
    }
}
