package egl.core;

import com.ibm.javart.Container;
import com.ibm.javart.EglException;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.resources.Program;

public class AnyException extends Container {
	private static final long serialVersionUID = 70;
	
	public AnyException() throws JavartException {
		// The no-argument form has no parent container and runs against a placeholder program.
		this("AnyException", null, Program._dummyProgram());
	}
	
	
	/**
	 * Both string fields are registered with add in declaration order, messageID before message;
	 * clone re-adds them in the same order.
	 */
	public AnyException(String ezeName, Container ezeContainer, Program ezeProgram) throws JavartException {
		super(ezeName, ezeContainer, 0xfffffffe);
		signature("Tegl/core/AnyException;");
		this.ezeProgram = ezeProgram;
		
		messageID = new StringItem("messageID", 0xfffffffe, "S;");
		add(messageID);
		message = new StringItem("message", 0xfffffffe, "S;");
		add(message);
	}

	/*
	 * Override superclass's clone() method in order
	 * to allocate new value objects for all declared
	 * fields. Otherwise all clones of this object would
	 * reference the same value objects for all fields.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		AnyException ezeClone = (AnyException) super.clone();
		ezeClone.messageID = (StringValue) messageID.clone();
		ezeClone.add(ezeClone.messageID);
		ezeClone.message = (StringValue) message.clone();
		ezeClone.add(ezeClone.message);
		// The cached wrapper points at the original record, so the clone must build its own on
		// first use.
		ezeClone.$exception = null;
		return ezeClone;
	}

	private transient AnyException_Ex $exception;
	public StringValue messageID;
	public StringValue message;
	
	public EglException exception() {
        // The wrapper is built lazily once and reused, so repeated throws share one EglException;
        // clone resets it so a copy never reuses the original's wrapper.
        if ($exception == null) $exception = new AnyException_Ex(this);
        return $exception; 	
    }

}
