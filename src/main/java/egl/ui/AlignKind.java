/*
 * Holds four shared alignment constants as IntItem values, each built with its own name and the
 * class's type signature and then given a number in the static initializer. The numbers are none
 * 1, left 2, right 3, center 4, so declaration order does not follow numeric order.
 */
package egl.ui;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;

import java.io.Serializable;

public class AlignKind implements Serializable {
	private static final long serialVersionUID = 70L;
    public static final IntValue center;
    public static final IntValue left;
    public static final IntValue right;
    public static final IntValue none;
    static {
        center = new IntItem("center", -2, "Tegl/ui/AlignKind;");
        left = new IntItem("left", -2, "Tegl/ui/AlignKind;");
        right = new IntItem("right", -2, "Tegl/ui/AlignKind;");
        none = new IntItem("none", -2, "Tegl/ui/AlignKind;");
        // All items exist before any assignment; a JavartException is swallowed, so a failure
        // reports nothing and skips the assignments after it.
        try {
            Assign.run(null, AlignKind.center, 4);
            Assign.run(null, AlignKind.left, 2);
            Assign.run(null, AlignKind.right, 3);
            Assign.run(null, AlignKind.none, 1);
        }
        catch (JavartException ex) {}
    }
}
