// Stand-in for com.ibm.faces.portlet.httpbridge.PortletRequestWrapper (the JSF portlet bridge):
// the request object the bridge gives JSF in place of the portlet request it wraps.
package com.ibm.faces.portlet.httpbridge;

import javax.portlet.PortletRequest;

public class PortletRequestWrapper {

	private final PortletRequest request;

	public PortletRequestWrapper(PortletRequest request) {
		this.request = request;
	}

	public PortletRequest getPortletRequest() {
		return request;
	}
}
