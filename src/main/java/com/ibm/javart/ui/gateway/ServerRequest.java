/*
 * Carries one gateway call to the UI server and back. The request handler copies in its program
 * name, alias, data, encoding and terminated flag before invoking the server. Afterwards it reads
 * back the program name, data and terminated flag, so the server returns its results by changing
 * these fields.
 */
package com.ibm.javart.ui.gateway;

import java.io.Serializable;

public class ServerRequest implements Serializable {
    private static final long serialVersionUID = 70L;

    // for gateway interface
    private String sessionId = "";
    /**
     * Filled from the session data when the handler first creates this request.
     */
    private String ezeusr = "";
    private String uiProgramName = "";
    private String uiProgramAlias = "";
    private String uiData = "";
    private int uiDataEncoding;
    /**
     * Starts false, but the handler overwrites it before every call with its own flag, which
     * starts true.
     */
    private boolean uiTerminated;


    // for debugging
    private boolean stepInto;
    
    public ServerRequest() {
    }

    /**
     * Used by the handler, which passes its own session id.
     */
    public ServerRequest(String session) {
        sessionId = session;
    }

    public String getEzeusr() {
        return ezeusr;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setEzeusr(String eUsr) {
        ezeusr = eUsr;
    }

    public void setSessionId(String id) {
        sessionId = id;
    }

    public String getUIProgramName() {
        return uiProgramName;
    }

    public void setUIProgramName(String programName) {
        uiProgramName = programName;
    }
    
    public String getUIProgramAlias() {
        return uiProgramAlias;
    }

    public void setUIProgramAlias(String programAlias) {
        uiProgramAlias = programAlias;
    }
    
    public String getUIData() {
        return uiData;
    }

    public void setUIData(String data) {
        uiData = data;
    }
    
    public int getUIDataEncoding() {
        return uiDataEncoding;
    }

    public void setUIDataEncoding(int encoding) {
        uiDataEncoding = encoding;
    }

    public boolean isUITerminated() {
        return uiTerminated;
    }

    public void setUITerminated(boolean value) {
        uiTerminated = value;
    }

    public boolean isStepInto() {
        return stepInto;
    }

    public void setStepInto(boolean value) {
        stepInto = value;
    }

 }
