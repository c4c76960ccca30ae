package com.ibm.vgj.wgs;

import static org.junit.Assert.assertEquals;

import com.ibm.vgj.server.VGJServerRunUnit;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import vgjsample.VGFILPGM;

/**
 * A program's serial file record written and read back through the run unit's file
 * (VGJSerialFile over the sequential driver named by the record's resource association).
 */
public class VGJSerialFileRecordTest {

	@Test
	public void recordsWrittenAreReadBack() throws Exception {
		File file = File.createTempFile("vgfile", ".dat");
		file.deleteOnExit();
		VGJServerRunUnit sru = VGJServerRunUnit.getSRU("VGFILPGM");
		sru.getProperties().getPropertiesObject().setProperty("vgj.ra.VGFILE.sysname", file.getPath());
		sru.startMainApp("vgjsample.VGFILPGM", null);
		VGFILPGM pgm = (VGFILPGM) sru.appPeek();
		assertEquals(0, sru.getReturnCode());
		assertEquals(3, pgm.VGFILWS.COUNT.longValue(0));
		assertEquals("101 PEN;102 INK;103 PAPER;", pgm.VGFILWS.LIST.toString(0).trim());
		assertEquals("101PEN       102INK       103PAPER     ", new String(Files.readAllBytes(file.toPath())));
	}
}
