/*
 * Extends the service core contract with two additions: invoking an operation by its name and
 * overload signature, and looking up the parameter descriptors for an operation signature.
 */
package com.ibm.javart.services;

import com.ibm.javart.JavartException;
import com.ibm.javart.calls.MethodParameter;

public interface ServiceCore2 extends ServiceCore {
	public Object ezeInvokeByOperationName(String overloadSignature,
			String operationName, Object[] soapRequest) throws Exception;

	public MethodParameter[] parametersByOperationName(String operationSignature)
			throws JavartException;
}
