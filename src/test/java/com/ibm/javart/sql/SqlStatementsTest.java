/*
 * Exercises stored procedure calls, a CLOB parameter, dynamically prepared statements with
 * generated keys and a duplicate-key error against in-memory Derby databases. The two static
 * methods are the Java bodies that Derby runs for the RAISE and CLEN procedures, which the tests
 * create with CREATE PROCEDURE and EXTERNAL NAME. StmtProgram holds the host variables pct, amount
 * and note, and its helpers call the runtime the way generated code would. Each test runs its
 * lambda through run, which builds the run unit with SqlCursorTest.runUnit and ends it in a
 * finally block.
 */
package com.ibm.javart.sql;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.ref.ClobRef;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;

import egl.io.sql.SQLException_Ex;

public class SqlStatementsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The Java body of the stored procedure RAISE(IN pct INT, INOUT amount DECIMAL, OUT note VARCHAR). */
	public static void raise(int pct, BigDecimal[] amount, String[] note) {
		// Adds pct percent of the INOUT amount: 200.00 at 10 gives 200.00 + 20.0000 = 220.00.
		// One-element arrays carry the INOUT and OUT values back, as Java parameter style
		// requires. setScale(2) has no rounding mode, so it throws ArithmeticException if the sum
		// has nonzero digits past two places.
		amount[0] = amount[0].add(amount[0].multiply(BigDecimal.valueOf(pct)).movePointLeft(2)).setScale(2);
		note[0] = "raised " + pct + "%";
	}

	/** The Java body of the stored procedure CLEN(IN text CLOB, OUT length INT). */
	public static void clobLength(java.sql.Clob text, int[] length) throws SQLException {
		// The cast to int fits the INT OUT parameter; "eleven char" gives 11.
		length[0] = (int) text.length();
	}

	/** A program whose statements are the test's, with the generated-style helpers below. */
	public static class StmtProgram extends Program {
		private static final long serialVersionUID = 70L;
		public IntValue pct = new IntItem("pct", -2, "I;");
		public NumericDecValue amount = new NumericDecItem("amount", -2, 9, 2, (byte) 8, "d9:2;");
		public StringValue note = new StringItem("note", -2, "S;");
		public List<String> log = new ArrayList<String>();
		Body body;

		public StmtProgram(RunUnit ru, Body body) throws JavartException {
			super("test.StmtProgram", "StmtProgram", ru, false, true);
			_dbms(Sql.DBMS_DERBY);
			HashMap statements = new HashMap();
			statements.put("EZE_CALL", Integer.valueOf(1));
			statements.put("ADDORDER", Integer.valueOf(2));
			// Registers no cursors and two statement slots: 1 for the RAISE call and 2 for the
			// dynamic addOrder.
			_sqlSetup(0, 2, new HashMap(), statements);
			this.body = body;
		}

		public void _start() throws Exception {
			body.run(this);
		}

		void execute(String sql) throws Exception {
			SqlCursorTest.execute(this, sql);
		}

		/** call RAISE(:pct, :amount, :note) */
		void callRaise() throws Exception {
			// The CALL is prepared once into slot 1 and reused, so the test's second call binds
			// new values to the same statement.
			DbConnection con = Sql.begin(this, "EXECUTE");
			CallableStatement cs = null;
			try {
				if (preparedStatements[1] == null)
					preparedStatements[1] = Sql.prepare("CALL RAISE(?, ?, ?)", 1, Sql.EXECUTE_UNKNOWN, false, -1, null,
							con, this);
				JavartPreparedStatement jps = preparedStatements[1];
				cs = (CallableStatement) jps.getStatement();
				// Parameter 1 is IN, 2 is INOUT and 3 is OUT, with length 20 to match the
				// procedure's VARCHAR(20) NOTE.
				ProcParms parms = jps.getProcParms(3);
				parms.bindInt(this, 1, pct);
				parms.bindBigDecimal(this, 2, amount);
				parms.bindString(this, 3, note, Types.VARCHAR, 20);
				cs.execute();
				// After execute, the INOUT amount and the OUT note are read back into the host
				// variables from positions 2 and 3.
				SqlHostVars.getNumericDec(amount, cs, 2, false, parms, this);
				SqlHostVars.getString(note, cs, 3, false, parms, this);
				Sql.end(this, "EXECUTE", null, 0, cs, false, false, false, false);
			} catch (SQLException e) {
				Sql.fail(this, "EXECUTE", e, null, cs, false, 0, false);
			}
		}

		/** call CLEN(:notes, :pct) */
		void callClobLength(ClobRef notes) throws Exception {
			DbConnection con = Sql.begin(this, "EXECUTE");
			CallableStatement cs = null;
			try {
				// This CALL is prepared again on every invocation and is not kept in a slot.
				JavartPreparedStatement jps = Sql.prepare("CALL CLEN(?, ?)", 1, Sql.EXECUTE_UNKNOWN, false, -1, null,
						con, this);
				cs = (CallableStatement) jps.getStatement();
				ProcParms parms = jps.getProcParms(2);
				parms.bindCharacterStream(this, 1, notes);
				parms.bindInt(this, 2, pct);
				cs.execute();
				// The OUT length comes back into pct, which serves here as the integer host
				// variable.
				SqlHostVars.getInt(pct, cs, 2, false, parms, this);
				Sql.end(this, "EXECUTE", null, 0, cs, true, false, false, false);
			} catch (SQLException e) {
				Sql.fail(this, "EXECUTE", e, null, cs, true, 0, false);
			}
		}

		/** prepare addOrder from :text; execute addOrder using :pct; the serial id goes to sqlerrd[2] */
		void prepareAddOrder(String text) throws Exception {
			DbConnection con = Sql.begin(this, "PREPARE");
			try {
				// Any statement already prepared as addOrder is closed before the new text
				// replaces it.
				if (preparedStatements[2] != null)
					preparedStatements[2].close();
				// EXECUTE_UPDATE_NEED_KEYS makes wantKeys() true in executeAddOrder, so the
				// generated identity is fetched after each insert.
				preparedStatements[2] = Sql.prepare(text, 2, Sql.EXECUTE_UPDATE_NEED_KEYS, false, -1, null, con, this);
				Sql.end(this, "PREPARE", null, 0, null, false, false, false, false);
			} catch (SQLException e) {
				Sql.fail(this, "PREPARE", e, null, null, false, 0, false);
			}
		}

		void executeAddOrder() throws Exception {
			Sql.begin(this, "EXECUTE");
			JavartPreparedStatement jps = preparedStatements[2];
			// An empty slot 2 stops the statement before any JDBC call is made.
			if (jps == null)
				Sql.failNoPreparedStatement(this, "EXECUTE", null, 2);
			PreparedStatement ps = null;
			try {
				ps = jps.getStatement();
				SqlHostVars.setInt(pct, ps, 1, false);
				int count = ps.executeUpdate();
				// Sql.getSerialId stores the generated key, which the test reads from sqlerrd
				// element 2.
				if (jps.wantKeys())
					Sql.getSerialId(ps, this);
				Sql.end(this, "EXECUTE", null, count, ps, false, false, false, false);
			} catch (SQLException e) {
				Sql.fail(this, "EXECUTE", e, null, ps, false, 0, false);
			}
		}
	}

	interface Body {
		void run(StmtProgram p) throws Exception;
	}

	private StmtProgram run(String database, Body body) throws Exception {
		RunUnit ru = SqlCursorTest.runUnit(tmp.getRoot(), database);
		StmtProgram program = new StmtProgram(ru, body);
		try {
			ru.startWrapped(program);
		} finally {
			ru.endRunUnit(program);
		}
		return program;
	}

	@Test
	public void storedProcedureParameters() throws Exception {
		StmtProgram program = run("proc", p -> {
			p.execute("CREATE PROCEDURE RAISE(IN PCT INT, INOUT AMOUNT DECIMAL(9,2), OUT NOTE VARCHAR(20))"
					+ " PARAMETER STYLE JAVA LANGUAGE JAVA NO SQL EXTERNAL NAME '" + SqlStatementsTest.class.getName()
					+ ".raise'");
			p.pct.setValue(10);
			// 10% of 200.00 gives 220.00; amount is INOUT and keeps that result, so 50% then adds
			// 110.00 for 330.00.
			p.amount.setValue(new BigDecimal("200.00"));
			p.callRaise();
			p.log.add(p.amount.getValue(p) + " " + p.note.getValue());
			p.pct.setValue(50);
			p.callRaise();
			p.log.add(p.amount.getValue(p) + " " + p.note.getValue());
		});
		assertEquals("[220.00 raised 10%, 330.00 raised 50%]", program.log.toString());
	}

	@Test
	public void clobParameterOfAStoredProcedure() throws Exception {
		StmtProgram program = run("clobproc", p -> {
			p.execute("CREATE PROCEDURE CLEN(IN TEXT CLOB, OUT LEN INT) PARAMETER STYLE JAVA LANGUAGE JAVA NO SQL"
					+ " EXTERNAL NAME '" + SqlStatementsTest.class.getName() + ".clobLength'");
			ClobRef notes = new ClobRef("notes");
			notes.createNewValue(p);
			notes.value().getValue().setString("eleven char");
			p.callClobLength(notes);
			p.log.add("length " + p.pct.getValue());
		});
		assertEquals("[length 11]", program.log.toString());
	}

	@Test
	public void preparedStatementSerialIdsAndFreeSql() throws Exception {
		StmtProgram program = run("prep", p -> {
			// The identity starts at 100, so the two inserts report ids 100 and 101.
			p.execute("CREATE TABLE ORDERS (ID INT GENERATED ALWAYS AS IDENTITY (START WITH 100), QTY INT)");
			p.prepareAddOrder("INSERT INTO ORDERS (QTY) VALUES (?)");
			for (int qty = 1; qty <= 2; qty++) {
				p.pct.setValue(qty);
				p.executeAddOrder();
				p.log.add("id " + p.egl__io__sql__SQLLib.sqlData.sqlca__sqlerrd.getElement(p, 2).getValue());
			}
			// After freeSql, the next executeAddOrder is expected to fail with EGL0500E and
			// sqlcode -99999.
			Sql.freeSql(2, false, p);
			try {
				p.executeAddOrder();
			} catch (JavartException ex) {
				p.log.add(ex.getMessageID() + " " + p.egl__io__sql__SQLLib.sqlData.sqlca__sqlcode.getValue());
			}
		});
		assertEquals("[id 100, id 101, EGL0500E -99999]", program.log.toString());
	}

	@Test
	public void duplicateKey() throws Exception {
		StmtProgram program = run("dup", p -> {
			p.execute("CREATE TABLE CODES (CODE INT PRIMARY KEY)");
			p.execute("INSERT INTO CODES VALUES (1)");
			try {
				// A second insert of key 1 breaks the primary key; 23505 is the standard SQLSTATE
				// for a unique violation, expected together with EGL0504E.
				p.execute("INSERT INTO CODES VALUES (1)");
			} catch (SQLException_Ex ex) {
				p.log.add(ex.getMessageID() + " " + p.egl__io__sql__SQLLib.sqlData.sqlca__sqlstate.getValueAsString());
			}
		});
		assertEquals("[EGL0504E 23505]", program.log.toString());
	}
}
