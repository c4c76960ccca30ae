package com.ibm.javart.forms.console;

import static org.junit.Assert.assertEquals;

import egl.ui.console.ConsoleFormProgram;
import egl.ui.console.ConsoleMenuProgram;
import egl.ui.console.ConsoleProgramRun;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The display back ends that egl.ui.displayType picks, besides Swing (which ConsoleLibTest
 * runs on): the same console program and keys give the same input on the SWT window, in the
 * curses terminal (through the native library eglcurses) and in the rich-client view; on SWT a
 * prompt asks in a dialog.
 */
public class ConsoleDisplayTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * In the scenario file this reads ada lovelace\"RETURN"3\"TAB"..., so each named key is a
	 * backslash followed by the name in double quotes.
	 */
	private static final String KEYS = "ada lovelace\\\"RETURN\"3\\\"TAB\"03/15/2024\\\"RETURN\"";
	/**
	 * The report line every back end must print last, character for character.
	 */
	private static final String READ = "name=[ada lovelace] qty=3 due=03/15/2024 afterName=1 hotKey=0";

	private String run(int displayType) throws Exception {
		return run(displayType, KEYS, ConsoleFormProgram.class);
	}

	private String run(int displayType, String keys, Class<?> main) throws Exception {
		File scenario = ConsoleProgramRun.scenario(tmp.newFolder(), keys);
		ConsoleProgramRun run = ConsoleProgramRun.replay(displayType, scenario, main);
		// run.toString() is the failure message, so a failed run shows what it printed.
		assertEquals(run.toString(), 0, run.exitCode);
		String[] lines = run.out.trim().split("\n");
		// Only the last line is compared, because the lines before it differ between back ends.
		return lines[lines.length - 1].trim();
	}

	@Test
	public void swtWindow() throws Exception {
		assertEquals(READ, run(ConsoleProgramRun.SWT));
	}

	@Test
	public void swtPromptDialogTakesItsKeysFromTheConsole() throws Exception {
		// the prompt's dialog is answered by the replayed keys, as typing in it would
		assertEquals("adds=1 name=[Joe Bloggs]",
				run(ConsoleProgramRun.SWT, "\\\"F3\"nJoe Bloggz\\\"BACKSPACE\"s\\\"RETURN\"q", ConsoleMenuProgram.class));
	}

	@Test
	public void cursesTerminal() throws Exception {
		// the terminal's output ends with the program's report, after curses gave the terminal back
		String last = run(ConsoleProgramRun.CURSES);
		// The line can start with terminal output left by curses, so the comparison starts at
		// "name=".
		assertEquals(READ, last.substring(last.indexOf("name=")));
	}

	@Test
	public void richClientView() throws Exception {
		assertEquals(READ, run(ConsoleProgramRun.RCP));
	}
}
