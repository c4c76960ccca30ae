package com.ibm.vgj.util;

import com.ibm.vgj.wgs.VGJUtil;

/**
    This abstract class provides a common interface for objects that
    implement a trace device.

    An object descending from VGJTraceObject represents a trace device.

    A trace device supports a Name, a PUT method, and a CLOSE method.

*/
public abstract class VGJTraceObject
{
    public static final String COPYRIGHT = "(C) Copyright Acme Inc. 1999, 2000";

    public static final String VERSION = "4.5";

    protected boolean isOpen = false;

    /**
        Add header to text.

        Format: (date time> text

        @return String
    */

    public String addHeaderToText( String text)
    {
        // This produces the form "(date time> text", with a "(" opening and a ">" closing the
        // timestamp.
        return "(" + VGJUtil.getCurrentDate() + " " + VGJUtil.getCurrentTime() + "> " + text;
    }

    /**
        Close the device.

        @exception none
    */

    public abstract void close();

    /**
        Called immediately prior to object being garbage collected.

        Default action is invoke close( ).

        Device type objects can override this implementation
        to perform additional needed cleanup processing.
    */

    protected void finalize()
    {
        // The device is closed when it is collected, so subclasses must make close safe to call
        // more than once.
        close();
    }

    /**
        Return the device name

        @return String  Device name
    */

    public abstract String getName();

    /**
        Put data to the device.

        Implemented differently for the different types of trace devices.

        @param      text        The text to write to the device
    */

    public abstract void put( String text);

    /**
     * Put byte data to the device.
     * @param bytes array of bytes to put
     */
    public void putBytes(byte[] bytes)
    {
    	putBytes(bytes, bytes.length);
    }

    /**
	 * Put byte data to the device.
	 * @param bytes array of bytes to put
	 * @param length length of data to put
	 */
	public void putBytes(byte[] bytes, int length)
    {
        StringBuffer byteStrBuf = new StringBuffer(" ");
        int spacer = 0;
        int label = 0;
        int chars = 0;
        int i = 0;

        for (i = 0; i < length; i++)
        {
            // A line is emitted only when the 17th byte arrives, so each full line covers 16
            // bytes; the text column decodes those bytes with the default charset.
            if (chars == 16)
            {
                String charStr = new String(bytes, i - 16,16);
                // This right-aligns the hex offset to four digits: an offset below 0x10 gets 3
                // spaces, below 0x100 gets 2, below 0x1000 gets 1, and larger offsets get none.
                String spaces  = "   ".substring(label < 16 ? spacer = 0 : label < 256 ? spacer=1 : label < 4096 ? spacer=2 : (spacer=3));

                this.put(spaces + Integer.toHexString(label) + " |" + byteStrBuf + " | " + charStr);
                byteStrBuf = new StringBuffer();
                chars = 0;
                label += 16;
            }

            // A space is inserted between each group of 4 bytes, that is, every 8 hex digits.
            if (i % 4 == 0 && i > 0) {byteStrBuf.append(' ');}
            if ((bytes[i] & 0xff) < 16) {byteStrBuf.append('0');}

            chars++;
            byteStrBuf.append(Integer.toHexString(bytes[i] & 0xff));
        }

        if (chars > 0)
        {
            if (chars < 16)
            {
                String blanks = "                                   ";
                // Pads a short last line so its text column lines up; for 5 bytes this gives 3
                // missing bytes and 2 missing groups, so 3*2 + 2*9 = 24 blanks.
                int bytesMissing  = (chars % 4 == 0) ? 0 : 4 - (chars % 4);
                int blocksMissing = 3 - ((chars - 1) / 4);
                int blanksNeeded = (bytesMissing * 2) + (blocksMissing * 9);

                byteStrBuf.append(blanks.substring(0, blanksNeeded));
            }

            String charStr = new String(bytes, i - chars, chars);
            String spaces  = "   ".substring(label < 16 ? spacer = 0 : label < 256 ? spacer=1 : label < 4096 ? spacer=2 : (spacer=3));

            this.put(spaces + Integer.toHexString(label) + " |" + byteStrBuf + " | " + charStr);
        }
    }
}
