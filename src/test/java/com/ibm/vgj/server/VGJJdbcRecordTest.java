/*
 * Exercises VGJJdbcRecord's SQL I/O on the VGCUST table through the sample program VGSQLPGM. The
 * @BeforeClass method runs the program once, and the first test checks what it left in working
 * storage. The other tests load the same program by name from the same run unit and drive records
 * directly. Each sets a statement attribute, binds parameters with setInt or setString and columns
 * with bindCol, then calls add or inq. Two records defined here lay the columns out differently
 * from the program's own VGCUST record: one has a shorter NAME, and one has a NAMES item with two
 * occurrences.
 */
package com.ibm.vgj.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJSqlBin4Int;
import com.ibm.vgj.wgs.VGJSqlCha;

import java.sql.SQLException;
import java.sql.Types;

import org.junit.BeforeClass;
import org.junit.Test;

import vgjsample.VGSQLPGM;

/**
 * SQL I/O of a program's record through VGJJdbcRecord and the run unit's JDBC connections,
 * on Derby (VGSQLPGM.properties); then the rows it left read into a shorter record.
 */
public class VGJJdbcRecordTest {

	/** VGCUST's columns with NAME CHA(3): longer names are truncated. */
	static class VGSHORT extends VGJJdbcRecord {
		VGJSqlBin4Int ID;
		VGJSqlCha NAME;

		VGSHORT(VGJApp app) {
			super("VGSHORT", app, 2, 15);
			ID = new VGJSqlBin4Int("ID", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 0, 4);
			// The final 3 is the CHA(3) length, so the row's BERTHA is read as BER.
			NAME = new VGJSqlCha("NAME", app, this, VGJDataItem.SHARED_SINGLE, 1, 0, 4, 12, 3);
			setup(7);
		}
	}

	/** NAMES CHA(3) OCCURS 2. */
	static class VGPAIR extends VGJJdbcRecord {
		VGJSqlCha NAMES;

		VGPAIR(VGJApp app) {
			super("VGPAIR", app, 1, 6);
			NAMES = new VGJSqlCha("NAMES", app, this, VGJDataItem.SHARED_SINGLE, 2, 3, 0, 0, 3);
			setup(6);
		}
	}

	private static VGJServerRunUnit sru;

	@BeforeClass
	public static void runProgram() throws Exception {
		// The run unit is looked up by program name, and later tests fetch it the same way to load
		// the program again.
		sru = VGJServerRunUnit.getSRU("VGSQLPGM");
		sru.startMainApp("vgjsample.VGSQLPGM", null);
	}

	@Test
	public void programAddsUpdatesDeletesAndReadsRows() throws Exception {
		// appPeek returns the program instance that ran in runProgram, so its working storage
		// still holds the program's results.
		VGSQLPGM pgm = (VGSQLPGM) sru.appPeek();
		assertEquals(0, sru.getReturnCode());
		assertEquals("1 ANNA;2 BERTHA;", pgm.VGSQLWS.LIST.toString(0).trim());
		assertEquals("Y", pgm.VGSQLWS.NOTFOUND.toString(0));
	}

	@Test
	public void truncationInAnyColumnOfTheRowSetsTheWarning() throws Exception {
		VGSQLPGM pgm = (VGSQLPGM) VGJServerRunUnit.getSRU("VGSQLPGM").loadAppByName("vgjsample.VGSQLPGM");
		VGSHORT rec = new VGSHORT(pgm);
		// Both column orders are tried, so the warning must be set whether the truncated NAME is
		// the first or the last column fetched.
		for (String select : new String[] { "SELECT NAME, ID", "SELECT ID, NAME" }) {
			boolean nameFirst = select.startsWith("SELECT NAME");
			rec.ID.assign(0, 2);
			// The statement key differs per order (INQtrue, INQfalse), so each SELECT is prepared
			// under its own name.
			rec.setStatementAttribute("INQ" + nameFirst, select + " FROM VGCUST WHERE ID = ?", 0, 1, 2, "INQ");
			rec.setInt(1, rec.ID, 0, Types.INTEGER);
			// Column positions follow the SELECT list: NAME is column 1 in the first statement and
			// column 2 in the second.
			rec.bindCol(nameFirst ? 1 : 2, rec.NAME, 0, 1, true);
			rec.bindCol(nameFirst ? 2 : 1, rec.ID, 0, 3, true);
			rec.inq();
			// For the row with ID 2, both orders must give BER and the warning flag W in EZESQWN1.
			assertEquals(select, "BER W", rec.NAME.toString(0) + " " + pgm.EZESQWN1.toString(0));
		}
	}

	/** Occurrences 0 and 1 of NAMES are null; a value is written into occurrence 1, then each is added. */
	@Test
	public void eachOccurrenceKeepsItsOwnNullState() throws Exception {
		VGSQLPGM pgm = (VGSQLPGM) VGJServerRunUnit.getSRU("VGSQLPGM").loadAppByName("vgjsample.VGSQLPGM");
		VGPAIR pair = new VGPAIR(pgm);
		// Both occurrences start null; only occurrence 1 then gets a value.
		pair.NAMES.setNullIndicator(0, (short) -1);
		pair.NAMES.setNullIndicator(1, (short) -1);
		pair.NAMES.assign(1, "ANN");
		String names = "";
		for (int i = 0; i < 2; i++) {
			// IDs 8 and 9, one row for each occurrence.
			pgm.VGCUST.ID.assign(0, 8 + i);
			pgm.VGCUST.setStatementAttribute("ADD" + i, "INSERT INTO VGCUST (ID, NAME) VALUES (?, ?)", 0, 2, 0, "ADD");
			pgm.VGCUST.setInt(1, pgm.VGCUST.ID, 0, Types.INTEGER);
			// Occurrence i is bound, so row 8 gets occurrence 0 and row 9 gets occurrence 1.
			pgm.VGCUST.setString(2, pair.NAMES, i, Types.VARCHAR);
			pgm.VGCUST.add();
			pgm.VGCUST.setStatementAttribute("INQ" + i, "SELECT NAME FROM VGCUST WHERE ID = ?", 0, 1, 1, "INQ");
			pgm.VGCUST.setInt(1, pgm.VGCUST.ID, 0, Types.INTEGER);
			pgm.VGCUST.bindCol(1, pgm.VGCUST.NAME, 0, 1, true);
			pgm.VGCUST.inq();
			// The expected NULL;ANN; shows that assigning occurrence 1 cleared only its own null
			// indicator.
			names += pgm.VGCUST.NAME.isNull(0) ? "NULL;" : pgm.VGCUST.NAME.toString(0).trim() + ";";
		}
		assertEquals("NULL;ANN;", names);
	}

	/** A driver's SQLException need not carry an SQLSTATE. */
	@Test
	public void sqlErrorWithoutAStateIsRaisedOrGivenToTheProgram() throws Exception {
		VGSQLPGM pgm = (VGSQLPGM) VGJServerRunUnit.getSRU("VGSQLPGM").loadAppByName("vgjsample.VGSQLPGM");
		try {
			// The exception has a null SQLSTATE and vendor code -4499; before EZEFEC is set, this
			// is expected to be raised as VGJSqlDatabaseIOErrorException with message VGJ0702E.
			pgm.VGCUST.handleDatabaseIOError(new SQLException("connection lost", null, -4499), "INQ");
			fail("the hard error was not raised");
		} catch (VGJSqlDatabaseIOErrorException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("VGJ0702E"));
		}
		// With EZEFEC at 1, the same error is instead handed back: a hard error flag, the vendor
		// code in EZESQCOD and a blank EZESQSTA.
		pgm.EZEFEC.assign(0, 1);
		pgm.VGCUST.handleDatabaseIOError(new SQLException("connection lost", null, -4499), "INQ");
		assertTrue(pgm.VGCUST.errIsHRD());
		assertEquals(-4499, pgm.EZESQCOD.longValue(0));
		assertEquals("", pgm.EZESQSTA.toString(0).trim());
	}

	/** The program connects under the name of its default database, then resets to the default. */
	@Test
	public void workBeforeResettingToTheDefaultConnectionIsCommitted() throws Exception {
		VGJServerRunUnit ru = VGJServerRunUnit.getSRU("VGSQLPGM");
		VGSQLPGM pgm = (VGSQLPGM) ru.loadAppByName("vgjsample.VGSQLPGM");
		// The database name comes from the run unit's settings, so the connection is made under
		// the same name as the default.
		String database = ru.getProperties().getPropertiesObject().getProperty("vgj.jdbc.default.database");
		pgm.EZECONCT(null, null, database, null, 0, null, 0, "R");
		pgm.VGCUST.ID.assign(0, 7);
		pgm.VGCUST.NAME.assign(0, "GRETA");
		pgm.VGCUST.setStatementAttribute("ADD07", "INSERT INTO VGCUST (ID, NAME) VALUES (?, ?)", 0, 2, 0, "ADD");
		pgm.VGCUST.setInt(1, pgm.VGCUST.ID, 0, Types.INTEGER);
		pgm.VGCUST.setString(2, pgm.VGCUST.NAME, 0, Types.VARCHAR);
		pgm.VGCUST.add();
		pgm.EZECONCT(null, null, "RESET", null, 0, null, 0, null);
		pgm.commit();
		pgm.EZECONCT(null, null, "", null, 0, null, 0, "DALL");

		// The row is read again only after the further EZECONCT calls and a second RESET, so
		// finding GRETA shows the insert was committed.
		pgm.EZECONCT(null, null, "RESET", null, 0, null, 0, null);
		pgm.VGCUST.NAME.assign(0, "");
		pgm.VGCUST.setStatementAttribute("INQ07", "SELECT NAME FROM VGCUST WHERE ID = ?", 0, 1, 1, "INQ");
		pgm.VGCUST.setInt(1, pgm.VGCUST.ID, 0, Types.INTEGER);
		pgm.VGCUST.bindCol(1, pgm.VGCUST.NAME, 0, 1, true);
		pgm.VGCUST.inq();
		assertEquals("GRETA", pgm.VGCUST.NAME.toString(0).trim());
	}
}
