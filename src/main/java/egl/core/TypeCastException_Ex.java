/*
 * Wraps a TypeCastException record as a throwable EglException, taking its message ID and text
 * from the record. When caughtInV60Mode runs after setV6Handleable(true), it fills the program's
 * current-exception dictionary and sets SysVar.errorCode; otherwise the base class handling
 * applies.
 */
package egl.core;

import com.ibm.javart.Dictionary;
import com.ibm.javart.EglException;
import com.ibm.javart.JavartException;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.resources.Program;

public class TypeCastException_Ex extends EglException {

	private static final long serialVersionUID = 70L;

	public TypeCastException_Ex(TypeCastException exceptionRec) {
		super(exceptionRec.messageID.getValue(), exceptionRec.message.getValue(), exceptionRec);
	}
	
	public String toString() {
		String msg = getLocalizedMessage();
		if (msg == null) {
			return "egl.core.TypeCastException";
		}
		else {
			// The 28 reserved characters are exactly the length of the
			// "egl.core.TypeCastException: " prefix, so the builder starts large enough for prefix
			// plus message.
			return new StringBuilder(28 + msg.length()).
			append("egl.core.TypeCastException: ").
			append(msg).
			toString();
		}
	}
	
	/**
	 * Defaults to false, so caughtInV60Mode delegates to super unless setV6Handleable(true) was
	 * called first.
	 */
	private boolean v6handleable;
	
	void setV6Handleable(boolean handleable) {
		v6handleable = handleable;
	}
	
	public void caughtInV60Mode(Program program) throws JavartException {
		if(v6handleable) {
			
			// Point to the current exception record (allocating it if necessary)
			program.egl__core__SysLib.checkCurrentExceptionDictionary();
			Dictionary dictionary = program.egl__core__SysLib.currentException.value();

			// Clear it
			dictionary.clear();

			// Set errorCode to "EGL0102E"
			program.egl__core__SysVar.errorCode.setValue("EGL0102E");
			
			TypeCastException exRec = (TypeCastException)getRecord();
			// The code entry is a fixed type-conversion name, not this record's own type name.
			dictionary.insert("code", new AnyRef("code", "com.ibm.egl.TypeConversionException"));
			dictionary.insert("description", new AnyRef("description", exRec.message));
			// Passes the SysVar.errorCode item itself, set just above to "EGL0102E".
			dictionary.insert("errorCode", new AnyRef("errorCode", program.egl__core__SysVar.errorCode));
		}
		else {
			super.caughtInV60Mode(program);
		}
	}

}
