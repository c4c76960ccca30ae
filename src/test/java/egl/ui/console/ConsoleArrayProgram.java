/*
 * Builds a form whose two columns of four console fields each make a screen array, fills a
 * container array with nine lines, and hands both to openui. The columns go to openui either as a
 * dictionary of the two column arrays or as an array dictionary of them. The input is resumed
 * until it ends. Then main prints the report that _start built from the lines as they stand and
 * from the console's array count and data line.
 */
package egl.ui.console;

import com.ibm.javart.ArrayDictionary;
import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.Container;
import com.ibm.javart.Dictionary;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ContainerArray;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.forms.console.OpenuiCommand;
import com.ibm.javart.ref.ConsoleFieldRef;
import com.ibm.javart.ref.DictionaryRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

/**
 * A console program that edits nine order lines in a screen array of four rows (an item and
 * a quantity a row), then reports the lines and the line the cursor was on. With the argument
 * "arraydictionary" the screen array is given as an array dictionary.
 */
public class ConsoleArrayProgram extends Program {
	private static final long serialVersionUID = 70L;

	/** A line of the program's array. */
	public static class Line extends Container {
		private static final long serialVersionUID = 70L;

		/**
		 * Eight characters wide, the same width as the fields of the item column (length 8).
		 */
		public CharValue item = new CharItem("item", -2, 8, true, "C8;");
		public IntValue qty = new IntItem("qty", -2, "I;");

		public Line() {
			super("lines", null);
			add(item);
			add(qty);
		}
	}

	/** The form: a heading and the two columns of the screen array. */
	public static class LinesForm extends ConsoleForm {
		private static final long serialVersionUID = 70L;

		public ReferenceArray items;
		public ReferenceArray qtys;

		public LinesForm(Program program) throws JavartException {
			super("LinesForm", null, program, "");
			// Six rows by thirty columns: the heading goes on row 1 and the array's four rows on
			// rows 2 to 5.
			ConsoleTestForm.set(program, formSize.value(), 6, 30);
			EzeConsoleField heading = new EzeConsoleField("*", this);
			heading.fieldName.setValue("*");
			ConsoleTestForm.set(program, heading.position.value(), 1, 2);
			// Sixteen positions hold the fourteen characters of the heading text.
			heading.setLength(16);
			heading.setValue("Item       Qty");
			add(heading);
			// The item fields take columns 2 to 9, and the quantity fields start at column 12.
			items = column(program, "item", 2, 8);
			qtys = column(program, "qty", 12, 4);
			add(items);
			add(qtys);
		}

		private ReferenceArray column(Program program, final String name, int col, int length) throws JavartException {
			ReferenceArray column = new ReferenceArray(name, program, 0, 4, 4, "1Tegl/ui/console/ConsoleField;") {
				private static final long serialVersionUID = 70L;

				// Elements the array makes on its own get a reference with no field. The four rows
				// below are appended each with a field of its own.
				public Reference makeNewElement(Program p) {
					return new ConsoleFieldRef(name);
				}
			};
			// Row index 0 to 3 lands on screen rows 2 to 5, below the heading on row 1.
			for (int row = 0; row < 4; row++) {
				EzeConsoleField field = new EzeConsoleField(name, this);
				// All four fields of a column share the column's name. That name is also the
				// column's key in the dictionary built in _start and the name of the matching Line
				// member.
				field.fieldName.setValue(name);
				ConsoleTestForm.set(program, field.position.value(), 2 + row, col);
				field.setLength(length);
				column.appendElement(program, new ConsoleFieldRef(name, field));
			}
			return column;
		}
	}

	/**
	 * Filled by _start and printed by main after ru.start returns.
	 */
	final StringBuilder report = new StringBuilder();

	/**
	 * Only "arraydictionary" selects the array dictionary. Any other value, including the empty
	 * string main passes when there is no argument, takes the dictionary path.
	 */
	final String mode;

	public ConsoleArrayProgram(RunUnit ru, String mode) throws JavartException {
		super("ConsoleArrayProgram", "ConsoleArrayProgram", ru, false, true);
		this.mode = mode;
		egl__ui__console__ConsoleLib = (ConsoleLib_Lib) ru.loadLibrary("egl.ui.console.ConsoleLib_Lib");
	}

	public static void main(String[] args) throws Exception {
		StartupInfo info = new StartupInfo("egl.ui.console.ConsoleArrayProgram", "", false);
		info.setArgs(args);
		RunUnit ru = new RunUnit(info);
		ConsoleArrayProgram program = new ConsoleArrayProgram(ru, args.length > 0 ? args[0] : "");
		ru.start(program);
		System.out.println(program.report);
	}

	public void _start() throws Exception {
		ConsoleLib_Lib console = egl__ui__console__ConsoleLib;
		LinesForm form = new LinesForm(this);
		console.displayForm(this, form);
		// The anonymous subclass makes every element the array creates itself a Line, the type the
		// report loop casts to.
		ContainerArray lines = new ContainerArray("lines", this, 0, 10, 100, "1Tegl/ui/console/ConsoleArrayProgram$Line;") {
			private static final long serialVersionUID = 70L;

			public Container makeNewElement(Program p) {
				return new Line();
			}
		};
		// Line ii gets item "item"+ii and quantity ii*10; for example, the sixth is item6 with 60.
		for (int ii = 1; ii <= 9; ii++) {
			Line line = new Line();
			line.item.setValue("item" + ii);
			line.qty.setValue(ii * 10);
			lines.appendObject(this, line);
		}
		// Keys "item" and "qty" name the two column arrays. This dictionary is what openui gets,
		// wrapped in a DictionaryRef, when the mode is not "arraydictionary".
		Dictionary screenArray = new Dictionary("lines", false, 1);
		screenArray.lookup("item", this).update(form.items);
		screenArray.lookup("qty", this).update(form.qtys);
		OpenuiCommand input;
		if (mode.equals("arraydictionary")) {
			ArrayDictionary columns = new ArrayDictionary("lines");
			columns.insert("item", form.items);
			columns.insert("qty", form.qtys);
			input = console.openui(this, columns, new OpenuiOptions(), lines);
		} else
			input = console.openui(this, new DictionaryRef("lines", screenArray), new OpenuiOptions(), lines);
		// No handlers are set in the options, so each pause is resumed at once until the input
		// ends.
		while (input.isRunning())
			input.resume();
		// Reads lines after the input, so its size follows the lines deleted or added there; two
		// lines left give, for instance, "item7=70 Ztem8=80 ". trim drops the blanks padding the
		// eight-character item.
		for (int ii = 0; ii < lines.size(); ii++) {
			Line line = (Line) lines.get(ii);
			report.append(line.item.getValueAsString().trim()).append('=').append(line.qty.getValue()).append(' ');
		}
		// Both values are read after the input has ended, as the console left them. Nine lines
		// with the cursor last on the sixth report "count=9 line=6".
		report.append("count=").append(console.getArrayCount()).append(" line=").append(console.getArrayDataLine());
	}
}
