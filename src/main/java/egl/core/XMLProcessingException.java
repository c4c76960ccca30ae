/*
 * Exception record that adds a string detail field to AnyException's fields. exception() lazily
 * builds one XMLProcessingException_Ex wrapper per record for throwing. clone copies detail and
 * drops the cached wrapper.
 */
package egl.core;

import com.ibm.javart.Container;
import com.ibm.javart.EglException;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.resources.Program;

public class XMLProcessingException extends AnyException {

	private static final long serialVersionUID = 70L;

	public StringValue detail;

	/**
	 * Transient, so it is not serialized and is rebuilt on the first exception() call after
	 * deserialization.
	 */
	private transient XMLProcessingException_Ex cachedException;

	public XMLProcessingException() throws JavartException {
		this("XMLProcessingException", null, Program._dummyProgram());
	}

	public XMLProcessingException(String name, Container parent, Program program) throws JavartException {
		super(name, parent, program);
		signature("Tegl/core/XMLProcessingException;");
 
		detail = new StringItem("detail", -2, "S;");
		add(detail);
		initialize(program);
	
	}

	public EglException exception() {
		// Repeated calls return the same throwable for this record.
		if (cachedException == null) {
			cachedException = new XMLProcessingException_Ex(this);
		}
		return cachedException;
	}

	public Object clone() throws CloneNotSupportedException {
		XMLProcessingException theClone = (XMLProcessingException)super.clone();
		theClone.detail = (StringValue)detail.clone();
		// Cleared so the clone builds its own wrapper around itself rather than reusing the
		// original's.
		theClone.cachedException = null;
		// Registers the cloned detail item in the clone's contents.
		theClone.contents.add(theClone.detail);
		return theClone;
	}

}
