package com.ibm.javart.services;

/**
 * A binding to a REST service (or an EGL service called with JSON-RPC over HTTP): the base URL
 * the proxy's URI templates are appended to, and the name of the session cookie, if any.
 */
public class RestBinding extends Binding {
	private static final long serialVersionUID = 70L;

	private String baseUrl;
	private String sessionCookieId;

	public RestBinding(String name, String baseUrl, String sessionCookieId) {
		super(name);
		this.baseUrl = baseUrl;
		this.sessionCookieId = sessionCookieId;
	}

	public int getBindingType() {
		return RESTBINDING;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getSessionCookieId() {
		return sessionCookieId;
	}
}
