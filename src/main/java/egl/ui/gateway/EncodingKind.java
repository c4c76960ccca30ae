package egl.ui.gateway;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;

import java.io.Serializable;

/**
 * Encodings of the data a UI program exchanges through the UI gateway. 0 is no encoding chosen;
 * the gateway then uses JSON.
 */
public class EncodingKind implements Serializable {
	private static final long serialVersionUID = 70L;
    public static final IntValue JSON;
    static {
        // JSON is 1, so it never equals 0, which means no encoding was chosen.
        JSON = new IntItem("JSON", -2, "Tegl/ui/gateway/EncodingKind;");
        try {
            Assign.run(null, EncodingKind.JSON, 1);
        }
        catch (JavartException ex) {}
    }
}
