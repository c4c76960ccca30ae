package com.ibm.hpt.gateway;

import com.ibm.vgj.cso.CSOException;

/**
 * Checks the user ID and password of a gateway session against a security system (RACFValidateLogin
 * checks them against RACF). The gateway servlet, given the class in its hptLogonChecker parameter,
 * asks for a sign-on before the first application of a session when the security is on.
 */
public interface LogonChecker {

	/** True when the security system is active, so users must sign on. */
	boolean isSecuritySet();

	/**
	 * True when the user ID and password are valid; false (or a CSOException saying why, such as an
	 * expired password) when they are not.
	 */
	boolean isUserValid(String userID, String password) throws CSOException;

	/** Changes the user's password; throws when the change fails. */
	void changePassword(String userID, String oldPassword, String newPassword) throws CSOException;
}
