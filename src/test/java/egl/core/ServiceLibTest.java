package egl.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

/**
 * ServiceLib as generated code and the service proxies call it: the encoding of URL parts (UTF-8
 * form encoding, as the REST proxy puts values in URIs and form data) and the text of a failure
 * for the details of a service exception.
 */
public class ServiceLibTest {

	private static Program program() throws Exception {
		return new Program("Main", "Main", new RunUnit(new StartupInfo("Main", "", false)), false, true);
	}

	@Test
	public void urlPartsAreEncodedAndDecoded() throws Exception {
		Program p = program();
		String text = "Zoë & Ada/1+1=2 ?";
		String encoded = ServiceLib_Lib.encodeURL(p, text);
		// Form encoding turns a space into "+" and ë into its UTF-8 bytes C3 AB, and it escapes &,
		// /, +, = and ?.
		assertEquals("Zo%C3%AB+%26+Ada%2F1%2B1%3D2+%3F", encoded);
		assertEquals(text, ServiceLib_Lib.decodeURL(p, encoded));
		// "%20" decodes to a space, just as "+" does.
		assertEquals("a b", ServiceLib_Lib.decodeURL(p, "a%20b"));
		try {
			// A "%" with no two hex digits after it is refused with EGL0100E.
			ServiceLib_Lib.decodeURL(p, "100%");
			fail("no exception");
		} catch (JavartException e) {
			assertEquals("EGL0100E", e.getMessageID());
		}
	}

	@Test
	public void failureTextComesFromTheFirstCauseThatHasOne() {
		assertEquals("disk full", ServiceLib_Lib.getMessage(new IOException("disk full")));
		// The outer exception has no message, so the text comes from its cause.
		assertEquals("disk full", ServiceLib_Lib.getMessage(new Exception(null, new IOException("disk full"))));
		// When there is no message anywhere, the class name is used.
		assertEquals("java.lang.IllegalStateException", ServiceLib_Lib.getMessage(new IllegalStateException()));
	}
}
