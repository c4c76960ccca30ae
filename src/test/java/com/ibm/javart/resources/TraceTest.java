package com.ibm.javart.resources;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The trace a run unit makes from its settings: what a program traces under a
 * mask is written only when the trace level has that mask.
 */
public class TraceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Run the example with the trace level; return what the trace file holds. */
	private String traceAt(String level) throws Exception {
		// Each level has its own files, so several runs in one test do not collide.
		File traceFile = new File(folder.getRoot(), "trace" + level + ".out");
		File settings = folder.newFile("trace" + level + ".properties");
		try (FileWriter w = new FileWriter(settings)) {
			w.write("example.unitPrice=1.25\n");
			w.write("vgj.trace.type=" + level + "\n");
			// With device option 2 the trace goes to the file named in the spec.
			w.write("vgj.trace.device.option=2\n");
			// A properties file reads backslashes as escapes, so the path is written with slashes.
			w.write("vgj.trace.device.spec=" + traceFile.getPath().replace('\\', '/') + "\n");
		}
		StartupInfo info = new StartupInfo("example.Main", settings.getPath(), false);
		info.setArgs(new String[] { "eve", "2" });
		RunUnit ru = new RunUnit(info);
		ru.startWrapped(new example.Main(ru));
		// Raw bytes are traced as hex: 0x41 0x42 appear as "4142".
		ru.getTrace().putBytes(new byte[] { 0x41, 0x42 });
		// Ending the run unit closes the trace, so the file is complete before it is read.
		ru.endRunUnit(ru.activeProgram());
		return new String(Files.readAllBytes(traceFile.toPath()));
	}

	@Test
	public void generalTraceIsWrittenOnlyUnderItsMask() throws Exception {
		String general = traceAt("1");
		assertTrue(general, general.contains("Transfer from Main to example.Invoice"));
		assertTrue(general, general.contains("--> example.Invoice.main"));
		assertTrue(general, general.contains("endRunUnit (normal termination)"));
		assertTrue(general, general.contains("4142"));

		// Level 2 (math) turns the trace on, so function entries are written, but not the
		// general lines of mask 1 nor the properties of mask 512.
		String math = traceAt("2");
		assertTrue(math, math.contains("--> example.Invoice.main"));
		assertFalse(math, math.contains("Transfer from"));
		assertFalse(math, math.contains("endRunUnit"));
		assertFalse(math, math.contains("example.unitPrice=1.25"));

		// 513 is 512 + 1, so the properties appear, each written after "> ".
		assertTrue(traceAt("513").contains("> example.unitPrice=1.25"));
	}

	@Test
	public void levelZeroWritesNoFile() throws Exception {
		// At level "0" the trace is off, and closing it creates no file.
		Trace trace = new Trace("0", "2", new File(folder.getRoot(), "none.out").getPath());
		assertFalse(trace.traceIsOn());
		assertFalse(trace.traceIsOn(1));
		trace.close();
		assertFalse(new File(folder.getRoot(), "none.out").exists());
	}
}
