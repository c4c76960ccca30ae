package com.ibm.javart.services;

import com.ibm.javart.JavartException;

/**
 * Web service method reference
 */
public interface WebServiceReference2 extends WebServiceReference {
	/**
	 * Set the timeout value for this method.
	 * @param timeout the timeout value
	 */
	void setTimeout(int timeout) throws JavartException;
}
