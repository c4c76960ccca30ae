package com.ibm.javart.services;

import com.ibm.javart.JavartException;
import com.ibm.javart.calls.CallOptions;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.calls.ServiceCicsJ2cCaller;
import com.ibm.javart.resources.Program;

public class CicsJ2cProxy extends TcpipProxy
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
    public CicsJ2cProxy( Program program, String serviceName, CallOptions callOptions )
    {
        // The call options come from the caller and are shared, not copied.
        super( program );
        this.options = callOptions;
        this.serviceName = serviceName;
    }

    @Override
    public Object ezeInvoke( String operationName, // specify operation
            String functionName, // Function name
            Object[] parameters // args
    ) throws JavartException
    {

        // A new caller is created for each invocation. The parameters must really be
        // MethodParameter[], or the cast fails.
        ServiceCicsJ2cCaller caller = new ServiceCicsJ2cCaller();
        caller.call( operationName, functionName, this, (MethodParameter[])parameters, options );
        // When the last parameter has kind 0, it holds the return value. Any other kind, or no
        // parameters, returns null.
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
