/*
 * Declares what JAXWSProxy.invoke needs from a service reference: operation QNames, port, WSDL
 * file, SOAP action, request and response beans, and parameter marshalling, plus header access and
 * SOAP-level and timeout setters.
 */
package com.ibm.javart.services;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.calls.MethodParameter;

import javax.xml.namespace.QName;

public interface JAXWSReference extends WebServiceReference
{
	public void setSOAPRequestHeaders(Object storage)
		throws JavartException;

	public void getSOAPResponseHeaders(Object storage)
		throws JavartException;
	
	public String getSOAPResponseHeaders()
		throws JavartException;
	
	public Container getRequestBean(String operation)
		throws JavartException;
	
	/**
	 * In JAXWSProxy.invoke a null result makes the call one-way, with no response read.
	 */
	public Container getResponseBean(String operation)
		throws JavartException;
	
	public void marshallParameters(Container bean, MethodParameter[] parameters)
		throws JavartException;
	
	public Object unmarshallParameters(Container bean, MethodParameter[] parameters)
		throws JavartException;
	
	/**
	 * A null result, or one with an empty local part, makes invoke report the operation as
	 * unknown.
	 */
	public QName getOperationQName(String operationName)
		throws JavartException;
	
	public QName getPortName()
		throws JavartException;
	
	public String getWsdlFile()
		throws JavartException;
	
	public String getSoapActionUri(String operationName);
	
	public void setSOAPLevel(String soaplevel);
	
	public void setTimeout(int timeout);
}
