// Stand-in for
// com.ibm.portal.portlet.service.credentialvault.credentials.UserPasswordPassiveCredential
// (WebSphere Portal): a user id and password kept in a credential vault slot.
package com.ibm.portal.portlet.service.credentialvault.credentials;

public class UserPasswordPassiveCredential {

	private final String userId;
	private final char[] password;

	public UserPasswordPassiveCredential(String userId, char[] password) {
		this.userId = userId;
		this.password = password.clone();
	}

	public String getUserId() {
		return userId;
	}

	public char[] getPassword() {
		return password.clone();
	}
}
