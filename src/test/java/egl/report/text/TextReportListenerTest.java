/*
 * Checks that a text report listener accepts only a handler function that takes one ReportEvent
 * and returns nothing. It also checks that a listener holding such a function survives Java
 * serialization with its target instance and function usable. Handler supplies one accepted shape
 * and two refused shapes.
 */
package egl.report.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A text report's listener: a delegate to a function that takes the report's event.
 */
public class TextReportListenerTest {

	/** The functions a report handler offers, as generated code has them. */
	public static class Handler implements Serializable {
		private static final long serialVersionUID = 70L;

		public List<String> events = new ArrayList<String>();

		/**
		 * The accepted shape: it returns void, takes one ReportEvent, and records each event's
		 * name.
		 */
		public void beforeEveryRow(ReportEvent event) {
			events.add(event.name());
		}

		public int wrongReturn(ReportEvent event) {
			return 0;
		}

		public void wrongParameter(String event) {
		}
	}

	private static Program program() throws JavartException {
		return new Program("Report", "Report", new RunUnit(new StartupInfo("Report", "", false)), false, true);
	}

	@Test
	public void eventGoesToTheListenerAfterSerialization() throws Exception {
		Program program = program();
		Handler handler = new Handler();
		// This constructor also takes the handler instance that the function will be invoked on.
		textReportListener listener = new textReportListener("onEveryRow", null, program, handler, null);
		listener.setMethod(Handler.class.getMethod("beforeEveryRow", ReportEvent.class));

		// the listener travels with the report's state: its function comes back by name
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(listener);
		}
		textReportListener copy = (textReportListener) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// java.lang.reflect.Method is not serializable, so a non-null method here shows it was
		// found again after reading.
		assertNotNull(copy.getMethod());

		copy.getMethod().invoke(copy.getInstance(), new ReportEvent("row1", null));
		// The event lands in the deserialized copy's own handler, not in the original.
		assertEquals("[row1]", ((Handler) copy.getInstance()).events.toString());
	}

	@Test
	public void functionOfAnotherShapeIsRefused() throws Exception {
		textReportListener listener = new textReportListener("onEveryRow", null, program());
		try {
			listener.setMethod(Handler.class.getMethod("wrongReturn", ReportEvent.class));
			fail("a function returning int was taken");
		} catch (JavartException e) {
			assertEquals("EGL1901E", e.getMessageID());
		}
		try {
			listener.setMethod(Handler.class.getMethod("wrongParameter", String.class));
			fail("a function taking a string was taken");
		} catch (JavartException e) {
			assertEquals("EGL1902E", e.getMessageID());
		}
		// Neither refused function is kept, so the listener still has no method.
		assertEquals(null, listener.getMethod());
	}
}
