// Stand-in for com.ibm.portal.portlet.service.credentialvault.CredentialVaultService (WebSphere
// Portal): the credential vault. This one keeps its slots and their secrets in memory, for the
// life of the JVM; a secret is kept per slot and per user (the request's remote user).
package com.ibm.portal.portlet.service.credentialvault;

import com.ibm.portal.portlet.service.credentialvault.credentials.UserPasswordPassiveCredential;

import java.util.HashMap;
import java.util.Map;

import javax.portlet.PortletRequest;

public class CredentialVaultService {

	/** The only credential type this vault hands out. */
	private static final String USER_PASSWORD_PASSIVE = "UserPasswordPassive";

	private static final String DEFAULT_USER_SEGMENT = "DefaultUserSegment";

	private final Map<String, CredentialSlotConfig> slots = new HashMap<String, CredentialSlotConfig>();

	/** Secrets by slot id and user. */
	private final Map<String, UserPasswordPassiveCredential> secrets = new HashMap<String, UserPasswordPassiveCredential>();

	private int nextSlotNumber = 1;

	public String getDefaultUserCredentialSegmentId() {
		return DEFAULT_USER_SEGMENT;
	}

	public synchronized CredentialSlotConfig createCredentialSlot(String resourceName, String segmentId,
			Map<String, Object> descriptions, Map<String, Object> keywords, int secretType, boolean active,
			boolean portletPrivate, PortletRequest request) throws CredentialVaultException {
		String slotId = resourceName + "." + nextSlotNumber++;
		CredentialSlotConfig config = new CredentialSlotConfig(slotId, resourceName, segmentId, secretType, active,
				portletPrivate);
		slots.put(slotId, config);
		return config;
	}

	public synchronized void deleteCredentialSlot(String slotId) throws CredentialVaultException {
		if (slots.remove(slotId) == null) {
			throw new CredentialVaultException("No credential slot " + slotId + ".");
		}
		String prefix = slotId + "\u0000";
		secrets.keySet().removeIf(key -> key.startsWith(prefix));
	}

	public synchronized void setCredentialSecretUserPassword(String slotId, String userId, char[] password,
			PortletRequest request) throws CredentialVaultException {
		checkSlot(slotId);
		secrets.put(secretKey(slotId, request), new UserPasswordPassiveCredential(userId, password));
	}

	/**
	 * Returns the credential of the slot for the user of the request.
	 *
	 * @throws CredentialSecretNotSetException if the slot holds no secret for the user
	 */
	public synchronized Object getCredential(String slotId, String type, Map<String, Object> config,
			PortletRequest request) throws CredentialVaultException {
		checkSlot(slotId);
		if (!USER_PASSWORD_PASSIVE.equals(type)) {
			throw new CredentialVaultException("Credential type " + type + " is not supported.");
		}
		UserPasswordPassiveCredential credential = secrets.get(secretKey(slotId, request));
		if (credential == null) {
			throw new CredentialSecretNotSetException("No secret is set in credential slot " + slotId + ".");
		}
		return credential;
	}

	private void checkSlot(String slotId) throws CredentialVaultException {
		if (!slots.containsKey(slotId)) {
			throw new CredentialVaultException("No credential slot " + slotId + ".");
		}
	}

	private String secretKey(String slotId, PortletRequest request) {
		String user = "";
		if (request != null && request.getRemoteUser() != null) {
			user = request.getRemoteUser();
		}
		return slotId + "\u0000" + user;
	}
}
