package egl.ui.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.Utility;

/**
 * The console options that are kept as names in the console library (the keys bound to the
 * logical actions, the window attribute kinds) turned into the objects the runtime works with.
 */
public class ConsoleOptions
{
    /**
     * Only static members; the class is never instantiated.
     */
    private ConsoleOptions()
    {
    }

    /**
     * Maps the key name held in a console library option to a key. The name is taken as a
     * physical key name, so options never refer to each other.
     */
    private static KeyObject keyOf(StringValue option) throws JavartException
    {
        // A missing option gives no key instead of a mapping failure.
        if (option == null)
        {
            return null;
        }
        return KeyObject.mapNameToKey(option.getValue(), false);
    }

    public static KeyObject getAcceptKey() throws JavartException
    {
        ConsoleLib_Lib lib = Utility.getConsoleLib();
        // Each getter gives null when there is no console library, so callers must handle a
        // missing key.
        return lib == null ? null : keyOf(lib.key_005faccept);
    }

    public static KeyObject getInsertKey() throws JavartException
    {
        ConsoleLib_Lib lib = Utility.getConsoleLib();
        return lib == null ? null : keyOf(lib.key_005finsertLine);
    }

    public static KeyObject getDeleteKey() throws JavartException
    {
        ConsoleLib_Lib lib = Utility.getConsoleLib();
        return lib == null ? null : keyOf(lib.key_005fdeleteLine);
    }

    public static KeyObject getPageDownKey() throws JavartException
    {
        ConsoleLib_Lib lib = Utility.getConsoleLib();
        return lib == null ? null : keyOf(lib.key_005fpageDown);
    }

    public static KeyObject getPageUpKey() throws JavartException
    {
        ConsoleLib_Lib lib = Utility.getConsoleLib();
        return lib == null ? null : keyOf(lib.key_005fpageUp);
    }

    public static KeyObject getHelpKey() throws JavartException
    {
        ConsoleLib_Lib lib = Utility.getConsoleLib();
        return lib == null ? null : keyOf(lib.key_005fhelp);
    }

    public static KeyObject getInterruptKey() throws JavartException
    {
        ConsoleLib_Lib lib = Utility.getConsoleLib();
        return lib == null ? null : keyOf(lib.key_005finterrupt);
    }

    public static KeyObject getQuitKey() throws JavartException
    {
        ConsoleLib_Lib lib = Utility.getConsoleLib();
        return lib == null ? null : keyOf(lib.key_005fquit);
    }

    public static KeyObject getEditKey() throws JavartException
    {
        ConsoleLib_Lib lib = Utility.getConsoleLib();
        return lib == null ? null : keyOf(lib.key_005fedit);
    }

    /**
     * The key bound to a logical key name (ACCEPT, INSERTLINE, DELETELINE, PAGEDOWN, PAGEUP,
     * HELP, INTERRUPT, QUIT, EDIT; case is ignored), or null when the name is not a logical
     * one or there is no console library.
     */
    public static KeyObject getLogicalKey(String name) throws JavartException
    {
        ConsoleLib_Lib lib = Utility.getConsoleLib();
        if (lib == null || name == null)
        {
            return null;
        }
        // Matching ignores case but not spaces: " accept " gives null.
        String uname = name.toUpperCase();
        if (uname.equals("ACCEPT"))
            return keyOf(lib.key_005faccept);
        if (uname.equals("INSERTLINE"))
            return keyOf(lib.key_005finsertLine);
        if (uname.equals("DELETELINE"))
            return keyOf(lib.key_005fdeleteLine);
        if (uname.equals("PAGEDOWN"))
            return keyOf(lib.key_005fpageDown);
        if (uname.equals("PAGEUP"))
            return keyOf(lib.key_005fpageUp);
        if (uname.equals("HELP"))
            return keyOf(lib.key_005fhelp);
        if (uname.equals("INTERRUPT"))
            return keyOf(lib.key_005finterrupt);
        if (uname.equals("QUIT"))
            return keyOf(lib.key_005fquit);
        if (uname.equals("EDIT"))
            return keyOf(lib.key_005fedit);
        // Any other name gives null even when it would be a physical key name; it is not passed on
        // to keyOf.
        return null;
    }

    /**
     * Maps a window attribute name to its code: the line kinds take their WindowAttributeKind
     * codes (commentLine 1, formLine 3, menuLine 4, messageLine 5, promptLine 6, errorLine 9),
     * displayAttributes 7 and inputAttributes 8. Case is ignored; unknown names give -1.
     */
    public static int mapNameToAttribute(String name)
    {
        if (name == null)
            return -1;
        // Unlike getLogicalKey, surrounding spaces are dropped first, so " FormLine " gives 3.
        String lname = name.trim().toLowerCase();
        if (lname.equals("commentline"))
            return WindowAttributeKind.commentLine.getValue();
        if (lname.equals("formline"))
            return WindowAttributeKind.formLine.getValue();
        if (lname.equals("menuline"))
            return WindowAttributeKind.menuLine.getValue();
        if (lname.equals("messageline"))
            return WindowAttributeKind.messageLine.getValue();
        if (lname.equals("promptline"))
            return WindowAttributeKind.promptLine.getValue();
        if (lname.equals("errorline"))
            return WindowAttributeKind.errorLine.getValue();
        // The singular and plural spellings are both accepted.
        if (lname.equals("displayattributes") || lname.equals("displayattribute"))
            return 7;
        if (lname.equals("inputattributes") || lname.equals("inputattribute"))
            return 8;
        // -1 lies outside every code returned above, so callers can test for it.
        return -1;
    }
}
