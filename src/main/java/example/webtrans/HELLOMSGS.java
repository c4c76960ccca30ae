package example.webtrans;

import com.ibm.javart.webtrans.VGKeyedBundle;

/**
 * The message table of the example web transaction, written as generated code would be: numeric
 * keys of 4 digits. The gateway passes a message's inserts from {1} on.
 */
public class HELLOMSGS extends VGKeyedBundle
{
    @Override
    public int getKeyAttrs()
    {
        return -4;
    }

    @Override
    protected Object[][] getContents()
    {
        // HELLO's edit sends message "1", which this four-digit key answers; {1} takes the name.
        return new Object[][] { { "0001", "The name {1} is too short: type two letters or more." } };
    }
}
