/*
 * Holds five shared highlight constants as IntItem values, each created with its name and type
 * signature and then numbered in the static initializer: defaultHighlight 1, noHighlight 2, blink
 * 4, reverse 8, underline 16.
 */
package egl.ui;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;

import java.io.Serializable;

public class HighlightKind implements Serializable {
	private static final long serialVersionUID = 70L;
    public static final IntValue blink;
    public static final IntValue noHighlight;
    public static final IntValue reverse;
    public static final IntValue underline;
    public static final IntValue defaultHighlight;
    static {
        blink = new IntItem("blink", -2, "Tegl/ui/HighlightKind;");
        noHighlight = new IntItem("noHighlight", -2, "Tegl/ui/HighlightKind;");
        reverse = new IntItem("reverse", -2, "Tegl/ui/HighlightKind;");
        underline = new IntItem("underline", -2, "Tegl/ui/HighlightKind;");
        defaultHighlight = new IntItem("defaultHighlight", -2, "Tegl/ui/HighlightKind;");
        // Each value has exactly one bit set, so any bitwise OR of them is distinct; for example,
        // blink with underline gives 20. A JavartException is swallowed without a report.
        try {
            Assign.run(null, HighlightKind.blink, 4);
            Assign.run(null, HighlightKind.noHighlight, 2);
            Assign.run(null, HighlightKind.reverse, 8);
            Assign.run(null, HighlightKind.underline, 16);
            Assign.run(null, HighlightKind.defaultHighlight, 1);
        }
        catch (JavartException ex) {}
    }
}
