/*
 * Runs a small stock-keeping job against a database. The constructor registers the two named
 * result sets and the four statements, and main uses them in order. It creates STOCK, inserts one
 * row per item=quantity pair, then walks a cursor for update over the rows below 10 and rewrites
 * each one. After closing that cursor and committing, it lists the table through a second cursor.
 * The StockItem record is shared by every step: it holds the host variables and the id of the
 * cursor that getNext reads. The preparedStatements and resultSets slots are filled lazily by the
 * number each step passes.
 */
package example;

import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.sql.DbConnection;
import com.ibm.javart.sql.JavartPreparedStatement;
import com.ibm.javart.sql.JavartResultSet;
import com.ibm.javart.sql.Sql;
import com.ibm.javart.sql.SqlHostVars;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;

/**
 * A data access example, written as generated code is: SQL on the default database of
 * example/Stock.properties (Derby embedded, in memory). It creates the table STOCK, adds a row for
 * each item=quantity argument (bolt=30 nut=12 screw=7 without arguments), reorders the items that
 * run low through a cursor for update (replace of the current row), commits, and lists the table.
 *
 * <pre>
 * java -cp "target/classes:target/lib/*" example.Stock bolt=30 nut=4
 * </pre>
 */
public class Stock extends Program {
	private static final long serialVersionUID = 70L;

	public StockItem stock;

	public Stock(RunUnit ru) throws JavartException {
		super("Stock", "Stock", ru, false, true);
		_dbms(Sql.DBMS_DERBY);
		// Result set 1 is registered as LOWSTOCK, the cursor name that the UPDATE in replace names
		// with WHERE CURRENT OF. Statement numbers 1 to 4 are the preparedStatements slots that
		// add, open and replace use.
		HashMap results = new HashMap();
		results.put("LOWSTOCK", Integer.valueOf(1));
		results.put("ALLSTOCK", Integer.valueOf(2));
		HashMap statements = new HashMap();
		statements.put("EZE_ADD", Integer.valueOf(1));
		statements.put("EZE_OPEN_LOWSTOCK", Integer.valueOf(2));
		statements.put("EZE_REPLACE", Integer.valueOf(3));
		statements.put("EZE_OPEN_ALLSTOCK", Integer.valueOf(4));
		// The counts 2 and 4 match the entries put in the two maps above.
		_sqlSetup(2, 4, results, statements);
		stock = new StockItem("stock", null, this);
	}

	public static StartupInfo _startupInfo() {
		return new StartupInfo("example.Stock", "example/Stock.properties", false);
	}

	public static void main(String[] args) throws Exception {
		StartupInfo startupInfo = _startupInfo();
		startupInfo.setArgs(args);
		RunUnit ru = new RunUnit(startupInfo);
		ru.start(new Stock(ru));
	}

	public void _start() throws Exception {
		_funcPush("main");
		main();
		_funcPop();
	}

	public void main() throws Exception {
		ezeCurrentLine = 1;
		execute(this, "CREATE TABLE STOCK (ITEM CHAR(8) NOT NULL PRIMARY KEY, QTY INT)");
		ezeCurrentLine = 2;
		int count = egl__core__SysLib.getCmdLineArgCount(this);
		// With no arguments, count is 0, so the copy loop below does nothing and the three
		// defaults are used.
		String[] items = count > 0 ? new String[count] : new String[] { "bolt=30", "nut=12", "screw=7" };
		for (int i = 0; i < count; i++)
			items[i] = egl__core__SysLib.getCmdLineArg(this, i + 1);
		for (int i = 0; i < items.length; i++) {
			// Each pair is split at its first '=', so "nut=4" gives item "nut" and qty "4". A pair
			// without '=' makes indexOf return -1, and substring then throws.
			int equals = items[i].indexOf('=');
			Assign.run(this, stock.item, items[i].substring(0, equals));
			Assign.run(this, stock.qty, items[i].substring(equals + 1));
			add();
		}
		ezeCurrentLine = 3;
		// Uses result set 1 with statement slot 2 and opens it for update. Only rows with QTY
		// under 10 are fetched; with the defaults that is screw=7.
		open(1, 2, "SELECT ITEM, QTY FROM STOCK WHERE QTY < 10 FOR UPDATE OF QTY", true);
		while (getNext()) {
			System.out.println("Stock: reorder " + egl__core__StrLib.clip(this, stock.item.getValueAsString()));
			// Adds 20 to the fetched quantity, so screw goes from 7 to 27. replace then writes it
			// to the row the cursor is on.
			Assign.run(this, stock.qty, stock.qty.getValue() + 20);
			replace();
		}
		// The update cursor is closed before the commit.
		Sql.close(stock, false, this);
		ezeCurrentLine = 4;
		egl__core__SysLib.commit(this);
		ezeCurrentLine = 5;
		// Uses result set 2 with statement slot 4, read-only and sorted by ITEM. With the defaults
		// it prints bolt 30, nut 12 and screw 27; clip strips the trailing blanks of the CHAR(8)
		// item.
		open(2, 4, "SELECT ITEM, QTY FROM STOCK ORDER BY ITEM", false);
		while (getNext())
			System.out.println("Stock: " + egl__core__StrLib.clip(this, stock.item.getValueAsString()) + " "
					+ stock.qty.getValue());
		Sql.close(stock, false, this);
	}

	/** execute #sql{...} (also of {@link HostOrder}) */
	static void execute(Program program, String sql) throws Exception {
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

	/** add stock */
	private void add() throws Exception {
		DbConnection con = Sql.begin(this, "ADD", stock);
		PreparedStatement ps = null;
		try {
			// The INSERT is prepared only on the first add and then reused, so each later row only
			// binds its two parameters.
			if (preparedStatements[1] == null)
				preparedStatements[1] = Sql.prepare("INSERT INTO STOCK (ITEM, QTY) VALUES (?, ?)", 1,
						Sql.EXECUTE_UPDATE, false, 1, stock, con, this);
			ps = preparedStatements[1].getStatement();
			SqlHostVars.setChar(stock.item, ps, 1, false, Types.CHAR);
			SqlHostVars.setInt(stock.qty, ps, 2, false);
			int count = ps.executeUpdate();
			Sql.end(this, "ADD", stock, count, ps, false, false, false, false);
		} catch (SQLException e) {
			Sql.fail(this, "ADD", e, stock, ps, false, 0, false);
		}
	}

	/** open resultSet [for update] with #sql{...} into stock.item, stock.qty */
	private void open(int resultSet, int statement, String sql, boolean forUpdate) throws Exception {
		DbConnection con = Sql.begin(this, "OPEN", stock);
		PreparedStatement ps = null;
		try {
			// A slot that is already prepared is reused, so sql counts only on the first open of
			// that statement number.
			if (preparedStatements[statement] == null)
				preparedStatements[statement] = Sql.prepare(sql, statement, Sql.EXECUTE_QUERY, false, 0, stock, con,
						this);
			JavartPreparedStatement jps = preparedStatements[statement];
			ps = jps.getStatement(false, false, forUpdate);
			ResultSet rs = ps.executeQuery();
			// The record keeps the result set's number, so getNext and close know which cursor to
			// read.
			JavartResultSet jrs = new JavartResultSet(resultSet, rs, con, null, null);
			jrs.setJavartStatement(jps);
			resultSets[resultSet] = jrs;
			stock.currentResultSetId(resultSet);
			Sql.end(this, "OPEN", stock, 0, ps, false, false, false, false);
		} catch (SQLException e) {
			Sql.fail(this, "OPEN", e, stock, ps, false, resultSet, true);
		}
	}

	/** get next stock; false at the end of the rows */
	private boolean getNext() throws Exception {
		int index = stock.currentResultSetId();
		// An id of 0 means no cursor has been opened for the record, and failNoResultSet reports
		// the GET NEXT.
		JavartResultSet jrs = index == 0 ? null : resultSets[index];
		if (jrs == null)
			Sql.failNoResultSet(this, "GET NEXT", stock, index);
		boolean found = false;
		try {
			Sql.begin2(this, "GET NEXT");
			found = jrs.next(this);
			if (found) {
				ResultSet rs = jrs.getResultSet();
				SqlHostVars.getChar(stock.item, rs, 1, false, 2, this);
				SqlHostVars.getInt(stock.qty, rs, 2, false, 2, this);
				jrs.fetched();
			}
			// Passes a count of 1 or 0, and the last flag is true once the rows are used up.
			Sql.end(this, "GET NEXT", stock, found ? 1 : 0, null, false, false, false, !found);
		} catch (SQLException e) {
			Sql.fail(this, "GET NEXT", e, stock, null, false, index, true);
		}
		return found;
	}

	/** replace stock (the current row of the cursor LOWSTOCK) */
	private void replace() throws Exception {
		DbConnection con = Sql.begin(this, "REPLACE", stock);
		PreparedStatement ps = null;
		try {
			// WHERE CURRENT OF changes the row last fetched through LOWSTOCK, so it only works
			// after getNext has returned true on that cursor.
			if (preparedStatements[3] == null)
				preparedStatements[3] = Sql.prepare("UPDATE STOCK SET QTY = ? WHERE CURRENT OF LOWSTOCK", 3,
						Sql.EXECUTE_UPDATE, false, 1, stock, con, this);
			ps = preparedStatements[3].getStatement();
			SqlHostVars.setInt(stock.qty, ps, 1, false);
			int count = ps.executeUpdate();
			Sql.end(this, "REPLACE", stock, count, ps, false, false, false, false);
		} catch (SQLException e) {
			Sql.fail(this, "REPLACE", e, stock, ps, false, 0, false);
		}
	}
}
