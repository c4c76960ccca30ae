/*
 * Drives the console form program through ConsoleProgramRun. Most tests write a key script into a
 * scenario folder, replay it, then check the program's output, exit code and the messages on its
 * error stream. The two tests that type real keys start the program in a child JVM and send keys
 * through the xdotool helper; they are skipped when there is no display or no xdotool. READ is the
 * line the program prints after it has read the typed form, and the recording test expects it with
 * f13=1 added for the hot key.
 */
package com.ibm.javart.forms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import egl.ui.console.ConsoleFormProgram;
import egl.ui.console.ConsoleProgramRun;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Recording and replaying console input (automation.runmode record / replay): the recorder
 * writes the keys and the snapshot points to automation.script, the snapshot key writes the
 * screen's text and image, and a replay types the script's keys and compares its snapshots
 * with the recorded ones.
 */
public class ConsoleReplayTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String READ = "name=[ada lovelace] qty=3 due=03/15/2024 afterName=1 hotKey=0";

	/**
	 * Both helpers use ISO-8859-1, so a snapshot read with lines() and written back with write()
	 * keeps its bytes.
	 */
	private static void write(File file, List<String> lines) throws Exception {
		Files.write(file.toPath(), lines, StandardCharsets.ISO_8859_1);
	}

	private static List<String> lines(File file) throws Exception {
		return Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void snapshotsOfAReplayAreComparedWithTheRecordedOnes() throws Exception {
		// In the script a backslash introduces either a snapshot point in angle brackets or a
		// quoted key name; both snapshots are taken at the same screen, before the first RETURN,
		// so they start out identical.
		String keys = "ada lovelace\\<snapshot one.txt>\\<snapshot two.txt>\\\"RETURN\"3\\\"TAB\"03/15/2024\\\"RETURN\"";
		File scenario = ConsoleProgramRun.scenario(tmp.newFolder(), keys);
		ConsoleProgramRun run = ConsoleProgramRun.replay(ConsoleProgramRun.SWING, scenario, ConsoleFormProgram.class);
		assertEquals(run.toString(), READ, run.out.trim());
		// without recorded snapshots the replay's are only written
		File written = new File(scenario, "one.replay.txt");
		assertTrue(run.err, run.err.contains("Replay snapshot one.replay.txt written; there is no recorded one.txt to compare with."));
		List<String> screen = ConsoleProgramRun.screenText(written);
		// screenText's list is 0-based, so index 4 is the screen line stored under
		// display.text.005.
		assertEquals("   |Name:    [ada lovelace        ]         |", screen.get(4));

		// the same screen compares equal; a screen with one line changed does not
		List<String> snapshot = lines(written);
		// one.txt is the replay's own snapshot, so the next replay's snapshot one must compare
		// equal to it.
		write(new File(scenario, "one.txt"), snapshot);
		int line = snapshot.indexOf("display.text.005=" + "   |Name:    [ada lovelace        ]         |");
		// indexOf gives -1 when the line is missing, so this checks that the line was found.
		assertTrue(line > 0);
		snapshot.set(line, "display.text.005=   |Name:    [ada byron           ]         |");
		write(new File(scenario, "two.txt"), snapshot);
		run = ConsoleProgramRun.replay(ConsoleProgramRun.SWING, scenario, ConsoleFormProgram.class);
		assertEquals(run.toString(), READ, run.out.trim());
		assertTrue(run.err, run.err.contains("Compare ok."));
		// The message numbers lines from 1, which is one more than the 0-based indexOf result.
		assertTrue(run.err, run.err.contains("two.txt:" + (line + 1) + ": expected 'display.text.005=   |Name:    [ada byron"));
		assertTrue(run.err, run.err.contains("two.replay.txt: 1 lines differ from two.txt"));
	}

	@Test
	public void settingsComeFromTheRunUnitPropertiesAndTheScenarioLiesInTheScriptDirectory() throws Exception {
		File scriptdir = tmp.newFolder();
		// The scenario lies in the subfolder entry of scriptdir, and the properties name only
		// entry, so the replay must resolve it against automation.scriptdir.
		ConsoleProgramRun.scenario(new File(scriptdir, "entry"), "ada lovelace\\\"RETURN\"3\\\"TAB\"03/15/2024\\\"RETURN\"");
		File properties = tmp.newFile("console.properties");
		write(properties, Arrays.asList("egl.ui.displayType=1", "automation.runmode=replay",
				"automation.scriptdir=" + scriptdir.getPath(), "automation.scenario=entry"));
		ConsoleProgramRun run = ConsoleProgramRun.run(ConsoleProgramRun.SWING, Collections.<String>emptyList(),
				ConsoleFormProgram.class, properties.getPath());
		assertEquals(run.toString(), 0, run.exitCode);
		assertEquals(run.toString(), READ, run.out.trim());
	}

	@Test
	public void aReplayWithoutAScriptEndsTheProgram() throws Exception {
		// An empty folder has no automation.script, so the replay fails at start with exit code 1.
		ConsoleProgramRun run = ConsoleProgramRun.replay(ConsoleProgramRun.SWING, tmp.newFolder(), ConsoleFormProgram.class);
		assertEquals(run.toString(), 1, run.exitCode);
		assertTrue(run.toString(), run.err.contains("EGL1269E Cannot open script file 'automation.script'."));
	}

	@Test
	public void aRecordingWritesTheKeysAndTheSnapshotsAndReplaysThem() throws Exception {
		ConsoleProgramRun.assumeDisplay(ConsoleProgramRun.SWING);
		Assume.assumeTrue("xdotool types the keys", new File("/usr/bin/xdotool").canExecute());
		File scenario = new File(tmp.getRoot(), "recorded");
		// The child JVM gets the test class path, taking surefire's when the tests run under it,
		// so it can load ConsoleFormProgram.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// stderr is merged into stdout, so the one stream read below carries all of the child's
		// messages.
		Process program = new ProcessBuilder(java, "-cp", classPath, "-Degl.ui.displayType=1",
				"-Dautomation.runmode=record", "-Dautomation.scenario=" + scenario.getPath(), ConsoleFormProgram.class.getName())
				.redirectErrorStream(true).start();
		try {
			// --sync waits until the window exists; the output is its id, which the click below
			// targets.
			String window = xdotool("search", "--sync", "--onlyvisible", "--name", "EGL Console Window").trim();
			Thread.sleep(500);
			// a click gives the window the keyboard (a blank cell: the click is recorded, and moves
			// nothing); F12, the snapshot key, writes the screen; shift-F1 is F13, a hot key
			xdotool("mousemove", "--window", window, "20", "400", "click", "1");
			xdotool("type", "--delay", "30", "ada lovelace");
			xdotool("key", "--delay", "30", "F12", "shift+F1", "Return", "3", "Tab");
			xdotool("type", "--delay", "30", "03/15/2024");
			xdotool("key", "Return");
			// readAllBytes returns only when the child closes its output, so this waits for the
			// program to finish; waitFor then confirms that it ended within 30 seconds.
			String out = new String(program.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(program.waitFor(30, TimeUnit.SECONDS));
			assertTrue(out, out.contains(READ + " f13=1"));
		} finally {
			// Kills the child even when an assertion failed, so no program is left running.
			program.destroyForcibly();
		}

		StringBuilder keys = new StringBuilder();
		// Lines starting with ## are not keys; all other lines are joined into one key string.
		for (String line : lines(new File(scenario, "automation.script")))
			if (!line.startsWith("##"))
				keys.append(line);
		// The since and click markers carry numbers that depend on timing and on where the click
		// fell, so they are removed before the comparison.
		String script = keys.toString().replaceAll("\\\\<since \\d+>", "").replaceAll("\\\\<click \\d+,\\d+>", "");
		// The typed space is recorded as the named key SPACE and shift-F1 as F13, and the F12
		// snapshot gets the generated name eglsnapshot001.txt.
		assertEquals("ada\\\"SPACE\"lovelace\\<snapshot eglsnapshot001.txt>\\\"F13\"\\\"RETURN\"3\\\"TAB\"03/15/2024\\\"RETURN\"", script);
		assertEquals("   |Name:    [ada lovelace        ]         |",
				ConsoleProgramRun.screenText(new File(scenario, "eglsnapshot001.txt")).get(4));
		assertTrue(new File(scenario, "eglsnapshot001.jpg").length() > 0);

		// Replaying the recording compares its snapshot with eglsnapshot001.txt, and no message
		// may report differing lines.
		ConsoleProgramRun run = ConsoleProgramRun.replay(ConsoleProgramRun.SWING, scenario, ConsoleFormProgram.class);
		assertEquals(run.toString(), READ + " f13=1", run.out.trim());
		assertTrue(run.err, run.err.contains("Compare ok."));
		assertFalse(run.err, run.err.contains("differ"));
	}

	@Test
	public void thePanicKeyEndsAReplayThatWaitsForMoreKeys() throws Exception {
		ConsoleProgramRun.assumeDisplay(ConsoleProgramRun.SWING);
		Assume.assumeTrue("xdotool types the keys", new File("/usr/bin/xdotool").canExecute());
		// the script stops in the middle of the input, which then waits; a typed key other
		// than the panic key (CONTROL_Z) does nothing during a replay
		File scenario = ConsoleProgramRun.scenario(tmp.newFolder(), "ada");
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process program = new ProcessBuilder(java, "-cp", classPath, "-Degl.ui.displayType=1",
				"-Dautomation.runmode=replay", "-Dautomation.scenario=" + scenario.getPath(),
				ConsoleFormProgram.class.getName()).redirectErrorStream(true).start();
		try {
			String window = xdotool("search", "--sync", "--onlyvisible", "--name", "EGL Console Window").trim();
			Thread.sleep(500);
			xdotool("mousemove", "--window", window, "20", "400", "click", "1");
			// x and Return are ignored during the replay; only ctrl+z ends the program, with exit
			// code 1.
			xdotool("key", "--delay", "30", "x", "Return", "ctrl+z");
			String out = new String(program.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(program.waitFor(30, TimeUnit.SECONDS));
			assertEquals(out, 1, program.exitValue());
			assertTrue(out, out.contains("User pressed panic key during replay"));
		} finally {
			program.destroyForcibly();
		}
	}

	/**
	 * Runs xdotool with the given arguments and returns its merged output; the test fails if the
	 * command runs longer than 20 seconds or exits with a non-zero code.
	 */
	private static String xdotool(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = "xdotool";
		System.arraycopy(args, 0, command, 1, args.length);
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue("xdotool " + Arrays.toString(args), process.waitFor(20, TimeUnit.SECONDS));
		assertEquals("xdotool " + Arrays.toString(args) + ": " + out, 0, process.exitValue());
		return out;
	}
}
