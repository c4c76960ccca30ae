package egl.ui.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

/**
 * A console program that does what ends a console program with an error, as its argument
 * says: "window" opens a window larger than the screen, "field" displays a field that is not
 * on the form.
 */
public class ConsoleErrorProgram extends Program {
	private static final long serialVersionUID = 70L;

	private final String mistake;

	public ConsoleErrorProgram(RunUnit ru, String mistake) throws JavartException {
		super("ConsoleErrorProgram", "ConsoleErrorProgram", ru, false, true);
		this.mistake = mistake;
		egl__ui__console__ConsoleLib = (ConsoleLib_Lib) ru.loadLibrary("egl.ui.console.ConsoleLib_Lib");
	}

	public static void main(String[] args) throws Exception {
		StartupInfo info = new StartupInfo("egl.ui.console.ConsoleErrorProgram", "", false);
		info.setArgs(args);
		RunUnit ru = new RunUnit(info);
		// The argument is required; without one the array access throws before the run unit
		// starts.
		ru.start(new ConsoleErrorProgram(ru, args[0]));
		// Printed only when the run unit ends without error.
		System.out.println("ended normally");
	}

	public void _start() throws Exception {
		// The function name pushed here and ezeCurrentLine make up the error text "processing the
		// main function at line N".
		_funcPush("main");
		ConsoleLib_Lib console = egl__ui__console__ConsoleLib;
		ezeCurrentLine = 1;
		console.displayAtLine(this, "ConsoleErrorProgram " + mistake, 1);
		ezeCurrentLine = 2;
		if (mistake.equals("window")) {
			console.newWindow("big", 30, 100, 1, 1, true, 0, 0, 0, 0, 0, "WHITE", "NOHIGHLIGHT", "NORMALINTENSITY");
		} else if (mistake.equals("field")) {
			console.registerConsoleForm(this, "ConsoleTestForm", "entry");
			console.displayFormByName(this, "entry");
			ezeCurrentLine = 3;
			console.displayFieldsByName(this, new Object[] { "price" });
		}
		_funcPop();
	}
}
