package com.ibm.vgj.wgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.vgj.server.VGJServerRunUnit;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import vgjsample.VGFILPGM;

/**
 * A program's serial file record written and read back through the run unit's file
 * (VGJSerialFile over the sequential driver named by the record's resource association),
 * as records and as lines of text; and the file named through EZEDEST.
 */
public class VGJSerialFileRecordTest {

	private static VGFILPGM run(File file, String text) throws Exception {
		VGJServerRunUnit sru = VGJServerRunUnit.getSRU("VGFILPGM");
		// The properties are set on the run unit before the program starts, so its file
		// association uses them.
		sru.getProperties().getPropertiesObject().setProperty("vgj.ra.VGFILE.sysname", file.getPath());
		sru.getProperties().getPropertiesObject().setProperty("vgj.ra.VGFILE.text", text);
		sru.getProperties().getPropertiesObject().setProperty("vgj.ra.VGFILE.replace", text);
		sru.startMainApp("vgjsample.VGFILPGM", null);
		assertEquals(0, sru.getReturnCode());
		return (VGFILPGM) sru.appPeek();
	}

	@Test
	public void recordsWrittenAreReadBack() throws Exception {
		File file = File.createTempFile("vgfile", ".dat");
		file.deleteOnExit();
		VGFILPGM pgm = run(file, "0");
		assertEquals(3, pgm.VGFILWS.COUNT.longValue(0));
		assertEquals("101 PEN;102 INK;103 PAPER;", pgm.VGFILWS.LIST.toString(0).trim());
		// Each record is a fixed 13 bytes, for example "101PEN" padded with blanks, and records
		// follow one another with no separator.
		assertEquals("101PEN       102INK       103PAPER     ", new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void textRecordsAreReadBackWithoutTheirLineEnds() throws Exception {
		File file = File.createTempFile("vgfile", ".txt");
		file.deleteOnExit();
		VGFILPGM pgm = run(file, "1");
		assertEquals("101 PEN;102 INK;103 PAPER;", pgm.VGFILWS.LIST.toString(0).trim());
		String nl = System.lineSeparator();
		// Each text record ends with the platform's line separator, which reading strips again.
		assertEquals("101PEN       " + nl + "102INK       " + nl + "103PAPER     " + nl,
				new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void nameSetFromACharItemIsTheFileNameWithoutBlanks() throws Exception {
		File written = File.createTempFile("vgfile", ".dat");
		written.deleteOnExit();
		VGFILPGM pgm = run(written, "0");
		File dest = new File(written.getParentFile(), "dest" + written.getName());
		dest.deleteOnExit();
		// a CHA(60) holding the path, set before each SCAN as generated code sets EZEDEST
		pgm.VGFILWS.LIST.assign(0, dest.getPath());
		pgm.VGITEM.EZEDEST.assign(0, pgm.VGFILWS.LIST, 0);
		pgm.VGITEM.ID.assign(0, 201);
		pgm.VGITEM.add();
		pgm.VGITEM.ID.assign(0, 202);
		pgm.VGITEM.add();
		assertTrue(dest.exists());
		String ids = "";
		// Three scans for two records: the third must report EOF.
		for (int i = 0; i < 3; i++) {
			pgm.VGITEM.EZEDEST.assign(0, pgm.VGFILWS.LIST, 0);
			pgm.VGITEM.scan();
			ids += pgm.VGITEM.errIsEOF() ? "EOF" : pgm.VGITEM.ID.longValue(0) + " ";
		}
		assertEquals("201 202 EOF", ids);
	}
}
