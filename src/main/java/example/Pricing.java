package example;

import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

/**
 * A called program, written as generated code is: it takes an order record as
 * its parameter, prices it with the unit price of example/Main.properties and
 * gives it back with the customer in upper case and the total filled in. The
 * TCP/IP listener runs it for {@link OrderClient}; any caller can call it.
 */
public class Pricing extends Program {
	private static final long serialVersionUID = 70L;

	public Order order;

	public NumericDecValue unitPrice;

	public Pricing(RunUnit ru) throws JavartException {
		super("Pricing", "Pricing", ru, false, true);
		// order is the only parameter (see _parameters). The caller's record comes in through it,
		// and its changed customer and total go back.
		order = new Order("order", null, this);
		unitPrice = new NumericDecItem("unitPrice", -2, 7, 2, (byte) 8, "d7:2;");
	}

	public static StartupInfo _startupInfo() {
		return new StartupInfo("example.Pricing", "example/Main.properties", false);
	}

	public JavartSerializable[] _parameters() {
		return new JavartSerializable[] { order };
	}

	public void _start() throws Exception {
		_funcPush("main");
		main();
		_funcPop();
	}

	public void main() throws Exception {
		ezeCurrentLine = 1;
		// The price is read from the property on every call. unitPrice holds 7 digits, 2 of them
		// after the point.
		Assign.run(this, unitPrice, egl__core__SysLib.getProperty(this, "example.unitPrice"));
		ezeCurrentLine = 2;
		Assign.run(this, order.customer, egl__core__StrLib.upperCase(this, order.customer.getValueAsString()));
		ezeCurrentLine = 3;
		// The multiplication is done in BigDecimal. For example, a unit price of 2.50 and a
		// quantity of 3 give a total of 7.50.
		Assign.run(this, order.total, ConvertToBigDecimal.run(this, unitPrice)
				.multiply(ConvertToBigDecimal.run(this, order.quantity)));
	}
}
