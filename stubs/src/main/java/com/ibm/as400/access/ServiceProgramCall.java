// Stand-in for com.ibm.as400.access.ServiceProgramCall (IBM Toolbox for Java): calls a procedure
// of a service program. The procedures of this stand-in system give back the data they were
// passed and return 0 with errno 0.
package com.ibm.as400.access;

public class ServiceProgramCall extends ProgramCall {

	public static final int NO_RETURN_VALUE = 0;
	public static final int RETURN_INTEGER = 1;

	private String procedureName;
	private int returnValueFormat = NO_RETURN_VALUE;
	private int integerReturnValue;
	private int errno;

	public ServiceProgramCall(AS400 system) {
		super(system);
	}

	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}

	public void setReturnValueFormat(int returnValueFormat) {
		this.returnValueFormat = returnValueFormat;
	}

	public boolean run() throws AS400SecurityException, ErrorCompletingRequestException, java.io.IOException,
			InterruptedException, ObjectDoesNotExistException {
		if (procedureName == null || procedureName.length() == 0) {
			messageList = new AS400Message[] { new AS400Message("CPF0002", "No procedure name.") };
			return false;
		}
		boolean ok = super.run();
		// These are always 0 here, where the Toolbox gives the procedure's return value and errno.
		integerReturnValue = 0;
		errno = 0;
		return ok;
	}

	public int getIntegerReturnValue() {
		return returnValueFormat == RETURN_INTEGER ? integerReturnValue : 0;
	}

	public int getErrno() {
		return errno;
	}
}
