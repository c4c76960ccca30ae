/*
 * Holds twenty-four shared function-key constants, pf1 to pf24, as IntItem values. Each is created
 * with its own name and the class's type signature, and is then numbered in the static
 * initializer. Code reading these values compares plain integers, so keeping the mapping fixed
 * matters to every caller.
 */
package egl.ui;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;

import java.io.Serializable;

public class PFKeyKind implements Serializable {
	private static final long serialVersionUID = 70L;
    /**
     * Each field is final but holds a mutable IntItem, so its number comes from the assignment
     * block below rather than from the declaration.
     */
    public static final IntValue pf1;
    public static final IntValue pf2;
    public static final IntValue pf3;
    public static final IntValue pf4;
    public static final IntValue pf5;
    public static final IntValue pf6;
    public static final IntValue pf7;
    public static final IntValue pf8;
    public static final IntValue pf9;
    public static final IntValue pf10;
    public static final IntValue pf11;
    public static final IntValue pf12;
    public static final IntValue pf13;
    public static final IntValue pf14;
    public static final IntValue pf15;
    public static final IntValue pf16;
    public static final IntValue pf17;
    public static final IntValue pf18;
    public static final IntValue pf19;
    public static final IntValue pf20;
    public static final IntValue pf21;
    public static final IntValue pf22;
    public static final IntValue pf23;
    public static final IntValue pf24;
    static {
        // All twenty-four items are created before any is numbered, because the assignment block
        // refers to them through the class fields.
        pf1 = new IntItem("pf1", -2, "Tegl/ui/PFKeyKind;");
        pf2 = new IntItem("pf2", -2, "Tegl/ui/PFKeyKind;");
        pf3 = new IntItem("pf3", -2, "Tegl/ui/PFKeyKind;");
        pf4 = new IntItem("pf4", -2, "Tegl/ui/PFKeyKind;");
        pf5 = new IntItem("pf5", -2, "Tegl/ui/PFKeyKind;");
        pf6 = new IntItem("pf6", -2, "Tegl/ui/PFKeyKind;");
        pf7 = new IntItem("pf7", -2, "Tegl/ui/PFKeyKind;");
        pf8 = new IntItem("pf8", -2, "Tegl/ui/PFKeyKind;");
        pf9 = new IntItem("pf9", -2, "Tegl/ui/PFKeyKind;");
        pf10 = new IntItem("pf10", -2, "Tegl/ui/PFKeyKind;");
        pf11 = new IntItem("pf11", -2, "Tegl/ui/PFKeyKind;");
        pf12 = new IntItem("pf12", -2, "Tegl/ui/PFKeyKind;");
        pf13 = new IntItem("pf13", -2, "Tegl/ui/PFKeyKind;");
        pf14 = new IntItem("pf14", -2, "Tegl/ui/PFKeyKind;");
        pf15 = new IntItem("pf15", -2, "Tegl/ui/PFKeyKind;");
        pf16 = new IntItem("pf16", -2, "Tegl/ui/PFKeyKind;");
        pf17 = new IntItem("pf17", -2, "Tegl/ui/PFKeyKind;");
        pf18 = new IntItem("pf18", -2, "Tegl/ui/PFKeyKind;");
        pf19 = new IntItem("pf19", -2, "Tegl/ui/PFKeyKind;");
        pf20 = new IntItem("pf20", -2, "Tegl/ui/PFKeyKind;");
        pf21 = new IntItem("pf21", -2, "Tegl/ui/PFKeyKind;");
        pf22 = new IntItem("pf22", -2, "Tegl/ui/PFKeyKind;");
        pf23 = new IntItem("pf23", -2, "Tegl/ui/PFKeyKind;");
        pf24 = new IntItem("pf24", -2, "Tegl/ui/PFKeyKind;");
        // Every key gets its index plus three: pf1 is 4, pf12 is 15 and pf24 is 27. The numbers
        // are contiguous and ascending, and none of this class's values uses 1 to 3.
        try {
            Assign.run(null, PFKeyKind.pf1, 4);
            Assign.run(null, PFKeyKind.pf2, 5);
            Assign.run(null, PFKeyKind.pf3, 6);
            Assign.run(null, PFKeyKind.pf4, 7);
            Assign.run(null, PFKeyKind.pf5, 8);
            Assign.run(null, PFKeyKind.pf6, 9);
            Assign.run(null, PFKeyKind.pf7, 10);
            Assign.run(null, PFKeyKind.pf8, 11);
            Assign.run(null, PFKeyKind.pf9, 12);
            Assign.run(null, PFKeyKind.pf10, 13);
            Assign.run(null, PFKeyKind.pf11, 14);
            // The rule holds across the midpoint: pf12 becomes 12 + 3 = 15 and pf13 becomes 16, so
            // no gap appears between the two halves.
            Assign.run(null, PFKeyKind.pf12, 15);
            Assign.run(null, PFKeyKind.pf13, 16);
            Assign.run(null, PFKeyKind.pf14, 17);
            Assign.run(null, PFKeyKind.pf15, 18);
            Assign.run(null, PFKeyKind.pf16, 19);
            Assign.run(null, PFKeyKind.pf17, 20);
            Assign.run(null, PFKeyKind.pf18, 21);
            Assign.run(null, PFKeyKind.pf19, 22);
            Assign.run(null, PFKeyKind.pf20, 23);
            Assign.run(null, PFKeyKind.pf21, 24);
            Assign.run(null, PFKeyKind.pf22, 25);
            Assign.run(null, PFKeyKind.pf23, 26);
            // This is the last assignment and the largest value, 24 + 3 = 27. A JavartException
            // earlier in the block is swallowed and skips every later key, this one included.
            Assign.run(null, PFKeyKind.pf24, 27);
        }
        catch (JavartException ex) {}
    }
}
