package egl.ui.console;

import com.ibm.javart.DateItem;
import com.ibm.javart.DateValue;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.forms.console.OpenuiCommand;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import java.util.ArrayList;

/**
 * A console program as the generator writes one: it registers its form by name, opens it in
 * a window, takes the name, quantity and due date with openUI (an after-field handler on the
 * name, an F2 hot key that leaves the input, F13 that is counted), and reports what it read once the run unit has
 * ended. The first argument, if any, names the run unit's properties file; a second is the name
 * shown first, as visual bidi text (the window takes bidi input).
 */
public class ConsoleFormProgram extends Program {
	private static final long serialVersionUID = 70L;

	public StringValue name = new StringItem("name", -2, "S;");
	public IntValue qty = new IntItem("qty", -2, "I;");
	public DateValue due = new DateItem("due", -2, "K;");
	final StringBuilder report = new StringBuilder();

	public ConsoleFormProgram(RunUnit ru) throws JavartException {
		super("ConsoleFormProgram", "ConsoleFormProgram", ru, false, true);
		egl__ui__console__ConsoleLib = (ConsoleLib_Lib) ru.loadLibrary("egl.ui.console.ConsoleLib_Lib");
	}

	public static void main(String[] args) throws Exception {
		// The first argument, or an empty name when none is given.
		StartupInfo info = new StartupInfo("egl.ui.console.ConsoleFormProgram", args.length > 0 ? args[0] : "", false);
		info.setArgs(args);
		RunUnit ru = new RunUnit(info);
		ConsoleFormProgram program = new ConsoleFormProgram(ru);
		if (args.length > 1)
			program.name.setValue(args[1]);
		ru.start(program);
		System.out.println(program.report);
	}

	public void _start() throws Exception {
		ConsoleLib_Lib console = egl__ui__console__ConsoleLib;
		console.registerConsoleForm(this, "ConsoleTestForm", "entry");
		EzeWindow window = console.newWindow("entryWindow", 8, 44, 3, 5, true, 0, 0, 0, 0, 0, "WHITE", "NOHIGHLIGHT", "NORMALINTENSITY");
		// Bidi input is on only when a name was given in advance.
		window.setBidiInput(name.getValue().length() > 0);
		console.openWindowWithFormByName(this, "entryWindow", "entry");
		ConsoleTestForm form = (ConsoleTestForm) console.getFormByName("entry");

		OpenuiOptions options = new OpenuiOptions();
		// The handler ids 1 to 3 are the cases of the switch below.
		options.addHandler(OpenuiOptions.EVTYPE_AFTER_FIELD, 1, new Object[] { "name" });
		options.addHandler(OpenuiOptions.EVTYPE_ON_KEY, 2, new Object[] { "F2" });
		options.addHandler(OpenuiOptions.EVTYPE_ON_KEY, 3, new Object[] { "F13" });
		// fields and bindings are paired by position: name, qty, due.
		ArrayList fields = new ArrayList();
		fields.add(form.name);
		fields.add(form.qty);
		fields.add(form.due);
		ArrayList bindings = new ArrayList();
		bindings.add(name);
		bindings.add(qty);
		bindings.add(due);
		int afterName = 0;
		int hotKey = 0;
		int f13 = 0;
		OpenuiCommand input = console.openui(this, fields, options, bindings);
		while (input.isRunning()) {
			switch (input.getHandlerId()) {
			case 1:
				afterName++;
				break;
			case 2:
				hotKey++;
				// After exitCommand, the next resume ends the input and isRunning turns false.
				console.exitCommand();
				break;
			case 3:
				f13++;
				break;
			}
			// Resumed after every stop, whatever handler id it has.
			input.resume();
		}
		StringValue pattern = new StringItem("pattern", -2, "S;");
		// The same pattern the date field checks input against, as the error text in the tests
		// shows.
		pattern.setValue("MM/dd/yyyy");
		report.append("name=[").append(name.getValue()).append("] qty=").append(qty.getValue()).append(" due=")
				.append(egl__core__StrLib.formatDate(this, due, pattern).getValue()).append(" afterName=")
				.append(afterName).append(" hotKey=").append(hotKey);
		// Appended only when F13 was pressed, so the expected outputs in ConsoleLibTest leave it
		// out.
		if (f13 > 0)
			report.append(" f13=").append(f13);
	}
}
