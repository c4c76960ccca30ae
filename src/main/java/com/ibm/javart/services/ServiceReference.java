/*
 * A serializable handle that invokes a target operation with an array of request arguments.
 */
package com.ibm.javart.services;

import java.io.Serializable;

public interface ServiceReference extends Serializable {
	public Object ezeInvoke(String invokingOp, String targetOp, Object[] soapRequest)
			throws Exception;
}
