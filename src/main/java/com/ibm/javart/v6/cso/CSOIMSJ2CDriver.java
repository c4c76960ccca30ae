/*
 * Obtains its IMS connection factory by a JNDI lookup of the call location instead of building
 * one, and adds an execution timeout to the interaction spec that the TCP driver creates.
 * initializeDriver sets up the naming context and the timeout once, and createConnectionFactory
 * relies on that context, so initializeDriver must run first.
 */
package com.ibm.javart.v6.cso;

import com.ibm.connector2.ims.ico.IMSConnection;
import com.ibm.connector2.ims.ico.IMSConnectionFactory;
import com.ibm.connector2.ims.ico.IMSInteraction;
import com.ibm.connector2.ims.ico.IMSInteractionSpec;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.resource.ResourceException;
import javax.resource.cci.ConnectionFactory;

/**
 * IMS J2C CSODriver, which looks up its connection factory and timeout
 * through JNDI.
 * 
 * 
 */
public class CSOIMSJ2CDriver extends CSOIMSTcpDriver {

	private InitialContext ctx;
	private static final String J2C_TIMEOUT_VARIABLE_NAME = "java:comp/env/cso.cicsj2c.timeout";

	public CSOIMSJ2CDriver(CSOTrace trace) {
		super(trace);
	}

	protected ConnectionFactory createConnectionFactory(CSOCallOptions callOptions) throws CSOException {

		ConnectionFactory cf = null;

		try {
			// The trimmed location is the JNDI name; any lookup or cast failure is reported as
			// CSO8100E with the cause's message.
			cf = (IMSConnectionFactory) ctx.lookup(callOptions.getLocation().trim());
		} catch (Exception ex) {
			CSOException.throwException("CSO8100E", new Object[] { ex.getMessage() });
		}

		return cf;
	}
	
	protected IMSInteractionSpec getIMSInteractionSpec(
			IMSConnection imsConnection,
			IMSInteraction imsInteraction) throws CSOException {

		IMSInteractionSpec newSpec = super.getIMSInteractionSpec(imsConnection, imsInteraction);
		try{
			// timeout is the value fixed by initializeDriver, either the JNDI setting or the call
			// options' timeout.
			newSpec.setExecutionTimeout(timeout);
		} catch (ResourceException re) {
			CSOException.throwException(re);
		}
		return newSpec;
	}

	protected void initializeDriver(CSOCallOptions callOptions)
			throws CSOException {
		// Only the first call builds the context and reads the timeout; later calls keep that
		// timeout even if their call options differ.
		if (ctx == null) {
			try {
				ctx = CSOUtil.getInitialContext();
			} catch (NamingException ne) {
				CSOException.throwException("CSO7979E", new Object[] { ne
						.getMessage() });
			}
			try {
				Integer timeoutSetting = (Integer) ctx
						.lookup(J2C_TIMEOUT_VARIABLE_NAME);
				timeout = timeoutSetting;
			} catch (NamingException nx) {
				// JNDI variable isn't set, use the timeout passed in.
				timeout = callOptions.getTimeout();
			}

		}
	}
}
