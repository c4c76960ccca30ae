/*
 * Stores the options for a single openUI statement: flags, array counts, help text, presentation
 * attributes and event handler IDs. addHandler routes each registration by event type.
 * Whole-statement and row events keep a single int ID, where a later call replaces the earlier
 * one. Field, key, menu-item and widget events go into maps keyed by lowercased names. The getters
 * read those maps back and return 0 when nothing is registered, so 0 means "no handler".
 */
package egl.ui.console;

import com.ibm.javart.BooleanItem;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.UnicodeValue;
import com.ibm.javart.Value;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.Utility;
import com.ibm.javart.resources.Program;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Transient properties storage for openUI. This class holds properties that are parameters to the openUI statement but
 * do not need to remain set after an openUI has completed.
 */
public class OpenuiOptions implements Serializable
{
    private static final long serialVersionUID = 70L;

    /**
     * These event type codes drive addHandler. Any value outside 1 to 12 is treated as a widget
     * event.
     */
    public static final int EVTYPE_BEFORE_OPENUI = 1;

    public static final int EVTYPE_BEFORE_FIELD = 2;

    public static final int EVTYPE_BEFORE_ROW = 3;

    public static final int EVTYPE_BEFORE_INSERT = 4;

    public static final int EVTYPE_BEFORE_DELETE = 5;

    public static final int EVTYPE_AFTER_OPENUI = 6;

    public static final int EVTYPE_AFTER_FIELD = 7;

    public static final int EVTYPE_AFTER_ROW = 8;

    public static final int EVTYPE_AFTER_INSERT = 9;

    public static final int EVTYPE_AFTER_DELETE = 10;

    public static final int EVTYPE_ON_KEY = 11;

    public static final int EVTYPE_MENU_ITEM = 12;

    public BooleanValue isConstruct;

    public Value queryResponseVariable;

    public BooleanValue setInitial;

    public BooleanValue displayOnly;

    public BooleanValue bindingByName;

    public StringValue help;

    public StringValue helpMsgKey;

    public BooleanValue allowDelete;

    public BooleanValue allowInsert;

    public BooleanValue allowAppend;

    public IntValue maxArrayCount;

    public IntValue currentArrayCount;

    public PresentationAttributes attrs;

    // handler IDs
    public int beforeOpenuiHandler = 0;

    /**
     * A value of 0 means no handler is registered for that event.
     */
    public int afterOpenuiHandler = 0;

    public int beforeRowHandler = 0;

    public int afterRowHandler = 0;

    public int beforeInsertHandler = 0;

    public int afterInsertHandler = 0;

    public int beforeDeleteHandler = 0;

    public int afterDeleteHandler = 0;

    /**
     * Each map goes from a lowercased name to an Integer handler ID. For on-key events the name is
     * the canonical key name produced by KeyObject.
     */
    public HashMap beforeFieldHandlers = new HashMap();

    public HashMap afterFieldHandlers = new HashMap();

    public HashMap onkeyHandlers = new HashMap();

    public HashMap menuItemHandlers = new HashMap();

    /**
     * Map widget event handlers by key, with the key defined as <i>evid</i> + <i>widgetName</i>
     */
    public HashMap widgetHandlers = new HashMap();

    public OpenuiOptions()
    {
        // Defaults: the boolean flags start false, insert, append and delete start allowed, and
        // the counts start at 0.
        isConstruct = new BooleanItem("isConstruct", -2, "0;");
        isConstruct.setValue(false);
        queryResponseVariable = null;
        setInitial = new BooleanItem("setInitial", -2, "0;");
        setInitial.setValue(false);
        displayOnly = new BooleanItem("displayOnly", -2, "0;");
        displayOnly.setValue(false);
        bindingByName = new BooleanItem("bindingByName", -2, "0;");
        bindingByName.setValue(false);
        help = new StringItem("help", -2, "S;");
        // Help and its key start as null rather than an empty string.
        help.setValue(null);
        helpMsgKey = new StringItem("helpMsgKey", -2, "S;");
        helpMsgKey.setValue(null);
        allowDelete = new BooleanItem("allowDelete", -2, "0;");
        allowDelete.setValue(true);
        allowInsert = new BooleanItem("allowInsert", -2, "0;");
        allowInsert.setValue(true);
        allowAppend = new BooleanItem("allowAppend", -2, "0;");
        allowAppend.setValue(true);
        maxArrayCount = new IntItem("maxArrayCount", -2, "I;");
        maxArrayCount.setValue(0);
        currentArrayCount = new IntItem("currentArrayCount", -2, "I;");
        currentArrayCount.setValue(0);
        // Built from the console library's current display attributes at construction time,
        // through the current thread's Program.
        attrs = new PresentationAttributes(Utility.getApp().egl__ui__console__ConsoleLib.currentDisplayAttrs);
    }

    public Program getApp()
    {
        try
        {
            // Prints the stack trace and returns null if the console library cannot be reached.
            return ConsoleLib_Lib.getConsoleLib().getApp();
        }
        catch (JavartException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public void addHandler(IntValue evtype, int handlerID, Object[] opts) throws JavartException
    {
        addHandler(evtype.getValue(), handlerID, opts);
    }
    
    public void addHandler(int evtype, int handlerID, Object[] opts) throws JavartException
    {
        HashMap map = null;
        boolean widget = false;
        switch (evtype)
        {
            case EVTYPE_BEFORE_OPENUI:
                // Single-slot events store the ID and return at once, so opts is ignored for them.
                beforeOpenuiHandler = handlerID;
                return;
            case EVTYPE_BEFORE_FIELD:
                map = beforeFieldHandlers;
                break;
            case EVTYPE_BEFORE_INSERT:
                beforeInsertHandler = handlerID;
                return;
            case EVTYPE_BEFORE_DELETE:
                beforeDeleteHandler = handlerID;
                return;
            case EVTYPE_BEFORE_ROW:
                beforeRowHandler = handlerID;
                return;
            case EVTYPE_AFTER_OPENUI:
                afterOpenuiHandler = handlerID;
                return;
            case EVTYPE_AFTER_FIELD:
                map = afterFieldHandlers;
                break;
            case EVTYPE_AFTER_ROW:
                afterRowHandler = handlerID;
                return;
            case EVTYPE_AFTER_INSERT:
                afterInsertHandler = handlerID;
                return;
            case EVTYPE_AFTER_DELETE:
                afterDeleteHandler = handlerID;
                return;
            case EVTYPE_ON_KEY:
                map = onkeyHandlers;
                break;
            case EVTYPE_MENU_ITEM:
                map = menuItemHandlers;
                break;
            default:
                // Unknown event types go to the widget map, and their keys are later prefixed with
                // the event code.
                map = widgetHandlers;
                widget = true;
                break;
        }
        // A single Integer is shared by every key in opts.
        Integer handlerIDint = new Integer(handlerID);
        for (int ii = 0; ii < opts.length; ii++)
        {
            String key = null;
            if (opts[ii] instanceof String)
            {
                // Only String, StringValue and UnicodeValue entries become keys, and any other
                // entry is skipped. Only the UnicodeValue text is trimmed.
                key = (String) opts[ii];
            }
            else if (opts[ii] instanceof StringValue)
            {
                key = ((StringValue) opts[ii]).getValue();
            }
            else if (opts[ii] instanceof UnicodeValue)
            {
                key = ((UnicodeValue) opts[ii]).getValue();
                if (key != null)
                {
                    // Trim surrounding spaces.
                    key = key.trim();
                }
            }
            else
            	continue;
            if (evtype == EVTYPE_ON_KEY)
            {
                // Key names are turned into KeyObject form, so the lowercased toString here
                // matches the lookup done in getHotkeyHandler.
                key = KeyObject.mapNameToKey(key, true).toString();
            }
            else if (evtype != EVTYPE_MENU_ITEM)
            {
                // field/widget: removing any record name preceeding the field name.
                int dotidx = key.lastIndexOf('.');
                // Drops a record qualifier, so "rec.field" becomes "field". A name ending in a
                // dot, such as "rec.", is kept whole because the dot is its last character.
                if (dotidx >= 0 && dotidx < key.length() - 1)
                {
                    key = key.substring(dotidx + 1);
                }
            }

            if (widget)
            {
                // For example, event code 20 with "btnOk" gives "20btnOk", which is stored as
                // "20btnok".
                key = evtype + key;
            }
            // Lowercasing makes lookups case-insensitive. A name registered twice keeps the later
            // handler ID.
            map.put(key.toLowerCase(), handlerIDint);
        }
    }

    public int getHotkeyHandler(KeyObject key)
    {
        // Rebuilds the key the same way addHandler stored on-key entries.
        String keyname = key.toString().toLowerCase();
        Integer evid = (Integer) onkeyHandlers.get(keyname);
        return evid == null ? 0 : evid.intValue();
    }

    public int getBeforeFieldHandler(String fieldName)
    {
        // The name is lowercased but keeps any qualifier. "rec.field" will not match, because
        // addHandler stored only "field".
        Integer evid = (Integer) beforeFieldHandlers.get(fieldName.toLowerCase());
        return evid == null ? 0 : evid.intValue();
    }

    public int getAfterFieldHandler(String fieldName)
    {
        Integer evid = (Integer) afterFieldHandlers.get(fieldName.toLowerCase());
        return evid == null ? 0 : evid.intValue();
    }

    public int getMenuItemHandler(String menuItem)
    {
        // Menu item names were stored without removing dots, so the full name must match, ignoring
        // case.
        Integer evid = (Integer) menuItemHandlers.get(menuItem.toLowerCase());
        return evid == null ? 0 : evid.intValue();
    }

    /**
     * Return the handler id registered for the given event id and widget name, or 0 if there is none. The lookup key
     * is <evid><name>.
     */
    public int findWidgetHandlerId(int evid, String name)
    {
        // Builds the key the same way addHandler does for widget events: the event code followed
        // by the widget name, lowercased.
        String key = evid + name;
        key = key.toLowerCase();
        Integer handleridInt = (Integer) widgetHandlers.get(key);
        if (handleridInt != null)
        {
            return handleridInt.intValue();
        }
        return 0;
    }

    /**
     * The flag and count accessors below read and write the items seeded by the constructor.
     */
    public boolean allowAppend()
    {
        return allowAppend.getValue();
    }

    public void setAllowAppend(boolean allowAppend)
    {
        this.allowAppend.setValue(allowAppend);
    }

    public boolean allowDelete()
    {
        return allowDelete.getValue();
    }

    public void setAllowDelete(boolean allowDelete)
    {
        this.allowDelete.setValue(allowDelete);
    }

    public boolean allowInsert()
    {
        return allowInsert.getValue();
    }

    public void setAllowInsert(boolean allowInsert)
    {
        this.allowInsert.setValue(allowInsert);
    }

    public boolean isDisplayOnly()
    {
        return displayOnly.getValue();
    }

    public void setIsDisplayOnly(boolean displayOnly)
    {
        this.displayOnly.setValue(displayOnly);
    }

    public boolean isSetInitial()
    {
        return setInitial.getValue();
    }

    public void setIsSetInitial(boolean setInitial)
    {
        this.setInitial.setValue(setInitial);
    }

    public boolean isConstruct()
    {
        return isConstruct.getValue();
    }

    public void setIsConstruct(boolean isConstruct)
    {
        this.isConstruct.setValue(isConstruct);
    }

    public boolean isBindingByName()
    {
        return bindingByName.getValue();
    }

    public void setIsBindingByName(boolean bindingByName)
    {
        this.bindingByName.setValue(bindingByName);
    }

    /**
     * This count starts at 0 and is only changed through the setter.
     */
    public int getCurrentArrayCount()
    {
        return currentArrayCount.getValue();
    }

    public void setCurrentArrayCount(int currentArrayCount)
    {
        this.currentArrayCount.setValue(currentArrayCount);
    }

    public int getMaxArrayCount()
    {
        // This limit starts at 0.
        return maxArrayCount.getValue();
    }

    public void setMaxArrayCount(int maxArrayCount)
    {
        this.maxArrayCount.setValue(maxArrayCount);
    }

    public String getHelpMsgKey()
    {
        // Returns null unless a key has been set, since the constructor starts it at null.
        return helpMsgKey.getValue();
    }

    public void setHelpMsgKey(String helpMsgKey)
    {
        this.helpMsgKey.setValue(helpMsgKey);
    }

    public String getHelp()
    {
        // Returns null unless help text has been set.
        return help.getValue();
    }

    public void setHelp(String help)
    {
        this.help.setValue(help);
    }
}
