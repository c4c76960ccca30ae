/*
 * Starts the example service in an embedded Tomcat on a free port, plus a second loopback
 * HttpServer. The tests call them through proxies that ServiceBinder makes from the orders and
 * ordersjaxws binding files, and bind points each proxy at this test's own endpoint. quote and
 * price carry data both ways, and refusal forces the service's exception, so each kind of proxy is
 * checked for its results and for how the exception comes back. The second server provides the
 * SOAP header and timeout cases. Both servers are shared by all tests and are stopped after the
 * last one.
 */
package com.ibm.javart.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.util.ServiceUtilities;
import com.sun.net.httpserver.HttpServer;

import egl.core.ServiceInvocationException;
import egl.core.ServiceInvocationException_Ex;

import example.Order;
import example.services.OrderServiceHost;
import example.services.OrderService_wsProxy;

/**
 * The example service provided in Tomcat (example.services.OrderServiceHost: Axis 1.4 with the
 * ServiceWrapper endpoint, EGLJAXWSServlet on Axis2, the JSON-RPC servlet) and called through the
 * binding files as a program calls it: SOAP through WebProxy and through JAXWSProxy, JSON-RPC
 * through RestProxy; the service's exception, SOAP headers, and calls that time out.
 */
public class WebServiceCallTest {

	private static Tomcat tomcat;
	private static String base;
	private static HttpServer peer;
	private static String slowUrl;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets Tomcat pick a free port, and base uses the port its connector actually got.
		tomcat = OrderServiceHost.start(0);
		base = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/orders";
		// a peer of this machine: /slow answers after 4 seconds
		peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A thread pool lets requests run side by side, so a handler sleeping for 4 seconds
		// doesn't hold back the next call.
		peer.setExecutor(Executors.newCachedThreadPool());
		// The root context takes every path except /headers, /slow included, and answers only
		// after 4 seconds, well beyond any timeout the tests set.
		peer.createContext("/", exchange -> {
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				// stopped
			}
			// A 500 with length -1 sends no body; the tests expect their timeout to end the call
			// before this answer comes.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		// /headers answers quote (twice the quantity) with the request's header in its own
		peer.createContext("/headers", exchange -> {
			String request = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			// Picks up the text of any element whose name ends in ticket, with or without a
			// prefix, so A-17 in the request gives "seen A-17" in the answer.
			Matcher header = Pattern.compile("<([\\w:]*)ticket[^>]*>([^<]*)<").matcher(request);
			// Quantity 4 in the request gives quoteReturn 8, which the test reads as 8.00; -1 is
			// answered when no quantity is found.
			Matcher quantity = Pattern.compile("quantity>(\\d+)<").matcher(request);
			String answer = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soapenv:Header>" + (header.find() ? "<t:ticket xmlns:t=\"urn:tickets\">seen " + header.group(2)
					+ "</t:ticket>" : "") + "</soapenv:Header><soapenv:Body>"
				+ "<q:quoteResponse xmlns:q=\"http://services.example\"><q:quoteReturn>"
				+ (quantity.find() ? Integer.parseInt(quantity.group(1)) * 2 : -1)
				+ "</q:quoteReturn></q:quoteResponse></soapenv:Body></soapenv:Envelope>";
			byte[] bytes = answer.getBytes("UTF-8");
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		peer.start();
		slowUrl = "http://127.0.0.1:" + peer.getAddress().getPort() + "/slow";
	}

	@AfterClass
	public static void stop() throws Exception {
		peer.stop(0);
		tomcat.stop();
		tomcat.destroy();
	}

	private static Program program() throws Exception {
		return new Program("Client", "Client", new RunUnit(new StartupInfo("Client", "", false)), false, true);
	}

	/** The proxy of the binding, pointed at the path of the test's Tomcat. */
	private static ServiceReference bind(Program program, String binding, String file, String path) throws Exception {
		// A full URL, like the peer's, is used as it is, while a path is added to base.
		ServiceReference ref = new ServiceBinder(program._runUnit()).bindService(program, binding, file);
		((WebServiceReference) ref).setEndpoint(path.startsWith("http") ? path : base + path);
		return ref;
	}

	private static BigDecimal quote(Program program, ServiceReference ref, int n) throws Exception {
		IntValue quantity = new IntItem("quantity", -2, "I;");
		quantity.setValue(n);
		NumericDecValue total = new NumericDecItem("total", -2, 9, 2, (byte) 8, "d9:2;");
		Object ret = ref.ezeInvoke("quote", "$func_quote", new MethodParameter[] {
			new MethodParameter(quantity, MethodParameter.IN), new MethodParameter(total, MethodParameter.RETURN) });
		// The proxy hands back the same record it filled in as the RETURN parameter.
		assertTrue(ret == total);
		return total.getValue(program);
	}

	/** Prices an order of 4 for "ada" and checks the answer: the service's rules, sent back. */
	private static void price(Program program, ServiceReference ref) throws Exception {
		Order order = new Order("order", null, program);
		order.customer.setValue("ada");
		order.quantity.setValue(4);
		Order priced = new Order("priced", null, program);
		ref.ezeInvoke("price", "$func_price", new MethodParameter[] { new MethodParameter(order, MethodParameter.IN),
			new MethodParameter(priced, MethodParameter.RETURN) });
		assertEquals("ADA", priced.customer.getValueAsString().trim());
		assertEquals(4, priced.quantity.getValue());
		// 4 items at 2.50 give 10.00; the service upper-cases the name and the caller's order
		// stays as it was sent.
		assertEquals(new BigDecimal("10.00"), priced.total.getValue(program));
		assertEquals("ada", order.customer.getValueAsString().trim());
	}

	private static ServiceInvocationException refusal(Program program, ServiceReference ref) throws Exception {
		try {
			quote(program, ref, 0);
			fail("no exception");
			return null;
		} catch (ServiceInvocationException_Ex e) {
			return (ServiceInvocationException) e.getRecord();
		}
	}

	@Test
	public void soapThroughAxisToTheServiceWrapperEndpoint() throws Exception {
		Program program = program();
		ServiceReference ref = bind(program, "soap", "orders", "/axis/OrderService");
		assertTrue(ref instanceof WebProxy);
		assertEquals(new BigDecimal("7.50"), quote(program, ref, 3));
		price(program, ref);

		ServiceInvocationException fault = refusal(program, ref);
		assertEquals("EGL1621E", fault.messageID.getValue());
		// The service's own message ID arrives in detail1 and its text in detail3, under the
		// proxy's EGL1621E.
		assertEquals(1, fault.source.getValue());
		assertEquals("ORDER01E", fault.detail1.getValue());
		assertEquals("The quantity must be 1 or more, not 0.", fault.detail3.getValue());
	}

	@Test
	public void soapThroughJaxwsToTheEglJaxwsServlet() throws Exception {
		Program program = program();
		ServiceReference ref = bind(program, "OrderService", "ordersjaxws", "/services/OrderService");
		assertTrue(ref instanceof OrderService_wsProxy);
		assertEquals(new BigDecimal("7.50"), quote(program, ref, 3));
		price(program, ref);

		ServiceInvocationException fault = refusal(program, ref);
		assertEquals("EGL1621E", fault.messageID.getValue());
		// Only the end of detail1 is checked, so anything before the ID is allowed.
		assertTrue(fault.detail1.getValue(), fault.detail1.getValue().endsWith("ORDER01E"));
		assertEquals("The quantity must be 1 or more, not 0.", fault.detail3.getValue());
	}

	@Test
	public void jsonRpcThroughRestProxyToTheRestEndpoint() throws Exception {
		Program program = program();
		ServiceReference ref = bind(program, "rest", "orders", "/rest/OrderService");
		assertEquals(new BigDecimal("7.50"), quote(program, ref, 3));
		assertEquals(200, ((RestProxy) ref).getCurrentResponse().status.getValue());
		price(program, ref);

		// the service's own exception, as it threw it
		ServiceInvocationException sie = refusal(program, ref);
		// Over JSON-RPC, the service's message ID and text come back as the exception's own
		// fields, not as details, and the HTTP status is 500.
		assertEquals("ORDER01E", sie.messageID.getValue());
		assertEquals("The quantity must be 1 or more, not 0.", sie.message.getValue());
		assertEquals("0", sie.detail1.getValue());
		assertEquals(500, ((RestProxy) ref).getCurrentResponse().status.getValue());
	}

	@Test
	public void soapHeadersGoOutAndComeBackThroughJaxws() throws Exception {
		Program program = program();
		ServiceReference ref = bind(program, "OrderService", "ordersjaxws",
			slowUrl.replace("/slow", "/headers"));
		// The header is set through ServiceUtilities before the call, and the peer echoes its text
		// back in a response header.
		ServiceUtilities.setSOAPRequestHeaders(program, ref, "<t:ticket xmlns:t=\"urn:tickets\">A-17</t:ticket>");
		assertEquals(new BigDecimal("8.00"), quote(program, ref, 4));
		String headers = ServiceUtilities.getSOAPResponseHeaders(program, ref);
		assertTrue(headers, headers.contains("seen A-17"));
		// the header goes with one call only
		quote(program, ref, 4);
		// Without a header set, the peer's answer has an empty Header element, and no response
		// headers are reported.
		assertEquals(null, ServiceUtilities.getSOAPResponseHeaders(program, ref));

		// the Axis proxy takes no headers
		try {
			// Only the setting is tried here: the Axis proxy refuses it before any call reaches
			// the slow peer.
			ServiceUtilities.setSOAPRequestHeaders(program, bind(program, "soap", "orders", slowUrl), "<a/>");
			fail("no exception");
		} catch (JavartException e) {
			assertEquals("EGL1712E", e.getMessageID());
		}
	}

	@Test
	public void callsThatTakeLongerThanTheirTimeoutEnd() throws Exception {
		Program program = program();
		ServiceReference[] refs = { bind(program, "soap", "orders", slowUrl),
			bind(program, "OrderService", "ordersjaxws", slowUrl), bind(program, "rest", "orders", slowUrl) };
		// milliseconds for the SOAP proxies, seconds for the REST proxy
		int[] timeouts = { 700, 700, 1 };
		// Each proxy gets a timeout in its own unit and then makes one call to the 4-second peer.
		// The call must fail with ServiceInvocationException_Ex within 3 seconds, which only a
		// working timeout allows.
		for (int i = 0; i < refs.length; i++) {
			ServiceUtilities.setTimeout(refs[i], timeouts[i]);
			long start = System.currentTimeMillis();
			try {
				quote(program, refs[i], 1);
				fail("no timeout");
			} catch (ServiceInvocationException_Ex e) {
				long took = System.currentTimeMillis() - start;
				// The class name in the message shows which proxy was too slow.
				assertTrue(refs[i].getClass() + " took " + took, took < 3000);
			}
		}
	}
}
