/*
 * Holds the status, status message, headers and body of an HTTP reply as runtime items in a
 * Container. The constructor builds the four items and adds them in a fixed order. The setters
 * assign through the record's program, and clone rebuilds each field for the copy.
 */
package egl.core;

import com.ibm.javart.Container;
import com.ibm.javart.Dictionary;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.DictionaryRef;
import com.ibm.javart.resources.Program;

/**
 * EGL HttpResponse record: the last reply a REST proxy received (status, status message,
 * headers, body).
 */
public class HttpResponse extends Container {
	private static final long serialVersionUID = 70L;

	public IntValue status;
	public StringValue statusMessage;
	public DictionaryRef headers;
	public StringValue body;

	public HttpResponse() throws JavartException {
		// The default constructor has no caller program, so the dummy program stands in for
		// assignments.
		this("HttpResponse", null, Program._dummyProgram());
	}

	public HttpResponse(String ezeName, Container ezeContainer, Program ezeProgram) throws JavartException {
		super(ezeName, ezeContainer, -2);
		signature("Tegl/core/HttpResponse;");
		// Must be set before the setters are used, because each of them hands this program to
		// Assign.run.
		this.ezeProgram = ezeProgram;
		status = new IntItem("status", -2, "I;");
		add(status);
		statusMessage = new StringItem("statusMessage", -2, "S;");
		add(statusMessage);
		// A new Dictionary per record keeps the headers of separate replies apart.
		headers = new DictionaryRef("headers", new Dictionary("headers", false, 1));
		add(headers);
		body = new StringItem("body", -1, "?S;");
		add(body);
	}

	public Object clone() throws CloneNotSupportedException {
		HttpResponse ezeClone = (HttpResponse) super.clone();
		// A copy of each field replaces the field in the clone and is added to the clone's
		// contents, in the order the constructor used, so edits to one record do not reach the
		// other.
		ezeClone.status = (IntValue) status.clone();
		ezeClone.add(ezeClone.status);
		ezeClone.statusMessage = (StringValue) statusMessage.clone();
		ezeClone.add(ezeClone.statusMessage);
		ezeClone.headers = (DictionaryRef) headers.clone();
		ezeClone.add(ezeClone.headers);
		ezeClone.body = (StringValue) body.clone();
		ezeClone.add(ezeClone.body);
		return ezeClone;
	}

	public void setstatus(int ezeValue) throws JavartException {
		// The value goes through Assign.run with the record's program rather than being stored
		// straight into the item.
		Assign.run(ezeProgram, status, ezeValue);
	}

	public void setstatusMessage(String ezeValue) throws JavartException {
		Assign.run(ezeProgram, statusMessage, ezeValue);
	}

	/**
	 * A null body makes the nullable body item null.
	 */
	public void setbody(String ezeValue) throws JavartException {
		Assign.run(ezeProgram, body, ezeValue);
	}
}
