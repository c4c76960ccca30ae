/*
 * Records live user input into an automation.script file in the scenario directory while
 * forwarding each event to the GenericEmulator. Before each key or click, emitSinceDirective
 * writes the milliseconds elapsed since the previous event. It then writes the key in an escaped
 * text form, wrapping lines at linelength by tracking curlinelength. The snapshot key is turned
 * into a text and JPEG snapshot and is not forwarded. Serializing closes the writer, and
 * deserializing reopens the same script in append mode.
 */
package com.ibm.javart.forms.common;

import com.ibm.icu.text.DecimalFormat;
import com.ibm.javart.JavartException;
import com.ibm.javart.util.JavartUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Date;

public class InputRecorder implements IGenericInputHandler{
	private static final long serialVersionUID = 70L;
	private int linelength = 80;
	private GenericEmulator emulator;
	private transient PrintWriter scriptout;
	/**
	 * Characters already printed on the current script line; every print must add to it and every
	 * println must reset it, or wrapping drifts.
	 */
	private int curlinelength = 0;
	private long	zerotime;
	/**
	 * Advanced by each since directive, so the next delay is measured from the last recorded
	 * event.
	 */
	private long	lastkeytime;

	public InputRecorder(GenericEmulator emulator) {
		this.emulator = emulator;
		zerotime = lastkeytime = System.currentTimeMillis();

		File script = new File(GenericEmulator.getScenarioDir(),
								"automation.script");

		try {
			// FileWriter without append truncates any script already in the directory.
			initTransientFields(script);
		}catch (IOException e) {
			String msg = JavartUtil.errorMessage(Utility.getRunUnit(), "EGL1269E", new Object[]{script.getName()});
			Utility.logmsg(msg);
			System.exit(1);

		}

		String header = "##\n## Script generated at " + new Date(zerotime).toString() + "\n##";

		scriptout.println(header);
		curlinelength = 0;
	}

	private void emitSinceDirective() {
		/* Record the time elapsed since the last key */
		long since = System.currentTimeMillis() - lastkeytime;
		if(since <= 0) {
			return;
		}
		// Example: lastkeytime 1000 and now 1250 gives since 250, writes \<since 250> and leaves
		// lastkeytime at 1250.
		lastkeytime += since;
		String timestring = "\\<since " + since + ">";

		scriptout.println();
		curlinelength = 0;
		scriptout.print(timestring);
		curlinelength += timestring.length();
	}

	private void doSnapshot() throws JavartException {

		/* Clean up timing information */
		emitSinceDirective();

		/* Perform the snapshot */
		DecimalFormat fmt = new DecimalFormat("000");
		File tmpfile = new File(".");
		File tmpJPEGFile = null;

		/* Find the first snapshot number whose text file does not exist yet */
		for (int ii = 1; ii < 10000; ii++) {
			tmpfile = new File(GenericEmulator.getScenarioDir(), 
							   "eglsnapshot" + fmt.format(ii) + ".txt");
			
			 tmpJPEGFile = new File(GenericEmulator.getScenarioDir(), 
					   "eglsnapshot" + fmt.format(ii) + ".jpg");
			
			if (!tmpfile.exists()) {
				break;
			}
		}

		emulator.snapshot(tmpfile);
		emulator.snapshotJPEG(tmpJPEGFile);

		/* Record this fact in the transcript */
		if (curlinelength > 0) {
			scriptout.println();
			curlinelength = 0;
		}
		scriptout.println();
		scriptout.print("\\<snapshot " + tmpfile.getName() + ">");

		scriptout.flush();
		Utility.logmsg("Snapshot complete.");
	}

	public void queueKeystroke(KeyObject key) throws JavartException {
		emitSinceDirective();

		/* Append the keystroke to the recorded output stream */
		String keyname = key.toString();
		// A lone backslash would look like the script's escape prefix, so it is written as
		// \"BACKSLASH".
		if (keyname.equals("\\")) {
			keyname = "BACKSLASH";
		}
		if (keyname.length() > 1) {
			keyname = "\\\"" + keyname + "\"";
		}
		else {
			char ch = keyname.charAt(0);
			if (ch <= 32 || ch > 126) {
				String val = Integer.toHexString((int)ch);
				while (val.length() < 4) {
					val = '0' + val;
				}
				keyname= "\\u" + val;
			}
		}

		// The snapshot key is written only as a snapshot directive and never reaches the emulator.
		if (key.equals(GenericEmulator.getSnapshotKey())) {
			this.doSnapshot();
			return;
		}
		else if(curlinelength + keyname.length() > linelength) {
			scriptout.println();
			curlinelength = 0;
		}
		scriptout.print(keyname);
		curlinelength += keyname.length();
		scriptout.flush();

		/* Ask the emulator to process the keystroke */
		emulator.queueKeystroke(key);
	}

	public void cellClicked(int row, int col) throws JavartException {
		emitSinceDirective();
		scriptout.print("\\<click " + row + "," + col + ">");
		emulator.cellClicked(row, col);
	}

	/**
	 * Always returns true after recording and forwarding the key.
	 */
	public boolean processKeystroke(KeyObject key) throws JavartException {
		queueKeystroke(key);
		return true;
	}

	public void acceptCommand() throws JavartException {
		emulator.acceptCommand();
	}

	public void abortCommand() throws JavartException {
		emulator.abortCommand();
	}

	public void enableWidgets(boolean enable, boolean signal) {
	}

	public void enableWidgets(boolean enable) {
	}

	/**
	 * The writer is transient, so it is closed here and a fresh one is opened by readObject.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		scriptout.close();
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		File script = new File(GenericEmulator.getScenarioDir(), "automation.script");
		// A restored recorder appends to the script recorded so far.
		scriptout = new PrintWriter(new FileWriter(script, true));
	}
	
	private void initTransientFields(File script) throws IOException {
		scriptout = new PrintWriter(new FileWriter(script));
	}	

}
