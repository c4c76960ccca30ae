package com.ibm.hpt.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.javart.webtrans.format.EGLDataItemFormat;
import com.ibm.vgj.cso.listener.CSOUiListener;

import example.webtrans.HELLOUIRBean;
import example.webtrans.WebHost;
import example.webtrans.WebHostFixture;

/**
 * The web transaction gateway in Tomcat: a browser's requests reach the example web transaction
 * HELLO by direct call and HELLOTCP through the UI listener over TCP/IP (and VGHELLO of the older
 * runtime by direct call), and come back as the pages of their UI records (or the gateway's error
 * page).
 */
public class GatewayServletTest {

	private static WebHostFixture web;
	private static String gatewayUrl;

	@BeforeClass
	public static void startGatewayAndListener() throws Exception {
		int listenerPort;
		// A free port is found by binding port 0, reading the port and closing the socket so the
		// listener can take it.
		try (ServerSocket s = new ServerSocket(0)) {
			listenerPort = s.getLocalPort();
		}
		File listenerProperties = File.createTempFile("uilistener", ".properties");
		listenerProperties.deleteOnExit();
		try (FileWriter out = new FileWriter(listenerProperties)) {
			out.write("uilistener.port=" + listenerPort + "\nuilistener.java.command=NONE\n");
		}
		final CSOUiListener listener = new CSOUiListener(listenerProperties.getAbsolutePath());
		Thread thread = new Thread(listener::startServer, "ui listener");
		// A daemon thread, so the listener does not keep the JVM alive after the tests.
		thread.setDaemon(true);
		// The probe below tries at most 100 times, 20 ms apart, which is about 2 seconds. After
		// that, setup goes on as if the listener were there.
		thread.start();
		// wait until it listens (a request of zeros is turned away)
		for (int i = 0; i < 100; i++) {
			try (Socket probe = new Socket("127.0.0.1", listenerPort)) {
				probe.getOutputStream().write(new byte[9]);
				break;
			} catch (IOException notYet) {
				Thread.sleep(20);
			}
		}

		// the example's gateway properties, with the listener's port and no trace
		Properties gateway = new Properties();
		try (InputStream in = WebHost.class.getResourceAsStream(WebHost.DEFAULT_PROPERTIES)) {
			gateway.load(in);
		}
		// HELLOTCP reaches the listener on this port.
		gateway.setProperty("serverLinkage.listener.serverid", String.valueOf(listenerPort));
		gateway.setProperty("hptLogOpt", "1");
		File gatewayProperties = File.createTempFile("gateway", ".properties");
		gatewayProperties.deleteOnExit();
		try (FileWriter out = new FileWriter(gatewayProperties)) {
			gateway.store(out, null);
		}
		// Tomcat gets the written file, not the class path resource.
		web = new WebHostFixture(gatewayProperties.getAbsolutePath());
		gatewayUrl = web.url("/gateway");
	}

	@AfterClass
	public static void stopGateway() throws Exception {
		web.stop();
	}

	/** A browser: keeps the session cookie and the last page. */
	private static class Browser {
		/**
		 * The cookie manager keeps the session, so each submit continues the same transaction.
		 */
		final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		String page;
		int status;

		String get(String query) throws Exception {
			return send(HttpRequest.newBuilder(URI.create(gatewayUrl + "?" + query)).GET().build());
		}

		/** Submits the form of the last page with the name typed in. */
		String submit(String name) throws Exception {
			// The ids come from the last page, so submit needs a page fetched first.
			String form = "hptAppId=" + hidden("hptAppId") + "&hptSessionId=" + hidden("hptSessionId")
					+ "&hptPageId=" + hidden("hptPageId") + "&NAME=" + URLEncoder.encode(name, "UTF-8");
			return send(HttpRequest.newBuilder(URI.create(gatewayUrl))
					.header("Content-Type", "application/x-www-form-urlencoded")
					.POST(HttpRequest.BodyPublishers.ofString(form)).build());
		}

		private String send(HttpRequest request) throws Exception {
			HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
			status = response.statusCode();
			page = response.body();
			return page;
		}

		String hidden(String name) {
			// Expects name before value, in double quotes. A value holding a quote is not matched.
			Matcher m = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(page);
			assertTrue(name + " in " + page, m.find());
			return m.group(1);
		}

		String element(String id) {
			// The element's text runs up to the first '<'.
			Matcher m = Pattern.compile("id=\"" + id + "\">([^<]*)<").matcher(page);
			assertTrue(id + " in " + page, m.find());
			return m.group(1);
		}
	}

	@Test
	public void directCallAnswersWithThePageOfTheProgramsRecord() throws Exception {
		Browser browser = new Browser();
		browser.get("hptAppId=HELLO");
		assertEquals(200, browser.status);
		assertEquals("What is your name?", browser.element("greeting"));
		assertEquals("HELLO", browser.hidden("hptAppId"));

		browser.submit("Ann");
		assertEquals("Hello, Ann!", browser.element("greeting"));
		// Visits count per transaction: 1 after Ann, 2 after Bob.
		assertEquals("1", browser.element("visits"));
		browser.submit("Bob");
		assertEquals("Hello, Bob!", browser.element("greeting"));
		assertEquals("2", browser.element("visits"));
	}

	@Test
	public void tcpipThroughTheUiListener() throws Exception {
		Browser browser = new Browser();
		browser.get("hptAppId=HELLOTCP");
		assertEquals("What is your name?", browser.element("greeting"));
		browser.submit("Tim");
		assertEquals("Hello, Tim!", browser.element("greeting"));
		assertEquals("1", browser.element("visits"));

		// a show ends the transaction with its last page
		browser.submit("BYE");
		assertEquals("Goodbye.", browser.element("greeting"));
		// After the show there is no transaction left, so the page carries an empty id.
		assertEquals("", browser.hidden("hptAppId"));
	}

	@Test
	public void olderRuntimeTransactionWithItsUiBeans() throws Exception {
		Browser browser = new Browser();
		browser.get("hptAppId=VGHELLO");
		assertEquals("What is your name?", browser.element("greeting"));
		browser.submit("Ann");
		browser.submit("Bob");
		assertEquals("Hello, Bob!", browser.element("greeting"));
		// Two names give two visits.
		assertEquals("2", browser.element("count"));
		// the names' occurrences as the rows of a table model
		assertTrue(browser.page, browser.page.replaceAll("\\s", "")
				.contains("<tableid=\"names\"><tr><td>Bob</td></tr><tr><td>Ann</td></tr><tr><td></td></tr></table>"));
		browser.submit("");
		// The bean's required check answers the empty name; NAME[1] is its first occurrence.
		assertEquals("Input is required for field NAME[1].", browser.element("error"));
	}

	@Test
	public void inputThatFailsAnEditComesBackWithItsMessage() throws Exception {
		Browser browser = new Browser();
		browser.get("hptAppId=HELLO");
		// "Cy" has two letters, so it passes HELLO's edit. The empty name after it fails the
		// gateway's required check with EGL0700E.
		browser.submit("Cy");
		browser.submit("");
		assertTrue(browser.element("error").startsWith("EGL0700E"));
		// the server program was not called: its data stays
		assertEquals("Hello, Cy!", browser.element("greeting"));
		assertEquals("1", browser.element("visits"));

		// the program's own edit sends the record back with a message of its message table
		browser.submit("J");
		assertEquals("The name J is too short: type two letters or more.", browser.element("error"));
		assertEquals("Hello, Cy!", browser.element("greeting"));
		browser.submit("Jo");
		assertEquals("Hello, Jo!", browser.element("greeting"));
		assertEquals("2", browser.element("visits"));
	}

	@Test
	public void linkStartsTheTransactionWithItsFirstUiRecord() throws Exception {
		Browser browser = new Browser();
		// the record's data comes with the first request: the program's edit runs on it first
		browser.get("hptAppId=HELLO&hptRecord=HELLOUIR&NAME=Z");
		assertEquals("The name Z is too short: type two letters or more.", browser.element("error"));
		// hptExec=Y starts the program with the record sent in: the first greeting shows and NAME
		// keeps Zoe.
		browser.get("hptAppId=HELLO&hptRecord=HELLOUIR&hptExec=Y&NAME=Zoe");
		assertEquals("What is your name?", browser.element("greeting"));
		assertTrue(browser.page, browser.page.contains("name=\"NAME\" size=\"20\" value=\"Zoe\""));
	}

	@Test
	public void failingProgramGivesTheErrorPage() throws Exception {
		Browser browser = new Browser();
		browser.get("hptAppId=HELLO");
		browser.submit("FAIL");
		// The error page names the failing program and carries EGL0144E.
		assertEquals("HELLO", browser.element("program"));
		assertTrue(browser.page, browser.page.contains("EGL0144E"));
	}

	@Test
	public void unknownApplication() throws Exception {
		Browser browser = new Browser();
		browser.get("hptAppId=NOSUCH");
		// An unknown application id gives status 500 and VGJ0600E.
		assertEquals(500, browser.status);
		assertTrue(browser.page, browser.page.contains("VGJ0600E"));
	}

	@Test
	public void upperCaseTextIsPaddedWithTheFillCharacter() throws Exception {
		// the NAME field (char(20)) of the example's UI record, shown in upper case with '*' as fill
		HELLOUIRBean bean = new HELLOUIRBean();
		bean.HELLOUIR.NAME.setValue("abc");
		EGLDataItemFormat format = bean.getFormatNamed("NAME");
		// The length is 20, the same as NAME's char(20).
		format.setLength(20);
		format.setUpper(true);
		format.setFillCharacter('*');
		// "abc" folds to ABC, and 17 fill characters bring it to 20.
		assertEquals("ABC*****************", bean.getFormattedTextFor("NAME"));
		format.setJustify(EGLDataItemFormat.JUSTIFY_RIGHT);
		assertEquals("*****************ABC", bean.getFormattedTextFor("NAME"));
		format.setJustify(EGLDataItemFormat.JUSTIFY_CENTER);
		// When centered, the 17 fill characters split into 8 on the left and 9 on the right.
		assertEquals("********ABC*********", bean.getFormattedTextFor("NAME"));
	}

	@Test
	public void foldedInputIsCheckedAgainstTheValidValues() throws Exception {
		// NAME folded to upper case, with the valid values ANN and BOB: "bob" is taken as BOB
		HELLOUIRBean bean = new HELLOUIRBean();
		EGLDataItemFormat format = bean.getFormatNamed("NAME");
		format.setLength(20);
		format.setUpper(true);
		format.setValidValues(new Object[][] { { "ANN" }, { "BOB" } });
		// Input is folded before the valid values are checked, so "bob" matches BOB.
		format.setInputText("bob");
		format.processInput();
		assertFalse(format.getErrorMsg(), format.hasInputError());
		// The folded value is what lands in the record.
		assertEquals("BOB", bean.HELLOUIR.NAME.getValueAsString().trim());
	}
}
