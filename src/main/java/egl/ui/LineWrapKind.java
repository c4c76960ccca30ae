/*
 * Holds three shared line-wrapping constants as IntItem values, each built with its name and type
 * signature.
 */
package egl.ui;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;

import java.io.Serializable;

public class LineWrapKind implements Serializable {
	private static final long serialVersionUID = 70L;
    public static final IntValue compress;
    public static final IntValue word;
    public static final IntValue character;
    static {
        compress = new IntItem("compress", -2, "Tegl/ui/LineWrapKind;");
        word = new IntItem("word", -2, "Tegl/ui/LineWrapKind;");
        character = new IntItem("character", -2, "Tegl/ui/LineWrapKind;");
        // The numbers are word 1, character 2, compress 3, unlike declaration order; a
        // JavartException is ignored without a report.
        try {
            Assign.run(null, LineWrapKind.compress, 3);
            Assign.run(null, LineWrapKind.word, 1);
            Assign.run(null, LineWrapKind.character, 2);
        }
        catch (JavartException ex) {}
    }
}
