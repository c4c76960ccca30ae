// Stand-in for com.ibm.os390.security.PlatformSecurityServer (z/OS Java security services):
// whether the security server (RACF) is active. Here it is active when a user registry is
// configured for PlatformUser (system property com.ibm.os390.security.users).
package com.ibm.os390.security;

public class PlatformSecurityServer {

	private PlatformSecurityServer() {
	}

	public static boolean isActive() {
		return PlatformUser.registry() != null;
	}
}
