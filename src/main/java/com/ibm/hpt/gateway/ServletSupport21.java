/*
 * Adapts gateway page calls to the servlet 2.1 API: each method hands its arguments straight to
 * the matching container call and keeps no state between calls, so gateway code can go through
 * ServletSupport alone.
 */
package com.ibm.hpt.gateway;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// ---------------------------------------------------------------------

/** A servlet 2.1-specific implementation of the ServletSupport
 * class which insulates HTTPGateway from servlet API version
 * changes.
 */
 
public class ServletSupport21 implements ServletSupport
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public static final String VERSION = "4.5";
	
	public void callPage(ServletContext scontext,String servletPath,HttpServletRequest request,  HttpServletResponse response)	throws ServletException, IOException
	{
		// The context's dispatcher needs a path starting with "/" and resolves it from the web
		// application root; the forward fails once the response has been committed.
		scontext.getRequestDispatcher(servletPath).forward(request, response);
	}
	
	public String encodeRedirectURL(HttpServletResponse response,String redirectUri)
	{
		String retVal = response.encodeRedirectURL(redirectUri);
		return retVal;
	}

	public String encodeURL(HttpServletResponse response,String redirectUri)
	{
		String retVal = response.encodeURL(redirectUri);
		return retVal;
	}

	public void setAttribute(HttpServletRequest request, String name, Object value)
	{
		request.setAttribute(name,value);
	}

}
