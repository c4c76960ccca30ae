package com.ibm.hpt.gateway;

import com.ibm.javart.webtrans.VGUIRecordBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* This interface is the HTTPGateway user exit interface.
* It can be implemented by applications in order to
* log information about a client bean request.
* 
*/

public interface EGLGatewayUserExit
{
	/**
	 * Interface fields are implicitly public, static and final, so implementers see these values
	 * as constants.
	 */
	static final String VERSION = "6.0.1";
	static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000, 2001, 2005";

/**
* This method is used to invoke the bean auditing exit IN.
* The gatewayAccess holds information about the incoming
* request and can be modified by this method.
* 
*/
	void uirAuditExitIn(VGUIRecordBean bean, 
	                    GatewayAccess gatewayAccessData, 
	                    HttpServletRequest request, 
	                    HttpServletResponse response);
	                   
/**
* This method is used to invoke the bean auditing exit OUT.
* The gatewayAccess holds information about the
* request and can be modified by this method.
*
*/
	void uirAuditExitOut(VGUIRecordBean bean, GatewayAccess gatewayAccessData, HttpServletRequest request, HttpServletResponse response);

}
