/*
 * Writes a settings file into a temporary folder and builds a Program whose run unit starts with
 * that file and the given arguments, then calls its SysLib instance. The tests cover argument
 * numbering and settings that take precedence over system properties. They also cover resource
 * associations under vgj.ra, callCmd waiting for a shell command while startCmd returns before it,
 * and converting each integer type's least value to Unicode digits.
 */
package egl.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.javart.BigintItem;
import com.ibm.javart.IntItem;
import com.ibm.javart.SmallintItem;
import com.ibm.javart.UnicodeItem;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SysLib functions as generated code calls them: the command line, the run
 * unit's settings, and commands run by the operating system.
 */
public class SysLibTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Program program(String settings, String... args) throws Exception {
		File file = folder.newFile();
		try (FileWriter w = new FileWriter(file)) {
			w.write(settings);
		}
		StartupInfo info = new StartupInfo("pkg.Main", file.getPath(), false);
		// The arguments exclude the program name; argument 0 is the name given to StartupInfo.
		info.setArgs(args);
		return new Program("Main", "Main", new RunUnit(info), false, true);
	}

	@Test
	public void commandLineArgumentsCountFromOne() throws Exception {
		Program p = program("", "first", "second");
		SysLib_Lib sysLib = p.egl__core__SysLib;
		// The count covers only first and second.
		assertEquals(2, sysLib.getCmdLineArgCount(p));
		assertEquals("pkg.Main", sysLib.getCmdLineArg(p, 0));
		assertEquals("second", sysLib.getCmdLineArg(p, 2));
		// An index past the last argument, or below 0, yields an empty string rather than an
		// error.
		assertEquals("", sysLib.getCmdLineArg(p, 3));
		assertEquals("", sysLib.getCmdLineArg(p, -1));
	}

	@Test
	public void runUnitSettingsComeBeforeSystemProperties() throws Exception {
		Program p = program("java.io.tmpdir=from-settings\nvgj.ra.ORDERS.fileName=/tmp/orders\n");
		// Blanks around the key are ignored, and the settings value wins over the JVM's own
		// java.io.tmpdir.
		assertEquals("from-settings", p.egl__core__SysLib.getProperty(p, " java.io.tmpdir ").getValue());
		assertEquals(System.getProperty("java.version"), p.egl__core__SysLib.getProperty(p, "java.version").getValue());
		assertEquals(-1, p.egl__core__SysLib.getProperty(p, "no.such.setting").getNullStatus());
		// vgj.ra.ORDERS.fileName appears as property fileName of resource association ORDERS.
		assertEquals("/tmp/orders", p._runUnit().getProperties().getResourceAssociations("ORDERS").getProperty("fileName"));
	}

	@Test
	public void callCmdRunsACommandToItsEndAndStartCmdDoesNotWait() throws Exception {
		Program p = program("");
		File out = new File(folder.getRoot(), "out.txt");
		// The command uses shell redirection and pauses between its two writes, so both lines
		// being present when callCmd returns shows it waited.
		p.egl__core__SysLib.callCmd(p, "echo called > '" + out.getPath() + "'; sleep 0.2; echo done >> '" + out.getPath() + "'");
		assertEquals(String.format("called%ndone%n"), new String(Files.readAllBytes(out.toPath())));

		File started = new File(folder.getRoot(), "started.txt");
		long before = System.nanoTime();
		p.egl__core__SysLib.startCmd(p, "sleep 0.5; echo started > '" + started.getPath() + "'", "line");
		// The command sleeps 0.5 s first, so returning within 0.4 s, before the file exists, shows
		// startCmd did not wait.
		assertTrue(System.nanoTime() - before < 400_000_000L);
		assertFalse(started.exists());
		// Up to 100 polls of 50 ms give the command about five seconds to finish.
		for (int i = 0; i < 100 && !started.exists(); i++)
			Thread.sleep(50);
		assertTrue(started.exists());
	}

	@Test
	public void convertNumberToUnicodeNumTakesTheLeastValueOfEachType() throws Exception {
		Program p = program("");
		SysLib_Lib sysLib = p.egl__core__SysLib;
		SmallintItem smallint = new SmallintItem("s", -2, "i;");
		// No least value has a positive counterpart in its type, and its text, sign included,
		// exactly fills the target: 6, 11 and 20 characters.
		smallint.setValue((short) -32768);
		UnicodeItem u6 = new UnicodeItem("u6", -2, 6, false, "U6;");
		sysLib.convertNumberToUnicodeNum(p, smallint, u6);
		assertEquals("-32768", u6.getValue());
		IntItem integer = new IntItem("i", -2, "I;");
		integer.setValue(Integer.MIN_VALUE);
		UnicodeItem u11 = new UnicodeItem("u11", -2, 11, false, "U11;");
		sysLib.convertNumberToUnicodeNum(p, integer, u11);
		assertEquals("-2147483648", u11.getValue());
		BigintItem bigint = new BigintItem("b", -2, "B;");
		bigint.setValue(Long.MIN_VALUE);
		UnicodeItem u20 = new UnicodeItem("u20", -2, 20, false, "U20;");
		sysLib.convertNumberToUnicodeNum(p, bigint, u20);
		assertEquals("-9223372036854775808", u20.getValue());
	}
}
