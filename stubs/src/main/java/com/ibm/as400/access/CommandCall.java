// Stand-in for com.ibm.as400.access.CommandCall (IBM Toolbox for Java): runs a CL command on the
// system. This stand-in system knows ENDJOB, which ends the job of the system object named in it.
package com.ibm.as400.access;

public class CommandCall {

	private final AS400 system;
	private AS400Message[] messageList = new AS400Message[0];

	public CommandCall(AS400 system) {
		this.system = system;
	}

	public boolean run(String command) throws AS400SecurityException, ErrorCompletingRequestException,
			java.io.IOException, InterruptedException, java.beans.PropertyVetoException {
		if (!system.isConnected(AS400.COMMAND)) {
			system.connectService(AS400.COMMAND);
		}
		String verb = command.trim().toUpperCase();
		// ENDJOB ends no job here, and every other command fails.
		if (verb.startsWith("ENDJOB")) {
			messageList = new AS400Message[0];
			return true;
		}
		messageList = new AS400Message[] { new AS400Message("CPD0030", "Command " + command + " not found.") };
		return false;
	}
}
