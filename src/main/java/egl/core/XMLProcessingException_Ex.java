/*
 * Throwable form of an XMLProcessingException record, carrying its message ID and text.
 * caughtInV60Mode always rewrites the program's current-exception dictionary with code,
 * description and detail entries; unlike TypeCastException_Ex it has no handleable flag and sets
 * no errorCode.
 */
package egl.core;

import com.ibm.javart.Dictionary;
import com.ibm.javart.EglException;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.resources.Program;

public class XMLProcessingException_Ex extends EglException {

	private static final long serialVersionUID = 70L;

	public XMLProcessingException_Ex(XMLProcessingException exceptionRec) {
		super(exceptionRec.messageID.getValue(), exceptionRec.message.getValue(), exceptionRec);
	}
	
	public void caughtInV60Mode(Program egl) {
		// Allocates the current-exception dictionary if needed before value() reads it.
		egl.egl__core__SysLib.checkCurrentExceptionDictionary();
		Dictionary d = egl.egl__core__SysLib.currentException.value();
		// Removes entries left by any earlier exception before the new ones go in.
		d.clear();
		XMLProcessingException exceptionRec = (XMLProcessingException) getRecord();
		d.insert("code", new AnyRef("code", "com.ibm.egl.XMLProcessingException"));
		d.insert("description", new AnyRef("description", exceptionRec.message));
		// Passes the record's detail item itself, so the entry holds whatever detail the thrower
		// set.
		d.insert("detail", new AnyRef("detail", exceptionRec.detail));
	}
	
	public String toString() {
		String msg = getLocalizedMessage();
		if (msg == null) {
			return "egl.core.XMLProcessingException";
		}
		else {
			return new StringBuilder(37 + msg.length()).
			append("egl.core.XMLProcessingException: ").
			append(msg).
			toString();
		}
	}

}
