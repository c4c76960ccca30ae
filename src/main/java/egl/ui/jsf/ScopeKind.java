/*
 * Holds three shared integer constants for request, session and application scope, set to 1, 2 and
 * 3 in a static block; typeOf maps a raw int back to the matching constant.
 */
package egl.ui.jsf;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;

public class ScopeKind {
    private ScopeKind() {
    }

    public static final IntValue request = new IntItem("request", -2, "Tegl/ui/jsf/ScopeKind;");
    public static final IntValue session = new IntItem("session", -2, "Tegl/ui/jsf/ScopeKind;");
    public static final IntValue application = new IntItem("application", -2, "Tegl/ui/jsf/ScopeKind;");

    static {
        try {
            Assign.run(null, request, 1);
            Assign.run(null, session, 2);
            Assign.run(null, application, 3);
        } catch (JavartException e) {

        }
    }

    public static IntValue typeOf(int value) {
        switch (value) {
            case 1:
                return request;

            case 2:
                return session;

            case 3:
            // Any value other than 1 or 2 falls through to application, so typeOf(7) and typeOf(0)
            // both return application.
            default:
                return application;
        }
    }
}
