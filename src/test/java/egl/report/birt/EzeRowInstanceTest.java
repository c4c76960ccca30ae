/*
 * Tests the BIRT wrappers in two ways: a full engine run of orders.rptdesign to HTML with a row
 * handler named by class, and direct calls of a hand-written handler on rows built from dynamic
 * proxies. In the direct path, BigOrderRows wraps the proxy row in EzeRowInstance and reads column
 * values converted to EGL types. It then sets the row colour through the style proxy, which
 * records the call in a map the test inspects. Failures from the engine, a missing column or an
 * unconvertible value are expected as JavartException with specific message IDs.
 */
package egl.report.birt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.javart.IntItem;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.birt.report.engine.api.script.IReportContext;
import org.eclipse.birt.report.engine.api.script.IRowData;
import org.eclipse.birt.report.engine.api.script.ScriptException;
import org.eclipse.birt.report.engine.api.script.eventadapter.RowEventAdapter;
import org.eclipse.birt.report.engine.api.script.instance.IRowInstance;
import org.eclipse.birt.report.engine.api.script.instance.IScriptStyle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * BIRT reports: a design run through the engine with a generated row handler, and the wrappers
 * driven from a row event as generated event handlers drive them (the event through BIRT's script
 * interfaces: a row of a report with its data and style).
 */
public class EzeRowInstanceTest {

	/** The program whose event handler runs; generated handlers run in the program's run unit. */
	static Program program() throws JavartException {
		// A fresh run unit each time, so handlers in different tests share no program state.
		RunUnit ru = new RunUnit(new StartupInfo("RowEvents", "", false));
		return new Program("RowEvents", "RowEvents", ru, false, true);
	}

	/**
	 * The generated handler of the detail rows: a row whose total is over 10 is shown in red;
	 * it notes the first column it read.
	 */
	public static class BigOrderRows extends RowEventAdapter {
		Program program;
		/**
		 * What onCreate saw, or the exception's message when a read failed; the tests assert on
		 * it.
		 */
		String seen;

		public void onCreate(IRowInstance rowInstance, IReportContext reportContext) {
			try {
				EzeRowInstance row = new EzeRowInstance(program, rowInstance);
				EzeRowData data = row.getRowData().value();
				StringValue column = new StringItem("column", -2, "S;");
				column.setValue("TOTAL");
				// TOTAL is looked up by name and expected to arrive as an EGL decimal.
				NumericDecValue total = (NumericDecValue) data.getColumnValue(column).value();
				IntItem first = new IntItem("i", -2, "I;");
				first.setValue(1);
				// Index 1 is expected to give the first column: the row proxy holds names
				// zero-based, with CUSTOMER at position 0.
				StringValue customer = (StringValue) data.getColumnValue(first).value();
				seen = data.getColumnName(first).getValue() + "=" + customer.getValue() + " of "
						+ data.getColumnCount().getValue();
				// Only a total strictly over 10 colours the row; a total of exactly 10 would leave
				// it unstyled.
				if (total.getValue(program).compareTo(BigDecimal.TEN) > 0)
					row.getStyle().setColor("red");
			} catch (JavartException e) {
				// A failed read is recorded rather than thrown, because onCreate declares no
				// checked exception.
				seen = e.getMessage();
			}
		}
	}

	/** A row of the report: its columns and the style calls it got. */
	static IRowInstance row(final LinkedHashMap<String, Object> columns, final Map<String, Object> style) {
		// Column order is the insertion order of the LinkedHashMap, which fixes the name each
		// index returns.
		final String[] names = columns.keySet().toArray(new String[0]);
		final IRowData data = (IRowData) Proxy.newProxyInstance(IRowData.class.getClassLoader(),
				new Class[] { IRowData.class }, new InvocationHandler() {
					public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] args) throws Throwable {
						switch (m.getName()) {
						case "getColumnCount":
							return names.length;
						case "getColumnName":
							return names[(Integer) args[0]];
						case "getColumnValue":
							// An Integer argument is a column index, anything else a column name;
							// an unknown column throws ScriptException.
							Object key = args[0] instanceof Integer ? names[(Integer) args[0]] : args[0];
							if (!columns.containsKey(key))
								throw new ScriptException("no column " + key);
							return columns.get(key);
						default:
							// Any other call fails at once, so the test notices if the wrapper
							// uses a method the proxy does not answer.
							throw new UnsupportedOperationException(m.getName());
						}
					}
				});
		final IScriptStyle scriptStyle = (IScriptStyle) Proxy.newProxyInstance(IScriptStyle.class.getClassLoader(),
				new Class[] { IScriptStyle.class }, new InvocationHandler() {
					public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] args) {
						// Every call on the style is recorded by method name with its first
						// argument, or with null when it has no arguments.
						style.put(m.getName(), args == null ? null : args[0]);
						return null;
					}
				});
		return (IRowInstance) Proxy.newProxyInstance(IRowInstance.class.getClassLoader(),
				new Class[] { IRowInstance.class }, new InvocationHandler() {
					public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] args) {
						if (m.getName().equals("getRowData"))
							return data;
						if (m.getName().equals("getStyle"))
							return scriptStyle;
						throw new UnsupportedOperationException(m.getName());
					}
				});
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Path of the design file on the class path beside this test class.
	 */
	static final String DESIGN = EzeRowInstanceTest.class.getResource("orders.rptdesign").getPath();

	/** The design rendered as HTML, its detail rows handled by the report example's row handler. */
	@Test
	public void designRunWithRowHandler() throws Exception {
		File out = new File(tmp.getRoot(), "orders.html");
		EzeBirtReport report = new EzeBirtReport(program(), DESIGN, out.getPath());
		// The handler is named by class, example.OrderRowHandler, and attached to the design
		// element named orders.
		report.addEventHandler(new RowEventHandler(2, "orders", -1, "example.OrderRowHandler"));
		report.createReportFromDesign("html");
		// Whitespace runs are collapsed to one space so the assertions do not depend on the
		// engine's line breaks and indentation.
		String html = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).replaceAll("\\s+", " ");
		assertTrue(html, html.contains("<tr valign=\"top\" align=\"left\"> <td style=\" overflow:hidden;\"> <div>ada lovelace</div>"));
		// Only grace hopper's row is expected to carry the red colour; ada lovelace's row has no
		// style attribute.
		assertTrue(html, html.contains("<tr style=\" color: red;\" valign=\"top\" align=\"left\"> <td style=\" overflow:hidden;\"> <div>grace hopper</div>"));
	}

	@Test
	public void missingDesignOrElement() throws Exception {
		String out = new File(tmp.getRoot(), "orders.html").getPath();
		EzeBirtReport report = new EzeBirtReport(program(), DESIGN + ".missing", out);
		try {
			report.createReportFromDesign("html");
			fail("a missing design was run");
		} catch (JavartException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("EGL1729E"));
		}
		report = new EzeBirtReport(program(), DESIGN, out);
		report.addEventHandler(new RowEventHandler(2, "invoices", -1, "example.OrderRowHandler"));
		try {
			report.createReportFromDesign("html");
			fail("a handler of no element was attached");
		} catch (JavartException e) {
			// An element name the design lacks is reported with EGL1733E, quoting the name.
			assertTrue(e.getMessage(), e.getMessage().startsWith("EGL1733E") && e.getMessage().contains("\"invoices\""));
		}
		// Neither failed run is expected to leave an output file.
		assertFalse(new File(out).exists());
	}

	@Test
	public void rowEventReadsDataAndSetsStyle() throws Exception {
		BigOrderRows handler = new BigOrderRows();
		handler.program = program();
		LinkedHashMap<String, Object> columns = new LinkedHashMap<String, Object>();
		columns.put("CUSTOMER", "grace hopper");
		columns.put("TOTAL", new BigDecimal("30.00"));
		Map<String, Object> style = new HashMap<String, Object>();
		handler.onCreate(row(columns, style), null);
		assertEquals("CUSTOMER=grace hopper of 2", handler.seen);
		assertEquals("red", style.get("setColor"));

		// Same map with a total of 7.50: no style call is made, so the recorded style map stays
		// empty.
		columns.put("TOTAL", new BigDecimal("7.50"));
		style.clear();
		handler.onCreate(row(columns, style), null);
		assertTrue(style.isEmpty());
	}

	@Test
	public void missingColumnAndUnknownType() throws Exception {
		BigOrderRows handler = new BigOrderRows();
		handler.program = program();
		LinkedHashMap<String, Object> columns = new LinkedHashMap<String, Object>();
		columns.put("CUSTOMER", "ada");
		handler.onCreate(row(columns, new HashMap<String, Object>()), null);
		// With TOTAL absent, the ScriptException from the row is expected to surface as EGL1746E
		// naming the column.
		assertTrue(handler.seen, handler.seen.startsWith("EGL1746E") && handler.seen.contains("\"TOTAL\""));

		try {
			// StringBuilder maps to no EGL type, so conversion is expected to fail with EGL1738E.
			TypeConverter.javaToEglType(handler.program, new StringBuilder("x"));
			fail("a value of no EGL type was converted");
		} catch (JavartException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("EGL1738E"));
		}
	}
}
