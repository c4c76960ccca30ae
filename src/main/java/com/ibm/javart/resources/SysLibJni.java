package com.ibm.javart.resources;

import com.ibm.javart.JavartException;
import com.ibm.javart.util.JavartUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs operating system commands for SysLib.callCmd and SysLib.startCmd. The
 * command string goes to the system's command interpreter (/bin/sh -c, or
 * cmd /c on Windows), so it may use the interpreter's syntax. The command
 * reads and writes the program's own standard input and output.
 * <p>
 * The mode ("line" or "form") tells how a terminal in use by the program is
 * to be handed over; with standard input and output passed on as they are,
 * both modes run the command the same way.
 */
public class SysLibJni {

	/**
	 * Only the static entry points are used; no instance is ever created.
	 */
	private SysLibJni() {
	}

	/**
	 * Run the command and wait until it ends.
	 */
	public static void callCmd(Program program, String commandString, String modeString) throws JavartException {
		Process process = start(program, commandString, "SysLib.callCmd", true);
		try {
			// The exit status is not checked, so callCmd returns normally however the command
			// ends.
			process.waitFor();
		} catch (InterruptedException e) {
			// The interrupt flag is set again before EGL0113E is raised, so code further up can
			// still see the interruption.
			Thread.currentThread().interrupt();
			JavartUtil.throwRuntimeException("EGL0113E",
					JavartUtil.errorMessage(program, "EGL0113E", new Object[] { commandString, e.toString() }), program);
		}
	}

	/**
	 * Start the command and return at once; the command goes on running.
	 */
	public static void startCmd(Program program, String commandString, String modeString) throws JavartException {
		// The Process is not kept, so nothing waits for the command or reads its exit status.
		start(program, commandString, "SysLib.startCmd", false);
	}

	private static Process start(Program program, String commandString, String function, boolean wait)
			throws JavartException {
		Trace trace = program._runUnit().getTrace();
		if (trace.traceIsOn(Trace.GENERAL_TRACE))
			trace.put("    " + function + "(" + commandString + ")");
		List<String> command = new ArrayList<String>();
		// A backslash separator is how Windows is recognized; every other system gets the POSIX
		// shell.
		if (File.separatorChar == '\\') {
			command.add("cmd");
			command.add("/c");
		} else {
			command.add("/bin/sh");
			command.add("-c");
		}
		command.add(commandString);
		ProcessBuilder builder = new ProcessBuilder(command);
		if (wait) {
			// The command shares standard input, output and error with the program, so it can use
			// the program's terminal.
			builder.inheritIO();
		} else {
			// A started command may outlive the program, so it gets the program's output streams but
			// not its input.
			builder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
			builder.redirectError(ProcessBuilder.Redirect.INHERIT);
		}
		try {
			return builder.start();
		} catch (IOException e) {
			JavartUtil.throwRuntimeException("EGL0113E",
					JavartUtil.errorMessage(program, "EGL0113E", new Object[] { commandString, e.getMessage() }), program);
			return null;
		}
	}
}
