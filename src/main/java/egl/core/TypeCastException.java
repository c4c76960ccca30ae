package egl.core;

import com.ibm.javart.Container;
import com.ibm.javart.EglException;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.resources.Program;

/**
 * EGL TypeCastException record: a value that could not be converted, with the names of its type and of the type it was cast to.
 */
public class TypeCastException extends AnyException {

	private static final long serialVersionUID = 70L;

	public StringValue castToName;
	public StringValue actualTypeName;

	/**
	 * Transient, so it is not serialized. exception() builds it again on first use.
	 */
	private transient TypeCastException_Ex cachedException;

	/**
	 * The no-argument form uses the record's own name, no parent, and the program from
	 * Program._dummyProgram().
	 */
	public TypeCastException() throws JavartException {
		this("TypeCastException", null, Program._dummyProgram());
	}

	public TypeCastException(String name, Container parent, Program program) throws JavartException {
		super(name, parent, program);
		signature("Tegl/core/TypeCastException;");

		// Both fields are added before initialize(program) runs, so they are already part of the
		// record when it is initialized.
		castToName = new StringItem("castToName", -2, "S;");
		add(castToName);
		actualTypeName = new StringItem("actualTypeName", -2, "S;");
		add(actualTypeName);
		initialize(program);
	}

	/**
	 * One wrapping exception is built per record and then reused.
	 */
	public EglException exception() {
		// The wrapper is created lazily because the field is transient. After deserialization it
		// is null, and the first call builds it again.
		if (cachedException == null) {
			cachedException = new TypeCastException_Ex(this);
		}
		return cachedException;
	}

	public Object clone() throws CloneNotSupportedException {
		// After super.clone(), the clone's fields still refer to the original's items. Each one is
		// replaced by a clone and added to the clone's contents.
		TypeCastException theClone = (TypeCastException)super.clone();
		theClone.castToName = (StringValue)castToName.clone();
		theClone.contents.add(theClone.castToName);
		theClone.actualTypeName = (StringValue)actualTypeName.clone();
		theClone.contents.add(theClone.actualTypeName);
		// The cached wrapper points at the original record, so the clone builds its own.
		theClone.cachedException = null;
		// The clone returned here never shares a field item or a wrapper with the original.
		return theClone;
	}

}
