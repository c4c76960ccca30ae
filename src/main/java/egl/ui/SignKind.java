/*
 * Holds four shared sign-placement constants as IntItem values, each built with its name and type
 * signature and then numbered in the static initializer.
 */
package egl.ui;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;

import java.io.Serializable;

public class SignKind implements Serializable {
	private static final long serialVersionUID = 70L;
    public static final IntValue leading;
    public static final IntValue trailing;
    public static final IntValue parens;
    public static final IntValue none;
    static {
        leading = new IntItem("leading", -2, "Tegl/ui/SignKind;");
        trailing = new IntItem("trailing", -2, "Tegl/ui/SignKind;");
        parens = new IntItem("parens", -2, "Tegl/ui/SignKind;");
        none = new IntItem("none", -2, "Tegl/ui/SignKind;");
        // The numbers are none 0, leading 1, trailing 2, parens 3, so none is the only zero. A
        // JavartException is swallowed, leaving the later assignments undone.
        try {
            Assign.run(null, SignKind.leading, 1);
            Assign.run(null, SignKind.trailing, 2);
            Assign.run(null, SignKind.parens, 3);
            Assign.run(null, SignKind.none, 0);
        }
        catch (JavartException ex) {}
    }
}
