package com.ibm.hpt.gateway;

import com.ibm.vgj.uibean.VGJUIRecordBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The user exit of the gateway for VisualAge Generator Java UI record beans (EGLGatewayUserExit is
 * the one for EGL's VGUIRecordBean): called with the record bean sent to the server program
 * (uirAuditExitIn) and with the one that came back (uirAuditExitOut), the GatewayAccess data of the
 * call, and the request and response. The gateway servlet creates the class named by its
 * hptUserExit parameter. See SampleUserExit.
 */
public interface GatewayUserExit {

	/**
	 * Gets the record bean before it is sent to the server program.
	 */
	void uirAuditExitIn(VGJUIRecordBean bean, GatewayAccess gatewayAccessData, HttpServletRequest request,
			HttpServletResponse response);

	/**
	 * Gets the record bean that came back from the server program.
	 */
	void uirAuditExitOut(VGJUIRecordBean bean, GatewayAccess gatewayAccessData, HttpServletRequest request,
			HttpServletResponse response);
}
