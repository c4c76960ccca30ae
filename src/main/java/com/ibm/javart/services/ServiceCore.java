/*
 * A service reference that can report a function's parameters and invoke a function by name and
 * signature with an argument array.
 */
package com.ibm.javart.services;

import com.ibm.javart.JavartException;
import com.ibm.javart.calls.MethodParameter;

public interface ServiceCore extends ServiceReference {
	
	public MethodParameter[] parameters(String functionName) throws JavartException;
	
	public Object ezeInvoke(String functionName, String funcSignature, Object[] parms) throws Exception;
    
}
