package com.ibm.javart.services;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import egl.core.ServiceKind;
import egl.core.ServiceLib_Lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a request over its connection and reads the answer. The body goes out for every method
 * but GET, DELETE, HEAD and OPTIONS when it isn't empty. The answer's body is read (from the error
 * stream for 4xx and 5xx) in the charset of its Content-Type, UTF-8 if none. A failure of the
 * transport is not thrown: the response then has the status HTTP_STATUS_FAILED and the exception
 * (EGL1547E for a timeout, EGL1539E otherwise) as its body object.
 */
public class RestServiceInvoker {

	private final Program program;

	public RestServiceInvoker(Program program) {
		this.program = program;
	}

	public HttpResponse invokeRestService(HttpRequest request, HttpURLConnection connection) {
		HttpResponse response = new HttpResponse();
		try {
			String method = request.getMethod();
			byte[] body = request.getBodyBytes();
			// Method names are compared exactly, so a lower-case "get" would still send its body.
			boolean sendBody = body.length > 0 && !"GET".equals(method) && !"DELETE".equals(method)
					&& !"HEAD".equals(method) && !"OPTIONS".equals(method);
			if (sendBody) {
				connection.setDoOutput(true);
				// The body's length is fixed, so it is streamed with a Content-Length header
				// instead of being buffered.
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
					out.flush();
				} finally {
					out.close();
				}
			} else {
				// Without a body, the connection must still be opened before the status can be
				// read.
				connection.connect();
			}
			int status = connection.getResponseCode();
			response.setStatus(status);
			response.setStatusMessage(connection.getResponseMessage());
			Map headers = new LinkedHashMap();
			for (Iterator itr = connection.getHeaderFields().entrySet().iterator(); itr.hasNext();) {
				Map.Entry entry = (Map.Entry) itr.next();
				if (entry.getKey() == null) {
					continue; // the status line
				}
				List values = (List) entry.getValue();
				StringBuilder value = new StringBuilder();
				// Repeated headers are joined into one value, e.g. "a, b".
				for (int i = 0; values != null && i < values.size(); i++) {
					if (i > 0) {
						value.append(", ");
					}
					value.append(values.get(i));
				}
				headers.put(entry.getKey(), value.toString());
			}
			response.setHeaders(headers);
			InputStream in;
			// getInputStream can throw for an error status; the error stream, possibly null, is
			// then read instead, and null gives an empty body.
			try {
				in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			} catch (IOException e) {
				in = connection.getErrorStream();
			}
			byte[] bytes = in == null ? new byte[0] : readAll(in);
			String charset = RestServiceUtilities.charsetOf(response.getHeader("Content-Type"));
			// An unknown charset throws UnsupportedEncodingException, an IOException, so it ends
			// as EGL1539E.
			response.setBody(new String(bytes, charset == null ? "UTF-8" : charset));
		} catch (SocketTimeoutException e) {
			failed(response, "EGL1547E", request, e);
		} catch (IOException e) {
			failed(response, "EGL1539E", request, e);
		} finally {
			// The connection is released on success and on every failure.
			connection.disconnect();
		}
		return response;
	}

	private void failed(HttpResponse response, String id, HttpRequest request, IOException e) {
		response.setStatus(RestServiceUtilities.HTTP_STATUS_FAILED);
		response.setStatusMessage(ServiceLib_Lib.getMessage(e));
		try {
			response.setBody(RestServiceUtilities.buildServiceInvocationException(program, id,
					new String[] { request.getURI() }, e, String.valueOf(RestServiceUtilities.HTTP_STATUS_FAILED),
					ServiceKind.REST));
		} catch (JavartException ex) {
			// If even the exception record cannot be built, the JavartException from that attempt
			// becomes the body.
			response.setBody(ex);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
