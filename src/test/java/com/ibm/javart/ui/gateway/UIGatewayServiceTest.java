package com.ibm.javart.ui.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import example.webtrans.WebHost;
import example.webtrans.WebHostFixture;

/**
 * The rich-UI gateway service, provided in Tomcat as a JSON-RPC service (example.ui.UIGatewayServlet),
 * running the UI program example.ui.ADDER for a client across its requests.
 */
public class UIGatewayServiceTest {

	/**
	 * Static, so one Tomcat serves every test of the class.
	 */
	private static WebHostFixture web;
	private static String serviceUrl;

	@BeforeClass
	public static void startTomcat() throws Exception {
		web = new WebHostFixture(WebHost.DEFAULT_PROPERTIES);
		serviceUrl = web.url("/uigateway");
	}

	@AfterClass
	public static void stopTomcat() throws Exception {
		web.stop();
	}

	/**
	 * The CookieManager keeps the HTTP session cookie, so this client's requests share one
	 * session, where the program waits between them. JUnit makes a new instance for each test, so
	 * each test has its own client and session.
	 */
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	/**
	 * The status of the last response only.
	 */
	private int status;

	/** invokeProgram with the program name and its record's JSON text (a JSON string, or null). */
	private String invoke(String program, String data) throws Exception {
		return send(client, HttpRequest.newBuilder(URI.create(serviceUrl)), program, data);
	}

	private String send(HttpClient from, HttpRequest.Builder request, String program, String data) throws Exception {
		// data goes in as raw JSON: a JSON string holding the record's JSON text, or null.
		String body = "{\"method\":\"invokeProgram\",\"params\":[{\"uiProgramName\":\"" + program + "\",\"data\":"
				+ data + ",\"dataEncoding\":0,\"terminated\":false}]}";
		HttpResponse<String> response = from.send(request.POST(HttpRequest.BodyPublishers.ofString(body)).build(),
				HttpResponse.BodyHandlers.ofString());
		status = response.statusCode();
		return response.body();
	}

	private static String result(String data, boolean terminated) {
		// The record comes back as a JSON string, so its quotes are escaped.
		return "{\"result\":{\"uiProgramName\":\"example.ui.ADDER\",\"data\":\"" + data.replace("\"", "\\\"")
				+ "\",\"dataEncoding\":1,\"terminated\":" + terminated + "}}";
	}

	@Test
	public void uiProgramRunsAcrossTheClientsRequests() throws Exception {
		// ADDER adds step to total: 0 + 5 = 5, then 5 + 4 = 9.
		assertEquals(result("{\"step\":5,\"total\":5}", false),
				invoke("example.ui.ADDER", "\"{\\\"step\\\":5,\\\"total\\\":0}\""));
		// the program waits in its converse for the client's next request
		assertEquals(result("{\"step\":4,\"total\":9}", false),
				invoke("example.ui.ADDER", "\"{\\\"step\\\":4,\\\"total\\\":5}\""));
		// Step 0 ends the program with terminated true and total 9. The next call's 1 + 2 = 3
		// comes from its own data, not from the old total.
		assertEquals(result("{\"step\":0,\"total\":9}", true),
				invoke("example.ui.ADDER", "\"{\\\"step\\\":0,\\\"total\\\":9}\""));
		// once it has ended, the next request starts it again with its data
		assertEquals(result("{\"step\":2,\"total\":3}", false),
				invoke("example.ui.ADDER", "\"{\\\"step\\\":2,\\\"total\\\":1}\""));
		assertEquals(200, status);
	}

	@Test
	public void errorsComeBackAsServiceInvocationErrors() throws Exception {
		// "null" is JSON null data for a program that does not exist.
		String answer = invoke("example.ui.NOSUCH", "null");
		assertEquals(500, status);
		assertTrue(answer, answer.contains("\"messageID\":\"EGL1621E\"") && answer.contains("\"detail1\":\"EGL0006E\""));

		// a program that fails
		answer = invoke("example.ui.ADDER", "\"{\\\"step\\\":-1,\\\"total\\\":0}\"");
		assertTrue(answer, answer.contains("\"detail1\":\"EGL0144E\""));

		// a client whose session has ended (a new HTTP session under another ID)
		answer = send(HttpClient.newHttpClient(),
				HttpRequest.newBuilder(URI.create(serviceUrl)).header("egl.gateway.session.id", "ENDED"),
				"example.ui.ADDER", "null");
		// A new HttpClient has no cookie, so this request has no session of its own and names the
		// session ENDED in its header.
		assertTrue(answer, answer.contains("\"detail1\":\"EGL2153E\""));
	}

	/**
	 * The timeout ends the test if a call hangs waiting on a program that did not end.
	 */
	@Test(timeout = 30000)
	public void aCallAfterAFailedOneStartsTheProgramAnew() throws Exception {
		// Leaves the program waiting in its converse with total 5.
		invoke("example.ui.ADDER", "\"{\\\"step\\\":5,\\\"total\\\":0}\"");
		// the program fails in its converse, on a step that is no number
		String answer = invoke("example.ui.ADDER", "\"{\\\"step\\\":\\\"x\\\",\\\"total\\\":5}\"");
		// The total of the next call, 5 + 4 = 9, comes from the data that call sends.
		assertTrue(answer, answer.contains("\"detail1\":\"EGL0102E\""));
		// it has ended: the next call starts it again with its data
		assertEquals(result("{\"step\":4,\"total\":9}", false),
				invoke("example.ui.ADDER", "\"{\\\"step\\\":4,\\\"total\\\":5}\""));
	}
}
