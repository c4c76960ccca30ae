package egl.ui.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ConsoleLib as console programs use it, on the Swing display: each program runs in a JVM of
 * its own, driven by a replay script of keys (\"NAME" is a key by name, \<snapshot F> writes
 * the screen to F.replay.txt), and reports what it read when its run unit has ended.
 */
public class ConsoleLibTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File scenario;

	/**
	 * Each replay gets a new folder; scenario is kept for screen().
	 */
	private ConsoleProgramRun replay(String script, Class<?> main, String... args) throws Exception {
		scenario = ConsoleProgramRun.scenario(tmp.newFolder(), script);
		return ConsoleProgramRun.replay(ConsoleProgramRun.SWING, scenario, main, args);
	}

	/**
	 * Reads a snapshot of the most recent replay only.
	 */
	private List<String> screen(String snapshot) throws Exception {
		return ConsoleProgramRun.screenText(new File(scenario, snapshot + ".replay.txt"));
	}

	@Test
	public void formFieldsFilledByTheUserAreReadBackByTheProgram() throws Exception {
		// Enter moves on (after the name, its after-field handler runs) and ends the input on
		// the last field; typing replaces the value a field shows (the due date, today)
		ConsoleProgramRun run = replay("ada lovelace\\\"RETURN\"3\\\"TAB\"03/15/2024\\\"RETURN\"",
				ConsoleFormProgram.class);
		// Exit code 0: the run unit ended without error.
		assertEquals(run.toString(), 0, run.exitCode);
		assertEquals(run.toString(), "name=[ada lovelace] qty=3 due=03/15/2024 afterName=1 hotKey=0", run.out.trim());
	}

	@Test
	public void aHotKeyRunsItsHandlerAndAKeyWithoutOneIsRefused() throws Exception {
		// F5 has no handler: the input goes on; F2's handler leaves the input
		ConsoleProgramRun run = replay("ab\\\"F5\"\\<snapshot typed.txt>\\\"F2\"", ConsoleFormProgram.class);
		assertEquals(run.toString(), 0, run.exitCode);
		assertTrue(run.toString(), run.out.contains("afterName=0 hotKey=1"));
		// The text typed before F5 is still in the field after the refused key.
		assertTrue(screen("typed").toString(), screen("typed").contains("   |Name:    [ab                  ]         |"));
	}

	@Test
	public void menuItemsAreChosenByTheirKeysAndAPromptIsAnswered() throws Exception {
		// Add has F3 as its key, so its first letter does not choose it; Name asks with a prompt
		ConsoleProgramRun run = replay("a\\\"F3\"nJoe Bloggs\\\"RETURN\"\\<snapshot menu.txt>q", ConsoleMenuProgram.class);
		assertEquals(run.toString(), 0, run.exitCode);
		assertEquals(run.toString(), "adds=1 name=[Joe Bloggs]", run.out.trim());
		// The first line of the screen is the menu.
		assertEquals("Main:   Add  Name  Quit", screen("menu").get(0));
	}

	@Test
	public void screenArrayScrollsToTheLineTheCursorGoesTo() throws Exception {
		// four rows on the screen for nine lines: going down to line 6 scrolls by two
		ConsoleProgramRun run = replay("\\\"DOWN\"\\\"DOWN\"\\\"DOWN\"\\\"DOWN\"\\\"DOWN\"Z\\<snapshot scrolled.txt>\\\"TAB\"7\\\"ESCAPE\"",
				ConsoleArrayProgram.class);
		assertEquals(run.toString(), 0, run.exitCode);
		assertEquals(run.toString(),
				"item1=10 item2=20 item3=30 item4=40 item5=50 Ztem6=7 item7=70 item8=80 item9=90 count=9 line=6",
				run.out.trim());
		List<String> screen = screen("scrolled");
		assertEquals("[item3   ][  30]", screen.get(3));
		assertEquals("[Ztem6   ][  60]", screen.get(6));
	}

	@Test
	public void deletingTheLastLineLeavesTheCursorOnTheNewLastLine() throws Exception {
		// F2 deletes the first line six times, leaving three lines on the four rows; then the
		// last line is deleted and the input goes on in the line before it
		String f2 = "\\\"F2\"";
		String down = "\\\"DOWN\"";
		ConsoleProgramRun run = replay(f2 + f2 + f2 + f2 + f2 + f2 + down + down + f2 + "Z\\\"ESCAPE\"", ConsoleArrayProgram.class);
		assertEquals(run.toString(), 0, run.exitCode);
		assertEquals(run.toString(), "item7=70 Ztem8=80 count=2 line=2", run.out.trim());
	}

	@Test
	public void aScreenArrayGivenAsAnArrayDictionaryHasAFieldPerColumn() throws Exception {
		// four rows of two columns
		ConsoleProgramRun run = replay("\\\"DOWN\"Z\\\"ESCAPE\"", ConsoleArrayProgram.class, "arraydictionary");
		assertEquals(run.toString(), 0, run.exitCode);
		assertEquals(run.toString(),
				"item1=10 Ztem2=20 item3=30 item4=40 item5=50 item6=60 item7=70 item8=80 item9=90 count=9 line=2",
				run.out.trim());
	}

	@Test
	public void aFieldFormatRejectsInputThatDoesNotFitTheItem() throws Exception {
		// a quantity with a letter and a date that does not exist: the message shows on the
		// error line and the cursor stays until the field is typed again
		ConsoleProgramRun run = replay("ada\\\"RETURN\"1x2\\\"RETURN\"\\<snapshot qty.txt>12\\\"RETURN\"02/30/2024\\\"RETURN\""
				+ "\\<snapshot due.txt>03/01/2024\\\"RETURN\"", ConsoleFormProgram.class);
		assertEquals(run.toString(), 0, run.exitCode);
		assertTrue(run.toString(), run.out.startsWith("name=[ada] qty=12 due=03/01/2024"));
		List<String> qty = screen("qty");
		// The rejected text stays in the field; index 23 is the error line.
		assertEquals("   |Quantity:[1x2  ]                        |", qty.get(5));
		assertEquals("Data type error in input - enter again.", qty.get(23));
		assertEquals("The input is not valid for defined date or time format MM/dd/yyyy.", screen("due").get(23));
	}

	@Test
	public void fieldsFollowTheBidiSettingsOfTheirWindow() throws Exception {
		// the window takes visual bidi input: the name is shown in the order it has, not reordered
		ConsoleProgramRun run = replay("\\<snapshot bidi.txt>\\\"F2\"", ConsoleFormProgram.class, "", "\u05d0\u05d1\u05d2 ab");
		assertEquals(run.toString(), 0, run.exitCode);
		assertEquals("   |Name:    [\\u05d0\\u05d1\\u05d2 ab              ]         |", screen("bidi").get(4));
	}

	@Test
	public void aWindowLargerThanTheScreenEndsTheProgram() throws Exception {
		ConsoleProgramRun run = ConsoleProgramRun.run(ConsoleProgramRun.SWING, Collections.<String>emptyList(),
				ConsoleErrorProgram.class, "window");
		// A program ended by an error exits with 1.
		assertEquals(run.toString(), 1, run.exitCode);
		// Matched as the runtime writes it, with the double space.
		assertTrue(run.toString(), run.err.contains("EGL1158E New window position[1,1]/dimension[30,100] values are  not valid."));
		assertTrue(run.toString(), run.err.contains("EGL0003I The error occurred in ConsoleErrorProgram processing the main function at line 2."));
	}

	@Test
	public void aFieldNameThatIsNotOnTheFormEndsTheProgram() throws Exception {
		ConsoleProgramRun run = ConsoleProgramRun.run(ConsoleProgramRun.SWING, Collections.<String>emptyList(),
				ConsoleErrorProgram.class, "field");
		assertEquals(run.toString(), 1, run.exitCode);
		assertTrue(run.toString(), run.err.contains("EGL1171E The price field cannot be found."));
		assertTrue(run.toString(), run.err.contains("at line 3."));
	}
}
