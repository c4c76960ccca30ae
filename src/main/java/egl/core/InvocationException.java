package egl.core;

import com.ibm.javart.Container;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.resources.Program;

/**
 * EGL InvocationException record: a failed call of a program, with the name of what was called and its return code.
 */
public class InvocationException extends AnyException {

	private static final long serialVersionUID = 70L;

	/** The name of what was called; hides the record name of Container. */
	public StringValue name;

	/** The return code of the called program, when it ended with one. */
	public IntValue returnValue;

	public InvocationException() throws JavartException {
		this("InvocationException", null, Program._dummyProgram());
	}

	public InvocationException(String ezeName, Container parent, Program program) throws JavartException {
		super(ezeName, parent, program);
		signature("Tegl/core/InvocationException;");

		// this.name is needed because the field hides the record name of Container.
		this.name = new StringItem("name", -2, "S;");
		add(this.name);
		returnValue = new IntItem("returnValue", -2, "I;");
		add(returnValue);
		// This is called last, once every field has been added.
		initialize(program);
	}

	public Object clone() throws CloneNotSupportedException {
		// The cloned fields go straight into contents, where the constructor uses add.
		InvocationException theClone = (InvocationException)super.clone();
		theClone.name = (StringValue)name.clone();
		theClone.contents.add(theClone.name);
		theClone.returnValue = (IntValue)returnValue.clone();
		theClone.contents.add(theClone.returnValue);
		return theClone;
	}

}
