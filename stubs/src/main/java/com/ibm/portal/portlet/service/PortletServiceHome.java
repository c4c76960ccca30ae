// Stand-in for com.ibm.portal.portlet.service.PortletServiceHome (WebSphere Portal): the home a
// portal binds in JNDI under "portletservice/<service interface name>" and that hands out the
// portlet service. This one hands out the in-memory credential vault of this stand-in.
package com.ibm.portal.portlet.service;

import com.ibm.portal.portlet.service.credentialvault.CredentialVaultService;

public class PortletServiceHome {

	private final CredentialVaultService vault = new CredentialVaultService();

	/**
	 * Returns the service of the given type, or null for a service this home does not provide.
	 */
	public Object getPortletService(Class<?> serviceClass) {
		if (serviceClass.isInstance(vault)) {
			return vault;
		}
		return null;
	}
}
