/*
 * Throwable form of a DLIException record, taking its message ID and message text from that
 * record. caughtInV60Mode chooses between a fatal stop and a handled exception. It ORs two
 * hard-error switches: when the result is zero it throws FatalException, and otherwise it rewrites
 * the program's current-exception dictionary with the record's details.
 */
package egl.io.dli;

public class DLIException_Ex extends com.ibm.javart.EglException {
	private static final long serialVersionUID = 70l;

	public DLIException_Ex(DLIException exceptionRec) {
		super(exceptionRec.messageID.getValue(), exceptionRec.message.getValue(), exceptionRec);
	}

	public void caughtInV60Mode(com.ibm.javart.resources.Program program) throws com.ibm.javart.JavartException {
		int handleHardErrors;
		try {
			// Example: with handleHardIOErrors 0 and handleHardDLIErrors 1 the OR gives 1, so no
			// FatalException is thrown and the dictionary is filled instead.
			handleHardErrors = program.egl__vg__VGVar.handleHardIOErrors.getValue(program) |
					program.egl__io__dli__DLIVar.handleHardDLIErrors.getValue();
		}
		catch (com.ibm.javart.JavartException e) {
			// If either switch cannot be read, the result counts as 0 and the error becomes fatal.
			handleHardErrors = 0;
		}
		
		DLIException exceptionRec = (DLIException) getRecord();
		
		if (handleHardErrors == 0) {
			throw new com.ibm.javart.FatalException(exceptionRec.messageID.getValue(), exceptionRec.message.getValue());
		}
		
		// Get the current ezeException record as a dictionary object
		// and insert all of the data from the exception object as anys
		program.egl__core__SysLib.checkCurrentExceptionDictionary();
		com.ibm.javart.Dictionary d =
			program.egl__core__SysLib.currentException.value();
		// Clearing first leaves only the four keys inserted below.
		d.clear();
		d.insert("code", new com.ibm.javart.ref.AnyRef("code", "com.ibm.dli.DLIException"));
		d.insert("description", new com.ibm.javart.ref.AnyRef("description", exceptionRec.message));
		d.insert("statusCode", new com.ibm.javart.ref.AnyRef("statusCode", exceptionRec.statusCode));
		d.insert("pcbName", new com.ibm.javart.ref.AnyRef("pcbName", exceptionRec.pcbName));
	}

	public String toString() {
		String theString = getLocalizedMessage();
		return theString == null ? "egl.io.dli.DLIException" : "egl.io.dli.DLIException: " + theString;
	}

}
