/*
 * Runs an HttpServer on a free loopback port as the peer, and calls it through a RestProxy that
 * ServiceBinder binds to a RestBinding at that address. Each call goes through ezeInvoke. The
 * peer's handler records what it received in the shared last array, and the tests compare that
 * with the request the proxy reports and the result it filled in. Because last holds only the
 * latest request, each assertion on it has to follow the call it describes.
 */
package com.ibm.javart.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import egl.core.ServiceInvocationException;
import egl.core.ServiceInvocationException_Ex;

import example.Order;

/**
 * REST calls as generated code makes them for an interface function bound to a REST binding
 * (RestProxy.ezeInvoke with the HTTP method, the formats and the URI template), against a peer on
 * this machine that prices the order it is sent: the body in JSON and in XML, a GET with an
 * encoded URI, and the failures a call can end in.
 */
public class RestProxyTest {

	private static HttpServer peer;
	private static String base;
	/** What the peer last received: method, URI, content type and body. */
	private static volatile String[] last;

	@BeforeClass
	public static void start() throws IOException {
		// Port 0 lets the system pick a free port, and base is built from the port actually bound,
		// so the tests never depend on a fixed one.
		peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		peer.createContext("/orders/", RestProxyTest::price);
		peer.start();
		base = "http://127.0.0.1:" + peer.getAddress().getPort() + "/orders";
	}

	@AfterClass
	public static void stop() {
		peer.stop(0);
	}

	/** Prices the order in the body (JSON or XML) at 2.50 an item; 404 for a missing order. */
	private static void price(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		// This runs on the server's thread and the test thread reads it, hence the volatile field;
		// the raw path keeps percent escapes, so the encoding the proxy chose can be checked.
		last = new String[] { exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(), type, body };
		String answer;
		int status = 200;
		if (exchange.getRequestURI().getPath().endsWith("/name")) {
			// For /orders/ada+lovelace%2F1/name the split gives "", "orders", "ada+lovelace%2F1"
			// and "name"; decoding index 2 turns + into a space and %2F into a slash, so the
			// answer is "name ada lovelace/1".
			answer = "name " + java.net.URLDecoder.decode(exchange.getRequestURI().getRawPath().split("/")[2], "UTF-8");
		} else if (body.length() == 0) {
			// A call that names no body parameter sends an empty body, and the failure test relies
			// on that to get a 404.
			status = 404;
			answer = "no order in the request";
		} else {
			// The request's content type decides whether the body is read and answered as XML or
			// as JSON.
			boolean xml = type.startsWith("application/xml");
			String customer = find(xml ? "<customer>([^<]*)</customer>" : "\"customer\":\"([^\"]*)\"", body).trim();
			int quantity = Integer.parseInt(find(xml ? "<quantity>(\\d+)</quantity>" : "\"quantity\":(\\d+)", body));
			// Quantity 3 gives 2.50 × 3 = 7.50, which keeps the scale of two that the tests
			// compare with BigDecimal equals.
			String total = new BigDecimal("2.50").multiply(BigDecimal.valueOf(quantity)).toString();
			answer = xml ? "<Order><customer>" + customer.toUpperCase() + "</customer><quantity>" + quantity
				+ "</quantity><total>" + total + "</total></Order>"
				: "{\"customer\":\"" + customer.toUpperCase() + "\",\"quantity\":" + quantity + ",\"total\":" + total + "}";
		}
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static String find(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		assertTrue(regex + " in " + text, m.find());
		return m.group(1);
	}

	private static Program program() throws Exception {
		// A program in a fresh run unit, used only to own the records the calls fill in.
		return new Program("Client", "Client", new RunUnit(new StartupInfo("Client", "", false)), false, true);
	}

	private static RestProxy bind(Program program, String url) throws Exception {
		RuntimeBindings bindings = new RuntimeBindings("rest");
		bindings.addBinding(new RestBinding("orders", url));
		// The binding is registered under "orders" and looked up by that same name, so the two
		// strings must match.
		return (RestProxy) new ServiceBinder(program._runUnit()).bindService(program, "orders", bindings);
	}

	/** POST {base}/{id}/price with the order as body in the format, the priced order back. */
	private static Order post(Program program, RestProxy proxy, int format) throws Exception {
		IntValue id = new IntItem("id", -2, "I;");
		id.setValue(42);
		Order order = new Order("order", null, program);
		order.customer.setValue("ada");
		order.quantity.setValue(3);
		Order priced = new Order("priced", null, program);
		// The template joins "/", the value of parameter 0 (id 42) and "/price" onto the base,
		// giving /orders/42/price. The 1 after the formats names the order as the body. Format 2
		// or 1 makes the request and the response JSON or XML, as the content types asserted in
		// the tests show.
		Object ret = proxy.ezeInvoke("price", "POST", format, format, 0, 1, new Object[] { "/", Integer.valueOf(0),
			"/price" }, new MethodParameter[] { new MethodParameter(id, MethodParameter.IN),
			new MethodParameter(order, MethodParameter.IN), new MethodParameter(priced, MethodParameter.RETURN) });
		// The proxy returns the RETURN parameter's own record after filling it in.
		assertTrue(ret == priced);
		assertEquals("POST", last[0]);
		assertEquals("/orders/42/price", last[1]);
		return priced;
	}

	@Test
	public void postWithJsonBody() throws Exception {
		Program program = program();
		RestProxy proxy = bind(program, base);
		Order priced = post(program, proxy, 2);
		assertEquals("application/json; charset=UTF-8", last[2]);
		assertTrue(last[3], last[3].startsWith("{\"customer\":\"ada"));
		assertEquals("ADA", priced.customer.getValueAsString().trim());
		assertEquals(3, priced.quantity.getValue());
		assertEquals(new BigDecimal("7.50"), priced.total.getValue(program));
		// the call as the program sees it afterwards (HttpRequest and HttpResponse records)
		egl.core.HttpRequest request = proxy.getCurrentRequest();
		assertEquals("POST", request.method.getValue());
		assertEquals(base + "/42/price", request.uri.getValue());
		// The request record keeps the exact body that was sent, so it must equal what the peer
		// received.
		assertEquals(last[3], request.body.getValue());
		egl.core.HttpResponse response = proxy.getCurrentResponse();
		assertEquals(200, response.status.getValue());
		assertTrue(response.body.getValue(), response.body.getValue().contains("\"total\":7.50"));
	}

	@Test
	public void postWithXmlBody() throws Exception {
		Program program = program();
		Order priced = post(program, bind(program, base), 1);
		assertEquals("application/xml; charset=UTF-8", last[2]);
		assertTrue(last[3], last[3].trim().startsWith("<Order>"));
		assertEquals("ADA", priced.customer.getValueAsString().trim());
		assertEquals(new BigDecimal("7.50"), priced.total.getValue(program));
	}

	@Test
	public void eachCallOfAProxySendsItsOwnContentType() throws Exception {
		Program program = program();
		RestProxy proxy = bind(program, base);
		// Two calls on one proxy with different formats must each send their own content type, not
		// the one from the first call.
		post(program, proxy, 2);
		assertEquals("application/json; charset=UTF-8", last[2]);
		Order priced = post(program, proxy, 1);
		assertEquals("application/xml; charset=UTF-8", last[2]);
		assertEquals(new BigDecimal("7.50"), priced.total.getValue(program));
	}

	@Test
	public void getEncodesTemplateValuesAndSendsNoBody() throws Exception {
		Program program = program();
		StringValue customer = new StringItem("customer", -2, "S;");
		// A space and a slash in the value test the encoding: the slash must become %2F so that
		// the value stays one path segment.
		customer.setValue("ada lovelace/1");
		StringValue text = new StringItem("text", -2, "S;");
		// the resource parameter is named, but a GET has no body
		bind(program, base).ezeInvoke("name", "GET", 0, 0, 0, 0, new Object[] { "/", Integer.valueOf(0), "/name" },
			new MethodParameter[] { new MethodParameter(customer, MethodParameter.IN),
				new MethodParameter(text, MethodParameter.RETURN) });
		// The space is sent as + and the slash as %2F, and no body goes out even though parameter
		// 0 is named as the resource.
		assertEquals("/orders/ada+lovelace%2F1/name", last[1]);
		assertEquals("", last[3]);
		assertEquals("name ada lovelace/1", text.getValue());
	}

	private static ServiceInvocationException failure(Program program, RestProxy proxy) throws Exception {
		try {
			// The template "/none" uses no parameter and -1 names no body, so the peer gets an
			// empty POST and answers 404.
			proxy.ezeInvoke("price", "POST", 2, 2, 0, -1, new Object[] { "/none" }, new MethodParameter[] {
				new MethodParameter(new Order("priced", null, program), MethodParameter.RETURN) });
			fail("no exception");
			return null;
		} catch (ServiceInvocationException_Ex e) {
			return (ServiceInvocationException) e.getRecord();
		}
	}

	@Test
	public void failedCallsBecomeServiceInvocationExceptions() throws Exception {
		Program program = program();
		// the peer answers 404: the status and the body come back
		ServiceInvocationException sie = failure(program, bind(program, base));
		assertEquals("EGL1549E", sie.messageID.getValue());
		assertEquals(3, sie.source.getValue());
		assertEquals("404", sie.detail1.getValue());
		assertEquals("no order in the request", sie.detail3.getValue());

		// nobody listens at the port
		ServerSocket free = new ServerSocket(0);
		// A port that was bound and then released at once has no listener, so the connection is
		// refused and the proxy reports it with status 500 in detail1.
		int port = free.getLocalPort();
		free.close();
		sie = failure(program, bind(program, "http://127.0.0.1:" + port + "/orders"));
		assertEquals("EGL1539E", sie.messageID.getValue());
		assertEquals("500", sie.detail1.getValue());

		// not an HTTP URL
		sie = failure(program, bind(program, "ftp://127.0.0.1/orders"));
		// A URL with a scheme other than http gets a message ID of its own.
		assertEquals("EGL1557E", sie.messageID.getValue());
	}
}
