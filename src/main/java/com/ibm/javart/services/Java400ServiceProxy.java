package com.ibm.javart.services;

import com.ibm.javart.JavartException;
import com.ibm.javart.calls.CallOptions;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.calls.ServiceJava400Caller;
import com.ibm.javart.calls.ServiceJava400J2cCaller;
import com.ibm.javart.resources.Program;

/**
 * Calls a service on IBM i: an EGL service generated as a program (EGLBinding), or the procedures
 * of a native service program (NativeBinding), through ServiceJava400Caller (the Toolbox) or, for
 * the J2C protocol, ServiceJava400J2cCaller.
 */
public class Java400ServiceProxy extends TcpipProxy {
	private static final long serialVersionUID = 70L;

	private final String serviceName;
	private final Binding binding;
	private final boolean isJ2c;

	public Java400ServiceProxy(Program program, String serviceName, CallOptions options, Binding binding,
			boolean isJ2c) {
		super(program);
		// Sets the options field inherited from the superclass; every call passes it on to the
		// caller.
		this.options = options;
		this.serviceName = serviceName;
		this.binding = binding;
		this.isJ2c = isJ2c;
	}

	public Object ezeInvoke(String operationName, String functionName, Object[] parameters)
			throws JavartException {
		// A new caller is made for every call, and isJ2c alone decides between the J2C caller and
		// the Toolbox caller.
		ServiceJava400Caller caller = isJ2c ? new ServiceJava400J2cCaller() : new ServiceJava400Caller();
		// The array must have been created as MethodParameter[]; an Object[] that merely holds
		// MethodParameters fails this cast.
		MethodParameter[] parms = (MethodParameter[]) parameters;
		caller.call(operationName, functionName, this, parms, options, program);
		// After the call, the return value is read from the last parameter when that parameter has
		// kind RETURN.
		if (parms.length > 0 && parms[parms.length - 1].parameterKind() == MethodParameter.RETURN) {
			return parms[parms.length - 1].parameter();
		}
		return null;
	}

	/** The program (or service program) name on the host. */
	public String getServiceName() {
		return serviceName;
	}

	public Binding getBinding() {
		return binding;
	}
}
