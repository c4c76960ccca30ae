/*
 * Holds eleven shared color constants as IntItem values, each created with its name and the
 * class's type signature and then numbered in the static initializer. black through white take 1
 * to 8 in declaration order, and none takes 9.
 */
package egl.ui;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;

import java.io.Serializable;

public class ColorKind implements Serializable {
	private static final long serialVersionUID = 70L;
    public static final IntValue unspecified;
    public static final IntValue black;
    public static final IntValue blue;
    public static final IntValue green;
    public static final IntValue magenta;
    public static final IntValue red;
    public static final IntValue cyan;
    public static final IntValue yellow;
    public static final IntValue white;
    public static final IntValue none;
    /**
     * Shares the value 0 with unspecified, so any comparison by value treats the two as equal.
     */
    public static final IntValue defaultColor;
    static {
        unspecified = new IntItem("unspecified", -2, "Tegl/ui/ColorKind;");
        black = new IntItem("black", -2, "Tegl/ui/ColorKind;");
        blue = new IntItem("blue", -2, "Tegl/ui/ColorKind;");
        green = new IntItem("green", -2, "Tegl/ui/ColorKind;");
        magenta = new IntItem("magenta", -2, "Tegl/ui/ColorKind;");
        red = new IntItem("red", -2, "Tegl/ui/ColorKind;");
        cyan = new IntItem("cyan", -2, "Tegl/ui/ColorKind;");
        yellow = new IntItem("yellow", -2, "Tegl/ui/ColorKind;");
        white = new IntItem("white", -2, "Tegl/ui/ColorKind;");
        none = new IntItem("none", -2, "Tegl/ui/ColorKind;");
        defaultColor = new IntItem("defaultColor", -2, "Tegl/ui/ColorKind;");
        // Assignments run in declaration order; a JavartException is ignored silently, leaving
        // every assignment after the failing one undone.
        try {
            Assign.run(null, ColorKind.unspecified, 0);
            Assign.run(null, ColorKind.black, 1);
            Assign.run(null, ColorKind.blue, 2);
            Assign.run(null, ColorKind.green, 3);
            Assign.run(null, ColorKind.magenta, 4);
            Assign.run(null, ColorKind.red, 5);
            Assign.run(null, ColorKind.cyan, 6);
            Assign.run(null, ColorKind.yellow, 7);
            Assign.run(null, ColorKind.white, 8);
            Assign.run(null, ColorKind.none, 9);
            Assign.run(null, ColorKind.defaultColor, 0);
        }
        catch (JavartException ex) {}
    }
}
