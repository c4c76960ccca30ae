package com.ibm.hpt.gateway;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * What the gateway asks of the servlet API, kept apart so that the gateway does not depend on one
 * version of it (ServletSupport21 is the implementation for servlet 2.1 and later).
 */
public interface ServletSupport {

	/** Shows the page (a JSP) at servletPath of the context, with the request's attributes. */
	void callPage(ServletContext scontext, String servletPath, HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException;

	/** The URL for a redirect, with the session ID added when the container rewrites URLs. */
	String encodeRedirectURL(HttpServletResponse response, String redirectUri);

	/** The URL for a link of a page, with the session ID added when the container rewrites URLs. */
	String encodeURL(HttpServletResponse response, String redirectUri);

	/** Stores a value (the page's bean) in the request for the page to pick up. */
	void setAttribute(HttpServletRequest request, String name, Object value);
}
