package example.webtrans;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.RunUnit;

/**
 * The example web transaction HELLO under another name, which the example gateway's linkage sends
 * to the UI listener over TCP/IP (HELLO itself runs in the gateway's JVM).
 */
public class HELLOTCP extends HELLO
{
    private static final long serialVersionUID = 70L;

    public HELLOTCP(RunUnit ezeRunUnit) throws JavartException
    {
        // Only the name differs from HELLO, and the gateway's linkage chooses the route by that
        // name.
        super("HELLOTCP", ezeRunUnit);
    }
}
