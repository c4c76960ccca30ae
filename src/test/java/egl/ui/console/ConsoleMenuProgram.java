/*
 * Builds a three-item menu, registers one menu-item handler per item under ids 1 to 3, and runs
 * openui on it. Each time the command pauses for a handler, the switch acts on the handler id and
 * the command is resumed. The Name handler runs a second openui on a prompt bound to answer and
 * drives it to its end before the menu resumes. main prints the report after the run unit ends.
 */
package egl.ui.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.arrays.StringArray;
import com.ibm.javart.forms.console.OpenuiCommand;
import com.ibm.javart.ref.MenuItemRef;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

/**
 * A console program with a menu (Add, with the accelerator F3 as well, Name and Quit): each
 * item's handler counts its choices, Name asks for a name with a prompt, Quit leaves the
 * menu. What was chosen is reported once the run unit has ended.
 */
public class ConsoleMenuProgram extends Program {
	private static final long serialVersionUID = 70L;

	/**
	 * Bound to the prompt's input; it stays empty, and is reported as name=[], if Name is never
	 * chosen.
	 */
	public StringValue answer = new StringItem("answer", -2, "S;");
	final StringBuilder report = new StringBuilder();

	public ConsoleMenuProgram(RunUnit ru) throws JavartException {
		super("ConsoleMenuProgram", "ConsoleMenuProgram", ru, false, true);
		egl__ui__console__ConsoleLib = (ConsoleLib_Lib) ru.loadLibrary("egl.ui.console.ConsoleLib_Lib");
	}

	public static void main(String[] args) throws Exception {
		StartupInfo info = new StartupInfo("egl.ui.console.ConsoleMenuProgram", "", false);
		info.setArgs(args);
		RunUnit ru = new RunUnit(info);
		ConsoleMenuProgram program = new ConsoleMenuProgram(ru);
		ru.start(program);
		System.out.println(program.report);
	}

	/**
	 * Builds an item whose name is what the handlers in _start refer to. With a non-null
	 * accelerator, the item gets a one-element array holding that key.
	 */
	private EzeMenuItem item(String name, String label, String accelerator) throws JavartException {
		EzeMenuItem item = new EzeMenuItem(name, null);
		item.setItemName(name);
		item.labelText.setValue(label);
		if (accelerator != null) {
			StringArray keys = new StringArray("accelerators", this, 0, 1, Integer.MAX_VALUE, -2, "1S;");
			StringValue key = new StringItem("accelerator", -2, "S;");
			key.setValue(accelerator);
			keys.appendElement(this, key);
			item.accelerators.update(keys);
		}
		return item;
	}

	public void _start() throws Exception {
		ConsoleLib_Lib console = egl__ui__console__ConsoleLib;
		EzeMenu menu = new EzeMenu("main", null);
		menu.labelText.setValue("Main");
		// Add and Name go in wrapped in a MenuItemRef, while Quit goes in as the item itself.
		menu.addItem(new MenuItemRef("add", item("add", "Add", "F3")));
		menu.addItem(new MenuItemRef("name", item("name", "Name", null)));
		menu.addItem(item("quit", "Quit", null));
		OpenuiOptions options = new OpenuiOptions();
		// Each handler id matches a case of the switch below, and each name matches an item name
		// set by item().
		options.addHandler(OpenuiOptions.EVTYPE_MENU_ITEM, 1, new Object[] { "add" });
		options.addHandler(OpenuiOptions.EVTYPE_MENU_ITEM, 2, new Object[] { "name" });
		options.addHandler(OpenuiOptions.EVTYPE_MENU_ITEM, 3, new Object[] { "quit" });
		int adds = 0;
		// No bindings here: the menu reads only choices, no data.
		OpenuiCommand command = console.openui(this, menu, options);
		while (command.isRunning()) {
			switch (command.getHandlerId()) {
			case 1:
				adds++;
				break;
			case 2:
				EzePrompt prompt = new EzePrompt("prompt", null);
				prompt.setMessage("Your name: ");
				java.util.ArrayList bindings = new java.util.ArrayList();
				bindings.add(answer);
				// Runs to completion inside the Name handler; the outer command stays paused until
				// this loop ends.
				OpenuiCommand asking = console.openui(this, prompt, new OpenuiOptions(), bindings);
				while (asking.isRunning())
					asking.resume();
				break;
			case 3:
				// Asks the menu to end. The resume below still runs, and the loop stops once
				// isRunning turns false.
				console.exitCommand();
				break;
			}
			// Every pause is resumed, including one for a handler id that none of the cases take.
			command.resume();
		}
		// For example, Add chosen once and Joe Bloggs typed at the prompt give "adds=1 name=[Joe
		// Bloggs]".
		report.append("adds=").append(adds).append(" name=[").append(answer.getValue()).append(']');
	}
}
