package com.ibm.javart.services;

/**
 * A binding to a REST service (or an EGL service called with JSON-RPC over HTTP): the base URL
 * the proxy's URI templates are appended to.
 */
public class RestBinding extends Binding {
	private static final long serialVersionUID = 70L;

	private String baseUrl;

	public RestBinding(String name, String baseUrl) {
		super(name);
		// Stored as given, null included; unlike the protocol fields it is not turned into "".
		this.baseUrl = baseUrl;
	}

	public int getBindingType() {
		return RESTBINDING;
	}

	public String getBaseUrl() {
		return baseUrl;
	}
}
