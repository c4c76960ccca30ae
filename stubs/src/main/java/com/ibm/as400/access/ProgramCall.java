// Stand-in for com.ibm.as400.access.ProgramCall (IBM Toolbox for Java): runs a program of the
// system with parameters. The program of this stand-in system gives back the data it was passed:
// each parameter's output is its input, cut or padded with zero bytes to the output length.
package com.ibm.as400.access;

import com.ibm.as400.resource.RJob;

import java.beans.PropertyVetoException;
import java.io.IOException;

public class ProgramCall {

	protected final AS400 system;
	protected String program;
	protected ProgramParameter[] parameters = new ProgramParameter[0];
	protected AS400Message[] messageList = new AS400Message[0];

	public ProgramCall(AS400 system) {
		this.system = system;
	}

	/**
	 * @param program the path of the program, /QSYS.LIB/library.LIB/program.PGM
	 */
	public void setProgram(String program, ProgramParameter[] parameters) throws PropertyVetoException {
		this.program = program;
		this.parameters = parameters == null ? new ProgramParameter[0] : parameters;
	}

	/**
	 * Runs the program: false, with a message, if it is no program path.
	 */
	public boolean run() throws AS400SecurityException, ErrorCompletingRequestException, IOException,
			InterruptedException, ObjectDoesNotExistException {
		if (!system.isConnected(AS400.COMMAND)) {
			system.connectService(AS400.COMMAND);
		}
		// Only the form of the path is checked, so any program so named runs here, where a real
		// system needs it to exist.
		if (program == null || !program.toUpperCase().startsWith("/QSYS.LIB/")
				|| !(program.toUpperCase().endsWith(".PGM") || program.toUpperCase().endsWith(".SRVPGM"))) {
			messageList = new AS400Message[] { new AS400Message("CPF0001", "Object " + program + " not found.") };
			return false;
		}
		messageList = new AS400Message[0];
		for (int i = 0; i < parameters.length; i++) {
			ProgramParameter p = parameters[i];
			byte[] in = p.getInputData() == null ? new byte[0] : p.getInputData();
			byte[] out = new byte[p.getOutputDataLength()];
			System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
			p.setOutputData(out);
		}
		return true;
	}

	public AS400Message[] getMessageList() {
		return messageList;
	}

	/**
	 * The job the programs run in.
	 */
	public RJob getJob() {
		return new RJob(system, system.getJobName());
	}
}
