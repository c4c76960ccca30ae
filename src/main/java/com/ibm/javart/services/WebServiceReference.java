package com.ibm.javart.services;

import com.ibm.javart.JavartException;
import com.ibm.javart.calls.MethodParameter;

/**
 * The interface to be implemented by all web service software clusters.
 */
public interface WebServiceReference extends ServiceReference {

	/**
	 * Set the runtime endpoint for invoking the web service.
	 *
	 * @param endpoint URL to be used for invoking the web service
	 */
	void setEndpoint(String endpoint) throws JavartException;

	/**
	 * Return the WSDL endpoint being used for accessing this
	 * web service.
	 */
	String getEndpoint() throws JavartException;

	/**
	 * Return the set of parameters for the operation given.
	 * <p>
	 * The parmaeter list will contain all of the parameters necessary
	 * to make the call to the web service.  Inputs are represented in the array
	 * first, the return in the last position, and the rest of the array
	 * contains the variables used for INOUT and OUT parameters in the WSDL operation to
	 * be called on the remote server.
	 *
	 * @param functionName the operation name if used for an interface delegating to an operation
	 * 	or the function name if used for a programVariable.function clause.
	 * @return an array of parameters to be passed into the web service operation.
	 */
	MethodParameter[] parameters(String functionName) throws JavartException;

	/**
	 * Set the user ID for authentication for the web service.
	 *
	 * @param userID the user ID to be used for basic authentication
	 */
	void setUserID(String userID) throws JavartException;

	/**
	 * Set the password for authentication for the web service.
	 *
	 * @param password the password to be used for basic authentication
	 */
	void setPassword(String password) throws JavartException;

}
