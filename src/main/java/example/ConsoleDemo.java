/*
 * Builds an order window, its form and a menu, then lets the menu drive the program. The
 * constructor creates all screen objects and the order record; main reads the unit price once,
 * opens the window with the form and runs the menu, sending handler id 1 to takeOrder and id 2 to
 * exiting the menu. takeOrder binds two form fields to the order record, computes the total and
 * shows it in the form. The order record is shared: each takeOrder overwrites it, and main prints
 * whatever it holds once the menu ends.
 */
package example;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.forms.console.OpenuiCommand;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.operations.Subscript;
import com.ibm.javart.ref.MenuItemRef;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import egl.ui.console.ConsoleForm;
import egl.ui.console.ConsoleLib_Lib;
import egl.ui.console.EzeConsoleField;
import egl.ui.console.EzeMenu;
import egl.ui.console.EzeMenuItem;
import egl.ui.console.EzeWindow;
import egl.ui.console.OpenuiOptions;

import java.util.ArrayList;

/**
 * The console example, written as generated code is: a window with an order form and a menu
 * above it. "Order" (key O) takes a customer and a quantity in the form's fields, works out the
 * total with the unit price of example/Main.properties and shows it; "Quit" (key Q) ends the
 * program, which then prints the last order on standard output. The display is chosen with
 * egl.ui.displayType (1 Swing, 2 SWT, 3 curses in the terminal, 4 the rich-client view).
 *
 * <pre>
 * java -Degl.ui.displayType=3 -Djava.library.path=target/native -cp "target/classes:target/lib/*" example.ConsoleDemo
 * </pre>
 */
public class ConsoleDemo extends Program {
	private static final long serialVersionUID = 70L;

	/**
	 * Filled by takeOrder and read by main after the menu ends, so only the last order entered is
	 * printed.
	 */
	public Order order;

	/**
	 * Read once in main before the menu opens, so every order uses the same price.
	 */
	public NumericDecValue unitPrice;

	public EzeWindow orderWindow;

	public OrderForm orderForm;

	public EzeMenu mainMenu;

	/** The form of the order window: two input fields and the total, with their labels. */
	public static class OrderForm extends ConsoleForm {
		private static final long serialVersionUID = 70L;

		public EzeConsoleField customer;

		public EzeConsoleField quantity;

		public EzeConsoleField total;

		public OrderForm(String name, Container container, Program program, String alias) throws JavartException {
			super(name, container, program, alias);
			set(program, formSize.value(), 6, 44);
			// Labels are named "*" and carry their text as the field value; they are added but not
			// kept in a member, so they never take input.
			add(field(program, "*", 1, 2, 10, "Customer:", null));
			customer = field(program, "customer", 1, 13, 20, null, "Name of the customer");
			add(customer);
			add(field(program, "*", 2, 2, 10, "Quantity:", null));
			quantity = field(program, "quantity", 2, 13, 4, null, "How many, 1 to 9999");
			add(quantity);
			add(field(program, "*", 4, 2, 10, "Total:", null));
			// total has no help comment; only takeOrder's displayField writes it.
			total = field(program, "total", 4, 13, 10, null, null);
			add(total);
		}

		/**
		 * Places a new field at row and col with the given length; text becomes its initial value
		 * and comment its help text, each only when not null.
		 */
		private EzeConsoleField field(Program program, String name, int row, int col, int length, String text,
				String comment) throws JavartException {
			EzeConsoleField field = new EzeConsoleField(name, this);
			field.fieldName.setValue(name);
			set(program, field.position.value(), row, col);
			field.setLength(length);
			if (text != null)
				field.setValue(text);
			if (comment != null)
				field.comment.setValue(comment);
			return field;
		}

		/**
		 * Writes first into element 1 and second into element 2 of the pair; subscripts start at
		 * 1.
		 */
		private static void set(Program program, IntArray pair, int first, int second) throws JavartException {
			Assign.run(program, Subscript.run(program, pair, 1), first);
			Assign.run(program, Subscript.run(program, pair, 2), second);
		}
	}

	public ConsoleDemo(RunUnit ru) throws JavartException {
		super("ConsoleDemo", "ConsoleDemo", ru, false, true);
		// Loaded before main runs, since main and takeOrder both use this library.
		egl__ui__console__ConsoleLib = (ConsoleLib_Lib) ru.loadLibrary("egl.ui.console.ConsoleLib_Lib");
		order = new Order("order", null, this);
		unitPrice = new NumericDecItem("unitPrice", -2, 7, 2, (byte) 8, "d7:2;");
		orderWindow = new EzeWindow("orderWindow", null);
		orderWindow.setRow(4);
		orderWindow.setCol(10);
		orderWindow.setRows(12);
		orderWindow.setCols(48);
		orderWindow.hasBorder.setValue(true);
		// Built here but shown only when main calls openWindowWithForm with orderWindow.
		orderForm = new OrderForm("orderForm", null, this, "");
		mainMenu = new EzeMenu("mainMenu", null);
		mainMenu.labelText.setValue("Demo");
		// The item names "order" and "quit" must match the names the menu handlers in main refer
		// to.
		mainMenu.addItem(new MenuItemRef("order", menuItem("order", "Order", "Enter an order")));
		mainMenu.addItem(new MenuItemRef("quit", menuItem("quit", "Quit", "End the program")));
	}

	private static EzeMenuItem menuItem(String name, String label, String comment) {
		EzeMenuItem item = new EzeMenuItem(name, null);
		item.setItemName(name);
		item.labelText.setValue(label);
		item.comment.setValue(comment);
		return item;
	}

	public static StartupInfo _startupInfo() {
		return new StartupInfo("example.ConsoleDemo", "example/Main.properties", false);
	}

	public static void main(String[] args) throws Exception {
		StartupInfo startupInfo = _startupInfo();
		startupInfo.setArgs(args);
		RunUnit ru = new RunUnit(startupInfo);
		ru.start(new ConsoleDemo(ru));
	}

	public void _start() throws Exception {
		_funcPush("main");
		main();
		_funcPop();
	}

	public void main() throws Exception {
		ConsoleLib_Lib console = egl__ui__console__ConsoleLib;
		ezeCurrentLine = 1;
		Assign.run(this, unitPrice, egl__core__SysLib.getProperty(this, "example.unitPrice"));
		ezeCurrentLine = 2;
		console.openWindowWithForm(this, orderWindow, orderForm);
		ezeCurrentLine = 3;
		OpenuiOptions menuOptions = new OpenuiOptions();
		// Handler ids 1 and 2 are what getHandlerId returns and what the switch below tests, so a
		// new item needs both a handler and a case.
		menuOptions.addHandler(OpenuiOptions.EVTYPE_MENU_ITEM, 1, new Object[] { "order" });
		menuOptions.addHandler(OpenuiOptions.EVTYPE_MENU_ITEM, 2, new Object[] { "quit" });
		OpenuiCommand menu = console.openui(this, mainMenu, menuOptions);
		while (menu.isRunning()) {
			switch (menu.getHandlerId()) {
			case 1:
				takeOrder(console);
				break;
			case 2:
				console.exitCommand();
				break;
			}
			// The menu is resumed after each handler id, including ids with no case.
			menu.resume();
		}
		ezeCurrentLine = 10;
		// orderWindow is the only window opened, so it is the active one here.
		console.closeActiveWindow(this);
		// the rich-client view has no line mode (no terminal)
		if (!console.isRCPMode())
			console.displayLineMode(this, "ConsoleDemo: " + ConvertToString.run(this, order.quantity) + " x "
					+ egl__core__StrLib.formatNumber(this, ConvertToBigDecimal.run(this, unitPrice), "##&.&&").getValue()
					+ " for " + egl__core__StrLib.clip(this, order.customer.getValueAsString()) + ", total "
					+ egl__core__StrLib.formatNumber(this, ConvertToBigDecimal.run(this, order.total), "####&.&&").getValue());
	}

	/** The form's input, then the total in the form. */
	private void takeOrder(ConsoleLib_Lib console) throws JavartException {
		ezeCurrentLine = 4;
		// fields and bindings are parallel lists: the first field feeds order.customer and the
		// second order.quantity, so their order must match.
		ArrayList fields = new ArrayList();
		fields.add(orderForm.customer);
		fields.add(orderForm.quantity);
		ArrayList bindings = new ArrayList();
		bindings.add(order.customer);
		bindings.add(order.quantity);
		OpenuiCommand input = console.openui(this, fields, new OpenuiOptions(), bindings);
		// The input command keeps running until the user finishes the form; each resume continues
		// it.
		while (input.isRunning())
			input.resume();
		ezeCurrentLine = 5;
		// Multiplies in BigDecimal before assigning, e.g. a unit price of 12.50 and a quantity of
		// 3 give 37.50 in order.total.
		Assign.run(this, order.total, ConvertToBigDecimal.run(this, unitPrice)
				.multiply(ConvertToBigDecimal.run(this, order.quantity)));
		ezeCurrentLine = 6;
		// As with the input, values and shown are parallel: order.total is displayed in
		// orderForm.total.
		ArrayList shown = new ArrayList();
		shown.add(orderForm.total);
		ArrayList values = new ArrayList();
		values.add(order.total);
		console.displayField(this, values, shown);
	}
}
