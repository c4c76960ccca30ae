package com.ibm.javart.forms.common;

import com.ibm.javart.JavartException;
import com.ibm.javart.util.JavartUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays back the script that InputRecorder wrote (automation.script in the scenario
 * directory): keys and clicks go to the emulator as if typed, and at each snapshot directive
 * the display is written to a replay snapshot and compared with the recorded one.
 * <p>
 * The script: lines starting with "##" are comments and line ends mean nothing; a printable
 * character is that key; \"NAME" is the key of that name (BACKSLASH for the backslash);
 * \\uXXXX is the character of that code; \&lt;since N&gt; is the time since the last key
 * (the replay does not wait); \&lt;click R,C&gt; is a click on a cell; \&lt;snapshot FILE&gt;
 * takes a snapshot.
 */
class ScriptPlayer extends Thread {

	/** How long a snapshot waits for the program to be done with the keys before it. */
	private static final long IDLE_TIMEOUT = 30000;

	private final GenericEmulator emulator;

	ScriptPlayer(GenericEmulator emulator) {
		super("EGL replay");
		this.emulator = emulator;
		// The replay thread is a daemon, so it never keeps the JVM running after the program ends.
		setDaemon(true);
	}

	public void run() {
		try {
			play();
		} catch (JavartException e) {
			emulator.setFatalErrorObject(e);
		} catch (IOException e) {
			// A read failure on the script or on a snapshot file ends the replay as EGL1270E, and
			// the IOException itself is not passed on.
			emulator.setFatalErrorObject(new com.ibm.javart.FatalException("EGL1270E",
					JavartUtil.errorMessage(Utility.getRunUnit(), "EGL1270E", null)));
		}
	}

	private void play() throws JavartException, IOException {
		File script = new File(GenericEmulator.getScenarioDir(), "automation.script");
		// Without a script, the replay reports EGL1269E with the file name and plays nothing.
		if (!script.isFile()) {
			emulator.setFatalErrorObject(new com.ibm.javart.FatalException("EGL1269E",
					JavartUtil.errorMessage(Utility.getRunUnit(), "EGL1269E", new Object[] { script.getName() })));
			return;
		}
		String text = readScript(script);
		int pos = 0;
		while (pos < text.length()) {
			char ch = text.charAt(pos);
			if (ch == '\n' || ch == '\r') {
				pos++;
				continue;
			}
			// A backslash that is the last character of the text has nothing after it to form an
			// escape, so it is played as a plain key.
			if (ch != '\\' || pos + 1 >= text.length()) {
				emulator.queueKeystroke(new KeyObject(ch));
				pos++;
				continue;
			}
			char kind = text.charAt(pos + 1);
			if (kind == '"') {
				int end = text.indexOf('"', pos + 2);
				// An unclosed quote stops the replay quietly, and the rest of the script is not
				// played.
				if (end < 0)
					break;
				String name = text.substring(pos + 2, end);
				KeyObject key = name.equals("BACKSLASH") ? new KeyObject('\\') : KeyObject.mapNameToKey(name);
				// A name with no key is skipped, and playback goes on after the closing quote.
				if (key != null)
					emulator.queueKeystroke(key);
				pos = end + 1;
			} else if (kind == 'u' && pos + 6 <= text.length()) {
				int code = Integer.parseInt(text.substring(pos + 2, pos + 6), 16);
				emulator.queueKeystroke(new KeyObject((char) code));
				pos += 6;
			} else if (kind == '<') {
				int end = text.indexOf('>', pos + 2);
				if (end < 0)
					break;
				directive(text.substring(pos + 2, end).trim());
				pos = end + 1;
			} else {
				// An unknown escape plays only the backslash, and the next character is then read
				// on its own.
				emulator.queueKeystroke(new KeyObject(ch));
				pos++;
			}
		}
	}

	private static String readScript(File script) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader in = new BufferedReader(new FileReader(script));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("##"))
					continue;
				sb.append(line).append('\n');
			}
		} finally {
			in.close();
		}
		return sb.toString();
	}

	private void directive(String dir) throws JavartException, IOException {
		if (dir.startsWith("click")) {
			// For "click 3,7", parts holds "3" and "7". A missing or non-numeric number only logs
			// EGL1272W, and the replay goes on.
			String[] parts = dir.substring(5).trim().split(",");
			try {
				int row = Integer.parseInt(parts[0].trim());
				int col = Integer.parseInt(parts[1].trim());
				emulator.cellClicked(row, col);
			} catch (RuntimeException e) {
				Utility.logmsg(Utility.getMessage("EGL1272W", null));
			}
		} else if (dir.startsWith("snapshot")) {
			String name = dir.substring(8).trim();
			// Waiting first lets the program work off the queued keys, so the snapshot shows the
			// display after them.
			emulator.waitUntilIdle(IDLE_TIMEOUT);
			File recorded = new File(GenericEmulator.getScenarioDir(), name);
			// "screen1.txt" becomes "screen1.replay.txt" and "screen1" becomes "screen1.replay",
			// so the replay name is never the recorded file's name.
			String replayName = name.endsWith(".txt") ? name.substring(0, name.length() - 4) + ".replay.txt" : name
					+ ".replay";
			File replayed = new File(GenericEmulator.getScenarioDir(), replayName);
			emulator.snapshot(replayed);
			compare(recorded, replayed);
		}
		// "since" gives the time the recording took; the replay goes on at once
	}

	private static List readLines(File file) throws IOException {
		ArrayList ret = new ArrayList();
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			String line;
			while ((line = in.readLine()) != null)
				ret.add(line);
		} finally {
			in.close();
		}
		return ret;
	}

	/** Logs whether the replayed snapshot is the same as the recorded one, and where not. */
	private static void compare(File recorded, File replayed) throws IOException {
		if (!recorded.isFile()) {
			Utility.logmsg("Replay snapshot " + replayed.getName() + " written; there is no recorded "
					+ recorded.getName() + " to compare with.");
			return;
		}
		List expected = readLines(recorded);
		List actual = readLines(replayed);
		int diffs = 0;
		// The shorter file is padded with empty lines, so extra lines in either file count as
		// differences. Only the first 20 are logged, but all of them are counted.
		int n = Math.max(expected.size(), actual.size());
		for (int ii = 0; ii < n; ii++) {
			String exp = ii < expected.size() ? (String) expected.get(ii) : "";
			String act = ii < actual.size() ? (String) actual.get(ii) : "";
			if (!exp.equals(act)) {
				if (diffs < 20)
					Utility.logmsg(recorded.getName() + ":" + (ii + 1) + ": expected '" + exp + "' got '" + act + "'");
				diffs++;
			}
		}
		if (diffs == 0)
			Utility.logmsg(Utility.getMessage("EGL1280I", null));
		else
			Utility.logmsg(replayed.getName() + ": " + diffs + " lines differ from " + recorded.getName());
	}
}
