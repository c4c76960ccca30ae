/*
 * Adapts a service proxy that is created by reflection from the binding's class name plus "_Proxy"
 * and then cached in reference. ezeInvoke forwards each call to that proxy, writes results back
 * into the caller's MethodParameter array according to each parameter's kind, and reports every
 * updated parameter to the program. The endpoint, credential, timeout and parameter lookups all
 * delegate to the same cached proxy, creating it first when needed. handleException turns failures
 * into EGL service invocation exceptions, and the debug subclass reuses it.
 */
package com.ibm.javart.services;

import com.ibm.javart.JavartException;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.ServiceUtilities;
import com.ibm.websphere.webservices.soap.SOAPException;

import egl.core.ServiceInvocationException_Ex;
import egl.core.ServiceLib_Lib;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

public class WASWebProxy implements WebServiceReference2
{

    private static final long serialVersionUID = 70L;
    // program for this invocation
    protected Program program;

    // web binding information
    protected WebBinding binding;

    //store handle to dynamically created service reference
    protected ServiceReference reference = null;
    

    /**
     * Construction only stores the program and the binding; the proxy is not loaded here, so a bad
     * binding surfaces on the first call that needs the proxy.
     */
    public WASWebProxy(Program program, WebBinding binding)
    {
        this.program = program;
        this.binding = binding;
    }

    public Object ezeInvoke(String operationName, String functionName,
                            Object[] parameters) throws Exception
    {
        Object retValue = null;

        if (reference == null)
            instantiateWASProxy();

        try
        {
        	// After the call, parameters are processed in array order. When several kind 0
        	// parameters follow each other, each one receives the result of the previous
        	// AssignService.run, because that result replaces retValue.
        	retValue = reference.ezeInvoke(operationName, functionName, parameters);

            // update the parameters
            for (int idx = 0; idx < parameters.length; idx++)
            {
            	// parameters of kind 1 are not updated
            	if( ((MethodParameter) parameters[idx]).parameterKind() != 1 )
            	{
	                // copy the returned value into a kind 0 parameter
	            	if ( ((MethodParameter) parameters[idx]).parameterKind() == 0 && retValue != null)
	                    retValue = AssignService.run(
	                    		program,
		                        ((MethodParameter) parameters[idx]).parameter(),
		                        retValue);
	
	            	// This runs for every parameter whose kind is not 1, including kind 0
	            	// parameters when the call returned null.
	            	JavartUtil.updateProgram(program, ((MethodParameter) parameters[idx]).parameter());
	            	
	                // fill the extra out parameter that follows this one
	                if (((MethodParameter) parameters[idx]).parameterKind() == 2 &&
	                    ServiceUtilities.hasExtraOutParameter(((MethodParameter) parameters[idx]).parameter()))
	                {
	                    // The extra value is copied only when a next parameter exists and is also
	                    // kind 2. idx then advances, so that slot is not handled again as an
	                    // ordinary parameter.
	                    if (idx + 1 < parameters.length &&
	                        ((MethodParameter) parameters[idx + 1]).parameterKind() == 2)
	                    {
	                        // Assign.run copies from the current parameter into the one after it.
	                        Assign.run(program,
	                                   ((MethodParameter) parameters[idx + 1]).parameter(),
	                                   ((MethodParameter) parameters[idx]).parameter());
	                        idx++;
	                        JavartUtil.updateProgram(program, ((MethodParameter) parameters[idx]).parameter());
	                    }
	                }
            	}
            	
            }
        }
        catch (Exception e)
        {
            // Exceptions from the remote call and from the write-back loop both end up here.
            handleException(e, operationName, functionName);
        }
        finally
        {
            // This runs after success or failure and passes -1 to setTimeout, which may itself
            // create the proxy.
            setTimeout(-1);
        }
        return retValue;
    }

    /**
     * Translates a failure by its type. EGL service invocation exceptions are rethrown unchanged,
     * JavartExceptions are reissued with their own message ID and text, SOAP and remote faults
     * become EGL1621E naming the operation and the endpoint, and anything else becomes EGL1622E.
     */
    protected void handleException(Exception e, String operationName, String functionName) throws Exception
    {
        if (e instanceof ServiceInvocationException_Ex)
        {
            throw e;
        }
        else if (e instanceof JavartException)
        {
            JavartException jrte = (JavartException)e;
            JavartUtil.throwEglServiceInvocationException(
                                                          program,
                                                          jrte.getMessageID(),
                                                          jrte.getMessage(),
                                                          "",
                                                          "",
                                                          "");
        }
        else if (e instanceof SOAPException)
        {
            SOAPException se = (SOAPException) e;

            // The fault string and the library message are joined with a newline when both exist
            // and differ. For example, "Bad input" and "Server error" give "Bad input\nServer
            // error"; a null fault string leaves only the message.
            String detail = se.getFaultString();
            String message = ServiceLib_Lib.getMessage(se);
            if (detail == null)
                detail = message;
            else if (!detail.equals(message)) {
                detail = detail + '\n';
                detail = detail + message;
            }

            ServiceUtilities.throwInvocationException(program,
                                                      "EGL1621E",
                                                      new Object[]
                                         { operationName, getEndpoint() },
                                                      se.getFaultCode().getLocalPart(),
                                                      se.getFaultActor(),
                                                      detail);
        }
        else if (e instanceof RemoteException)
        {
            RemoteException re = (RemoteException) e;

            // The nested detail's message is used when present, and it is merged with the library
            // message the same way as for SOAP faults.
            String detail = (re.detail == null)?null:re.detail.getMessage();
            String message = ServiceLib_Lib.getMessage(re);
            if (detail == null)
                detail = message;
            else if (!detail.equals(message)) {
                detail = detail + '\n';
                detail = detail + message;
            }

            // The exception's message and its cause's message go in the positions the SOAP branch
            // uses for fault code and fault actor.
            ServiceUtilities.throwInvocationException(program,
                                                      "EGL1621E",
                                                      new Object[]
                                         { operationName, getEndpoint() },
                                                      re.getMessage(),
                                                      (re.getCause() == null)?null:re.getCause().getMessage(),
                                                      detail);
        }
        else
        {
            // The service name comes from the proxy cast to Program, and functionName is passed
            // without its first six characters.
            JavartUtil.throwEglServiceInvocationException(program,
                                                          "EGL1622E",
                                                          new Object[] {
                                         functionName.substring(6),
                                         ((Program)reference)._name()
                                     },
                                                          "",
                                                          "",
                                                          ServiceLib_Lib.getMessage(e));
        }

    }

    /**
     * Loads the proxy class and calls its public constructor that takes a RunUnit, passing the
     * program's run unit; the new object is cast to ServiceReference. Each of the five caught
     * reflection exceptions is reported as EGL1603E with the class name and the cause's message,
     * and reference is not assigned.
     */
    void instantiateWASProxy() throws JavartException
    {
        String className =
            ServiceUtilities.getClassName(binding) + "_Proxy";
        try
        {
            Class proxyDefinition = Class.forName(className);
            Class[] argTypes = { RunUnit.class };
            Object[] args = { program._runUnit() };
            Constructor constructor = proxyDefinition.getConstructor(argTypes);
            if (constructor != null)
            {
                    reference =
                    (ServiceReference)
        constructor.newInstance(args);
            }
        }
        catch (IllegalAccessException e)
        {
            ServiceUtilities.throwEglInvocationException(program,
                                                         "EGL1603E",
                                                         new Object[]
        { className, ServiceLib_Lib.getMessage(e) });
        }
        catch (InvocationTargetException e)
        {
            ServiceUtilities.throwEglInvocationException(program,
                                                         "EGL1603E",
                                                         new Object[]
        { className, ServiceLib_Lib.getMessage(e) });
        }
        catch (ClassNotFoundException e)
        {
            ServiceUtilities.throwEglInvocationException(program,
                                                         "EGL1603E",
                                                         new Object[]
        { className, ServiceLib_Lib.getMessage(e) });

        }
        catch (NoSuchMethodException e)
        {
            ServiceUtilities.throwEglInvocationException(program,
                                                         "EGL1603E",
                                                         new Object[]
        { className, ServiceLib_Lib.getMessage(e) });
        }
        catch (InstantiationException e)
        {
            ServiceUtilities.throwEglInvocationException(program,
                                                         "EGL1603E",
                                                         new Object[]
        { className, ServiceLib_Lib.getMessage(e) });
        }
    }

    /**
     * Each accessor creates the proxy on demand and then casts it to WebServiceReference, so the
     * loaded proxy class must implement that interface.
     */
    public String getEndpoint() throws JavartException
    {
        if (reference == null)
            instantiateWASProxy();
        return ( (WebServiceReference) reference).getEndpoint();
    }

    public void setEndpoint(String endpoint) throws JavartException
    {
        if (reference == null)
            instantiateWASProxy();
        ( (WebServiceReference) reference).setEndpoint(endpoint);
    }

    public void setUserID(String userID) throws JavartException
    {
        if (reference == null)
            instantiateWASProxy();
        ( (WebServiceReference) reference).setUserID(userID);
    }

    public void setPassword(String password) throws JavartException
    {
        if (reference == null)
            instantiateWASProxy();
        ( (WebServiceReference) reference).setPassword(password);
    }

    public MethodParameter[] parameters(String functionName) throws JavartException
    {
        if (reference == null)
            instantiateWASProxy();
        return ( (WebServiceReference) reference).parameters(functionName);
    }

    /**
     * Unlike the other setters, this one does nothing when the proxy does not implement
     * WebServiceReference2.
     */
    public void setTimeout(int timeout) throws JavartException
    {
        if (reference == null)
            instantiateWASProxy();
        if (reference instanceof WebServiceReference2)
            ( (WebServiceReference2) reference).setTimeout(timeout);
    }

}
