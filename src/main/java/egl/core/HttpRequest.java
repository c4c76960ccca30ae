/*
 * Holds the uri, method, headers and body of an HTTP request as runtime items in a Container. The
 * constructor builds the four items and adds them, the setters assign through the record's
 * program, and clone gives the copy its own items.
 */
package egl.core;

import com.ibm.javart.Container;
import com.ibm.javart.Dictionary;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.DictionaryRef;
import com.ibm.javart.resources.Program;

/**
 * EGL HttpRequest record: the last request a REST proxy sent (uri, method, headers, body).
 */
public class HttpRequest extends Container {
	private static final long serialVersionUID = 70L;

	public StringValue uri;
	public StringValue method;
	public DictionaryRef headers;
	public StringValue body;

	public HttpRequest() throws JavartException {
		// With no program given, the record's assignments run against the dummy program.
		this("HttpRequest", null, Program._dummyProgram());
	}

	public HttpRequest(String ezeName, Container ezeContainer, Program ezeProgram) throws JavartException {
		super(ezeName, ezeContainer, -2);
		signature("Tegl/core/HttpRequest;");
		// Set before any setter can run, since every setter passes this program to Assign.run.
		this.ezeProgram = ezeProgram;
		uri = new StringItem("uri", -2, "S;");
		add(uri);
		method = new StringItem("method", -2, "S;");
		add(method);
		// Each constructed record gets a Dictionary of its own, so two records never share header
		// entries.
		headers = new DictionaryRef("headers", new Dictionary("headers", false, 1));
		add(headers);
		body = new StringItem("body", -1, "?S;");
		add(body);
	}

	public Object clone() throws CloneNotSupportedException {
		HttpRequest ezeClone = (HttpRequest) super.clone();
		// Each field is replaced by a copy and added to the clone in constructor order, so clone
		// and original do not share items.
		ezeClone.uri = (StringValue) uri.clone();
		ezeClone.add(ezeClone.uri);
		ezeClone.method = (StringValue) method.clone();
		ezeClone.add(ezeClone.method);
		ezeClone.headers = (DictionaryRef) headers.clone();
		ezeClone.add(ezeClone.headers);
		ezeClone.body = (StringValue) body.clone();
		ezeClone.add(ezeClone.body);
		return ezeClone;
	}

	public void seturi(String ezeValue) throws JavartException {
		Assign.run(ezeProgram, uri, ezeValue);
	}

	public void setmethod(String ezeValue) throws JavartException {
		Assign.run(ezeProgram, method, ezeValue);
	}

	/**
	 * A null body makes the nullable body item null.
	 */
	public void setbody(String ezeValue) throws JavartException {
		Assign.run(ezeProgram, body, ezeValue);
	}
}
