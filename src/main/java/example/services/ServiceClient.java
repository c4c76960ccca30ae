package example.services;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.services.ServiceBinder;
import com.ibm.javart.services.ServiceReference;

import egl.core.ServiceInvocationException;
import egl.core.ServiceInvocationException_Ex;

import example.Order;

/**
 * A main program that calls the example service as generated code does for a service variable
 * bound at run time: ServiceBinder reads the binding file (/orders-bnd.xml, or the one named
 * fourth on the command line: ordersjaxws for /ordersjaxws-bnd.xml) from the class path and gives
 * the proxy of the binding named first (local, tcpip, soap, rest in orders-bnd.xml; OrderService
 * in ordersjaxws-bnd.xml), and each function call is an ezeInvoke on it. It asks for the quote
 * of a quantity and has an order priced, then prints both; a service exception is printed with
 * its message and details.
 * 
 * <pre>
 * java -cp "target/classes:target/lib/*" example.services.ServiceClient local "ada lovelace" 3
 * java -cp "target/classes:target/lib/*" example.services.ServiceClient OrderService "ada lovelace" 3 ordersjaxws
 * </pre>
 */
public class ServiceClient extends Program {
	private static final long serialVersionUID = 70L;

	public StringValue binding;

	public StringValue bindingFile;

	public IntValue quantity;

	public NumericDecValue total;

	public Order order;

	public Order priced;

	/**
	 * Each variable is made with its owning program before main runs. order and priced are
	 * separate records, so the reply never overwrites what was sent.
	 */
	public ServiceClient(RunUnit ru) throws JavartException {
		super("ServiceClient", "ServiceClient", ru, false, true);
		binding = new StringItem("binding", -2, "S;");
		bindingFile = new StringItem("bindingFile", -2, "S;");
		quantity = new IntItem("quantity", -2, "I;");
		total = new NumericDecItem("total", -2, 9, 2, (byte) 8, "d9:2;");
		order = new Order("order", null, this);
		priced = new Order("priced", null, this);
	}

	public static StartupInfo _startupInfo() {
		return new StartupInfo("example.services.ServiceClient", "example/Main.properties", false);
	}

	public static void main(String[] args) throws Exception {
		StartupInfo startupInfo = _startupInfo();
		startupInfo.setArgs(args);
		RunUnit ru = new RunUnit(startupInfo);
		ru.start(new ServiceClient(ru));
	}

	public void _start() throws Exception {
		_funcPush("main");
		main();
		_funcPop();
	}

	public void main() throws Exception {
		// ezeCurrentLine names the step in progress: 1 for the arguments, 2 for the binding, 3 for
		// the quote and 4 for the price.
		ezeCurrentLine = 1;
		// Command-line arguments count from 1. Each one is read only when the count shows it was
		// given; otherwise the default stays.
		Assign.run(this, binding, "local");
		if (egl__core__SysLib.getCmdLineArgCount(this) > 0)
			Assign.run(this, binding, egl__core__SysLib.getCmdLineArg(this, 1));
		Assign.run(this, order.customer, "world");
		if (egl__core__SysLib.getCmdLineArgCount(this) > 1)
			Assign.run(this, order.customer, egl__core__SysLib.getCmdLineArg(this, 2));
		Assign.run(this, quantity, 1);
		// The quantity argument arrives as text and is assigned to the integer item.
		if (egl__core__SysLib.getCmdLineArgCount(this) > 2)
			Assign.run(this, quantity, egl__core__SysLib.getCmdLineArg(this, 3));
		// This is copied after the argument is read, so the quote and the order use the same
		// quantity.
		Assign.run(this, order.quantity, quantity);

		ezeCurrentLine = 2;
		Assign.run(this, bindingFile, "orders");
		if (egl__core__SysLib.getCmdLineArgCount(this) > 3)
			Assign.run(this, bindingFile, egl__core__SysLib.getCmdLineArg(this, 4));
		// Binding happens outside the try, so a failure here is not caught by the handler below
		// and leaves main.
		ServiceReference orders = new ServiceBinder(_runUnit()).bindService(this, binding.getValue(),
			bindingFile.getValue());

		try {
			ezeCurrentLine = 3;
			// The quote comes back through the RETURN parameter into total, which is printed only
			// after the call returns.
			orders.ezeInvoke("quote", "$func_quote", new MethodParameter[] {
				new MethodParameter(quantity, MethodParameter.IN), new MethodParameter(total, MethodParameter.RETURN) });
			System.out.println("quote: " + ConvertToString.run(this, quantity) + " item(s) cost "
				+ ConvertToString.run(this, total));

			ezeCurrentLine = 4;
			orders.ezeInvoke("price", "$func_price", new MethodParameter[] {
				new MethodParameter(order, MethodParameter.IN), new MethodParameter(priced, MethodParameter.RETURN) });
			System.out.println("price: " + egl__core__StrLib.clip(this, priced.customer.getValueAsString()) + ", "
				+ ConvertToString.run(this, priced.quantity) + " item(s), total "
				+ ConvertToString.run(this, priced.total));
		} catch (ServiceInvocationException_Ex ex) {
			// Only service invocation exceptions are caught here. A failed quote skips the price
			// call.
			ServiceInvocationException sie = (ServiceInvocationException) ex.getRecord();
			System.out.println("service exception " + sie.messageID.getValue() + ": " + sie.message.getValue());
			System.out.println("  source " + sie.source.getValue() + ", details: " + sie.detail1.getValue() + " | "
				+ sie.detail2.getValue() + " | " + sie.detail3.getValue());
		}
	}
}
