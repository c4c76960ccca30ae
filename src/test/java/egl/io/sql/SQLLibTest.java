/*
 * Drives the SQL library through a small program running in a real run unit against in-memory
 * Derby databases. It covers connections, aliases, loading and unloading of delimited files,
 * transactions, query-by-example and error reporting. Each test hands a lambda body to run, which
 * writes a properties file naming two databases, starts LibProgram in a fresh run unit, and ends
 * the unit afterwards. The body appends what it observes to the program's log, and the test
 * compares that log after the run unit has ended.
 */
package egl.io.sql;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.javart.BooleanItem;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.CharItem;
import com.ibm.javart.Container;
import com.ibm.javart.Dictionary;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.ref.DictionaryRef;
import com.ibm.javart.CharValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.sql.DbConnection;
import com.ibm.javart.sql.Sql;
import com.ibm.javart.sql.SqlCursorTest;

import egl.core.RuntimeException_Ex;

public class SQLLibTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A program that calls SQLLib as generated code does; the body is the test's. */
	public static class LibProgram extends Program {
		private static final long serialVersionUID = 70L;
		/**
		 * Collects what a body observes inside the run unit; tests read it after run returns, so
		 * its order is the order in which the body appended.
		 */
		public List<String> log = new ArrayList<String>();
		Body body;

		public LibProgram(RunUnit ru, Body body) throws JavartException {
			super("test.LibProgram", "LibProgram", ru, false, true);
			_dbms(Sql.DBMS_DERBY);
			this.body = body;
		}

		public void _start() throws Exception {
			// The body receives the library instance the program itself holds, so calls made
			// through it act on this program's connections and SQL state.
			body.run(this, egl__io__sql__SQLLib);
		}

		/** An EXECUTE IMMEDIATE statement on the current connection. */
		void execute(String sql) throws Exception {
			SqlCursorTest.execute(this, sql);
		}
	}

	interface Body {
		void run(LibProgram p, SQLLib_Lib sqlLib) throws Exception;
	}

	private LibProgram run(String name, Body body) throws Exception {
		Properties props = new Properties();
		props.setProperty("vgj.jdbc.drivers", "org.apache.derby.jdbc.EmbeddedDriver");
		// Database URLs are prefixed with the test's name because in-memory Derby databases last
		// for the whole JVM, so distinct names keep one test's tables apart from another's.
		props.setProperty("vgj.jdbc.database.inventory", "jdbc:derby:memory:" + name + "inv;create=true");
		props.setProperty("vgj.jdbc.database.archive", "jdbc:derby:memory:" + name + "arc;create=true");
		File file = tmp.newFile(name + ".properties");
		FileOutputStream out = new FileOutputStream(file);
		props.store(out, null);
		out.close();
		RunUnit ru = new RunUnit(new StartupInfo("test.LibProgram", file.getPath(), false));
		LibProgram program = new LibProgram(ru, body);
		try {
			// The run unit is ended in finally so its database connections are released even when
			// the body throws.
			ru.startWrapped(program);
		} finally {
			ru.endRunUnit(program);
		}
		return program;
	}

	@Test
	public void connectSwitchLoadAndUnload() throws Exception {
		File load = tmp.newFile("items.unl");
		FileWriter w = new FileWriter(load);
		// Three lines of pipe-delimited fields: the second escapes a pipe inside the name with a
		// backslash and the third leaves the name empty, and the unload must reproduce both.
		w.write("1|bolt|2.50|\n2|nut\\|washer|0.10|\n3||7.00|\n");
		w.close();
		File unload = new File(tmp.getRoot(), "items.out");
		LibProgram program = run("lib", (p, sqlLib) -> {
			sqlLib.connect(p, "inventory", "", "");
			p.execute("CREATE TABLE ITEMS (ID INT, NAME VARCHAR(20), PRICE DECIMAL(7,2))");
			sqlLib.connect(p, "archive", "", "");
			p.execute("CREATE TABLE OLDITEMS (ID INT)");
			sqlLib.defineDatabaseAlias(p, "Stock", "inventory");
			// Upper-case STOCK is expected to find the alias defined as Stock; the load that
			// follows goes to inventory, where ITEMS was created.
			sqlLib.setCurrentDatabase(p, "STOCK");
			sqlLib.loadTable(p, load.getPath(), "INSERT INTO ITEMS (ID, NAME, PRICE)");
			// Element 3 of sqlerrd is expected to hold the number of rows the load inserted, 3 for
			// the three lines of the file.
			p.log.add("loaded " + p.egl__io__sql__SQLLib.sqlData.sqlca__sqlerrd.getElement(p, 3).getValue());
			sqlLib.unloadTable(p, unload.getPath(), "SELECT ID, NAME, PRICE FROM ITEMS ORDER BY ID");
			CharValue product = new CharItem("product", -2, 20, true, "C20;");
			CharValue release = new CharItem("release", -2, 20, true, "C20;");
			// Product is a 20-character item, so its value is trimmed before logging.
			sqlLib.queryCurrentDatabase(p, product, release);
			p.log.add(product.getValueAsString().trim());
			sqlLib.setCurrentDatabase(p, "archive");
			try {
				// Archive has only OLDITEMS, so this statement fails with SQLException_Ex, and the
				// SQLSTATE stays readable in the library's sqlca.
				p.execute("DELETE FROM ITEMS");
			} catch (SQLException_Ex ex) {
				p.log.add("archive has no ITEMS: " + p.egl__io__sql__SQLLib.sqlData.sqlca__sqlstate.getValueAsString());
			}
			sqlLib.disconnectAll(p);
		});
		assertEquals("[loaded 3, Apache Derby, archive has no ITEMS: 42X05]", program.log.toString());
		assertEquals("1|bolt|2.50|\n2|nut\\|washer|0.10|\n3||7.00|\n",
				new String(Files.readAllBytes(unload.toPath())).replace(System.lineSeparator(), "\n"));
	}

	@Test
	public void resetReusesTheConnectionToTheDefaultDatabase() throws Exception {
		LibProgram program = run("reset", (p, sqlLib) -> {
			// The default database is set at run time, before the RESET connect reads it.
			p._runUnit().getProperties().getProperties().setProperty("vgj.jdbc.default.database", "inventory");
			sqlLib.connect(p, "inventory", "", "");
			DbConnection inventory = p._runUnit().getDatabaseManager(p).getCurrentConnection();
			sqlLib.connect(p, "RESET", "", "");
			// Identity comparison: RESET is expected to switch back to the existing inventory
			// connection object rather than open another.
			p.log.add(String.valueOf(p._runUnit().getDatabaseManager(p).getCurrentConnection() == inventory));
		});
		assertEquals("[true]", program.log.toString());
	}

	@Test
	public void transactionsDisconnectAndQueryByExample() throws Exception {
		LibProgram program = run("tx", (p, sqlLib) -> {
			IntValue autoCommit = new IntItem("autoCommit", -2, "I;");
			autoCommit.setValue(Sql.COMMITCONTROL_AUTO_COMMIT);
			// With automatic commit the first insert is committed at once, so the rollback that
			// follows keeps row 1.
			sqlLib.connect(p, "inventory", "", "", DisconnectKind.explicit, IsolationLevelKind.default_, autoCommit);
			p.execute("CREATE TABLE PARTS (ID INT, NAME VARCHAR(10))");
			p.execute("INSERT INTO PARTS VALUES (1, 'nut')");
			p.egl__core__SysLib.rollback(p);
			// After beginDatabaseTransaction the next insert is undone by rollback, so row 2 never
			// appears, while row 3 is committed.
			sqlLib.beginDatabaseTransaction(p);
			p.execute("INSERT INTO PARTS VALUES (2, 'bolt')");
			p.egl__core__SysLib.rollback(p);
			p.execute("INSERT INTO PARTS VALUES (3, 'bolt')");
			p.egl__core__SysLib.commit(p);

			Part part = new Part(p);
			Dictionary example = new Dictionary("example", false, 1);
			StringValue id = new StringItem("id", -2, "S;");
			id.setValue(">0");
			example.insert("id", id);
			StringValue name = new StringItem("name", -2, "S;");
			name.setValue("bolt|nut");
			example.insert("name", name);
			BooleanValue byName = new BooleanItem("byName", -2, "0;");
			byName.setValue(true);
			// ID must be over 0 and NAME one of bolt or nut; the example's entries are matched by
			// name to Part's fields.
			String where = sqlLib.constructQuery(p, new String[] { "ID", "NAME" }, part,
					new DictionaryRef("example", example), byName).getValue();
			DbConnection con = Sql.begin(p, "SELECT");
			Statement st = con.getConnection().createStatement();
			// A space is added only when the generated clause lacks a leading one. Rows 1 and 3
			// match; row 2 was rolled back.
			java.sql.ResultSet rs = st.executeQuery("SELECT ID FROM PARTS WHERE" + (where.startsWith(" ") ? "" : " ") + where
					+ " ORDER BY ID");
			while (rs.next())
				p.log.add("id " + rs.getInt(1));
			st.close();

			// After disconnecting, selecting the same name fails with the message ID
			// badConnectionNames expects for a name never configured.
			sqlLib.disconnect(p, "inventory");
			try {
				sqlLib.setCurrentDatabase(p, "inventory");
			} catch (RuntimeException_Ex ex) {
				p.log.add(ex.getMessageID());
			}
		});
		assertEquals("[id 1, id 3, EGL0512E]", program.log.toString());
	}

	/** The record constructQuery matches the example's entries to. */
	static class Part extends Container {
		private static final long serialVersionUID = 70L;

		/**
		 * Both fields are added before initialize so that it covers them.
		 */
		Part(Program p) throws JavartException {
			super("part", null);
			add(new IntItem("id", -2, "I;"));
			add(new StringItem("name", -2, "S;"));
			initialize(p);
		}
	}

	@Test
	public void largeObjectsGoToFilesBesideTheTable() throws Exception {
		File unload = new File(tmp.getRoot(), "docs.unl");
		LibProgram program = run("lob", (p, sqlLib) -> {
			sqlLib.connect(p, "inventory", "", "");
			p.execute("CREATE TABLE DOCS (ID INT, BODY CLOB, PHOTO BLOB)");
			p.execute("CREATE TABLE DOCS2 (ID INT, BODY CLOB, PHOTO BLOB)");
			// Row 1 has a pipe inside its CLOB and three bytes of BLOB, and row 2 has nulls in
			// both; loading into DOCS2 must restore each value exactly.
			p.execute("INSERT INTO DOCS VALUES (1, 'line one|two', CAST(X'00FF10' AS BLOB)), (2, NULL, NULL)");
			sqlLib.unloadTable(p, unload.getPath(), "SELECT ID, BODY, PHOTO FROM DOCS ORDER BY ID");
			sqlLib.loadTable(p, unload.getPath(), "INSERT INTO DOCS2");
			DbConnection con = Sql.begin(p, "SELECT");
			Statement st = con.getConnection().createStatement();
			java.sql.ResultSet rs = st.executeQuery("SELECT ID, BODY, PHOTO FROM DOCS2 ORDER BY ID");
			while (rs.next()) {
				byte[] photo = rs.getBytes(3);
				p.log.add(rs.getInt(1) + " " + rs.getString(2) + " " + (photo == null ? null : java.util.Arrays.toString(photo)));
			}
			st.close();
		});
		assertEquals("[1 line one|two [0, -1, 16], 2 null null]", program.log.toString());
		// Exactly two .lob files are expected in the temporary folder; only row 1 has non-null
		// large values.
		assertEquals(2, tmp.getRoot().listFiles((dir, name) -> name.endsWith(".lob")).length);
	}

	@Test
	public void badConnectionNames() throws Exception {
		LibProgram program = run("bad", (p, sqlLib) -> {
			sqlLib.connect(p, "inventory", "", "");
			p.execute("CREATE TABLE T (ID INT)");
			try {
				// Payroll is not in the properties, so selecting it and connecting to it each fail
				// with their own message ID.
				sqlLib.setCurrentDatabase(p, "payroll");
			} catch (RuntimeException_Ex ex) {
				p.log.add(ex.getMessageID());
			}
			try {
				sqlLib.connect(p, "payroll", "", "");
			} catch (RuntimeException_Ex ex) {
				p.log.add(ex.getMessageID());
			}
			try {
				// A load from a file that does not exist is expected to raise RuntimeException_Ex
				// as well.
				sqlLib.loadTable(p, new File(tmp.getRoot(), "missing.unl").getPath(), "INSERT INTO T");
			} catch (RuntimeException_Ex ex) {
				p.log.add(ex.getMessageID());
			}
		});
		assertEquals("[EGL0512E, EGL0506E, EGL0514E]", program.log.toString());
	}

	/** A program of the older exception behaviour, where errors go to SysVar.errorCode. */
	static class V6Program extends Program {
		private static final long serialVersionUID = 70L;

		V6Program(RunUnit ru) throws JavartException {
			super("V6", "V6", ru, false, true);
			_dbms(Sql.DBMS_DERBY);
		}

		/**
		 * Together with the next method, this makes the library record failures in
		 * SysVar.errorCode instead of throwing them, so the body below needs no try blocks.
		 */
		public boolean _v60ExceptionBehavior() {
			return true;
		}

		public boolean _throwSysFuncExceptions() {
			return false;
		}
	}

	@Test
	public void failuresStayInTheErrorCodeOfTheOlderBehaviour() throws Exception {
		LibProgram program = run("v6", (p, sqlLib) -> {
			// V6 shares p's run unit and therefore its configured databases, while calls made with
			// it report through its own SysVar.
			V6Program v6 = new V6Program(p._runUnit());
			// Connecting to an unconfigured name is expected to set EGL0505E here, not the
			// EGL0506E the newer behaviour throws.
			sqlLib.connect(v6, "payroll", "", "");
			p.log.add(v6.egl__core__SysVar.errorCode.getValueAsString());
			sqlLib.setCurrentDatabase(v6, "payroll");
			p.log.add(v6.egl__core__SysVar.errorCode.getValueAsString());
			// A successful connect is expected to reset errorCode to zeros.
			sqlLib.connect(v6, "inventory", "", "");
			p.log.add(v6.egl__core__SysVar.errorCode.getValueAsString());
		});
		assertEquals("[EGL0505E, EGL0512E, 00000000]", program.log.toString());
	}
}
