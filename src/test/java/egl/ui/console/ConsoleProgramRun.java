package egl.ui.console;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;

/**
 * Runs a console program as its users run it: its main in a JVM of its own (the console
 * library and its display are one a process), on the display type given, with the console
 * settings as system properties. Most runs replay a script of keys from a scenario
 * directory. The windows need the X display named by DISPLAY; the curses terminal is given
 * to the program by script(1).
 */
public final class ConsoleProgramRun {
	/**
	 * Each value is passed as egl.ui.displayType. A display type of 0 sets no such property.
	 */
	public static final int SWING = 1;
	public static final int SWT = 2;
	public static final int CURSES = 3;
	public static final int RCP = 4;

	public final int exitCode;
	public final String out;
	public final String err;

	private ConsoleProgramRun(int exitCode, String out, String err) {
		this.exitCode = exitCode;
		this.out = out;
		this.err = err;
	}

	public String toString() {
		return "exit " + exitCode + "\nstdout:\n" + out + "\nstderr:\n" + err;
	}

	/** Skips the test when the display type cannot be had here. */
	public static void assumeDisplay(int displayType) {
		// Curses needs /usr/bin/script; every other display type needs DISPLAY.
		if (displayType == CURSES)
			Assume.assumeTrue("script(1) gives the curses display a terminal", new File("/usr/bin/script").canExecute());
		else
			Assume.assumeTrue("the windows need an X display (DISPLAY)", System.getenv("DISPLAY") != null);
	}

	/** Writes the replay script (automation.script) into the scenario directory. */
	public static File scenario(File dir, String script) throws IOException {
		dir.mkdirs();
		// ISO-8859-1 writes one byte per character. A character outside it becomes '?'.
		Files.write(new File(dir, "automation.script").toPath(), script.getBytes(StandardCharsets.ISO_8859_1));
		return dir;
	}

	/** Runs the program replaying the script of the scenario directory. */
	public static ConsoleProgramRun replay(int displayType, File scenario, Class<?> main, String... args) throws Exception {
		return run(displayType, Arrays.asList("-Dautomation.runmode=replay", "-Dautomation.scenario=" + scenario.getPath()),
				main, args);
	}

	/** Runs the program with the given extra JVM options (settings) and arguments. */
	public static ConsoleProgramRun run(int displayType, List<String> options, Class<?> main, String... args) throws Exception {
		assumeDisplay(displayType);
		// Surefire's property holds the tests' class path when set; otherwise the JVM's own is
		// used.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		List<String> command = new ArrayList<String>();
		command.add(java);
		command.add("-cp");
		command.add(classPath);
		String libraryPath = System.getProperty("java.library.path");
		if (libraryPath != null)
			command.add("-Djava.library.path=" + libraryPath);
		if (displayType != 0)
			command.add("-Degl.ui.displayType=" + displayType);
		command.addAll(options);
		command.add(main.getName());
		command.addAll(Arrays.asList(args));
		File outFile = File.createTempFile("console", ".out");
		File errFile = File.createTempFile("console", ".err");
		try {
			ProcessBuilder builder;
			if (displayType == CURSES) {
				// script runs the program on a terminal of its own; the program's standard error
				// stays apart from the terminal
				StringBuilder line = new StringBuilder();
				for (String word : command)
					line.append('\'').append(word.replace("'", "'\\''")).append("' ");
				line.append("2>'").append(errFile.getPath()).append('\'');
				// -q keeps script quiet, -e returns the program's exit code, and the typescript
				// goes to /dev/null.
				builder = new ProcessBuilder("script", "-q", "-e", "-c", line.toString(), "/dev/null");
				// Curses needs a terminal description from TERM.
				builder.environment().put("TERM", "xterm");
				// Appends, so script's own errors do not truncate the file that the 2> redirect
				// inside the command writes.
				builder.redirectError(ProcessBuilder.Redirect.appendTo(errFile));
			} else {
				builder = new ProcessBuilder(command);
				builder.redirectError(errFile);
			}
			// Keys never come from the test's own input; a replay supplies them.
			builder.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
			builder.redirectOutput(outFile);
			Process process = builder.start();
			// After 60 seconds the process is killed, and up to 10 more seconds pass before the
			// files are read. fail then throws, and finally deletes both files.
			if (!process.waitFor(60, TimeUnit.SECONDS)) {
				process.destroyForcibly();
				process.waitFor(10, TimeUnit.SECONDS);
				fail(main.getSimpleName() + " did not end\n"
						+ new ConsoleProgramRun(-1, read(outFile), read(errFile)));
			}
			return new ConsoleProgramRun(process.exitValue(), read(outFile), read(errFile));
		} finally {
			outFile.delete();
			errFile.delete();
		}
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** The lines of a snapshot's screen text (display.text.NNN), the trailing blanks gone. */
	public static List<String> screenText(File snapshot) throws IOException {
		List<String> lines = new ArrayList<String>();
		// Only display.text.* lines are kept, in file order. The text after the first '=' is kept,
		// with trailing whitespace removed.
		for (String line : Files.readAllLines(snapshot.toPath(), StandardCharsets.ISO_8859_1)) {
			if (line.startsWith("display.text."))
				lines.add(line.substring(line.indexOf('=') + 1).replaceAll("\\s+$", ""));
		}
		return lines;
	}
}
