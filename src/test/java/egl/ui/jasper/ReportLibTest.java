/*
 * Each test writes a properties file that names the Derby driver and two in-memory databases. It
 * then starts a run unit on ReportDemo or on a subclass whose main usually runs the example first
 * and then drives ReportLib further. Each test checks either the files written into the argument
 * directory or the JavartException thrown. run() and the try blocks end the run unit whether or
 * not the program failed.
 */
package egl.ui.jasper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import com.ibm.javart.JavartException;
import com.ibm.javart.TimeValue;
import com.ibm.javart.Value;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import example.ReportDemo;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jasper reports of the report example: the compiled design example/orders.jasper filled from
 * the run unit's Derby connection, from an SQL statement, and exported.
 */
public class ReportLibTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Counts the run units made in this JVM so each gets fresh databases: the first gets
	 * reportlib1 and reportspare1, the second reportlib2 and reportspare2.
	 */
	private static int databases = 0;

	/** The report example with a database of its own, run with the directory as argument. */
	private RunUnit runUnit(File dir) throws Exception {
		File props = tmp.newFile();
		try (FileWriter w = new FileWriter(props)) {
			w.write("vgj.jdbc.drivers=org.apache.derby.iapi.jdbc.AutoloadedDriver\n");
			// create=true makes Derby create the in-memory database on its first connection. The
			// increment here gives the spare line below the same number.
			w.write("vgj.jdbc.database.orders=jdbc:derby:memory:reportlib" + (++databases) + ";create=true\n");
			w.write("vgj.jdbc.database.spare=jdbc:derby:memory:reportspare" + databases + ";create=true\n");
		}
		StartupInfo si = new StartupInfo("example.ReportDemo", props.getAbsolutePath(), false);
		// The example writes its output files into this directory, where the tests read them.
		si.setArgs(new String[] { dir.getAbsolutePath() });
		return new RunUnit(si);
	}

	private static void run(RunUnit ru, ReportDemo program) throws Exception {
		try {
			ru.startWrapped(program);
		} finally {
			ru.endRunUnit(program);
		}
	}

	private static String read(File file) throws Exception {
		// Turns the platform's line separator into \n so the expected text holds on any system.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
				.replace(System.lineSeparator(), "\n");
	}

	@Test
	public void filledFromDerbyExportedToPdfAndText() throws Exception {
		File dir = tmp.newFolder();
		RunUnit ru = runUnit(dir);
		run(ru, new ReportDemo(ru));
		// A PDF file starts with the bytes %PDF.
		assertTrue(read(new File(dir, "orders.pdf")).startsWith("%PDF"));
		// The text export ends its page with a form feed, hence the closing \f.
		assertEquals(" Orders                                        \n"
				+ " Customer             Quantity       Total\n"
				+ " ada lovelace                3        7.50\n"
				+ " alan turing                 1        2.50\n"
				+ " grace hopper               12       30.00\n"
				+ "\f", read(new File(dir, "orders.txt")));
	}

	/** The example's orders, reported again from an SQL statement and exported as CSV. */
	public static class BigOrders extends ReportDemo {
		private static final long serialVersionUID = 70L;

		public BigOrders(RunUnit ru) throws JavartException {
			super(ru);
		}

		public void main() throws Exception {
			super.main();
			// Only quantities above 1 are kept, largest total first: alan turing (1) drops out,
			// and grace hopper (30.00) comes before ada lovelace (7.50).
			report.reportData.checkedValue(this).sqlStatement
					.setValue("SELECT CUSTOMER, QUANTITY, TOTAL FROM ORDERS WHERE QUANTITY > 1 ORDER BY TOTAL DESC");
			title.setValue("Big orders");
			// The title parameter becomes the first CSV row, Big orders,,.
			ReportLib_Lib.addReportParameter(this, report, "title", title);
			ReportLib_Lib.fillReport(this, report, ReportLib_Lib.DATASOURCE_SQL_STATEMENT);
			// The export goes to orders.csv beside orders.txt, and the test reads that file.
			report.reportExportFile.setValue(report.reportExportFile.getValue().replace(".txt", ".csv"));
			ReportLib_Lib.exportReport(this, report, ReportLib_Lib.EXPORT_CSV);
		}
	}

	@Test
	public void filledFromSqlStatementExportedToCsv() throws Exception {
		File dir = tmp.newFolder();
		RunUnit ru = runUnit(dir);
		run(ru, new BigOrders(ru));
		assertEquals("Big orders,,\nCustomer,Quantity,Total\ngrace hopper,12,30.00\nada lovelace,3,7.50\n",
				read(new File(dir, "orders.csv")));
	}

	/**
	 * The example's report filled again from its connection while another one is current, into a
	 * directory that does not exist.
	 */
	public static class FailedFill extends ReportDemo {
		private static final long serialVersionUID = 70L;

		String current;

		public FailedFill(RunUnit ru) throws JavartException {
			super(ru);
		}

		public void main() throws Exception {
			super.main();
			// Makes the spare database's connection current before the fill that uses the
			// connection.
			egl__io__sql__SQLLib.connect(this, "spare", "", "");
			// The none directory is never created, so the fill cannot write its result.
			report.reportDestinationFile.setValue(
					report.reportDestinationFile.getValue().replace("orders.jrprint", "none/orders.jrprint"));
			try {
				ReportLib_Lib.fillReport(this, report, ReportLib_Lib.DATASOURCE_DATABASE_CONNECTION);
				fail("filled into a directory that does not exist");
			} catch (JavartException e) {
				// Reached only when the fill throws. It records which connection is current
				// afterwards, which the test expects to be the spare one.
				current = _runUnit().getDatabaseManager(this).getCurrentConnection().getName();
			}
		}
	}

	@Test
	public void aFailedFillGivesBackTheCurrentConnection() throws Exception {
		RunUnit ru = runUnit(tmp.newFolder());
		FailedFill program = new FailedFill(ru);
		run(ru, program);
		assertTrue(program.current, program.current.contains("reportspare"));
	}

	@Test
	public void aTimeOfDayBecomesATimeItem() throws Exception {
		ReportDemo program = new ReportDemo(runUnit(tmp.newFolder()));
		// A java.sql.Time comes back as a TimeValue equal to the same time parsed with HH:mm:ss.
		Value time = ReportLib_Lib.convertToEGL(program, java.sql.Time.valueOf("13:45:10"));
		assertTrue(String.valueOf(time), time instanceof TimeValue);
		assertEquals(TimeValue.convert("13:45:10", "HH:mm:ss"), ((TimeValue) time).getValue(program));
	}

	/** The example's report exported as text to a device that is always full. */
	public static class FullDisk extends ReportDemo {
		private static final long serialVersionUID = 70L;

		public FullDisk(RunUnit ru) throws JavartException {
			super(ru);
		}

		public void main() throws Exception {
			super.main();
			// Writes to /dev/full fail with no space left on the device.
			report.reportExportFile.setValue("/dev/full");
			ReportLib_Lib.exportReport(this, report, ReportLib_Lib.EXPORT_TEXT);
		}
	}

	@Test
	public void aTextExportThatCannotBeWrittenFails() throws Exception {
		// Skips the test where the system has no /dev/full.
		assumeTrue(new File("/dev/full").exists());
		RunUnit ru = runUnit(tmp.newFolder());
		FullDisk program = new FullDisk(ru);
		try {
			ru.startWrapped(program);
			fail("a text report was exported to a full disk");
		} catch (JavartException e) {
			// The export failure's message starts with EGL1705E.
			assertTrue(e.getMessage(), e.getMessage().startsWith("EGL1705E"));
		} finally {
			ru.endRunUnit(program);
		}
	}

	/** The example with a design file that does not exist. */
	public static class NoDesign extends ReportDemo {
		private static final long serialVersionUID = 70L;

		public NoDesign(RunUnit ru) throws JavartException {
			super(ru);
		}

		public void main() throws Exception {
			// Unlike the other subclasses, main does not run the example first, so this fill is
			// the first ReportLib call.
			report.reportDesignFile.setValue("example/nosuchreport.jasper");
			ReportLib_Lib.fillReport(this, report, ReportLib_Lib.DATASOURCE_REPORT_DATA);
		}
	}

	@Test
	public void designThatDoesNotExist() throws Exception {
		File dir = tmp.newFolder();
		RunUnit ru = runUnit(dir);
		NoDesign program = new NoDesign(ru);
		try {
			ru.startWrapped(program);
			fail("a report without its design was filled");
		} catch (JavartException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("EGL1704E"));
		} finally {
			ru.endRunUnit(program);
		}
		// The failed fill left nothing in the output directory.
		assertEquals(0, dir.list().length);
	}
}
