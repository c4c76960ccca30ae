/*
 * Drives a JSF order page served by an embedded Tomcat through real HTTP GETs and form POSTs, then
 * reads the rendered HTML with regular expressions to check how the item edits convert, validate
 * and format back the quantity and price fields. Tomcat starts once for the class. Each test gets
 * its own HttpClient, whose cookie manager keeps one session, so a POST has to follow an open or
 * an earlier submit whose page holds the current view state. The last two tests call the numeric
 * converter directly, with no server involved.
 */
package com.ibm.javart.faces.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.javart.EglBeanItemType;
import com.ibm.javart.faces.format.NumericItemEdit;

import egl.ui.SignKind;

import java.math.BigDecimal;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import example.webtrans.WebHost;
import example.webtrans.WebHostFixture;

/**
 * The converters and validators that a JSF handler's edits attach to the components of its page
 * (the example page /order.jsf of handler example.jsf.ORDER), run by Mojarra in Tomcat; the
 * numeric converter also on its own, with edits the page has none of (currency, float).
 */
public class EglFacesConverterTest {

	private static WebHostFixture web;
	private static String pageUrl;

	@BeforeClass
	public static void startTomcat() throws Exception {
		// One server serves every test in the class and is stopped in stopTomcat.
		web = new WebHostFixture(WebHost.DEFAULT_PROPERTIES);
		pageUrl = web.url("/order.jsf");
	}

	@AfterClass
	public static void stopTomcat() throws Exception {
		web.stop();
	}

	/**
	 * This is an instance field, and JUnit makes a new instance for each test, so each test starts
	 * with an empty cookie store and its own session.
	 */
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	private String page;

	private void open() throws Exception {
		page = client.send(HttpRequest.newBuilder(URI.create(pageUrl)).GET().build(),
				HttpResponse.BodyHandlers.ofString()).body();
	}

	private void submit(String quantity, String price) throws Exception {
		// The view state of the last page must be posted back, so submit only works after open or
		// another submit has set page.
		Matcher state = Pattern.compile("name=\"javax.faces.ViewState\" id=\"[^\"]*\" value=\"([^\"]*)\"").matcher(page);
		assertTrue(page, state.find());
		// Mimics pressing the compute button by posting the form id, the button name and both
		// inputs; the colon in names such as order:quantity is sent escaped as %3A.
		String form = "order=order&order%3Acompute=Compute&order%3Aquantity=" + URLEncoder.encode(quantity, "UTF-8")
				+ "&order%3Aprice=" + URLEncoder.encode(price, "UTF-8") + "&javax.faces.ViewState="
				+ URLEncoder.encode(state.group(1), "UTF-8");
		// The reply replaces page, so later calls to input, total and messages read the result of
		// this post.
		page = client.send(HttpRequest.newBuilder(URI.create(pageUrl))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	private String input(String id) {
		Matcher m = Pattern.compile("id=\"order:" + id + "\" type=\"text\" name=\"[^\"]*\" value=\"([^\"]*)\"").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	private String total() {
		Matcher m = Pattern.compile("id=\"order:total\">([^<]*)<").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	private String messages() {
		// Collects every list item, trimmed, one per line, so an empty string means the page
		// showed no messages.
		Matcher m = Pattern.compile("<li>\\s*([^<]*?)\\s*</li>").matcher(page);
		StringBuilder all = new StringBuilder();
		while (m.find()) {
			all.append(m.group(1)).append('\n');
		}
		return all.toString();
	}

	@Test
	public void inputBecomesTheItemValueAndIsFormattedBack() throws Exception {
		open();
		submit("3", "1234.5");
		assertEquals("", messages());
		// the handler computed with the converted values; the edits format them back
		assertEquals("3,703.50", total());
		assertEquals("1,234.50", input("price"));
		assertEquals("3", input("quantity"));
	}

	@Test
	public void validatorRejectsAValueOutOfRange() throws Exception {
		open();
		submit("500", "10");
		// The quantity's validator refuses 500, while the price of 10 passes.
		assertEquals("The input is not in the defined list of valid values - enter again.\n", messages());
		// the command did not run; the rejected input stays on the page
		assertEquals("0.00", total());
		assertEquals("500", input("quantity"));
	}

	@Test
	public void requiredAndUnreadableInputAreRejected() throws Exception {
		open();
		submit("", "10");
		assertEquals("No input was received for required field - enter again.\n", messages());
		// This submit posts the view state of the page that the previous submit left.
		submit("3", "ten");
		assertEquals("Error parsing input value.\n", messages());
		assertEquals("0.00", total());
	}

	@Test
	public void aCurrencySymbolOfSeveralCharactersComesBeforeTheDigits() throws Exception {
		NumericItemEdit edit = new NumericItemEdit();
		edit.setType(EglBeanItemType.DECIMAL);
		edit.setLength(7);
		edit.setScale(2);
		edit.setCurrency(true);
		edit.setCurrencySymbol("CHF");
		edit.setSign(SignKind.none);
		NumItemConverter converter = new NumItemConverter(null, edit);
		// outside a view the edit takes the default locale: one with a currency, as a page's has
		Locale previous = Locale.getDefault();
		Locale.setDefault(Locale.US);
		try {
			assertEquals(new BigDecimal("12.5"), converter.convertStringToJavaType("CHF12.50"));
			// A symbol with no digit before the point does not convert: null comes back and the
			// edit records a message key.
			assertEquals(null, converter.convertStringToJavaType("CHF.5"));
			assertEquals("EGL0719E", edit.getErrorMsgKey());
		} finally {
			Locale.setDefault(previous);
		}
	}

	@Test
	public void aFloatIsShownWithItsFraction() throws Exception {
		NumericItemEdit edit = new NumericItemEdit();
		edit.setType(EglBeanItemType.FLOAT);
		NumItemConverter converter = new NumItemConverter(null, edit);
		// The converter is built with no component here, and the fraction survives in both
		// directions as 2.75.
		assertEquals("2.75", converter.convertJavaTypeToString(2.75));
		assertEquals(2.75, converter.convertStringToJavaType("2.75"));
	}
}
