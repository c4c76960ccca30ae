package com.ibm.javart.services;

import com.ibm.javart.JavartException;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.ServiceUtilities;

import egl.core.ServiceKind;
import egl.core.ServiceLib_Lib;

/**
 * Calls a service whose generated "_Impl" class runs in this JVM (protocol local), in the caller's
 * run unit. Parameters are passed by value, as for a remote service: the values of the in and
 * inout parameters are assigned to the service's own parameters (from its parameters(function)),
 * the service runs, and the out and inout parameters and the return value are assigned back.
 */
public class LocalProxy implements ServiceReference {
	private static final long serialVersionUID = 70L;

	private final Program program;
	private final EGLBinding binding;
	private final String className;
	/**
	 * Transient, so after deserialization this is null and service() makes a fresh instance on the
	 * next call.
	 */
	private transient ServiceCore service;

	public LocalProxy(Program program, EGLBinding binding) throws JavartException {
		this.program = program;
		this.binding = binding;
		// Only the class name is resolved here; the instance is created by the first call.
		this.className = ServiceUtilities.getClassName(binding);
	}

	/** The service instance, created on the first call. */
	private ServiceCore service() throws JavartException {
		if (service == null) {
			service = ServiceBinder.instantiateServiceCoreImpl(className, program._runUnit());
		}
		return service;
	}

	public Object ezeInvoke(String invokingOp, String targetOp, Object[] parameters) throws Exception {
		Trace trace = program._runUnit().getTrace();
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("    local service call " + className + "." + targetOp);
		}
		ServiceCore core = service();
		// Values are assigned into the service's parameters in the service's own program when it
		// is one, otherwise in the caller's.
		Program serviceProgram = core instanceof Program ? (Program) core : program;
		// A null array counts as zero parameters.
		MethodParameter[] callerParms = new MethodParameter[parameters == null ? 0 : parameters.length];
		for (int i = 0; i < callerParms.length; i++) {
			// Every element must be a MethodParameter, or this throws ClassCastException.
			callerParms[i] = (MethodParameter) parameters[i];
		}
		MethodParameter[] serviceParms = core.parameters(targetOp);
		// Parameters are paired by position, so the counts must match exactly. EGL0072E reports
		// the caller's count first, then the service's.
		if (serviceParms.length != callerParms.length) {
			throw failure("EGL0072E", targetOp, JavartUtil.errorMessage(program, "EGL0072E",
					new Object[] { String.valueOf(callerParms.length), String.valueOf(serviceParms.length) }));
		}
		try {
			for (int i = 0; i < callerParms.length; i++) {
				int kind = callerParms[i].parameterKind();
				// Only in and inout values go to the service; its out and return parameters are
				// not assigned from the caller.
				if (kind == MethodParameter.IN || kind == MethodParameter.INOUT) {
					Assign.run(serviceProgram, serviceParms[i].parameter(), callerParms[i].parameter());
				}
			}
			Object ret = core.ezeInvoke(invokingOp, targetOp, serviceParms);
			int last = serviceParms.length - 1;
			// A returned object that isn't the service's own return parameter is assigned into it.
			// A null return or the same object needs no copy.
			if (last >= 0 && serviceParms[last].parameterKind() == MethodParameter.RETURN && ret != null
					&& ret != serviceParms[last].parameter()) {
				Assign.run(serviceProgram, serviceParms[last].parameter(), ret);
			}
			for (int i = 0; i < callerParms.length; i++) {
				int kind = callerParms[i].parameterKind();
				// Everything but IN is copied back (out, inout and the return parameter), judged
				// by the caller's kind.
				if (kind != MethodParameter.IN) {
					Assign.run(program, callerParms[i].parameter(), serviceParms[i].parameter());
					JavartUtil.updateProgram(program, callerParms[i].parameter());
				}
			}
		} catch (egl.core.ServiceInvocationException_Ex e) {
			// Service exceptions of the EGL invocation and binding kinds pass through unchanged.
			// Any other JavartException becomes EGL1621E and keeps its message ID as the detail
			// ID.
			throw e;
		} catch (egl.core.ServiceBindingException_Ex e) {
			throw e;
		} catch (JavartException e) {
			throw failure(e.getMessageID(), targetOp, ServiceLib_Lib.getMessage(e));
		}
		// The return value is read from the caller's last parameter, after the copy back.
		if (callerParms.length > 0 && callerParms[callerParms.length - 1].parameterKind() == MethodParameter.RETURN) {
			return callerParms[callerParms.length - 1].parameter();
		}
		return null;
	}

	/** EGL1621E (the call of targetOp failed) as an EGL-kind service invocation exception. */
	private JavartException failure(String detailId, String targetOp, String detail) throws JavartException {
		// Strips the 6-character "$func_" prefix, e.g. "$func_getRate" becomes "getRate".
		String op = targetOp.startsWith("$func_") ? targetOp.substring(6) : targetOp;
		String message = JavartUtil.errorMessage(program, "EGL1621E", new Object[] { op, binding.getServiceName() });
		return ServiceUtilities.buildInvocationException(program, "EGL1621E", message, detailId, "", detail,
				ServiceKind.EGL.getValue());
	}
}
