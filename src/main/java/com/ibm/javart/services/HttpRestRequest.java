package com.ibm.javart.services;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The request of a REST (or JSON-RPC) service call, made by RestProxy. */
public class HttpRestRequest extends HttpRequest {
	private static final long serialVersionUID = 70L;

	public HttpRestRequest() {
	}

	/**
	 * A request to url with the method, a copy of the headers and of the query parameters, and
	 * the body.
	 */
	public static HttpRequest create(String url, String method, Map headers, HashMap queryParameters, String body) {
		HttpRestRequest request = new HttpRestRequest();
		request.setURI(url);
		request.setMethod(method);
		// Copies, so later changes to the caller's maps do not reach the request. A null map
		// becomes an empty one. The query parameters come from a HashMap, so their order is that
		// map's iteration order.
		request.setHeaders(headers == null ? new LinkedHashMap() : new LinkedHashMap(headers));
		request.setQueryParameters(queryParameters == null ? new LinkedHashMap() : new LinkedHashMap(queryParameters));
		request.setBody(body);
		return request;
	}
}
