package egl.io.file;

import com.ibm.javart.Dictionary;
import com.ibm.javart.EglException;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.resources.Program;

/**
 * Exception thrown for an EGL FileIOException record.
 */
public class FileIOException_Ex extends EglException {

	/**
	 * Shared by all exception records of these libraries, so each class keeps the same serial form
	 * number.
	 */
	private static final long serialVersionUID = 70L;

	public FileIOException_Ex(FileIOException exceptionRec) {
		super(exceptionRec.messageID.getValue(), exceptionRec.message.getValue(), exceptionRec);
	}

	/**
	 * A file error reaches a program only when the program handles I/O errors (otherwise it was
	 * made fatal when it happened), so under V6 exception behaviour it is recorded in the current
	 * exception dictionary, with the same entries a soft error of a file record gets.
	 */
	public void caughtInV60Mode(Program program) {
		// checkCurrentExceptionDictionary runs before currentException is read, so that value()
		// returns a dictionary to fill.
		program.egl__core__SysLib.checkCurrentExceptionDictionary();
		Dictionary d = program.egl__core__SysLib.currentException.value();
		// The dictionary is cleared first, so only the four entries below remain from this
		// exception.
		d.clear();
		FileIOException exceptionRec = (FileIOException) getRecord();
		// code is a constant naming the exception kind, not the message id.
		d.insert("code", new AnyRef("code", "com.ibm.egl.FileIOException"));
		d.insert("description", new AnyRef("description", exceptionRec.message));
		d.insert("filename", new AnyRef("filename", exceptionRec.filename));
		// errorCode is taken from the program's SysVar, not from the record.
		d.insert("errorCode", new AnyRef("errorCode", program.egl__core__SysVar.errorCode));
	}

	public String toString() {
		String msg = getLocalizedMessage();
		if (msg == null) {
			return "egl.io.file.FileIOException";
		}
		// 29 is the length of "egl.io.file.FileIOException: ", so the builder is sized exactly to
		// the prefix plus the message.
		return new StringBuilder(29 + msg.length()).append("egl.io.file.FileIOException: ").append(msg).toString();
	}
}
