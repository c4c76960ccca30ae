package com.ibm.javart.ui.gateway;

import com.ibm.javart.DebugSupport;
import com.ibm.javart.debug.EGLSourceNotFoundException;

import java.io.Serializable;

/**
 * CSOServerCommunications is a wrapper around both the debug and normal servers
 * firing. It tries to choose the correct server calling mechanism based on
 * whether we are in debug mode.
 */
public class CSOServerCommunications implements Serializable {
    private static final long serialVersionUID = 70L;
    /**
     * Transient, so a deserialized instance has no session data until setSessionDataObject is
     * called.
     */
    private transient UIGatewayServiceSessionData sessionDataObject = null;

    public CSOServerCommunications(UIGatewayServiceSessionData SDObject) {

        sessionDataObject = SDObject;
    }

    public UIGatewayServiceSessionData getSessionDataObject() {
        return sessionDataObject;
    }

    /**
     * invokeServer inspects DebugSupport.DEBUG_MODE to determine if a debug
     * session is in progress. If so, the request is passed to CsoJavaDebugUI;
     * if that reports that no EGL source was found, or no debug session is in
     * progress, the generated program is called through CsoJavaDirect.
     */
    public int invokeServer(ServerRequest request) throws Exception {

        if (sessionDataObject.isTraceable()) {
            sessionDataObject.trace("==> CSOServerCommunications");
        }

        // The generated program runs unless debug mode is on and the debug path completes.
        boolean runGenerated = true;

        if (DebugSupport.DEBUG_MODE) {
            runGenerated = false;

            CsoJavaDebugUI CsoDebugObject = new CsoJavaDebugUI();
            try {
                CsoDebugObject.callServer(request, getSessionDataObject());
            } catch (EGLSourceNotFoundException e) {
                // No EGL source means the program cannot be debugged, so this request falls back
                // to the generated program.
                runGenerated = true;
            }
        }
        if (runGenerated) {
            CsoJavaDirect CsoGenObject = new CsoJavaDirect();
            CsoGenObject.callServer(request, getSessionDataObject());
        }
        // Always returns 0; failures are reported only as exceptions.
        return 0;
    }

    public void setSessionDataObject(UIGatewayServiceSessionData newSessionDataObject) {
        sessionDataObject = newSessionDataObject;
    }
}
