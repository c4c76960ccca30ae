/*
 * Lays out a form of 4 by 40 with three label fields, all named "*", in column 1 and three input
 * fields at column 11 on rows 1 to 3. Each field is made by field() and then added in screen
 * order. The static set writes a pair into an IntArray and also serves LinesForm.
 */
package egl.ui.console;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.Subscript;
import com.ibm.javart.resources.Program;

/**
 * A console form as the generator writes one, found by name with registerConsoleForm: a
 * name, a quantity and a due date, each after its label.
 */
public class ConsoleTestForm extends ConsoleForm {
	private static final long serialVersionUID = 70L;

	public EzeConsoleField name;

	public EzeConsoleField qty;

	public EzeConsoleField due;

	public ConsoleTestForm(String name, Container container, Program program, String alias) throws JavartException {
		super(name, container, program, alias);
		set(program, formSize.value(), 4, 40);
		add(field(program, "*", 1, 1, 9, "Name:"));
		this.name = field(program, "name", 1, 11, 20, null);
		add(this.name);
		add(field(program, "*", 2, 1, 9, "Quantity:"));
		qty = field(program, "qty", 2, 11, 5, null);
		add(qty);
		add(field(program, "*", 3, 1, 9, "Due:"));
		due = field(program, "due", 3, 11, 10, null);
		// Input in due is checked against this pattern, so a date such as 02/30/2024 is refused
		// with a message on the error line.
		due.dateFormat.setValue("MM/dd/yyyy");
		add(due);
	}

	private EzeConsoleField field(Program program, String fieldName, int row, int col, int length, String text)
			throws JavartException {
		EzeConsoleField field = new EzeConsoleField(fieldName, this);
		field.fieldName.setValue(fieldName);
		set(program, field.position.value(), row, col);
		field.setLength(length);
		// Input fields pass null and start empty; labels take their text here.
		if (text != null)
			field.setValue(text);
		return field;
	}

	/**
	 * Subscripts are 1-based: first goes to element 1 (the row, or the height for a form size) and
	 * second to element 2.
	 */
	static void set(Program program, IntArray pair, int first, int second) throws JavartException {
		Assign.run(program, Subscript.run(program, pair, 1), first);
		Assign.run(program, Subscript.run(program, pair, 2), second);
	}
}
