/*
 * Binds services by name from a binding file through ServiceBinder and calls them the way
 * generated programs do. Each case runs inside a Client program that run starts in its own run
 * unit. The proxies the binder returns are checked by type and endpoint, and are called through
 * quote and price, whose results and refusals show that data went both ways. Echo_Impl is written
 * the way generated services are, and Quotes_Proxy the way a generated web proxy is; the second is
 * reached behind WASWebProxy and WASDebugWebProxy. The TCP/IP listener is started once for the
 * whole class.
 */
package com.ibm.javart.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.calls.listener.TcpipListenerTest;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.websphere.webservices.soap.SOAPException;

import egl.core.ServiceBindingException;
import egl.core.ServiceBindingException_Ex;
import egl.core.ServiceInvocationException;
import egl.core.ServiceInvocationException_Ex;

import example.Order;
import example.services.OrderService_wsProxy;

/**
 * Services bound at run time from a binding file (src/test/resources/servicebindertest-bnd.xml)
 * as generated code binds them, and called: the example service in this JVM, nullable texts behind
 * the TCP/IP listener, the WebSphere proxy handing on to a generated one; the proxies the web kinds
 * give; and the binding errors.
 */
public class ServiceBinderTest {

	/**
	 * This is the port of the listener that TcpipListenerTest starts before the tests, and the
	 * echo proxy is pointed at it.
	 */
	private static int port;

	/** A program as generated code runs it: started in a run unit of its own. */
	public static class Client extends Program {
		private static final long serialVersionUID = 70L;

		/**
		 * Lets each test pass its steps as a lambda that may throw, which _start runs later.
		 */
		interface Body {
			void run(Program program) throws Exception;
		}

		private final Body body;

		Client(RunUnit ru, Body body) throws JavartException {
			super("Client", "Client", ru, false, true);
			this.body = body;
		}

		public void _start() throws Exception {
			// This is called when the run unit starts the program, so each body runs inside a
			// started program.
			body.run(this);
		}
	}

	/** Runs the body in a program whose run unit has the example's settings (the unit price). */
	private static void run(Client.Body body) throws Exception {
		// The local service's totals come from these settings: 3 items cost 7.50 and 2 cost 5.00.
		RunUnit ru = new RunUnit(new StartupInfo("Client", "example/Main.properties", false));
		ru.startWrapped(new Client(ru, body));
	}

	@BeforeClass
	public static void startListener() throws Exception {
		TcpipListenerTest.startListener();
		port = TcpipListenerTest.port;
	}

	@AfterClass
	public static void stopListener() throws Exception {
		TcpipListenerTest.stopListener();
	}

	private static ServiceReference bind(Program program, String binding) throws Exception {
		// The third argument names the binding file; bindingError shows that an unknown name fails
		// with EGL1627E.
		return new ServiceBinder(program._runUnit()).bindService(program, binding, "ServiceBinderTest");
	}

	private static BigDecimal quote(Program program, ServiceReference ref, int n) throws Exception {
		IntValue quantity = new IntItem("quantity", -2, "I;");
		quantity.setValue(n);
		// A decimal of 9 digits with 2 after the point, so totals come back with scale 2, as in
		// 7.50.
		NumericDecValue total = new NumericDecItem("total", -2, 9, 2, (byte) 8, "d9:2;");
		ref.ezeInvoke("quote", "$func_quote", new MethodParameter[] { new MethodParameter(quantity, MethodParameter.IN),
			new MethodParameter(total, MethodParameter.RETURN) });
		// An IN parameter must come back unchanged.
		assertEquals(n, quantity.getValue());
		return total.getValue(program);
	}

	private static void price(Program program, ServiceReference ref) throws Exception {
		Order order = new Order("order", null, program);
		order.customer.setValue("grace");
		order.quantity.setValue(2);
		Order priced = new Order("priced", null, program);
		ref.ezeInvoke("price", "$func_price", new MethodParameter[] { new MethodParameter(order, MethodParameter.IN),
			new MethodParameter(priced, MethodParameter.RETURN) });
		// the service works on its own copy: the caller's order stays as it was
		assertEquals("grace", order.customer.getValueAsString().trim());
		assertEquals("GRACE", priced.customer.getValueAsString().trim());
		assertEquals(new BigDecimal("5.00"), priced.total.getValue(program));
	}

	private static String refusal(Program program, ServiceReference ref) throws Exception {
		try {
			// The service refuses a quantity under 1, with a message that names the quantity, here
			// -1.
			quote(program, ref, -1);
			fail("no exception");
			return null;
		} catch (ServiceInvocationException_Ex e) {
			ServiceInvocationException sie = (ServiceInvocationException) e.getRecord();
			assertEquals("The quantity must be 1 or more, not -1.", sie.message.getValue());
			return sie.messageID.getValue();
		}
	}

	@Test
	public void localServiceRunsInThisJvm() throws Exception {
		run(p -> {
			ServiceReference ref = bind(p, "local");
			assertTrue(ref instanceof LocalProxy);
			assertEquals(new BigDecimal("7.50"), quote(p, ref, 3));
			price(p, ref);
			// A local service's exception keeps the service's own message ID.
			assertEquals("ORDER01E", refusal(p, ref));
		});
	}

	/** A service as generated: echo(text string? inout) adds "!" to a text that isn't null. */
	public static class Echo_Impl extends Program implements ServiceCore {
		private static final long serialVersionUID = 70L;

		public Echo_Impl(RunUnit ru) throws JavartException {
			super("Echo", "Echo", ru, false, true);
		}

		public MethodParameter[] parameters(String function) {
			// A nullable text item ("?S;") passed INOUT, so both the value and its null status go
			// to the service and come back.
			return new MethodParameter[] { new MethodParameter(new StringItem("text", -1, "?S;"), MethodParameter.INOUT) };
		}

		public Object ezeInvoke(String name, String function, Object[] args) throws Exception {
			StringValue text = (StringValue) ((MethodParameter) args[0]).parameter();
			// A null status of -1 marks the text as null, and such a text is left as it is.
			if (text.getNullStatus() != -1) {
				text.setValue(text.getValue() + "!");
			}
			return null;
		}
	}

	@Test
	public void nullableTextsTravelToTheListenerAndBack() throws Exception {
		run(p -> {
			TcpipProxy ref = (TcpipProxy) bind(p, "echo");
			// The binding's port is replaced by the one the listener got, which is known only at
			// run time.
			ref.setPort(String.valueOf(port));
			StringValue text = new StringItem("text", -1, "?S;");
			// Assign sets the value and, as the assertions below show, leaves the null status at
			// 0.
			Assign.run(p, text, "hello");
			ref.ezeInvoke("echo", "$func_echo", new MethodParameter[] { new MethodParameter(text, MethodParameter.INOUT) });
			assertEquals("hello!", text.getValue());
			assertEquals(0, text.getNullStatus());
			// Once the text is marked null, the service leaves it alone and -1 comes back.
			text.setNullStatus(-1);
			ref.ezeInvoke("echo", "$func_echo", new MethodParameter[] { new MethodParameter(text, MethodParameter.INOUT) });
			assertEquals(-1, text.getNullStatus());
		});
	}

	@Test
	public void webBindingsGiveTheirProxies() throws Exception {
		run(p -> {
			ServiceReference soap = bind(p, "soap");
			assertTrue(soap instanceof WebProxy);
			// Port 9 in these endpoints is never called; only the proxy's type and endpoint are
			// checked.
			assertEquals("http://localhost:9/orders/axis/OrderService", ((WebProxy) soap).getEndpoint());
			ServiceReference rest = bind(p, "rest");
			assertTrue(rest instanceof RestProxy);
			assertEquals("http://localhost:9/orders/rest/OrderService", ((RestProxy) rest).getEndpoint());

			// a binding made by the program: JAX-WS when its generated proxy is there, else
			// (not on WebSphere) Axis
			ServiceBinder binder = new ServiceBinder(p._runUnit());
			WebBinding jaxws = new WebBinding("OrderService", "example.services.OrderService",
				"example/services/OrderService.wsdl", "OrderService", "OrderService", "http://localhost:9/x", null);
			// OrderService has a generated JAX-WS proxy, so that proxy is returned; Orders falls
			// back to WebProxy with the binding's endpoint.
			assertTrue(binder.bindService(p, jaxws) instanceof OrderService_wsProxy);
			WebBinding axis = new WebBinding("Orders", "example.services.Orders", "example/services/OrderService.wsdl",
				"OrderService", "OrderService", "http://localhost:9/y", null);
			ServiceReference ref = binder.bindService(p, axis);
			assertTrue(ref instanceof WebProxy);
			assertEquals("http://localhost:9/y", ((WebProxy) ref).getEndpoint());
		});
	}

	/** A proxy as WebSphere's tools generate it: quotes 2.00 an item, refuses 0 with a SOAP fault. */
	public static class Quotes_Proxy implements WebServiceReference2 {
		private static final long serialVersionUID = 70L;
		/**
		 * Records the last timeout set on it, so the tests can see what the wrapper passes on and
		 * when it resets it.
		 */
		int timeout;

		public Quotes_Proxy(RunUnit ru) {
		}

		public Object ezeInvoke(String op, String function, Object[] args) throws Exception {
			int n = ((IntValue) ((MethodParameter) args[0]).parameter()).getValue();
			if (n == 0) {
				// Quantity 0 raises a SOAP fault. The wrapper maps it to EGL1621E, with the code's
				// local part in detail1, "quotes" in detail2 and the text in detail3.
				throw new SOAPException(new QName("urn:quotes", "Client.Quantity"), "no quantity", "quotes", null);
			}
			if (n < 0) {
				// A negative quantity raises a RemoteException, and its message ends up in
				// detail1.
				throw new RemoteException("connection reset");
			}
			return new BigDecimal("2.00").multiply(BigDecimal.valueOf(n));
		}

		public void setEndpoint(String endpoint) {
		}

		public String getEndpoint() {
			return "http://quotes/";
		}

		public MethodParameter[] parameters(String function) {
			return new MethodParameter[0];
		}

		public void setUserID(String userID) {
		}

		public void setPassword(String password) {
		}

		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}
	}

	private static ServiceInvocationException quoteFailure(Program p, ServiceReference ref, int n) throws Exception {
		try {
			quote(p, ref, n);
			fail("no exception");
			return null;
		} catch (ServiceInvocationException_Ex e) {
			return (ServiceInvocationException) e.getRecord();
		}
	}

	@Test
	public void webSphereProxyHandsOnToTheGeneratedProxy() throws Exception {
		run(p -> {
			// as ServiceBinder makes it for a web binding on WebSphere
			WASWebProxy ref = new WASWebProxy(p, new WebBinding("ServiceBinderTest$Quotes",
				"com.ibm.javart.services.Quotes", null, null, null, null, null));
			assertEquals(new BigDecimal("6.00"), quote(p, ref, 3));
			ref.setTimeout(250);
			// The timeout reaches the generated proxy behind the wrapper, which is reached through
			// the wrapper's reference field.
			assertEquals(250, ((Quotes_Proxy) ref.reference).timeout);

			ServiceInvocationException fault = quoteFailure(p, ref, 0);
			assertEquals("EGL1621E", fault.messageID.getValue());
			assertEquals("Client.Quantity", fault.detail1.getValue());
			assertEquals("quotes", fault.detail2.getValue());
			assertEquals("no quantity", fault.detail3.getValue());
			assertEquals("connection reset", quoteFailure(p, ref, -1).detail1.getValue());
			// the timeout is for one call
			assertEquals(-1, ((Quotes_Proxy) ref.reference).timeout);

			// no generated proxy
			WASWebProxy none = new WASWebProxy(p, new WebBinding("NoSuch", "com.ibm.javart.services.NoSuch", null,
				null, null, null, null));
			// A binding whose proxy class can't be found still builds without error; the failure
			// comes at the first call as EGL1603E.
			assertEquals("EGL1603E", quoteFailure(p, none, 1).messageID.getValue());
		});
	}

	@Test
	public void webSphereDebugProxyGivesTheResultsBack() throws Exception {
		run(p -> {
			// as ServiceBinder makes it for a web binding on WebSphere under the debugger
			WASDebugWebProxy ref = new WASDebugWebProxy(p, new WebBinding("ServiceBinderTest$Quotes",
				"com.ibm.javart.services.Quotes", null, null, null, null, null));
			// Here the timeout is set before the call, and the call still resets it to -1.
			ref.setTimeout(250);
			assertEquals(new BigDecimal("6.00"), quote(p, ref, 3));
			assertEquals(-1, ((Quotes_Proxy) ref.reference).timeout);
		});
	}

	private static String bindingError(Program program, String binding, String file) throws Exception {
		try {
			// Returns the ID of the ServiceBindingException; reaching fail means the binding
			// succeeded when it should have failed.
			new ServiceBinder(program._runUnit()).bindService(program, binding, file);
			fail("no exception");
			return null;
		} catch (ServiceBindingException_Ex e) {
			return ((ServiceBindingException) e.getRecord()).messageID.getValue();
		}
	}

	@Test
	public void bindingErrors() throws Exception {
		run(p -> {
			// no such binding in the file, no such file, a file that is no XML
			assertEquals("EGL1607E", bindingError(p, "nosuch", "ServiceBinderTest"));
			// A missing file and a file that isn't XML give the same ID.
			assertEquals("EGL1627E", bindingError(p, "local", "nosuchfile"));
			assertEquals("EGL1627E", bindingError(p, "x", "brokentest"));
			// a web binding whose WSDL can't be read
			assertEquals("EGL1604E", bindingError(p, "nowsdl", "ServiceBinderTest"));
			// a local service whose class isn't there: the first call says so
			ServiceReference missing = bind(p, "missing");
			try {
				quote(p, missing, 1);
				fail("no exception");
			} catch (ServiceBindingException_Ex e) {
				assertEquals("EGL1603E", ((ServiceBindingException) e.getRecord()).messageID.getValue());
			}
		});
	}
}
