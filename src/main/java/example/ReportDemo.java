package example;

import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.sql.DbConnection;
import com.ibm.javart.sql.Sql;

import egl.ui.jasper.EzeReport;
import egl.ui.jasper.ReportLib_Lib;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The report example, written as generated code is: it puts three orders in the orders
 * database (Derby, example/ReportDemo.properties), fills the Jasper report example/orders.jasper
 * from that connection and exports it as PDF and as text, into the directory of the first
 * argument (the current directory without one): orders.jrprint, orders.pdf and orders.txt.
 *
 * <pre>
 * java -Dderby.stream.error.file=target/derby.log -cp "target/classes:target/lib/*" example.ReportDemo /tmp
 * </pre>
 */
public class ReportDemo extends Program {
	private static final long serialVersionUID = 70L;

	public EzeReport report;

	public StringValue title;

	public ReportDemo(RunUnit ru) throws JavartException {
		super("ReportDemo", "ReportDemo", ru, false, true);
		// The SQL below is written for Derby.
		_dbms(Sql.DBMS_DERBY);
		report = new EzeReport("report", null);
		title = new StringItem("title", -2, "S;");
	}

	public static StartupInfo _startupInfo() {
		return new StartupInfo("example.ReportDemo", "example/ReportDemo.properties", false);
	}

	public static void main(String[] args) throws Exception {
		StartupInfo startupInfo = _startupInfo();
		startupInfo.setArgs(args);
		RunUnit ru = new RunUnit(startupInfo);
		ru.start(new ReportDemo(ru));
	}

	public void _start() throws Exception {
		_funcPush("main");
		main();
		_funcPop();
	}

	public void main() throws Exception {
		ezeCurrentLine = 1;
		// Command-line arguments count from 1. With no argument, the files go in the current
		// directory.
		String dir = egl__core__SysLib.getCmdLineArgCount(this) > 0
				? egl__core__SysLib.getCmdLineArg(this, 1) : ".";
		// The orders must be in the database before fillReport reads them through the connection.
		addOrders(this);

		ezeCurrentLine = 3;
		report.reportDesignFile.setValue("example/orders.jasper");
		report.reportDestinationFile.setValue(dir + "/orders.jrprint");
		report.reportExportFile.setValue(dir + "/orders.pdf");
		// OrderDb is the alias that addOrders defines, so these two names must stay the same.
		report.reportData.checkedValue(this).connectionName.setValue("OrderDb");
		title.setValue("Orders");
		ReportLib_Lib.addReportParameter(this, report, "title", title);
		// The report is filled once into orders.jrprint. Both exports below use this filled
		// report.
		ReportLib_Lib.fillReport(this, report, ReportLib_Lib.DATASOURCE_DATABASE_CONNECTION);
		ezeCurrentLine = 4;
		ReportLib_Lib.exportReport(this, report, ReportLib_Lib.EXPORT_PDF);
		// The export file is changed between the two exports, so the PDF is not overwritten. The
		// line printed afterwards names the text file.
		report.reportExportFile.setValue(dir + "/orders.txt");
		ReportLib_Lib.exportReport(this, report, ReportLib_Lib.EXPORT_TEXT);
		System.out.println("ReportDemo: " + report.reportExportFile.getValue());
	}

	/** Connects to the orders database (alias OrderDb) and puts the three orders in it. */
	static void addOrders(Program p) throws Exception {
		p.egl__io__sql__SQLLib.connect(p, "orders", "", "");
		// The alias must be defined before the report asks for OrderDb.
		p.egl__io__sql__SQLLib.defineDatabaseAlias(p, "OrderDb", "orders");
		p.ezeCurrentLine = 2;
		// CREATE TABLE fails if ORDERS already exists. The SQLException then goes to Sql.fail.
		execute(p, "CREATE TABLE ORDERS (CUSTOMER VARCHAR(30), QUANTITY INT, TOTAL DECIMAL(9,2))");
		addOrder(p, "ada lovelace", 3, "7.50");
		addOrder(p, "grace hopper", 12, "30.00");
		addOrder(p, "alan turing", 1, "2.50");
	}

	/** An EXECUTE statement on the current connection. */
	private static void execute(Program p, String sql) throws Exception {
		// Sql.begin, end and fail bracket each statement, so the runtime sees its count or its
		// error.
		DbConnection con = Sql.begin(p, "EXECUTE");
		Statement st = null;
		try {
			st = con.getConnection().createStatement();
			int count = st.executeUpdate(sql);
			Sql.end(p, "EXECUTE", null, count, st, true, false, false, false);
		} catch (SQLException e) {
			Sql.fail(p, "EXECUTE", e, null, st, true, 0, false);
		}
	}

	/** An INSERT with the order's values as parameters. */
	private static void addOrder(Program p, String customer, int quantity, String total) throws Exception {
		DbConnection con = Sql.begin(p, "ADD");
		PreparedStatement st = null;
		try {
			st = con.getConnection().prepareStatement("INSERT INTO ORDERS (CUSTOMER, QUANTITY, TOTAL) VALUES (?, ?, ?)");
			st.setString(1, customer);
			st.setInt(2, quantity);
			// A BigDecimal built from the string keeps the scale exactly: "7.50" is stored as
			// 7.50, with no rounding through a double.
			st.setBigDecimal(3, new BigDecimal(total));
			int count = st.executeUpdate();
			Sql.end(p, "ADD", null, count, st, true, false, false, false);
		} catch (SQLException e) {
			Sql.fail(p, "ADD", e, null, st, true, 0, false);
		}
	}
}
