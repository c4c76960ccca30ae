package example;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

/**
 * The example main program, written as generated code is: its main method
 * starts a run unit with the settings of example/Main.properties and runs the
 * program in it. The program takes a customer name and a quantity from the
 * command line, works out the order's total with the unit price of its
 * settings, and transfers to {@link Invoice} with the order record.
 * 
 * <pre>
 * java -cp "target/classes:target/lib/*" example.Main "ada lovelace" 3
 * </pre>
 */
public class Main extends Program {
	private static final long serialVersionUID = 70L;

	public StringValue customer;

	public IntValue quantity;

	public NumericDecValue unitPrice;

	public Order order;

	public Main(RunUnit ru) throws JavartException {
		super("Main", "Main", ru, false, true);
		customer = new StringItem("customer", -2, "S;");
		quantity = new IntItem("quantity", -2, "I;");
		unitPrice = new NumericDecItem("unitPrice", -2, 7, 2, (byte) 8, "d7:2;");
		order = new Order("order", null, this);
	}

	public static StartupInfo _startupInfo() {
		return new StartupInfo("example.Main", "example/Main.properties", false);
	}

	public static void main(String[] args) throws Exception {
		StartupInfo startupInfo = _startupInfo();
		startupInfo.setArgs(args);
		RunUnit ru = new RunUnit(startupInfo);
		ru.start(new Main(ru));
	}

	public void _start() throws Exception {
		_funcPush("main");
		main();
		_funcPop();
	}

	public void main() throws Exception {
		ezeCurrentLine = 1;
		// With no arguments, the customer defaults to "world".
		if (egl__core__SysLib.getCmdLineArgCount(this) > 0)
			Assign.run(this, customer, egl__core__SysLib.getCmdLineArg(this, 1));
		else
			Assign.run(this, customer, "world");
		ezeCurrentLine = 2;
		// The quantity defaults to 1 and is replaced only when a second argument exists.
		Assign.run(this, quantity, 1);
		if (egl__core__SysLib.getCmdLineArgCount(this) > 1)
			Assign.run(this, quantity, egl__core__SysLib.getCmdLineArg(this, 2));
		ezeCurrentLine = 3;
		Assign.run(this, unitPrice, egl__core__SysLib.getProperty(this, "example.unitPrice"));

		ezeCurrentLine = 4;
		// Only the order's copy of the name is upper-cased; customer keeps the name as given.
		Assign.run(this, order.customer, egl__core__StrLib.upperCase(this, customer));
		Assign.run(this, order.quantity, quantity);
		// total = unitPrice × quantity. For example, a price of 2.50 and a quantity of 3 give
		// 7.50.
		Assign.run(this, order.total, ConvertToBigDecimal.run(this, unitPrice)
				.multiply(ConvertToBigDecimal.run(this, quantity)));
		ezeCurrentLine = 5;
		// The message shows the upper-cased name from order, with clip dropping its trailing
		// blanks.
		System.out.println("Main: " + ConvertToString.run(this, quantity) + " x "
				+ egl__core__StrLib.formatNumber(this, ConvertToBigDecimal.run(this, unitPrice), "##&.&&").getValue()
				+ " for " + egl__core__StrLib.clip(this, order.customer.getValueAsString()));

		ezeCurrentLine = 6;
		// The transfer comes last because Invoice only prints what order holds, so every field
		// must be set first.
		_transferToProgram("Invoice", order);
	}
}
