/*
 * Defines the EGL exception record for a Java exception. It adds a string field, exceptionType, to
 * the AnyException fields; the constructor builds that field, adds it to the record and then
 * initializes the record with the program.
 */
package egl.java;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.resources.Program;
import egl.core.AnyException;

/**
 * EGL JavaObjectException record: an exception thrown by Java code, with the name of its class.
 */
public class JavaObjectException extends AnyException {

	private static final long serialVersionUID = 70L;

	public StringValue exceptionType;

	public JavaObjectException() throws JavartException {
		this("JavaObjectException", null, Program._dummyProgram());
	}

	public JavaObjectException(String name, Container parent, Program program) throws JavartException {
		super(name, parent, program);
		signature("Tegl/java/JavaObjectException;");

		exceptionType = new StringItem("exceptionType", -2, "S;");
		add(exceptionType);
		initialize(program);
	}

	public Object clone() throws CloneNotSupportedException {
		JavaObjectException theClone = (JavaObjectException)super.clone();
		// The clone gets its own copy of exceptionType, added to the clone's contents, so the
		// clone's field is not the original record's item.
		theClone.exceptionType = (StringValue)exceptionType.clone();
		theClone.contents.add(theClone.exceptionType);
		return theClone;
	}

}
