/*
 * Stand-in for javax.ejb.deployment.DeploymentDescriptor of the EJB 1.0 deployment descriptor
 * classes, which no served artifact holds: what is common to the descriptors of enterprise beans
 * (the JNDI name of the home, the bean, home and remote classes, the transaction controls).
 */
package javax.ejb.deployment;

import java.io.Serializable;

import javax.naming.Name;

/**
 * Only setters here; the EJB 1.0 class also has the matching getters.
 */
public class DeploymentDescriptor implements Serializable {
	private static final long serialVersionUID = 70L;

	private Name beanHomeName;
	private ControlDescriptor[] controlDescriptors;
	private String enterpriseBeanClassName;
	private String homeInterfaceClassName;
	private String remoteInterfaceClassName;

	public DeploymentDescriptor() {
	}

	public void setBeanHomeName(Name name) {
		beanHomeName = name;
	}

	public void setControlDescriptors(ControlDescriptor[] descriptors) {
		controlDescriptors = descriptors;
	}

	public void setEnterpriseBeanClassName(String name) {
		enterpriseBeanClassName = name;
	}

	public void setHomeInterfaceClassName(String name) {
		homeInterfaceClassName = name;
	}

	public void setRemoteInterfaceClassName(String name) {
		remoteInterfaceClassName = name;
	}
}
