/*
 * Holds five shared intensity constants as IntItem values, each created with its name and type
 * signature and then numbered in the static initializer.
 */
package egl.ui;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;

import java.io.Serializable;

public class IntensityKind implements Serializable {
	private static final long serialVersionUID = 70L;
    public static final IntValue bold;
    public static final IntValue dim;
    public static final IntValue invisible;
    public static final IntValue normalIntensity;
    public static final IntValue defaultIntensity;
    static {
        bold = new IntItem("bold", -2, "Tegl/ui/IntensityKind;");
        dim = new IntItem("dim", -2, "Tegl/ui/IntensityKind;");
        invisible = new IntItem("invisible", -2, "Tegl/ui/IntensityKind;");
        normalIntensity = new IntItem("normalIntensity", -2, "Tegl/ui/IntensityKind;");
        defaultIntensity = new IntItem("defaultIntensity", -2, "Tegl/ui/IntensityKind;");
        // The numbers run defaultIntensity 0, normalIntensity 1, bold 2, dim 3, invisible 4,
        // unlike declaration order. A JavartException is swallowed, so a failure leaves the later
        // assignments undone.
        try {
            Assign.run(null, IntensityKind.bold, 2);
            Assign.run(null, IntensityKind.dim, 3);
            Assign.run(null, IntensityKind.invisible, 4);
            Assign.run(null, IntensityKind.normalIntensity, 1);
            Assign.run(null, IntensityKind.defaultIntensity, 0);
        }
        catch (JavartException ex) {}
    }
}
