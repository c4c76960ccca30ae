package example;

import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.calls.CallOptions;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

/**
 * A main program that calls {@link Pricing} as generated code does for a call
 * bound at run time: the linkage table example/linkage.properties says where the
 * program is (remoteComType TCPIP, a Java program behind the TCP/IP listener on
 * this machine). It takes a customer name and a quantity from the command line,
 * prints the order the called program gave back, and transfers to
 * {@link Invoice} with it.
 * 
 * <pre>
 * java -cp "target/classes:target/lib/*" example.OrderClient "ada lovelace" 3
 * </pre>
 */
public class OrderClient extends Program {
	private static final long serialVersionUID = 70L;

	public StringValue customer;

	public Order order;

	/**
	 * Pricing is resolved at call time through the linkage table example/linkage.
	 */
	private static final CallOptions PRICING_OPTIONS = new CallOptions(null, 0, 2, "example", null, null, null,
			null, null, null, null, 0, 0, null, null, null, "example/linkage", 0);

	public OrderClient(RunUnit ru) throws JavartException {
		super("OrderClient", "OrderClient", ru, false, true);
		customer = new StringItem("customer", -2, "S;");
		order = new Order("order", null, this);
	}

	public static StartupInfo _startupInfo() {
		return new StartupInfo("example.OrderClient", "example/Main.properties", false);
	}

	public static void main(String[] args) throws Exception {
		StartupInfo startupInfo = _startupInfo();
		startupInfo.setArgs(args);
		RunUnit ru = new RunUnit(startupInfo);
		ru.start(new OrderClient(ru));
	}

	public void _start() throws Exception {
		_funcPush("main");
		main();
		_funcPop();
	}

	public void main() throws Exception {
		ezeCurrentLine = 1;
		if (egl__core__SysLib.getCmdLineArgCount(this) > 0)
			Assign.run(this, customer, egl__core__SysLib.getCmdLineArg(this, 1));
		else
			Assign.run(this, customer, "world");
		// The name goes into the order as typed. Unlike in Main, it is not upper-cased.
		Assign.run(this, order.customer, customer);
		ezeCurrentLine = 2;
		// The quantity defaults to 1 unless a second argument is given.
		Assign.run(this, order.quantity, 1);
		if (egl__core__SysLib.getCmdLineArgCount(this) > 1)
			Assign.run(this, order.quantity, egl__core__SysLib.getCmdLineArg(this, 2));

		ezeCurrentLine = 3;
		// The call may change order in place, and the lines after it use what came back.
		_runUnit().getCallers().runtimeBind(this).call("Pricing", new JavartSerializable[] { order },
				PRICING_OPTIONS, this);

		ezeCurrentLine = 4;
		System.out.println("OrderClient: Pricing gave " + egl__core__StrLib.clip(this, order.customer.getValueAsString())
				+ ", " + ConvertToString.run(this, order.quantity) + " x, total "
				+ egl__core__StrLib.formatNumber(this, ConvertToBigDecimal.run(this, order.total), "###,##&.&&").getValue());

		ezeCurrentLine = 5;
		// Invoice gets the order as Pricing returned it.
		_transferToProgram("Invoice", order);
	}
}
