package com.ibm.javart.services;

import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.ServiceUtilities;

import egl.core.ServiceKind;
import egl.core.ServiceLib_Lib;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

/** Helpers of the REST proxy: errors, URL checks, form and query encoding, basic authentication. */
public class RestServiceUtilities {

	/** The status of a response whose request could not be sent or answered. */
	public static final int HTTP_STATUS_FAILED = 500;

	/** The member of a JSON-RPC answer that holds the error. */
	public static final String JSON_RPC_ERROR_ID = "error";

	/** The member of the JSON-RPC error that holds the error's code. */
	public static final String JSON_RPC_ERROR_CODE_ID = "code";

	/** The member of the JSON-RPC error that holds its message. */
	public static final String JSON_RPC_ERROR_MESSAGE_ID = "message";

	private RestServiceUtilities() {
	}

	/**
	 * A ServiceInvocationException (source kind) with message id, the message made of inserts and
	 * the exception's message (as the last insert), detail1 as given and the exception's message as
	 * detail3.
	 */
	public static JavartException buildServiceInvocationException(Program program, String id, String[] inserts,
			Exception e, String detail1, IntValue kind) throws JavartException {
		// A null exception gives an empty cause, so the last insert and detail3 are both "".
		String cause = e == null ? "" : ServiceLib_Lib.getMessage(e);
		// There is one slot more than there are inserts, for the cause. Null inserts leave only
		// the cause, and inserts {"a", "b"} give {"a", "b", cause}.
		Object[] subs = new Object[(inserts == null ? 0 : inserts.length) + 1];
		for (int i = 0; i < subs.length - 1; i++) {
			subs[i] = inserts[i];
		}
		subs[subs.length - 1] = cause;
		String message = JavartUtil.errorMessage(program, id, subs);
		String detail2 = "";
		// Only a JavartException supplies detail2, its message id. Any other exception leaves
		// detail2 as "".
		if (e instanceof JavartException) {
			detail2 = ((JavartException) e).getMessageID();
		}
		// A null kind is taken as a REST service.
		return ServiceUtilities.buildInvocationException(program, id, message, detail1, detail2, cause,
				kind == null ? ServiceKind.REST.getValue() : kind.getValue());
	}

	/**
	 * Same as the method above, with detail1 "".
	 */
	public static JavartException buildServiceInvocationException(Program program, String id, String[] inserts,
			Exception e, IntValue kind) throws JavartException {
		return buildServiceInvocationException(program, id, inserts, e, "", kind);
	}

	/**
	 * Puts the basic authentication header for userId and password in headers; nothing when there
	 * is no user ID (a header the program set itself stays).
	 */
	public static void setAuthenticationFromHttpAuthentication(String userId, String password, Map headers) {
		if (userId == null || userId.length() == 0) {
			return;
		}
		// A null password counts as empty, so user "user" without one gives "user:". With password
		// "pw" the pair "user:pw" encodes to "dXNlcjpwdw==".
		String pair = userId + ":" + (password == null ? "" : password);
		String encoded;
		try {
			encoded = Base64.getEncoder().encodeToString(pair.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform has UTF-8, so this branch exists only for the checked exception.
			// It would use the platform default charset.
			encoded = Base64.getEncoder().encodeToString(pair.getBytes());
		}
		// This replaces an entry kept under exactly the key "Authorization".
		headers.put("Authorization", "Basic " + encoded);
	}

	/**
	 * "name=value&..." with names and values URL-encoded in UTF-8 (a null value gives "name=").
	 * With leadingQuestionMark the text starts with '?' (unless it is empty).
	 */
	public static String urlEncode(Map parameters, boolean leadingQuestionMark) throws UnsupportedEncodingException {
		StringBuilder text = new StringBuilder();
		for (Iterator itr = parameters.entrySet().iterator(); itr.hasNext();) {
			Map.Entry entry = (Map.Entry) itr.next();
			// An entry with a null key is dropped whole, so it leaves no stray '&'.
			if (entry.getKey() == null) {
				continue;
			}
			if (text.length() > 0) {
				text.append('&');
			}
			// URLEncoder writes a space as '+'. For example, {"a b"="x&y", "c"=null} gives
			// "a+b=x%26y&c=". Pairs follow the map's iteration order.
			text.append(URLEncoder.encode(entry.getKey().toString(), "UTF-8")).append('=');
			if (entry.getValue() != null) {
				text.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
			}
		}
		if (leadingQuestionMark && text.length() > 0) {
			text.insert(0, '?');
		}
		return text.toString();
	}

	/**
	 * Checks the request's URI: EGL1559E when it is blank, EGL1557E when it is not http:// or
	 * https://, EGL1558E when it is not a valid URL.
	 */
	public static void validateUrl(Program program, HttpRequest request) throws JavartException {
		// The later checks and the messages use this trimmed URI.
		String uri = request.getURI() == null ? "" : request.getURI().trim();
		if (uri.length() == 0) {
			throw ServiceUtilities.buildInvocationException(program, "EGL1559E",
					JavartUtil.errorMessage(program, "EGL1559E", null), "", "", "", ServiceKind.REST.getValue());
		}
		String lower = uri.toLowerCase();
		if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
			throw ServiceUtilities.buildInvocationException(program, "EGL1557E",
					JavartUtil.errorMessage(program, "EGL1557E", new Object[] { uri }), "", "", "",
					ServiceKind.REST.getValue());
		}
		try {
			// new URL accepts some text that toURI rejects, such as a space in the path, so both
			// calls are needed. The catch covers a failure of either one.
			new URL(uri).toURI();
		} catch (Exception e) {
			String cause = ServiceLib_Lib.getMessage(e);
			throw ServiceUtilities.buildInvocationException(program, "EGL1558E",
					JavartUtil.errorMessage(program, "EGL1558E", new Object[] { uri, cause }), "", "", cause,
					ServiceKind.REST.getValue());
		}
	}

	/** The map as text for the trace: "{name=value, ...}". */
	public static String convert(Map map) {
		if (map == null) {
			return "{}";
		}
		StringBuilder text = new StringBuilder("{");
		for (Iterator itr = map.entrySet().iterator(); itr.hasNext();) {
			Map.Entry entry = (Map.Entry) itr.next();
			// Null keys and values print as "null", and ", " goes only between entries.
			text.append(entry.getKey()).append('=').append(entry.getValue());
			if (itr.hasNext()) {
				text.append(", ");
			}
		}
		return text.append('}').toString();
	}

	/** The value of the header name in headers, compared without regard to case; null if none. */
	static String header(Map headers, String name) {
		if (headers == null) {
			return null;
		}
		for (Iterator itr = headers.entrySet().iterator(); itr.hasNext();) {
			Map.Entry entry = (Map.Entry) itr.next();
			// Null keys are skipped. When two keys differ only in case, the first one the map
			// yields wins.
			if (entry.getKey() != null && entry.getKey().toString().equalsIgnoreCase(name)) {
				return entry.getValue() == null ? null : entry.getValue().toString();
			}
		}
		return null;
	}

	/** The charset parameter of a Content-Type value, null if it has none. */
	static String charsetOf(String contentType) {
		if (contentType == null) {
			return null;
		}
		// Part 0 is the media type, so the search starts at 1. "text/xml; Charset=\"UTF-8\"" gives
		// UTF-8, while "charset=" alone gives "" rather than null.
		String[] parts = contentType.split(";");
		for (int i = 1; i < parts.length; i++) {
			String p = parts[i].trim();
			if (p.toLowerCase().startsWith("charset=")) {
				// 8 is the length of "charset=".
				String cs = p.substring(8).trim();
				// The length check stops a lone '"' from being cut into an invalid range.
				if (cs.startsWith("\"") && cs.endsWith("\"") && cs.length() > 1) {
					cs = cs.substring(1, cs.length() - 1);
				}
				return cs;
			}
		}
		return null;
	}
}
