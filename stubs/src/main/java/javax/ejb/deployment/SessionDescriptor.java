/*
 * Stand-in for javax.ejb.deployment.SessionDescriptor of the EJB 1.0 deployment descriptor
 * classes, which no served artifact holds: the deployment descriptor of a session bean, with its
 * state management type (stateless or stateful) and session timeout.
 */
package javax.ejb.deployment;

/**
 * Unlike EJB 1.0, this has no getters or state type constants.
 */
public class SessionDescriptor extends DeploymentDescriptor {
	private static final long serialVersionUID = 70L;

	private int stateManagementType;
	private int sessionTimeout;

	public SessionDescriptor() {
	}

	public void setStateManagementType(int type) {
		stateManagementType = type;
	}

	public void setSessionTimeout(int timeout) {
		sessionTimeout = timeout;
	}
}
