package com.ibm.javart.services;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request as the REST proxy sends it: the URI (without the query string), the method,
 * the headers (name to value; "EGL_TIMEOUT" is not sent, it carries the timeout in seconds), the
 * query parameters (appended to the URI, URL-encoded, when the request is sent) and the body
 * text, sent in the charset of the Content-Type header (UTF-8 when it names none).
 */
public class HttpRequest implements Serializable {
	private static final long serialVersionUID = 70L;

	/**
	 * These are the defaults. Each setter turns null back into its default, so the fields stay
	 * non-null through the setters.
	 */
	protected String uri = "";
	protected String method = "GET";
	/**
	 * A LinkedHashMap keeps insertion order, so headers and query parameters go out in the order
	 * they were added.
	 */
	protected Map headers = new LinkedHashMap();
	protected Map queryParameters = new LinkedHashMap();
	protected String body = "";

	public HttpRequest() {
	}

	public String getURI() {
		return uri;
	}

	public void setURI(String uri) {
		this.uri = uri == null ? "" : uri;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		// An empty or null method becomes GET, and others are upper-cased: "patch" gives "PATCH".
		this.method = method == null || method.length() == 0 ? "GET" : method.toUpperCase();
	}

	public Map getHeaders() {
		return headers;
	}

	public void setHeaders(Map headers) {
		// The given map is kept, not copied, so the caller's later changes show in the request.
		this.headers = headers == null ? new LinkedHashMap() : headers;
	}

	/** The value of a header, the name compared without regard to case; null when absent. */
	public String getHeader(String name) {
		return RestServiceUtilities.header(headers, name);
	}

	public Map getQueryParameters() {
		return queryParameters;
	}

	public void setQueryParameters(Map queryParameters) {
		this.queryParameters = queryParameters == null ? new LinkedHashMap() : queryParameters;
	}

	/** The body text; fails when the charset of the Content-Type is unknown here. */
	public String getBody() throws UnsupportedEncodingException {
		// charset() is called only to check the Content-Type charset. The body text is returned
		// unchanged.
		charset();
		return body;
	}

	public void setBody(String body) {
		this.body = body == null ? "" : body;
	}

	/** The body as it is sent. */
	public byte[] getBodyBytes() throws UnsupportedEncodingException {
		return body.getBytes(charset());
	}

	/** The charset named by the Content-Type header, UTF-8 if none. */
	public String getCharset() {
		String charset = RestServiceUtilities.charsetOf(getHeader("Content-Type"));
		return charset == null ? "UTF-8" : charset;
	}

	private String charset() throws UnsupportedEncodingException {
		String charset = getCharset();
		try {
			// An illegal charset name makes isSupported throw IllegalArgumentException. Both an
			// illegal and an unsupported name end in UnsupportedEncodingException naming the
			// charset.
			if (Charset.isSupported(charset)) {
				return charset;
			}
		} catch (IllegalArgumentException e) {
			// illegal name: reported below
		}
		throw new UnsupportedEncodingException(charset);
	}

	/** The URI with the query parameters, as the request is sent. */
	public String getFullURI() throws UnsupportedEncodingException {
		// The subclasses can set the protected field to null, so null is handled here as no
		// parameters.
		if (queryParameters == null || queryParameters.isEmpty()) {
			return uri;
		}
		String query = RestServiceUtilities.urlEncode(queryParameters, false);
		return uri + (uri.indexOf('?') >= 0 ? "&" : "?") + query;
	}

	public String toString() {
		return method + " " + uri + " " + RestServiceUtilities.convert(headers);
	}
}
