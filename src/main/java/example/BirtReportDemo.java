package example;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import egl.report.birt.EzeBirtReport;
import egl.report.birt.RowEventHandler;

import java.io.File;

/**
 * The BIRT report example, written as generated code is: it puts the orders of example.ReportDemo
 * in their Derby database, then runs the design example/orders.rptdesign with the row handler
 * example.OrderRowHandler on the table's detail rows, as PDF and as HTML, into the directory of
 * the first argument (the current directory without one): orders-birt.pdf and orders-birt.html.
 *
 * <pre>
 * java -Dderby.stream.error.file=target/derby.log -cp "target/classes:target/lib/*" example.BirtReportDemo /tmp
 * </pre>
 */
public class BirtReportDemo extends Program {
	private static final long serialVersionUID = 70L;

	public BirtReportDemo(RunUnit ru) throws JavartException {
		super("BirtReportDemo", "BirtReportDemo", ru, false, true);
	}

	public static void main(String[] args) throws Exception {
		StartupInfo startupInfo = new StartupInfo("example.BirtReportDemo", "example/ReportDemo.properties", false);
		startupInfo.setArgs(args);
		RunUnit ru = new RunUnit(startupInfo);
		ru.start(new BirtReportDemo(ru));
	}

	public void _start() throws Exception {
		_funcPush("main");
		main();
		_funcPop();
	}

	public void main() throws Exception {
		ezeCurrentLine = 1;
		// Command-line arguments are numbered from 1. With no arguments, the files go to the
		// current directory.
		String dir = egl__core__SysLib.getCmdLineArgCount(this) > 0
				? egl__core__SysLib.getCmdLineArg(this, 1) : ".";
		// The orders are committed before the report runs, so they are in the database when the
		// design reads the orders.
		ReportDemo.addOrders(this);
		egl__core__SysLib.commit(this);
		ezeCurrentLine = 3;
		// The design is looked up next to this class (example/orders.rptdesign) and must be a
		// plain file. Inside a jar the URI is not hierarchical and File rejects it. A missing
		// resource gives null here.
		String design = new File(BirtReportDemo.class.getResource("orders.rptdesign").toURI()).getPath();
		for (String format : new String[] { "pdf", "html" }) {
			// Each format gets its own report object and output file, and its own row handler.
			EzeBirtReport report = new EzeBirtReport(this, design, dir + "/orders-birt." + format);
			report.addEventHandler(new RowEventHandler(2, "orders", -1, "example.OrderRowHandler"));
			report.createReportFromDesign(format);
			System.out.println("BirtReportDemo: " + dir + "/orders-birt." + format);
		}
	}
}
