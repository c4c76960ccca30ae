/*
 * Converts the version 1 table vgcodes-v1.tab with VGJTableConverter, then checks the output's
 * size and first row, that the input is unchanged, and that VGTABPGM finds codes in the result; a
 * plain text file must make convert throw. The range and hex tests write their own version 1
 * tables with writeTable into the directory the loader reads. Each builds one of the nested table
 * classes over a freshly loaded VGTABPGM and reads the matching row number from that program's
 * EZETST after each validateValue.
 */
package com.ibm.vgj.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.vgj.server.VGJServerRunUnit;
import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJCha;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJHex;
import com.ibm.vgj.wgs.VGJMatchValidTable;
import com.ibm.vgj.wgs.VGJRangeMatchValidTable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;

import vgjsample.VGTABPGM;

/**
 * VGJTableConverter rewriting the version 1 table vgjsample/vgcodes-v1.tab (of the test
 * data) to a version 2 table, which a program's table then loads and searches; and a file
 * that is not a table. Then version 1 tables written here, a range table and a table with a
 * hex column, loaded by tables of VGTABPGM and searched, the row found left in EZETST.
 */
public class VGJTableConverterTest {

	/** Range table VGRANGES: LOW CHA(3), HIGH CHA(3). */
	static class VGRANGES extends VGJRangeMatchValidTable {
		VGJCha LOW = new VGJCha("LOW", getApp(), this, VGJDataItem.SHARED_SINGLE, 1, 6, 0, 0, 3);
		VGJCha HIGH = new VGJCha("HIGH", getApp(), this, VGJDataItem.SHARED_SINGLE, 1, 6, 3, 3, 3);

		VGRANGES(VGJApp app) {
			super("VGRANGES", app, 2, 6, false);
		}

		/**
		 * A value passes when it lies between this column and the second column of some row; with
		 * rows 100-199 and 200-299, 150 hits row 1 and 300 hits none.
		 */
		public VGJDataItem getFirstValidationColumn() {
			return LOW;
		}

		protected VGJDataItem getSecondValidationColumn() {
			return HIGH;
		}
	}

	/** Match-valid table VGHEXES: CODE HEX(4). */
	static class VGHEXES extends VGJMatchValidTable {
		VGJHex CODE = new VGJHex("CODE", getApp(), this, VGJDataItem.SHARED_SINGLE, 1, 2, 0, 0, 4);

		VGHEXES(VGJApp app) {
			super("VGHEXES", app, 1, 2, false);
		}

		public VGJDataItem getFirstValidationColumn() {
			return CODE;
		}
	}

	/** Writes a version 1 table (big-endian, local characters) where the table loader finds it. */
	private static VGTABPGM writeTable(String name, int type, int rows, byte[] data) throws Exception {
		// The table type and the row count go into single bytes at indexes 11 and 12 of the
		// 16-byte header, so only counts up to 127 stay positive after the cast; the rows follow
		// the header directly.
		byte[] header = { (byte) 0xB0, (byte) 0xBC, 0, 0, 16, 0, 0, 0, 0, 1, 0, (byte) type, (byte) rows, 0, 0, 0 };
		// The file goes two directories above vgcodes-v1.tab, where the converter test also writes
		// VGDataVGCODES.tab, under the name VGData plus the table name.
		File file = new File(testData("/vgjsample/vgcodes-v1.tab").getParentFile().getParentFile(), "VGData" + name + ".tab");
		Files.write(file.toPath(), header);
		Files.write(file.toPath(), data, StandardOpenOption.APPEND);
		// Callers build their table with this program as its app, so the row found lands in this
		// program's EZETST.
		return (VGTABPGM) VGJServerRunUnit.getSRU("VGTABPGM").loadAppByName("vgjsample.VGTABPGM");
	}

	@Test
	public void rangeTableLeavesTheRowFoundInEZETST() throws Exception {
		// Two rows of six characters: 100 to 199 and 200 to 299.
		VGTABPGM pgm = writeTable("VGRANGES", 3, 2, "100199200299".getBytes());
		VGRANGES table = new VGRANGES(pgm);
		assertTrue(table.validateValue("150"));
		// A hit leaves the 1-based row number, and 150 falls in the first row.
		assertEquals(1, pgm.EZETST.longValue(0));
		// A long argument is searched too; 250 lands in row 2.
		assertTrue(table.validateValue(250L));
		assertEquals(2, pgm.EZETST.longValue(0));
		assertFalse(table.validateValue("300"));
		// A miss sets EZETST back to 0 rather than leaving the previous 2.
		assertEquals(0, pgm.EZETST.longValue(0));
	}

	@Test
	public void hexColumnMatchesAShorterValuePaddedWithZeroBytes() throws Exception {
		// Two 2-byte rows, 12 34 and AB 00; a HEX(4) column holds four hex digits per row.
		VGTABPGM pgm = writeTable("VGHEXES", 1, 2, new byte[] { 0x12, 0x34, (byte) 0xAB, 0 });
		VGHEXES table = new VGHEXES(pgm);
		// The two-digit value AB is padded on the right with a zero byte, so it equals AB 00.
		assertEquals(0, table.CODE.compareTo(1, "AB"));
		assertTrue(table.validateValue("AB"));
		// The match is the second row.
		assertEquals(2, pgm.EZETST.longValue(0));
	}

	private static File testData(String name) throws Exception {
		return new File(VGJTableConverterTest.class.getResource(name).toURI());
	}

	private static String lookUp(VGJServerRunUnit sru, String code) throws Exception {
		VGTABPGM pgm = (VGTABPGM) sru.loadAppByName("vgjsample.VGTABPGM");
		pgm.VGTABREC.CODE.assign(0, code);
		pgm.start();
		// The FOUND flag comes first and the trimmed NAME after it, so a miss reads as N alone.
		return pgm.VGTABREC.FOUND.toString(0) + pgm.VGTABREC.NAME.toString(0).trim();
	}

	@Test
	public void convertedTableIsLoadedByAProgram() throws Exception {
		File input = testData("/vgjsample/vgcodes-v1.tab");
		byte[] before = Files.readAllBytes(input.toPath());
		// The table loader finds VGData<table>.tab at the root of the class path.
		File output = new File(input.getParentFile().getParentFile(), "VGDataVGCODES.tab");
		// Deleting first means the checks below read only what this run writes.
		output.delete();
		VGJTableConverter.main(new String[] { input.getPath(), output.getPath(), "ENU" });

		byte[] after = Files.readAllBytes(output.toPath());
		assertEquals(1, after[8]);
		// 22 header bytes plus three 30-byte rows make 112 bytes.
		assertEquals(22 + 3 * 30, after.length);
		// Rows hold UTF-16 big-endian characters, two bytes each, so the 18 bytes at offset 22 are
		// the first nine characters of row one, read here with blanks removed.
		assertEquals("A01APPLES", new String(after, 22, 18, "UTF-16BE").replace(" ", ""));
		// The converter must leave its input untouched.
		assertArrayEquals(before, Files.readAllBytes(input.toPath()));

		VGJServerRunUnit sru = VGJServerRunUnit.getSRU("VGTABPGM");
		// B02 is found with the name BANANAS; Z99 is in no row.
		assertEquals("YBANANAS", lookUp(sru, "B02"));
		assertEquals("N", lookUp(sru, "Z99"));
	}

	@Test
	public void outputNamedByTheCallerOutlivesTheConverter() throws Exception {
		File output = File.createTempFile("VGDataVGCODES", ".tab");
		output.deleteOnExit();
		new VGJTableConverter(testData("/vgjsample/vgcodes-v1.tab").getPath(), output.getPath()).convert();
		// Collecting and finalizing after convert returns lets any cleanup of the discarded
		// converter run before the file is measured, and the output must still be full size.
		System.gc();
		System.runFinalization();
		assertEquals(22 + 3 * 30, output.length());
	}

	@Test
	public void fileThatIsNotATableIsNotConverted() throws Exception {
		File input = File.createTempFile("notatable", ".tab");
		input.deleteOnExit();
		byte[] text = "This is not a table file, only some text.\n".getBytes();
		Files.write(input.toPath(), text);
		try {
			// A null output is passed; the text must be rejected either way, and any exception
			// counts.
			new VGJTableConverter(input.getPath(), null).convert();
			fail("a text file was converted");
		} catch (Exception expected) {
		}
		// The rejected input stays byte for byte as it was.
		assertArrayEquals(text, Files.readAllBytes(input.toPath()));
	}
}
