package example;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;

/**
 * The program the example's {@link Main} transfers to: it gets the order
 * record as its input record and prints the invoice line.
 */
public class Invoice extends Program {
	private static final long serialVersionUID = 70L;

	public Order order;

	public Invoice(RunUnit ru) throws JavartException {
		super("Invoice", "Invoice", ru, false, true);
		order = new Order("order", null, this);
	}

	/**
	 * Returning order makes a transfer fill this record with the caller's one before main runs.
	 */
	public Container _inputRecord() {
		return order;
	}

	public void _start() throws Exception {
		_funcPush("main");
		main();
		_funcPop();
	}

	public void main() throws Exception {
		ezeCurrentLine = 1;
		// clip drops the trailing blanks of the fixed-width customer field. The total uses a
		// pattern with a thousands separator.
		System.out.println("Invoice: " + egl__core__StrLib.clip(this, order.customer.getValueAsString()) + ", "
				+ ConvertToString.run(this, order.quantity) + " item(s), total "
				+ egl__core__StrLib.formatNumber(this, ConvertToBigDecimal.run(this, order.total), "###,##&.&&").getValue());
	}
}
