package com.ibm.javart.services;

import com.ibm.javart.resources.Program;

import egl.core.ServiceLib_Lib;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The answer to an HttpRequest: the status and its message, the headers and the body. When the
 * call could not be made at all, the body object is the exception that says why (a
 * JavartException, often a ServiceInvocationException_Ex) and the status is
 * RestServiceUtilities.HTTP_STATUS_FAILED.
 */
public class HttpResponse implements Serializable {
	private static final long serialVersionUID = 70L;

	private int status;
	/**
	 * Never null: the setter turns null into "".
	 */
	private String statusMessage = "";
	private Map headers = new LinkedHashMap();
	private Object body;

	public HttpResponse() {
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage == null ? "" : statusMessage;
	}

	public Map getHeaders() {
		return headers;
	}

	public void setHeaders(Map headers) {
		// Never null: null becomes an empty map. A non-null map is kept as passed, not copied, so
		// later changes to it show here.
		this.headers = headers == null ? new LinkedHashMap() : headers;
	}

	/** The value of a header, the name compared without regard to case; null when absent. */
	public String getHeader(String name) {
		return RestServiceUtilities.header(headers, name);
	}

	/** The body: the text that came back, or the exception of a call that failed, or null. */
	public Object getBodyObject() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}

	/** The body as text: the text, the message of the failure, or "" when there is none. */
	public String getBody(Program program) {
		// No body at all reads as empty text, so callers need no null check.
		if (body == null) {
			return "";
		}
		// A failed call keeps its exception as the body, so the text is that failure's message.
		if (body instanceof Throwable) {
			return ServiceLib_Lib.getMessage((Throwable) body);
		}
		return body.toString();
	}

	public String toString() {
		// The body is left out, so it is not turned into text.
		return status + " " + statusMessage + " " + RestServiceUtilities.convert(headers);
	}
}
