package com.ibm.javart.v6.cso;

/**
 * The home interface of the session bean through which CSOPowerServerEJB calls the program
 * BeanServer of CSOSupportSessionBeanTest: the JNDI name of the program's bean (BeanServerEJB)
 * followed by Home, in the package of the home the name server gives.
 */
public interface BeanServerEJBHome {

	/**
	 * The test calls create() itself to get a session and drive call, rollBack and close on it
	 * directly.
	 */
	public CSOSupportSession create() throws Exception;
}
