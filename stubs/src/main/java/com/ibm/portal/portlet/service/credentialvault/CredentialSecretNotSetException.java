// Stand-in for com.ibm.portal.portlet.service.credentialvault.CredentialSecretNotSetException
// (WebSphere Portal): a credential asked for from a slot that holds no secret (for the user).
package com.ibm.portal.portlet.service.credentialvault;

public class CredentialSecretNotSetException extends CredentialVaultException {
	private static final long serialVersionUID = 1L;

	public CredentialSecretNotSetException(String message) {
		super(message);
	}
}
