package com.ibm.vgj.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.vgj.server.VGJServerRunUnit;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import vgjsample.VGTABPGM;

/**
 * VGJTableConverter rewriting the version 1 table vgjsample/vgcodes-v1.tab (of the test
 * data) to a version 2 table, which a program's table then loads and searches; and a file
 * that is not a table.
 */
public class VGJTableConverterTest {

	private static File testData(String name) throws Exception {
		return new File(VGJTableConverterTest.class.getResource(name).toURI());
	}

	private static String lookUp(VGJServerRunUnit sru, String code) throws Exception {
		VGTABPGM pgm = (VGTABPGM) sru.loadAppByName("vgjsample.VGTABPGM");
		pgm.VGTABREC.CODE.assign(0, code);
		pgm.start();
		return pgm.VGTABREC.FOUND.toString(0) + pgm.VGTABREC.NAME.toString(0).trim();
	}

	@Test
	public void convertedTableIsLoadedByAProgram() throws Exception {
		File input = testData("/vgjsample/vgcodes-v1.tab");
		byte[] before = Files.readAllBytes(input.toPath());
		// The table loader finds VGData<table>.tab at the root of the class path.
		File output = new File(input.getParentFile().getParentFile(), "VGDataVGCODES.tab");
		output.delete();
		VGJTableConverter.main(new String[] { input.getPath(), output.getPath(), "ENU" });

		byte[] after = Files.readAllBytes(output.toPath());
		assertEquals(1, after[8]);
		assertEquals(22 + 3 * 30, after.length);
		assertEquals("A01APPLES", new String(after, 22, 18, "UTF-16BE").replace(" ", ""));
		assertArrayEquals(before, Files.readAllBytes(input.toPath()));

		VGJServerRunUnit sru = VGJServerRunUnit.getSRU("VGTABPGM");
		assertEquals("YBANANAS", lookUp(sru, "B02"));
		assertEquals("N", lookUp(sru, "Z99"));
	}

	@Test
	public void fileThatIsNotATableIsNotConverted() throws Exception {
		File input = File.createTempFile("notatable", ".tab");
		input.deleteOnExit();
		byte[] text = "This is not a table file, only some text.\n".getBytes();
		Files.write(input.toPath(), text);
		try {
			new VGJTableConverter(input.getPath(), null).convert();
			fail("a text file was converted");
		} catch (Exception expected) {
		}
		assertArrayEquals(text, Files.readAllBytes(input.toPath()));
	}
}
