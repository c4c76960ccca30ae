// Stand-in for com.ibm.portal.portlet.service.credentialvault.CredentialVaultException (WebSphere
// Portal): a failed credential vault operation.
package com.ibm.portal.portlet.service.credentialvault;

public class CredentialVaultException extends Exception {
	private static final long serialVersionUID = 1L;

	public CredentialVaultException(String message) {
		super(message);
	}
}
