package example.services;

import java.math.BigDecimal;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.services.ServiceCore;
import com.ibm.javart.util.JavartUtil;

import egl.core.ServiceInvocationException;

import example.Order;

/**
 * The example service, written as generated code is for an EGL service part: the class that
 * ServiceBinder.instantiateServiceCoreImpl makes ("OrderService" + "_Impl"), which runs it
 * locally, behind the TCP/IP listener, behind the web service endpoints of
 * {@link OrderServiceHost} and as a JSON-RPC (REST) service. Its functions:
 * 
 * <pre>
 * function quote(quantity int in) returns (decimal(9,2))     the price of a quantity
 * function price(order Order in) returns (Order)             the order priced, customer in upper case
 * </pre>
 * 
 * The unit price comes from the setting example.unitPrice of example/Main.properties. A
 * quantity below 1 is refused with a ServiceInvocationException.
 */
public class OrderService_Impl extends Program implements ServiceCore {
	private static final long serialVersionUID = 70L;

	public NumericDecValue unitPrice;

	public OrderService_Impl(RunUnit ru) throws JavartException {
		super("OrderService", "OrderService", ru, false, true);
		unitPrice = new NumericDecItem("unitPrice", -2, 7, 2, (byte) 8, "d7:2;");
	}

	public static StartupInfo _startupInfo() {
		// Reads its settings, such as example.unitPrice, from example/Main.properties.
		return new StartupInfo("example.services.OrderService", "example/Main.properties", false);
	}

	/**
	 * Builds new items on each call, so calls never share argument or return values.
	 */
	public MethodParameter[] parameters(String function) throws JavartException {
		if ("$func_quote".equals(function)) {
			return new MethodParameter[] {
				new MethodParameter(new IntItem("quantity", -2, "I;"), MethodParameter.IN),
				new MethodParameter(new NumericDecItem("ezeReturn", -2, 9, 2, (byte) 8, "d9:2;"),
					MethodParameter.RETURN) };
		}
		if ("$func_price".equals(function)) {
			return new MethodParameter[] { new MethodParameter(new Order("order", null, this), MethodParameter.IN),
				new MethodParameter(new Order("ezeReturn", null, this), MethodParameter.RETURN) };
		}
		// Reports the function without its "$func_" prefix, for example "$func_total" as "total".
		throw new JavartException("EGL1619E", JavartUtil.errorMessage(this, "EGL1619E",
			new Object[] { function.startsWith("$func_") ? function.substring(6) : function, _name() }));
	}

	public Object ezeInvoke(String serviceName, String function, Object[] args) throws Exception {
		if ("$func_quote".equals(function)) {
			return quote((IntValue) ((MethodParameter) args[0]).parameter());
		}
		if ("$func_price".equals(function)) {
			return price((Order) ((MethodParameter) args[0]).parameter());
		}
		// Any name that reaches here is neither function, so parameters throws EGL1619E.
		parameters(function);
		return null;
	}

	public BigDecimal quote(IntValue quantity) throws Exception {
		_funcPush("quote");
		ezeCurrentLine = 1;
		// Refuses the quantity before the unit price is read.
		checkQuantity(quantity.getValue());
		ezeCurrentLine = 2;
		Assign.run(this, unitPrice, egl__core__SysLib.getProperty(this, "example.unitPrice"));
		ezeCurrentLine = 3;
		// This is an exact product, for example 12.50 × 3 = 37.50. It takes the decimal(9,2) shape
		// only when assigned to the caller's RETURN parameter.
		BigDecimal total = ConvertToBigDecimal.run(this, unitPrice).multiply(BigDecimal.valueOf(quantity.getValue()));
		_funcPop();
		return total;
	}

	public Order price(Order order) throws Exception {
		_funcPush("price");
		ezeCurrentLine = 1;
		Order priced = new Order("priced", null, this);
		// Prices a copy, so the caller's order is left as it came.
		Assign.run(this, priced, order);
		ezeCurrentLine = 2;
		Assign.run(this, priced.customer, egl__core__StrLib.upperCase(this, order.customer.getValueAsString()));
		ezeCurrentLine = 3;
		IntValue quantity = new IntItem("quantity", -2, "I;");
		Assign.run(this, quantity, order.quantity);
		// Goes through quote, so a quantity below 1 is refused here as well.
		Assign.run(this, priced.total, quote(quantity));
		_funcPop();
		return priced;
	}

	// the service's own exception: throw new ServiceInvocationException{...}
	private void checkQuantity(int quantity) throws JavartException {
		if (quantity < 1) {
			ServiceInvocationException sie = new ServiceInvocationException("eze$Temp1", null, this);
			sie.messageID.setValue("ORDER01E");
			// For quantity 0 this reads "The quantity must be 1 or more, not 0.". The endpoints
			// give ORDER01E as the fault code.
			sie.message.setValue("The quantity must be 1 or more, not " + quantity + ".");
			sie.detail1.setValue(String.valueOf(quantity));
			throw sie.exception();
		}
	}
}
