/*
 * Extends the base exception record with the operation, resource and LOB item name, and hands out
 * one thrown-exception wrapper per record. The wrapper is built on the first call of exception()
 * and reused after that. clone gives the copy its own fields and a wrapper of its own.
 */
package egl.core;

import com.ibm.javart.Container;
import com.ibm.javart.EglException;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.resources.Program;

/**
 * EGL LobProcessingException record: a failed LobLib operation, the resource it worked on and the name of the LOB item.
 */
public class LobProcessingException extends AnyException {

	private static final long serialVersionUID = 70L;

	public StringValue operation;
	public StringValue resource;
	public StringValue itemName;

	/**
	 * Null until exception() first runs. Being transient, it is not serialized and is rebuilt on
	 * demand after a record is read back.
	 */
	private transient LobProcessingException_Ex cachedException;

	public LobProcessingException() throws JavartException {
		this("LobProcessingException", null, Program._dummyProgram());
	}

	public LobProcessingException(String name, Container parent, Program program) throws JavartException {
		super(name, parent, program);
		signature("Tegl/core/LobProcessingException;");

		operation = new StringItem("operation", -2, "S;");
		add(operation);
		resource = new StringItem("resource", -2, "S;");
		add(resource);
		itemName = new StringItem("itemName", -2, "S;");
		add(itemName);
		// Runs only after all three fields have been added to the record.
		initialize(program);
	}

	/**
	 * The first call builds the wrapper from the record and later calls return that same object,
	 * so repeated throws share one instance.
	 */
	public EglException exception() {
		if (cachedException == null) {
			cachedException = new LobProcessingException_Ex(this);
		}
		return cachedException;
	}

	public Object clone() throws CloneNotSupportedException {
		LobProcessingException theClone = (LobProcessingException)super.clone();
		// The three fields are copied and added to the clone's contents so that clone and original
		// keep separate items.
		theClone.operation = (StringValue)operation.clone();
		theClone.contents.add(theClone.operation);
		theClone.resource = (StringValue)resource.clone();
		theClone.contents.add(theClone.resource);
		theClone.itemName = (StringValue)itemName.clone();
		theClone.contents.add(theClone.itemName);
		// The cached wrapper points at the original record, so the clone builds its own.
		theClone.cachedException = null;
		return theClone;
	}

}
