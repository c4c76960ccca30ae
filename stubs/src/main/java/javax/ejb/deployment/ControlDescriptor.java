/*
 * Stand-in for javax.ejb.deployment.ControlDescriptor of the EJB 1.0 deployment descriptor
 * classes, which no served artifact holds: the transaction attribute, isolation level and run-as
 * mode of a bean's methods.
 */
package javax.ejb.deployment;

import java.io.Serializable;

public class ControlDescriptor implements Serializable {
	private static final long serialVersionUID = 70L;

	private int transactionAttribute;
	private int isolationLevel;
	private int runAsMode;

	public ControlDescriptor() {
	}

	public void setTransactionAttribute(int attribute) {
		transactionAttribute = attribute;
	}

	public void setIsolationLevel(int level) {
		isolationLevel = level;
	}

	public void setRunAsMode(int mode) {
		runAsMode = mode;
	}
}
