package com.ibm.javart.services;

import com.ibm.javart.JavartException;
import com.ibm.javart.calls.CallOptions;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.calls.ServiceCicsCaller;
import com.ibm.javart.resources.Program;

/**
 * The Cics Proxy
 */

public class CicsProxy extends TcpipProxy
{
    private static final long serialVersionUID = 70L;

    private String serviceName;

    /**
     * special dynamic invoker/serializer for use with service bindings
     * 
     * @param program
     *            The Program instance from which the service was called
     * @param serviceName
     *            The name of the service being called
     */
    public CicsProxy( Program program, String serviceName, CallOptions callOptions )
    {
        // The options object is kept by reference and passed on to every call.
        super( program );
        this.options = callOptions;
        this.serviceName = serviceName;
    }

    /**
     * Each invocation creates a new ServiceCicsCaller. The parameters must be a MethodParameter[]
     * because of the cast.
     */
    @Override
    public Object ezeInvoke( String operationName, // specify operation
                                                   // within the
                                                   // application
            String functionName, // Function name
            Object[] parameters // args
    ) throws JavartException
    {

        ServiceCicsCaller caller = new ServiceCicsCaller();
        caller.call( operationName, functionName, this, (MethodParameter[])parameters, options );
        // A trailing kind 0 parameter is taken as the function's return value. With no parameters,
        // or any other kind, the result is null.
        if( parameters.length > 0
                && ((MethodParameter[])parameters)[parameters.length - 1].parameterKind() == 0 )
        {
            return ((MethodParameter[])parameters)[parameters.length - 1].parameter();
        }
        return null;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    @Override
    public Program getProgram()
    {
        return program;
    }
}
