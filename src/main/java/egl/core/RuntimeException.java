package egl.core;

import com.ibm.javart.Container;
import com.ibm.javart.EglException;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

/**
 * EGL RuntimeException record: a failure of a system function, carried with its message id and text.
 */
public class RuntimeException extends AnyException {

	private static final long serialVersionUID = 70L;

	/**
	 * Transient, so it is not serialized. exception() builds it again on first use.
	 */
	private transient RuntimeException_Ex cachedException;

	public RuntimeException() throws JavartException {
		this("RuntimeException", null, Program._dummyProgram());
	}

	public RuntimeException(String name, Container parent, Program program) throws JavartException {
		super(name, parent, program);
		// No fields are added here. The record carries only what AnyException gives it.
		signature("Tegl/core/RuntimeException;");

	}

	/**
	 * One wrapping exception is built per record and then reused.
	 */
	public EglException exception() {
		if (cachedException == null) {
			// The wrapper reads messageID and message when it is built, so it keeps the values
			// from the first call.
			cachedException = new RuntimeException_Ex(this);
		}
		return cachedException;
	}

	public Object clone() throws CloneNotSupportedException {
		// With no fields of its own, only the cached wrapper needs resetting.
		RuntimeException theClone = (RuntimeException)super.clone();
		// The cached wrapper points at the original record, so the clone builds its own.
		theClone.cachedException = null;
		return theClone;
	}

}
