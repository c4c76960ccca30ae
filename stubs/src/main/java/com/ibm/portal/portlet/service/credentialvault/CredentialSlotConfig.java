// Stand-in for com.ibm.portal.portlet.service.credentialvault.CredentialSlotConfig (WebSphere
// Portal): the description of a slot of the credential vault.
package com.ibm.portal.portlet.service.credentialvault;

/**
 * Holds a slot's settings; outside this package only its id is readable.
 */
public class CredentialSlotConfig {

	private final String slotId;
	final String resourceName;
	final String segmentId;
	final int secretType;
	final boolean active;
	final boolean portletPrivate;

	CredentialSlotConfig(String slotId, String resourceName, String segmentId, int secretType,
			boolean active, boolean portletPrivate) {
		this.slotId = slotId;
		this.resourceName = resourceName;
		this.segmentId = segmentId;
		this.secretType = secretType;
		this.active = active;
		this.portletPrivate = portletPrivate;
	}

	public String getSlotId() {
		return slotId;
	}
}
