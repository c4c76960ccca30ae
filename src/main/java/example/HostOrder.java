package example;

import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.calls.CallOptions;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

/**
 * A main program that calls the host program ORDERS as generated code does for a call bound at
 * run time: the linkage table example/linkage.properties says it runs through the host stored
 * procedure (remoteComType STOREDPROCEDURE). The program's database (example/HostOrder.properties:
 * Derby embedded, in memory) first gets that procedure, EZESP1: the stand-in hostproxy.EZESP1,
 * whose programs give back their arguments as they were sent. The order goes to the host in EBCDIC
 * (conversion table CSOE037) and comes back; the program prints it.
 *
 * <pre>
 * java -cp "target/classes:target/lib/*" example.HostOrder "ada lovelace" 3
 * </pre>
 */
public class HostOrder extends Program {
	private static final long serialVersionUID = 70L;

	public Order order;

	/**
	 * The linkage table example/linkage resolves ORDERS at call time, and it names the
	 * stored-procedure route.
	 */
	private static final CallOptions ORDERS_OPTIONS = new CallOptions(null, 0, 2, null, null, null, null, null,
			null, null, null, 0, 0, null, null, null, "example/linkage", 0);

	public HostOrder(RunUnit ru) throws JavartException {
		super("HostOrder", "HostOrder", ru, false, true);
		order = new Order("order", null, this);
	}

	public static StartupInfo _startupInfo() {
		return new StartupInfo("example.HostOrder", "example/HostOrder.properties", false);
	}

	public static void main(String[] args) throws Exception {
		StartupInfo startupInfo = _startupInfo();
		startupInfo.setArgs(args);
		RunUnit ru = new RunUnit(startupInfo);
		ru.start(new HostOrder(ru));
	}

	public void _start() throws Exception {
		_funcPush("main");
		main();
		_funcPop();
	}

	public void main() throws Exception {
		ezeCurrentLine = 1;
		// The procedure is created on every run. The database is in memory, so it starts empty
		// each time and the CREATE does not collide. hostproxy.EZESP1 must be on the class path.
		Stock.execute(this, "CREATE PROCEDURE EZESP1(IN PROXYID INT, IN REQUEST VARCHAR(32672) FOR BIT DATA,"
				+ " OUT REPLY VARCHAR(32672) FOR BIT DATA, OUT JOBID VARCHAR(8)) LANGUAGE JAVA"
				+ " PARAMETER STYLE JAVA NO SQL EXTERNAL NAME 'hostproxy.EZESP1.call'");
		ezeCurrentLine = 2;
		// Both arguments are read directly, so the program expects a customer and a quantity.
		Assign.run(this, order.customer, egl__core__SysLib.getCmdLineArg(this, 1));
		Assign.run(this, order.quantity, egl__core__SysLib.getCmdLineArg(this, 2));
		ezeCurrentLine = 3;
		// The order is passed by reference. The reply is written back into the same record, and
		// that is what gets printed.
		_runUnit().getCallers().runtimeBind(this).call("ORDERS", new JavartSerializable[] { order },
				ORDERS_OPTIONS, this);
		ezeCurrentLine = 4;
		// The total is not printed: only the customer and quantity are shown after the round trip.
		System.out.println("HostOrder: ORDERS gave back "
				+ egl__core__StrLib.clip(this, order.customer.getValueAsString()) + ", "
				+ ConvertToString.run(this, order.quantity) + " x");
	}
}
