/*
 * Extends the base exception record with the kind of service that failed and three text details,
 * and gives out one wrapper exception per record. The wrapper is created on the first call of
 * exception() and cached in a transient field. clone rebuilds the four fields for the copy and
 * leaves its wrapper unset.
 */
package egl.core;

import com.ibm.javart.Container;
import com.ibm.javart.EglException;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.resources.Program;

/**
 * EGL ServiceInvocationException record: a failed service call, the kind of service (a ServiceKind value) and three details.
 */
public class ServiceInvocationException extends AnyException {

	private static final long serialVersionUID = 70L;

	public IntValue source;
	public StringValue detail1;
	public StringValue detail2;
	public StringValue detail3;

	private transient ServiceInvocationException_Ex cachedException;

	public ServiceInvocationException() throws JavartException {
		this("ServiceInvocationException", null, Program._dummyProgram());
	}

	public ServiceInvocationException(String name, Container parent, Program program) throws JavartException {
		super(name, parent, program);
		signature("Tegl/core/ServiceInvocationException;");

		// An int item with the ServiceKind signature, so its value is read as a ServiceKind value.
		source = new IntItem("source", -2, "Tegl/core/ServiceKind;");
		add(source);
		detail1 = new StringItem("detail1", -2, "S;");
		add(detail1);
		detail2 = new StringItem("detail2", -2, "S;");
		add(detail2);
		detail3 = new StringItem("detail3", -2, "S;");
		add(detail3);
		// Called once all four fields have been added.
		initialize(program);
	}

	/**
	 * The wrapper is built once from this record, and every later call returns the same object.
	 */
	public EglException exception() {
		if (cachedException == null) {
			cachedException = new ServiceInvocationException_Ex(this);
		}
		return cachedException;
	}

	public Object clone() throws CloneNotSupportedException {
		ServiceInvocationException theClone = (ServiceInvocationException)super.clone();
		// Each field gets a copy that is added to the clone's contents, in constructor order, so
		// clone and original hold separate items.
		theClone.source = (IntValue)source.clone();
		theClone.contents.add(theClone.source);
		theClone.detail1 = (StringValue)detail1.clone();
		theClone.contents.add(theClone.detail1);
		theClone.detail2 = (StringValue)detail2.clone();
		theClone.contents.add(theClone.detail2);
		theClone.detail3 = (StringValue)detail3.clone();
		theClone.contents.add(theClone.detail3);
		// The cached wrapper points at the original record, so the clone builds its own.
		theClone.cachedException = null;
		return theClone;
	}

}
