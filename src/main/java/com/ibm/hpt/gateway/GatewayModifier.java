package com.ibm.hpt.gateway;

import javax.servlet.http.HttpServletRequest;

/**
 * Lets an installation change the names the gateway uses: the bean class for a UI record, the JSP
 * for a template and the folder of the JSPs. The gateway servlet loads the class named by its
 * hptGatewayModifier parameter (DefaultGatewayModifier keeps every name), and gives it each
 * request before it uses it. Implementations must be serializable: request handlers, which keep
 * it, live in the HTTP session.
 */
public interface GatewayModifier {

	/** The request about to be processed. */
	void setRequest(HttpServletRequest request);

	/** The folder of the JSPs (put before each page's name); empty or null for none. */
	String jspPath();

	/** The bean class name to use for the UI record bean name. */
	String beanName(String name);

	/** The JSP to show for the template name. */
	String jspName(String name);
}
