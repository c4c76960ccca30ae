package example;

import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.forms.tui.EventKey;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import egl.ui.text.PrintForm;
import egl.ui.text.TextForm;
import egl.ui.text.TuiField;
import egl.ui.text.TuiFormGroup;

/**
 * The text form example, written as generated code is: an order form on the 3270-style
 * terminal (a Swing window). The user types a customer and a quantity and presses Enter; the
 * program works out the total with the unit price of example/Main.properties, shows it on the
 * form and prints a receipt (a print form) on standard output, or in the file that the printer
 * association vgj.ra.printer.systemName names. PF3 (F3) ends the program without validating the
 * input; a quantity that is not a number is refused on the form.
 *
 * <pre>
 * java -cp "target/classes:target/lib/*" example.TextFormDemo
 * </pre>
 */
public class TextFormDemo extends Program {
	private static final long serialVersionUID = 70L;

	public NumericDecValue unitPrice;

	public OrderForm orderForm;

	public Receipt receipt;

	/** The form group of the example: PF3 ends the input without validation. */
	public static class Forms extends TuiFormGroup {
		private static final long serialVersionUID = 70L;

		public Forms() {
			super("Forms");
			// PF1 + 2 is the key this program treats as PF3. main checks the same value to leave
			// its loop.
			setValidationBypassKeys(new int[] { EventKey.PF1 + 2 });
		}
	}

	/** The order form: two input fields, the total and a message line. */
	public static class OrderForm extends TextForm {
		private static final long serialVersionUID = 70L;

		public CharValue customer = new CharItem("customer", -2, 20, true, "C20;");

		public IntValue quantity = new IntItem("quantity", -2, "I;");

		public NumericDecValue total = new NumericDecItem("total", -2, 9, 2, (byte) 8, "d9:2;");

		public CharValue msg = new CharItem("msg", -2, 60, true, "C60;");

		public OrderForm(Program program) {
			super(program, "orderForm");
			// Both forms name this group, so the bypass key applies to the order form.
			setFormGroupClassName(Forms.class.getName());
			// 24 rows of 80 columns. The key line at row 24 is the last row.
			setSize(24, 80);
			add(customer);
			add(quantity);
			add(total);
			add(msg);
			TuiField title = new TuiField(this, 2, 30, "ORDER ENTRY");
			title.getFieldProperties().intensity = 2;
			addField(title);
			addField(new TuiField(this, 5, 5, "Customer:"));
			TuiField customerField = new TuiField(this, "customer", 5, 16, 20, customer);
			// The cursor starts on the customer field.
			customerField.getFieldProperties().cursor = true;
			addField(customerField);
			addField(new TuiField(this, 7, 5, "Quantity:"));
			addField(new TuiField(this, "quantity", 7, 16, 5, quantity));
			addField(new TuiField(this, 9, 5, "Total:"));
			TuiField totalField = new TuiField(this, "total", 9, 16, 12, total);
			// The program fills total and msg; both get the same protect setting.
			totalField.getFieldProperties().protect = 3;
			addField(totalField);
			TuiField msgField = new TuiField(this, "msg", 22, 2, 60, msg);
			msgField.getFieldProperties().protect = 3;
			addField(msgField);
			// Messages about refused input appear on the msg line.
			setMessageField(msgField);
			addField(new TuiField(this, 24, 2, "ENTER=Order  F3=Exit"));
		}
	}

	/** The receipt printed for each order. */
	public static class Receipt extends PrintForm {
		private static final long serialVersionUID = 70L;

		public CharValue customer = new CharItem("customer", -2, 20, true, "C20;");

		public IntValue quantity = new IntItem("quantity", -2, "I;");

		public NumericDecValue total = new NumericDecItem("total", -2, 9, 2, (byte) 8, "d9:2;");

		public Receipt(Program program) {
			super(program, "receipt");
			setFormGroupClassName(Forms.class.getName());
			setSize(3, 60);
			// 3 rows of 60 columns. Columns run as follows: customer 1 to 20, quantity 22 to 26,
			// the "x" at 28, total 30 to 41.
			setIsFloating(true);
			add(customer);
			add(quantity);
			add(total);
			addField(new TuiField(this, 1, 1, "RECEIPT"));
			addField(new TuiField(this, "customer", 2, 1, 20, customer));
			addField(new TuiField(this, "quantity", 2, 22, 5, quantity));
			addField(new TuiField(this, 2, 28, "x"));
			addField(new TuiField(this, "total", 2, 30, 12, total));
		}
	}

	public TextFormDemo(RunUnit ru) throws JavartException {
		super("TextFormDemo", "TextFormDemo", ru, false, true);
		unitPrice = new NumericDecItem("unitPrice", -2, 7, 2, (byte) 8, "d7:2;");
		orderForm = new OrderForm(this);
		receipt = new Receipt(this);
	}

	public static StartupInfo _startupInfo() {
		return new StartupInfo("example.TextFormDemo", "example/Main.properties", false);
	}

	public static void main(String[] args) throws Exception {
		StartupInfo startupInfo = _startupInfo();
		startupInfo.setArgs(args);
		RunUnit ru = new RunUnit(startupInfo);
		ru.start(new TextFormDemo(ru));
	}

	public void _start() throws Exception {
		_funcPush("main");
		main();
		_funcPop();
	}

	public void main() throws Exception {
		ezeCurrentLine = 1;
		// The price is read once, before the loop, and used for every order.
		Assign.run(this, unitPrice, egl__core__SysLib.getProperty(this, "example.unitPrice"));
		Assign.run(this, orderForm.msg, "Type a customer and a quantity.");
		while (true) {
			ezeCurrentLine = 2;
			// The form is shown until the user presses a key.
			_converse(orderForm, _name());
			// Checked before the input is used, because the bypass key skips validation and
			// quantity may not be valid.
			if (egl__ui__text__ConverseVar.EZEAID.getKey() == EventKey.PF1 + 2)
				break;
			ezeCurrentLine = 3;
			Assign.run(this, orderForm.total, ConvertToBigDecimal.run(this, unitPrice)
					.multiply(ConvertToBigDecimal.run(this, orderForm.quantity)));
			// customer is a 20-character field, so it is trimmed inside the message.
			Assign.run(this, orderForm.msg, "Order taken for " + orderForm.customer.getValueAsString().trim() + ".");
			ezeCurrentLine = 4;
			Assign.run(this, receipt.customer, orderForm.customer);
			Assign.run(this, receipt.quantity, orderForm.quantity);
			Assign.run(this, receipt.total, orderForm.total);
			// One receipt is printed per order.
			receipt.print();
		}
		ezeCurrentLine = 5;
		// The receipt output is closed once, after the last order.
		receipt.close();
	}
}
