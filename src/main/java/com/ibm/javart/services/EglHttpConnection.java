package com.ibm.javart.services;

import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;

/**
 * Opens the HTTP connection for a request of a REST proxy: the URL is the request's URI with its
 * query parameters; the headers are set on it, except "EGL_TIMEOUT", which gives the connect and
 * read timeout in seconds (0 or absent: no timeout). Methods HttpURLConnection does not know
 * (PATCH...) are sent as POST with the header X-HTTP-Method-Override.
 */
public abstract class EglHttpConnection implements java.io.Serializable {
	private static final long serialVersionUID = 70L;

	/** The header that carries the timeout (in seconds) from the proxy to the connection. */
	public static final String TIMEOUT_HEADER = "EGL_TIMEOUT";

	/** The program the proxy works for. */
	protected abstract Program program();

	protected HttpURLConnection openConnection(HttpRequest request) throws IOException {
		URL url = new URL(request.getFullURI());
		URLConnection c = url.openConnection();
		if (!(c instanceof HttpURLConnection)) {
			throw new IOException("not an HTTP URL: " + url);
		}
		HttpURLConnection connection = (HttpURLConnection) c;
		String method = request.getMethod();
		try {
			// setRequestMethod throws ProtocolException for methods HttpURLConnection does not
			// know. Such requests go out as POST, and the server must honour
			// X-HTTP-Method-Override.
			connection.setRequestMethod(method);
		} catch (ProtocolException e) {
			connection.setRequestMethod("POST");
			connection.setRequestProperty("X-HTTP-Method-Override", method);
		}
		connection.setUseCaches(false);
		connection.setInstanceFollowRedirects(true);
		connection.setDoInput(true);
		int timeout = 0;
		for (Iterator itr = request.getHeaders().entrySet().iterator(); itr.hasNext();) {
			Map.Entry entry = (Map.Entry) itr.next();
			// Entries with a null name are skipped, because a header needs a name.
			if (entry.getKey() == null) {
				continue;
			}
			String name = entry.getKey().toString();
			// A null header value is sent as an empty header.
			String value = entry.getValue() == null ? "" : entry.getValue().toString();
			// The name is compared without regard to case, and the last EGL_TIMEOUT entry wins.
			// Non-numeric text counts as 0.
			if (TIMEOUT_HEADER.equalsIgnoreCase(name)) {
				try {
					timeout = Integer.parseInt(value.trim());
				} catch (NumberFormatException e) {
					timeout = 0;
				}
			} else {
				connection.setRequestProperty(name, value);
			}
		}
		// Zero or a negative value sets no timeout. Seconds become milliseconds: 30 gives 30000.
		if (timeout > 0) {
			connection.setConnectTimeout(timeout * 1000);
			connection.setReadTimeout(timeout * 1000);
		}
		Program program = program();
		// Tracing happens only when the proxy has a program.
		if (program != null) {
			Trace trace = program._runUnit().getTrace();
			if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
				trace.put("    HTTP " + connection.getRequestMethod() + " " + url
						+ (timeout > 0 ? " timeout " + timeout + "s" : ""));
			}
		}
		return connection;
	}
}
