package example.services;

import java.math.BigDecimal;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;

import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.services.ServiceBinder;
import com.ibm.javart.services.ServiceCore;
import com.ibm.javart.services.ServiceReference;
import com.ibm.javart.services.ServiceWrapper;

import egl.core.ServiceInvocationException;
import egl.core.ServiceInvocationException_Ex;
import egl.core.ServiceLib_Lib;

import example.Order;

/**
 * The JAX-RPC endpoint of the example service, written as generated code is: a ServiceWrapper
 * whose methods are the WSDL operations (example/services/OrderService.wsdl). Axis 1.4's
 * AxisServlet makes one for each request (server-config.wsdd) and calls init with the servlet
 * endpoint context; each method hands its values to the service's _Impl in a run unit of its own
 * and gives back the result. A service exception becomes a SOAP fault whose code is the
 * exception's message ID.
 */
public class OrderServiceWrapper extends ServiceWrapper {
	private static final long serialVersionUID = 70L;

	public static final String NAMESPACE = "http://services.example";

	/**
	 * Made on first use and kept for this wrapper. AxisServlet makes one wrapper per request.
	 */
	private transient ServiceCore service;

	protected ServiceReference _service() throws Exception {
		if (service == null) {
			service = ServiceBinder.instantiateServiceCoreImpl("example.services.OrderService",
				new RunUnit(OrderService_Impl._startupInfo()));
		}
		return service;
	}

	/**
	 * Any failure other than a JavartException is reported as EGL1603E with its message.
	 */
	protected Program _program() throws JavartException {
		try {
			return (Program) _service();
		} catch (JavartException e) {
			throw e;
		} catch (Exception e) {
			throw new JavartException("EGL1603E", ServiceLib_Lib.getMessage(e));
		}
	}

	public BigDecimal quote(int quantity) throws RemoteException {
		try {
			ServiceCore core = (ServiceCore) _service();
			MethodParameter[] parms = core.parameters("$func_quote");
			((IntValue) parms[0].parameter()).setValue(quantity);
			// The result is assigned to the RETURN parameter so it takes decimal(9,2) before it is
			// converted back to BigDecimal.
			Assign.run(_program(), (NumericDecValue) parms[1].parameter(), core.ezeInvoke("quote", "$func_quote", parms));
			return ConvertToBigDecimal.run(_program(), (NumericDecValue) parms[1].parameter());
		} catch (Exception e) {
			throw fault(e);
		}
	}

	public OrderBean price(OrderBean order) throws RemoteException {
		try {
			ServiceCore core = (ServiceCore) _service();
			Program program = _program();
			MethodParameter[] parms = core.parameters("$func_price");
			Order in = (Order) parms[0].parameter();
			// A null customer becomes "" and a null total becomes zero. A quantity never set
			// arrives as 0 and is refused.
			Assign.run(program, in.customer, order.getCustomer() == null ? "" : order.getCustomer());
			in.quantity.setValue(order.getQuantity());
			Assign.run(program, in.total, order.getTotal() == null ? BigDecimal.ZERO : order.getTotal());
			Order out = (Order) parms[1].parameter();
			Assign.run(program, out, core.ezeInvoke("price", "$func_price", parms));
			OrderBean priced = new OrderBean();
			priced.setCustomer(out.customer.getValueAsString());
			priced.setQuantity(out.quantity.getValue());
			priced.setTotal(ConvertToBigDecimal.run(program, out.total));
			return priced;
		} catch (Exception e) {
			throw fault(e);
		}
	}

	private static AxisFault fault(Exception e) {
		// Used for failures that carry no message ID of their own.
		String id = "Server";
		String message = ServiceLib_Lib.getMessage(e);
		if (e instanceof ServiceInvocationException_Ex) {
			ServiceInvocationException sie = (ServiceInvocationException) ((ServiceInvocationException_Ex) e).getRecord();
			id = sie.messageID.getValue();
			message = sie.message.getValue();
		} else if (e instanceof JavartException) {
			id = ((JavartException) e).getMessageID();
		}
		// The code is in the service namespace, and the actor is "OrderService".
		return new AxisFault(new QName(NAMESPACE, id), message, "OrderService", null);
	}
}
