/*
 * Ties a JAX-RPC endpoint's lifecycle to the run unit of the program that the subclass supplies.
 * init stores the servlet endpoint context against that run unit, and destroy removes it again.
 * eze_endStatefulServiceSession invalidates the HTTP session held by the stored context. All three
 * lifecycle methods catch and discard every Exception, so a tracing or lookup failure never
 * reaches the caller.
 */
package com.ibm.javart.services;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.ServiceUtilities;

import java.io.Serializable;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.server.ServiceLifecycle;
import javax.xml.rpc.server.ServletEndpointContext;

public abstract class ServiceWrapper
	implements ServiceLifecycle, Serializable {
		
	/**
	 * Set only by init, and only when it is handed a ServletEndpointContext; in every other case
	 * it stays null.
	 */
	private ServletEndpointContext  context;
private static final long serialVersionUID = 75L;

protected abstract ServiceReference _service() throws java.lang.Exception;

protected abstract Program _program() throws JavartException;

public void destroy() {
	try {
		Trace tracer = _program()._runUnit().getTrace();
		if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
			tracer.put("   ServiceLifecycle destroy for session:" + context.getHttpSession().getId());
		}
		ServiceUtilities.removeContext(_program()._runUnit());
	} catch (Exception e) 
	{
	}
}

/**
 * This gets invoked as soon as the Endpoint object is instantiated.
 * 
 */
public void init(Object context) throws ServiceException {
	try {
		
		Trace tracer = _program()._runUnit().getTrace();
		if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
			tracer.put("   ServiceLifecycle init.");
		}
		if (context instanceof ServletEndpointContext) {			
			this.context = (ServletEndpointContext) context;			
			if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
				tracer.put("   store httpsession:" + this.context.getHttpSession().getId());
			}
			// Associates the context with the program's run unit; destroy later removes that
			// association with removeContext.
			ServiceUtilities.storeContext(_program()._runUnit(), this.context);
		}
	} catch (Exception e) 
	{
	}
}

public void eze_endStatefulServiceSession() 
{
	try 
	{
		// Skips the invalidation when init never received a servlet context or when there is no
		// HTTP session.
		if (context != null && context.getHttpSession() != null) 
		{
			Trace tracer = _program()._runUnit().getTrace();
			if (tracer.traceIsOn(Trace.GENERAL_TRACE)) 
			{
				tracer.put("   invalidating session:" + context.getHttpSession().getId());
			}
			context.getHttpSession().invalidate();
		}
	} catch (Exception e) 
	{		
	}
}

}
