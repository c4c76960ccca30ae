package vgjsample;

import com.ibm.vgj.server.VGJJdbcRecord;
import com.ibm.vgj.server.VGJMainApp;
import com.ibm.vgj.server.VGJServerRunUnit;
import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJCha;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJSqlBin4Int;
import com.ibm.vgj.wgs.VGJSqlCha;
import com.ibm.vgj.wgs.VGJWorkingStorageRecord;

import java.sql.Types;

/**
 * A program with an SQL record, VGCUST (ID INT, NAME VARCHAR(20)), in the form the generator
 * gives SQL I/O: each statement is set up on the record, its host variables bound, then the
 * I/O verb runs. The database is the default connection of VGSQLPGM.properties. The
 * program creates the table, adds three rows and commits, renames one row through an
 * UPDATE/REPLACE pair, deletes one, lists the rest with SETINQ/SCAN and inquires a key
 * that is not there; what it read is left in its working storage record VGSQLWS.
 */
public class VGSQLPGM extends VGJMainApp {

	public static class VGCUST extends VGJJdbcRecord {
		public VGJSqlBin4Int ID;
		public VGJSqlCha NAME;

		VGCUST(VGJApp app) {
			super("VGCUST", app, 2, 32);
			ID = new VGJSqlBin4Int("ID", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 0, 4);
			NAME = new VGJSqlCha("NAME", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 4, 12, 20);
			setup(24);
		}
	}

	/** LIST CHA(60): the rows SCAN read; NOTFOUND CHA(1): Y when the INQ found no row. */
	public static class VGSQLWS extends VGJWorkingStorageRecord {
		public VGJCha LIST;
		public VGJCha NOTFOUND;

		VGSQLWS(VGJApp app) {
			super("VGSQLWS", app, 2, 61);
			LIST = new VGJCha("LIST", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 0, 0, 60);
			NOTFOUND = new VGJCha("NOTFOUND", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 60, 60, 1);
			setup(61);
		}
	}

	public VGCUST VGCUST;
	public VGSQLWS VGSQLWS;

	public VGSQLPGM(VGJServerRunUnit ru) {
		super(ru, "VGSQLPGM", 2);
		VGCUST = new VGCUST(this);
		VGSQLWS = new VGSQLWS(this);
	}

	private void add(int id, String name) throws VGJException {
		VGCUST.ID.assign(0, id);
		VGCUST.NAME.assign(0, name);
		// Two ? markers, bound next by index from 1, and no result columns.
		VGCUST.setStatementAttribute("ADD01", "INSERT INTO VGCUST (ID, NAME) VALUES (?, ?)", 0, 2, 0, "ADD");
		VGCUST.setInt(1, VGCUST.ID, 0, Types.INTEGER);
		VGCUST.setString(2, VGCUST.NAME, 0, Types.VARCHAR);
		VGCUST.add();
	}

	public void start() throws VGJException {
		VGCUST.setStatementAttribute("EXE01", "CREATE TABLE VGCUST (ID INT NOT NULL PRIMARY KEY, NAME VARCHAR(20))",
				1, 0, 0, "EXECUTE");
		VGCUST.sqlExec();
		add(1, "ANNA");
		add(2, "BERT");
		add(3, "CARL");
		commit();

		VGCUST.ID.assign(0, 2);
		// FOR UPDATE leaves a cursor on row 2. The REPLACE below updates WHERE CURRENT OF that
		// cursor, so it must come before any other statement on VGCUST.
		VGCUST.setStatementAttribute("UPD01", "SELECT NAME FROM VGCUST WHERE ID = ? FOR UPDATE OF NAME", 0, 1, 1, "UPDATE");
		VGCUST.setInt(1, VGCUST.ID, 0, Types.INTEGER);
		VGCUST.bindCol(1, VGCUST.NAME, 0, 1, true);
		VGCUST.update();
		// BERT becomes BERTHA.
		VGCUST.NAME.assign(0, VGCUST.NAME.toString(0).trim() + "HA");
		VGCUST.setStatementAttribute("REP01", "UPDATE VGCUST SET NAME = ? WHERE CURRENT OF "
				+ VGCUST.getCursorName(null), 0, 1, 0, "REPLACE");
		VGCUST.setString(1, VGCUST.NAME, 0, Types.VARCHAR);
		VGCUST.replace();

		// Deletes CARL, so the listing holds rows 1 and 2.
		VGCUST.ID.assign(0, 3);
		VGCUST.setStatementAttribute("EXE02", "DELETE FROM VGCUST WHERE ID = ?", 0, 1, 0, "EXECUTE");
		VGCUST.setInt(1, VGCUST.ID, 0, Types.INTEGER);
		VGCUST.sqlExec();
		commit();

		VGCUST.setStatementAttribute("SET01", "SELECT ID, NAME FROM VGCUST ORDER BY ID", 0, 0, 2, "SETINQ");
		VGCUST.bindCol(1, VGCUST.ID, 0, 3, true);
		VGCUST.bindCol(2, VGCUST.NAME, 0, 1, true);
		VGCUST.setInq();
		String list = "";
		VGCUST.scan();
		// The loop ends at the first non-zero SQL code, 100 at the end of rows or an error. It
		// should leave "1 ANNA;2 BERTHA;".
		while (EZESQCOD.longValue(0) == 0) {
			list += VGCUST.ID.longValue(0) + " " + VGCUST.NAME.toString(0).trim() + ";";
			VGCUST.scan();
		}
		VGSQLWS.LIST.assign(0, list);

		// Id 9 was never added, so INQ ends with code 100 and NOTFOUND becomes Y.
		VGCUST.ID.assign(0, 9);
		VGCUST.setStatementAttribute("INQ01", "SELECT NAME FROM VGCUST WHERE ID = ?", 0, 1, 1, "INQ");
		VGCUST.setInt(1, VGCUST.ID, 0, Types.INTEGER);
		VGCUST.bindCol(1, VGCUST.NAME, 0, 1, true);
		VGCUST.inq();
		VGSQLWS.NOTFOUND.assign(0, EZESQCOD.longValue(0) == 100 ? "Y" : "N");
	}
}
