package com.ibm.javart.forms.console;

import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;

import egl.ui.console.EzeWindow;
import egl.ui.console.OpenuiOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the console emulator's command stack: the input handler of a running console
 * command, its window and options, the input items it works on and its state.
 * <p>
 * Type ids: 1 menu, 2 prompt, 3 form input, 4 display array, 5 input array, 6 key input,
 * 7 construct query, 8 help.
 */
public class CommandDescriptor implements Serializable {
	private static final long serialVersionUID = 70L;

	public static final int TYPE_MENU = 1;
	public static final int TYPE_PROMPT = 2;
	public static final int TYPE_INPUT = 3;
	public static final int TYPE_DISPLAY_ARRAY = 4;
	public static final int TYPE_INPUT_ARRAY = 5;
	public static final int TYPE_KEY_INPUT = 6;
	public static final int TYPE_CONSTRUCT = 7;

	private static final String[] TYPE_NAMES = { "UNKNOWN", "MENU", "PROMPT", "INPUT", "DISPLAYARRAY",
			"INPUTARRAY", "KEYINPUT", "CONSTRUCT" };

	private final IConsoleInputHandler command;
	private final EzeWindow window;
	private final OpenuiOptions opts;
	private final int typeID;
	private boolean running = true;
	private boolean helpPending = false;
	private List inputItems = new ArrayList();
	private int inputItemIndex = -1;

	public CommandDescriptor(IConsoleInputHandler command, EzeWindow window, OpenuiOptions opts, int typeID) {
		this.command = command;
		this.window = window;
		this.opts = opts;
		this.typeID = typeID;
	}

	/** The type of a command known by its handler's class. */
	public static int typeOf(IConsoleInputHandler handler) {
		if (handler instanceof RtMenu)
			return TYPE_MENU;
		if (handler instanceof RtPrompt)
			return TYPE_PROMPT;
		if (handler instanceof RtKeyInput)
			return TYPE_KEY_INPUT;
		if (handler instanceof RtScreenArray)
			return ((RtScreenArray) handler).isDisplayOnly() ? TYPE_DISPLAY_ARRAY : TYPE_INPUT_ARRAY;
		if (handler instanceof OpenuiCommand)
			return ((OpenuiCommand) handler).getTypeID();
		return 0;
	}

	public IConsoleInputHandler getCommand() {
		return command;
	}

	public EzeWindow getWindow() {
		return window;
	}

	public OpenuiOptions getOpts() {
		return opts;
	}

	public int getTypeID() {
		return typeID;
	}

	public String getTypeName() {
		return typeID >= 0 && typeID < TYPE_NAMES.length ? TYPE_NAMES[typeID] : TYPE_NAMES[0];
	}

	public boolean isDisplayOnly() {
		return typeID == TYPE_DISPLAY_ARRAY || (opts != null && opts.isDisplayOnly());
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean yesno) {
		running = yesno;
	}

	public boolean isHelpPending() {
		return helpPending;
	}

	public void setHelpPending(boolean yesno) {
		helpPending = yesno;
	}

	/** The fields (or widgets) the command takes input in, in input order. */
	public List getInputItems() {
		return inputItems;
	}

	public void setInputItems(List items) {
		inputItems = items == null ? new ArrayList() : items;
	}

	/** The index in getInputItems() of the item that has the input focus, or -1. */
	public int getInputItemIndex() {
		return inputItemIndex;
	}

	public void setInputItemIndex(int index) {
		inputItemIndex = index;
	}

	private static StringValue stringValue(String name, String text) {
		if (text == null)
			return null;
		StringValue ret = new StringItem(name, -2, "S;");
		ret.setValue(text);
		return ret;
	}

	/** The help key of the command's options, or null. */
	public StringValue getHelpKey() {
		return opts == null ? null : stringValue("helpKey", opts.getHelpMsgKey());
	}

	/** The help text of the command's options as given (not looked up), or null. */
	public StringValue getRawHelpText() {
		return opts == null ? null : stringValue("helpText", opts.getHelp());
	}
}
