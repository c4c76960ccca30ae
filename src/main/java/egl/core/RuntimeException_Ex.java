package egl.core;

import com.ibm.javart.Dictionary;
import com.ibm.javart.EglException;
import com.ibm.javart.JavartException;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.resources.Program;

/**
 * Exception thrown for an EGL RuntimeException record, carrying the record's messageID and
 * message.
 */
public class RuntimeException_Ex extends EglException {

	private static final long serialVersionUID = 70L;

	/**
	 * Set by system functions whose failure a V6 handler may catch and go on from (SysLib.commit,
	 * SysLib.rollback).
	 */
	private boolean notFatalInV6;

	public RuntimeException_Ex(RuntimeException exceptionRec) {
		super(exceptionRec.messageID.getValue(), exceptionRec.message.getValue(), exceptionRec);
	}

	public void setNotFatalInV6(boolean notFatal) {
		notFatalInV6 = notFatal;
	}

	/**
	 * When marked not fatal, the current exception dictionary is refilled with the code, the
	 * description and the errorCode the system function set. Otherwise the base class decides.
	 */
	public void caughtInV60Mode(Program program) throws JavartException {
		// The flag defaults to false, so the base class decides unless setNotFatalInV6(true) was
		// called.
		if (notFatalInV6) {
			program.egl__core__SysLib.checkCurrentExceptionDictionary();
			Dictionary dictionary = program.egl__core__SysLib.currentException.value();
			// The dictionary is cleared first so that no entry from an earlier exception remains.
			dictionary.clear();

			RuntimeException exRec = (RuntimeException)getRecord();
			// The code is always this fixed string, whatever message the record holds.
			dictionary.insert("code", new AnyRef("code", "com.ibm.egl.RuntimeException"));
			dictionary.insert("description", new AnyRef("description", exRec.message));
			dictionary.insert("errorCode", new AnyRef("errorCode", program.egl__core__SysVar.errorCode));
		}
		else {
			super.caughtInV60Mode(program);
		}
	}

	public String toString() {
		String msg = getLocalizedMessage();
		if (msg == null) {
			return "egl.core.RuntimeException";
		}
		else {
			// 27 is the length of "egl.core.RuntimeException: ", so the builder never has to grow.
			return new StringBuilder(27 + msg.length()).
			append("egl.core.RuntimeException: ").
			append(msg).
			toString();
		}
	}

}
