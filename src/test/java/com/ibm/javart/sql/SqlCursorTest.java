/*
 * Runs table, cursor and column-conversion scenarios against in-memory Derby databases through the
 * SQL runtime, in the way generated programs call it. Each test writes a properties file with
 * runUnit and builds a run unit from it. It then starts an EmpProgram, whose _start creates EMP
 * with three rows and hands control to the test's Body lambda, and ends the run unit in a finally
 * block. The helpers share the emp record, the preparedStatements and resultSets slots and the
 * record's current result set id, so open must run before fetch or replace. Results are checked
 * through the program's log list.
 */
package com.ibm.javart.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.db2.jcc.am.CharacterEncodings;
import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.Container;
import com.ibm.javart.DbcharItem;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.IoObject;
import com.ibm.javart.JavartException;
import com.ibm.javart.MbcharItem;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

public class SqlCursorTest {

	/**
	 * Gives each test a fresh directory for the properties file that runUnit writes.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** An SQL record as generated: EMP (ID int, NAME char(10), SALARY int). */
	public static class EmpRecord extends Container implements IoObject {
		private static final long serialVersionUID = 70L;
		public IntValue id;
		public CharValue name;
		public IntValue salary;
		/**
		 * Holds the status of the last I/O on the record, set through ioStatus(int); the cursor
		 * test expects 4098 once a fetch finds no row.
		 */
		private int ioStatus;
		/**
		 * Holds the slot in the program's resultSets array of the cursor last opened on this
		 * record; fetch treats 0 as no open cursor.
		 */
		private int resultSetId;

		public EmpRecord(String ezeName, Program ezeProgram) {
			super(ezeName, null);
			this.ezeProgram = ezeProgram;
			// Items are added in column order id, name, salary; add and fetch address columns 1 to
			// 3 in that same order.
			id = new IntItem("id", -2, "I;");
			add(id);
			// The item matches CHAR(10); row() trims the trailing blanks so log entries read like
			// "1 Ann 105".
			name = new CharItem("name", -2, 10, true, "C10;");
			add(name);
			salary = new IntItem("salary", -2, "I;");
			add(salary);
		}

		public int ioStatus() {
			return ioStatus;
		}

		public void ioStatus(int status) {
			ioStatus = status;
		}

		public int currentResultSetId() {
			return resultSetId;
		}

		public void currentResultSetId(int id) {
			resultSetId = id;
		}
	}

	/**
	 * The statements as generated code runs them: create the table, add three rows, open a cursor
	 * for update, raise the salaries it fetches with a replace of the current row, close, commit,
	 * then read the rows back with a second cursor.
	 */
	public static class EmpProgram extends Program {
		private static final long serialVersionUID = 70L;
		public EmpRecord emp;
		public List<String> log = new ArrayList<String>();
		Body body;

		public EmpProgram(RunUnit ru, Body body) throws JavartException {
			super("test.EmpProgram", "EmpProgram", ru, false, true);
			_dbms(Sql.DBMS_DERBY);
			// EMPCURSOR is result set 1, the name that the positioned UPDATE in replace refers to;
			// ALLEMP is result set 2, which the read-back cursors use. The helpers index
			// resultSets and preparedStatements directly with these same numbers, so the maps and
			// the counts given to _sqlSetup must stay in step with them.
			HashMap results = new HashMap();
			results.put("EMPCURSOR", Integer.valueOf(1));
			results.put("ALLEMP", Integer.valueOf(2));
			HashMap statements = new HashMap();
			statements.put("EZE_ADD", Integer.valueOf(1));
			statements.put("EZE_OPEN", Integer.valueOf(2));
			statements.put("EZE_REPLACE", Integer.valueOf(3));
			statements.put("EZE_OPEN2", Integer.valueOf(4));
			_sqlSetup(2, 4, results, statements);
			emp = new EmpRecord("emp", this);
			this.body = body;
		}

		public void _start() throws Exception {
			execute("CREATE TABLE EMP (ID INT NOT NULL PRIMARY KEY, NAME CHAR(10), SALARY INT)");
			// The fixture rows Ann 100, Bob 200 and Cyd 300 exist before the Body runs, so every
			// test starts from the same data.
			add(1, "Ann", 100);
			add(2, "Bob", 200);
			add(3, "Cyd", 300);
			body.run(this);
		}

		/**
		 * Formats the record as "id name salary" for the log, for example "2 Bob 205".
		 */
		String row() {
			return emp.id.getValue() + " " + emp.name.getValueAsString().trim() + " " + emp.salary.getValue();
		}

		void execute(String sql) throws Exception {
			SqlCursorTest.execute(this, sql);
		}

		/**
		 * Copies the arguments into the record, then inserts it from those host variables; the
		 * INSERT is prepared into slot 1 on the first call only and reused for the later rows.
		 */
		void add(int id, String name, int salary) throws Exception {
			emp.id.setValue(id);
			emp.name.setValue(name);
			emp.salary.setValue(salary);
			DbConnection con = Sql.begin(this, "ADD", emp);
			PreparedStatement ps = null;
			try {
				if (preparedStatements[1] == null)
					preparedStatements[1] = Sql.prepare("INSERT INTO EMP (ID, NAME, SALARY) VALUES (?, ?, ?)", 1,
							Sql.EXECUTE_UPDATE, false, 1, emp, con, this);
				ps = preparedStatements[1].getStatement();
				// Parameter positions 1 to 3 follow the column list of the INSERT.
				SqlHostVars.setInt(emp.id, ps, 1, false);
				SqlHostVars.setChar(emp.name, ps, 2, false, Types.CHAR);
				SqlHostVars.setInt(emp.salary, ps, 3, false);
				int count = ps.executeUpdate();
				// On an SQLException, control goes to Sql.fail instead of Sql.end, with the same
				// record and statement.
				Sql.end(this, "ADD", emp, count, ps, false, false, false, false);
			} catch (SQLException e) {
				Sql.fail(this, "ADD", e, emp, ps, false, 0, false);
			}
		}

		/**
		 * Forward-only form of open.
		 */
		void open(int resultSet, int statement, String sql, boolean forUpdate, int maxSalary) throws Exception {
			open(resultSet, statement, sql, forUpdate, false, maxSalary);
		}

		/**
		 * Prepares the cursor's SELECT into slot statement only once, so a later open of the same
		 * slot reuses it and ignores its sql argument. Each open then takes the statement with its
		 * own scroll and update flags, binds the single ? to maxSalary, and wraps the result for
		 * slot resultSet.
		 */
		void open(int resultSet, int statement, String sql, boolean forUpdate, boolean scroll, int maxSalary)
				throws Exception {
			DbConnection con = Sql.begin(this, "OPEN", emp);
			PreparedStatement ps = null;
			try {
				if (preparedStatements[statement] == null)
					preparedStatements[statement] = Sql.prepare(sql, statement, Sql.EXECUTE_QUERY, false, 0, emp,
							con, this);
				JavartPreparedStatement jps = preparedStatements[statement];
				ps = jps.getStatement(false, scroll, forUpdate);
				ps.setInt(1, maxSalary);
				ResultSet rs = ps.executeQuery();
				JavartResultSet jrs = new JavartResultSet(resultSet, rs, con, null, null);
				jrs.setJavartStatement(jps);
				// Only a result set marked here is scrollable; the test expects a PREVIOUS on a
				// cursor opened without the mark to fail with EGL0508E.
				if (scroll)
					jrs.setScrollable();
				// Storing the slot and making it current on the record is what lets fetch find
				// this cursor; a second open on the same slot replaces the first.
				resultSets[resultSet] = jrs;
				emp.currentResultSetId(resultSet);
				Sql.end(this, "OPEN", emp, 0, ps, false, false, false, false);
			} catch (SQLException e) {
				Sql.fail(this, "OPEN", e, emp, ps, false, resultSet, true);
			}
		}

		boolean getNext() throws Exception {
			return fetch("NEXT", 0);
		}

		/** get next / previous / first / last / absolute n / relative n */
		boolean fetch(String how, int n) throws Exception {
			// Moves the record's current cursor as how says, using n only for ABSOLUTE and
			// RELATIVE. Any word other than NEXT, PREVIOUS, LAST or ABSOLUTE falls through to
			// RELATIVE.
			int index = emp.currentResultSetId();
			// Slot 0 means no cursor was opened for the record.
			JavartResultSet jrs = index == 0 ? null : resultSets[index];
			if (jrs == null)
				Sql.failNoResultSet(this, "GET NEXT", emp, index);
			boolean found = false;
			try {
				Sql.begin2(this, "GET " + how);
				switch (how) {
				case "NEXT":
					found = jrs.next(this);
					break;
				case "PREVIOUS":
					found = jrs.previous(this);
					break;
				case "LAST":
					found = jrs.last(this);
					break;
				case "ABSOLUTE":
					found = jrs.absolute(this, n);
					break;
				default:
					found = jrs.relative(this, n);
				}
				// Columns are read only when a row was found, so at end of data the record keeps
				// the last row's values; the scroll test shows this with "false 4098 3 Cyd 300".
				if (found) {
					ResultSet rs = jrs.getResultSet();
					SqlHostVars.getInt(emp.id, rs, 1, false, 3, this);
					SqlHostVars.getChar(emp.name, rs, 2, false, 3, this);
					SqlHostVars.getInt(emp.salary, rs, 3, false, 3, this);
					jrs.fetched();
				}
				// Sql.end gets a count of 1 or 0 and, as its last argument, whether no row was
				// found.
				Sql.end(this, "GET " + how, emp, found ? 1 : 0, null, false, false, false, !found);
			} catch (SQLException e) {
				Sql.fail(this, "GET " + how, e, emp, null, false, index, true);
			}
			return found;
		}

		/**
		 * Performs a positioned update of the row the EMPCURSOR cursor is on, so it needs a
		 * successful fetch on result set 1 before its close; only SALARY is written back.
		 */
		void replace() throws Exception {
			DbConnection con = Sql.begin(this, "REPLACE", emp);
			PreparedStatement ps = null;
			try {
				if (preparedStatements[3] == null)
					preparedStatements[3] = Sql.prepare("UPDATE EMP SET SALARY = ? WHERE CURRENT OF EMPCURSOR", 3,
							Sql.EXECUTE_UPDATE, false, 1, emp, con, this);
				ps = preparedStatements[3].getStatement();
				SqlHostVars.setInt(emp.salary, ps, 1, false);
				int count = ps.executeUpdate();
				Sql.end(this, "REPLACE", emp, count, ps, false, false, false, false);
			} catch (SQLException e) {
				Sql.fail(this, "REPLACE", e, emp, ps, false, 0, false);
			}
		}
	}

	/** An EXECUTE IMMEDIATE statement of the program on its current connection. */
	public static void execute(Program program, String sql) throws Exception {
		// Runs sql as a plain Statement on the program's current connection and passes its update
		// count to Sql.end. The other test classes' programs use it for DDL and single inserts,
		// and an SQLException goes to Sql.fail.
		DbConnection con = Sql.begin(program, "EXECUTE");
		Statement st = null;
		try {
			st = con.getConnection().createStatement();
			int count = st.executeUpdate(sql);
			Sql.end(program, "EXECUTE", null, count, st, true, false, false, false);
		} catch (SQLException e) {
			Sql.fail(program, "EXECUTE", e, null, st, true, 0, false);
		}
	}

	/**
	 * Writes a properties file that names Derby's embedded driver and an in-memory database called
	 * database, created on first connect. more holds extra key and value entries in turn; a key
	 * without a value is ignored, so three entries set only the first pair. Each test passes its
	 * own name and so gets its own tables.
	 */
	static RunUnit runUnit(File dir, String database, String... more) throws Exception {
		Properties props = new Properties();
		props.setProperty("vgj.jdbc.drivers", "org.apache.derby.jdbc.EmbeddedDriver");
		props.setProperty("vgj.jdbc.default.database", "jdbc:derby:memory:" + database + ";create=true");
		for (int i = 0; i + 1 < more.length; i += 2)
			props.setProperty(more[i], more[i + 1]);
		File file = new File(dir, database + ".properties");
		FileOutputStream out = new FileOutputStream(file);
		props.store(out, null);
		out.close();
		return new RunUnit(new StartupInfo("test." + database, file.getPath(), false));
	}

	/**
	 * Holds the test's statements, which _start runs after the fixture rows are added.
	 */
	interface Body {
		void run(EmpProgram p) throws Exception;
	}

	/**
	 * endRunUnit runs in finally so the run unit ends even when the body throws; the program is
	 * returned so the test can read its log.
	 */
	private EmpProgram run(String database, Body body) throws Exception {
		RunUnit ru = runUnit(tmp.getRoot(), database);
		EmpProgram program = new EmpProgram(ru, body);
		try {
			ru.startWrapped(program);
		} finally {
			ru.endRunUnit(program);
		}
		return program;
	}

	@Test
	public void cursorFetchesAndUpdatesWithHostVariables() throws Exception {
		// Only Ann (100) and Bob (200) are under 250, so they become 105 and 205 while Cyd stays
		// at 300.
		EmpProgram program = run("cursor", p -> {
			p.open(1, 2, "SELECT ID, NAME, SALARY FROM EMP WHERE SALARY < ? FOR UPDATE OF SALARY", true, 250);
			while (p.getNext()) {
				p.emp.salary.setValue(p.emp.salary.getValue() + 5);
				p.replace();
			}
			// The loop ends on the first fetch that finds no row, and that status is logged.
			p.log.add("status " + p.emp.ioStatus());
			Sql.close(p.emp, false, p);
			// The commit follows the close of the update cursor; the read-back cursor then sees
			// the raised salaries.
			p.egl__core__SysLib.commit(p);
			// Result set 2 with statement 4 orders by ID and reads every row, since all salaries
			// are under 1000.
			p.open(2, 4, "SELECT ID, NAME, SALARY FROM EMP WHERE SALARY < ? ORDER BY ID", false, 1000);
			while (p.getNext())
				p.log.add(p.row());
			Sql.close(p.emp, false, p);
		});
		assertEquals("[status 4098, 1 Ann 105, 2 Bob 205, 3 Cyd 300]", program.log.toString());
	}

	@Test
	public void scrollingCursor() throws Exception {
		EmpProgram program = run("scroll", p -> {
			p.open(2, 4, "SELECT ID, NAME, SALARY FROM EMP WHERE SALARY < ? ORDER BY ID", false, true, 1000);
			// From the last row, Cyd, PREVIOUS gives Bob, ABSOLUTE 1 gives Ann and RELATIVE 2
			// moves two rows on to Cyd.
			p.fetch("LAST", 0);
			p.log.add(p.row());
			p.fetch("PREVIOUS", 0);
			p.log.add(p.row());
			p.fetch("ABSOLUTE", 1);
			p.log.add(p.row());
			p.fetch("RELATIVE", 2);
			p.log.add(p.row());
			// RELATIVE 1 past the last row finds nothing: the call returns false, the status is
			// 4098 and the record still holds Cyd.
			p.log.add(p.fetch("RELATIVE", 1) + " " + p.emp.ioStatus() + " " + p.row());
			p.fetch("PREVIOUS", 0);
			p.log.add(p.row());
			Sql.close(p.emp, false, p);
			// Reopening slot 2 reuses prepared statement 4 with the scroll flag off, so the
			// PREVIOUS below is expected to throw EGL0508E.
			p.open(2, 4, "SELECT ID, NAME, SALARY FROM EMP WHERE SALARY < ? ORDER BY ID", false, false, 1000);
			try {
				p.fetch("PREVIOUS", 0);
			} catch (JavartException ex) {
				p.log.add(ex.getMessageID());
			}
		});
		assertEquals("[3 Cyd 300, 2 Bob 200, 1 Ann 100, 3 Cyd 300, false 4098 3 Cyd 300, 2 Bob 200, EGL0508E]",
				program.log.toString());
	}

	/** Text columns of a row as the DB2 driver hands it over: a leading 1, then each column's null indicator and data. */
	@Test
	public void zeroTerminatedColumnsAreReadFromTheColumnsData() throws Exception {
		// No database is opened; the row arrays are handed to the column readers directly.
		Program p = new Program("t", "t", new RunUnit(new StartupInfo("t", null, false)), false, true);
		// column 1: CCSID of the program's code page, length 5, zero-terminated (type 1)
		int[] descriptors = { 0, 0, CharacterEncodings.getCCSIDFromCharsetName(DebugSupport.codepage), 5, 1 };
		// Per the assertions, reading stops at the zero byte and the value is padded with blanks
		// to the item's length of 5; the char and mbchar readers are expected to give the same
		// text.
		Object[] row = { new byte[] { 1, 0, 0, 'A', 'B', 'C', 0, 9, 9 }, new int[] { 1 } };
		CharItem chars = new CharItem("c", -2, 5, true, "C5;");
		SqlHostVarsAccessColumnsAsBytes.getCharExact(chars, null, 1, 1, row, descriptors, p);
		assertEquals("ABC  ", chars.getValueAsString());
		MbcharItem mbchars = new MbcharItem("m", -2, 5, true, "M5;");
		SqlHostVarsAccessColumnsAsBytes.getMbcharExact(mbchars, null, 1, 1, row, descriptors, p);
		assertEquals("ABC  ", mbchars.getValueAsString());

		// The DBCHAR result is compared by bytes with an item of the same declaration set from the
		// row's four data bytes, so those bytes must come through unchanged.
		Object[] dbRow = { new byte[] { 1, 0, 0, 0x30, 0x42, 0x30, 0x44, 0, 0, 9, 9 }, new int[] { 1 } };
		DbcharItem dbchars = new DbcharItem("d", -2, 3, true, "D3;");
		SqlHostVarsAccessColumnsAsBytes.getDbcharExact(dbchars, null, 1, 1, dbRow, descriptors, p);
		DbcharItem expected = new DbcharItem("e", -2, 3, true, "D3;");
		expected.setValue(new byte[] { 0x30, 0x42, 0x30, 0x44 });
		assertArrayEquals(expected.getValue(), dbchars.getValue());
	}
}
