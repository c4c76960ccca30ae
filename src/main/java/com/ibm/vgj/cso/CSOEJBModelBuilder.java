/*
 * Builds a session bean deployment descriptor for a generated program and asks an EJB tooling
 * class, loaded by name at run time, to add that bean to a group. addEjbToGroup gets the
 * descriptor from getSessionDescriptor, then calls the static createEjb method through reflection
 * and returns its string result. Any failure comes back as a returned message instead of an
 * exception.
 */
package com.ibm.vgj.cso;

import java.lang.reflect.Method;

import javax.ejb.deployment.ControlDescriptor;
import javax.ejb.deployment.SessionDescriptor;
import javax.naming.CompositeName;
import javax.naming.InvalidNameException;

public class CSOEJBModelBuilder {
	private static final int RUN_AS_MODE = 0;
	private static final int TRANSACTION_ISOLATION_LEVEL = 8;
	private static final int TRANSACTION_ATTRIBUTE = 2;
	private static final int STATE_MANAGEMENT_TYPE = 1;
	private static final int SESSION_TIMEOUT_VALUE = 0;
	
	private static final String EJB_SUFFIX = "EJB";
	private static final String BEAN_HOME_CLASS_SUFFIX = EJB_SUFFIX + "Bean";
	private static final String REMOTE_INTERFACE_SUFFIX = EJB_SUFFIX;
	private static final String HOME_INTERFACE_SUFFIX = EJB_SUFFIX + "Home";
	
	/**
	 * No one should create a <code>CSOEJBModelBuilder</code>.
	 */
	private CSOEJBModelBuilder()
	{
		super();
	}
	
	static public String addEjbToGroup(String ejbGroupName,
									   String pgmName,
									   String packageName)
	{
		SessionDescriptor sd = null;
		Class ejbModelClass = null;
		try {
			sd = CSOEJBModelBuilder.getSessionDescriptor(pgmName, packageName);
			ejbModelClass = Class.forName("com.ibm.ivj.ejb.tools.apis.EJBModel");
		} catch (Exception ex) {
			return ex.getMessage();
		}
		// createEjb is looked up reflectively; any failure is reported as the returned message
		try {			
			// The third parameter type is the superclass of SessionDescriptor, so the lookup
			// matches a createEjb declared with the parent descriptor type.
			Class[] formals = {ejbGroupName.getClass(), pgmName.getClass(),sd.getClass().getSuperclass()};
			Method createEjbMethod = ejbModelClass.getMethod("createEjb", formals);
			Object[] actuals = {ejbGroupName, pgmName, sd};
			String jar = (String) createEjbMethod.invoke(null /* static method */, actuals);
			return jar;
			
		} catch (Exception nsmEx) {
			return nsmEx.getMessage();
		}
	}

	/**
	 * Derives every name from program and package: pgmName "PAY" in package "a.b" gives JNDI home
	 * "PAYEJB", bean class "a.b.PAYEJBBean", home interface "a.b.PAYEJBHome" and remote interface
	 * "a.b.PAYEJB".
	 */
	private static SessionDescriptor getSessionDescriptor(String pgmName, String packageName) throws InvalidNameException
	{
		SessionDescriptor sd = new SessionDescriptor();
		CompositeName jndiHomeName = new CompositeName(pgmName + CSOEJBModelBuilder.EJB_SUFFIX);
		sd.setBeanHomeName(jndiHomeName);


		// A single control descriptor holds the transaction attribute, isolation level and run-as
		// mode from the constants above.
		ControlDescriptor[] ctlDesc = new ControlDescriptor[1];
		ctlDesc[0] = new ControlDescriptor();
		ctlDesc[0].setTransactionAttribute(CSOEJBModelBuilder.TRANSACTION_ATTRIBUTE);
		ctlDesc[0].setIsolationLevel(CSOEJBModelBuilder.TRANSACTION_ISOLATION_LEVEL);
		ctlDesc[0].setRunAsMode(CSOEJBModelBuilder.RUN_AS_MODE);
		sd.setControlDescriptors(ctlDesc);

		sd.setEnterpriseBeanClassName(packageName + '.' + pgmName + CSOEJBModelBuilder.BEAN_HOME_CLASS_SUFFIX);
		sd.setHomeInterfaceClassName(packageName + '.' + pgmName + CSOEJBModelBuilder.HOME_INTERFACE_SUFFIX);
		sd.setRemoteInterfaceClassName(packageName + '.' + pgmName + CSOEJBModelBuilder.REMOTE_INTERFACE_SUFFIX);
		sd.setStateManagementType(CSOEJBModelBuilder.STATE_MANAGEMENT_TYPE);
		sd.setSessionTimeout(CSOEJBModelBuilder.SESSION_TIMEOUT_VALUE);
		return sd;
	}
}
