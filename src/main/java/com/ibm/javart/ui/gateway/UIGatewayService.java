/*
 * Serves UI gateway requests as a service program. invokeProgram wraps performTask so that
 * failures leave as service invocation exceptions. performTask finds or creates the
 * per-HTTP-session gateway data and triggers configuration loading. serveApplicationPage finds or
 * creates a handler for the session and program, calls the server through it, and copies the
 * program name, data and terminated flag back into the gateway record. doInit reads the
 * configuration from uigw.properties and an optional second file, and getProperty and
 * getGatewayIDManager use it.
 */
package com.ibm.javart.ui.gateway;

import com.ibm.javart.DebugSupport;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.Aliaser;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.ServiceUtilities;

import egl.core.ServiceInvocationException_Ex;
import egl.core.ServiceLib_Lib;
import egl.ui.gateway.EncodingKind;
import egl.ui.gateway.UIGatewayRecord;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class UIGatewayService extends Program implements Serializable{
    private static final long serialVersionUID = 70L;

    /**
     * Set before any loading in doInit, so configuration is attempted at most once per service
     * instance, even when a file is missing or fails to load.
     */
    private boolean _initProcessed = false;
    private GatewayIDManager gatewayIDManager = null;

    /**
     * Session attribute key under which each HTTP session keeps its UIGatewayServiceSessionData.
     */
    private static final String SESSION_DATA_PARM = "eglUIGatewaySessionData";
	/**
	 * Request header carrying the client's expected session id; it is checked only when the HTTP
	 * session is new.
	 */
	private static final String SESSION_ID_HEADER = "egl.gateway.session.id";
    /**
     * Prefix of debug-mode session attribute keys, each formed as this value, a colon and a
     * program name, that carry a one-shot step-into flag.
     */
    private static final String SESSION_DATA_DEBUG_PARM = "eglDebugSessionData";

    /**
     * Indexes into _propertyValues follow the order of _propertyNames: PROPERTIES (0) is the path
     * of the gateway properties file and SIDM_PREFIX (1) is the session ID prefix.
     */
    public static final int PROPERTIES = 0;
    private static final int SIDM_PREFIX = 1;

    private String[] _propertyValues	= new String[2];
    private static final String[] _propertyNames = { "hptGatewayProperties",
                                                     "hptSessionIDPrefix" };
    

    public UIGatewayService(String name, String alias, RunUnit runUnit, boolean segmented, boolean truncateDecimals, int typeID) throws JavartException {
        super(name, alias, runUnit, segmented, truncateDecimals, typeID);
    }

    /**
     * Synchronized so only one caller performs initialisation. Keys from both files are lowercased
     * before lookup, so property names match regardless of case, and a name absent from a file
     * leaves its slot unchanged.
     */
    public synchronized void doInit(HttpSession session) {
        if (_initProcessed) {
            return;
        }

        _initProcessed = true;

        /* This hash map contains items of uigw.properties file */

        Properties props = new Properties();

        try {
            URL url = DebugSupport.classLoader.getResource("uigw.properties");

            if (url != null) {
                InputStream iStream = url.openStream();

                if(iStream!= null)
                {
                	props.load(iStream);
                	iStream.close();
                	Enumeration parms = props.propertyNames();

	                HashMap parameters = new HashMap();
	
	                while (parms.hasMoreElements()) {
	                    String parm = (String)parms.nextElement();
	                    String value = props.getProperty(parm);
	                    parameters.put(parm.toLowerCase(), value);
	                }
	
	                // initialize service configuration property values:
	                for (int i = 0; i < _propertyNames.length; i++) {
	                    _propertyValues[i] = (String)parameters.get(_propertyNames[i].toLowerCase());
	                }
                }
            }
        }
        catch (IOException e) {
            // don't care
            return;
        }

        // Without a non-blank gatewayProperties path, the uigw.properties values are final.
        String gatewayProperties = getProperty(PROPERTIES);

        if (gatewayProperties == null || gatewayProperties.trim().length() == 0) {
            return;
        }

        try {
            Properties gwPropertiesf = new Properties();

            // The path is tried first as a class resource and only then as a file system path; a
            // missing file raises an IOException, which is handled below.
            URL url = getClass().getResource(gatewayProperties);
            if (url != null) {
            	// It is loaded from jar, ear file
                InputStream iStream = url.openStream();
                gwPropertiesf.load(iStream);
                iStream.close();
            } else {
                // try full file path
                FileInputStream defaultStream = new FileInputStream(gatewayProperties);
                gwPropertiesf.load(defaultStream);
                defaultStream.close();
            }

            HashMap gwProperties = new HashMap();

            Enumeration properties = gwPropertiesf.propertyNames();

            while (properties.hasMoreElements()) {
                String property = (String)properties.nextElement();
                String value = (String)gwPropertiesf.get(property);
                gwProperties.put(property.toLowerCase(), value);
            }

            // next, override property values specified for the gateway properties
            // file:
            for (int i = 0; i < _propertyNames.length; i++) {
                // Only names present in the second file override; any other name keeps its
                // uigw.properties value.
                String value = (String)gwProperties.get(_propertyNames[i].toLowerCase());
                if (value != null) {
                    _propertyValues[i] = value;
                }
            }
        }
            catch (IOException e) {
            // Load failures are traced when general tracing is on; values already taken from
            // uigw.properties stay in place.
            if (isTraceOn()) {
                trace(e);
            }

            return;
        }
    }

    /**
     * Creates the manager on the first call and reuses it afterwards. A non-blank
     * hptSessionIDPrefix becomes its prefix, otherwise null is passed, so a manager created before
     * doInit keeps a null prefix.
     */
    public GatewayIDManager getGatewayIDManager() throws JavartException
    {
        if (this.gatewayIDManager == null)
        {
            String prefix = getProperty(SIDM_PREFIX);
            if (prefix != null && prefix.trim().length() > 0)
                this.gatewayIDManager = new GatewayIDManager(this, prefix);
            else
                this.gatewayIDManager = new GatewayIDManager(this, null);
        }
        return this.gatewayIDManager;
    }

    /**
     * setProgramName here also records the name as the handler's initial program name, and
     * addHandler registers the handler in the session data.
     */
    private UIGatewayServiceRequestHandler getNewHandler(UIGatewayServiceSessionData sessionData,
                                                           String name, String sessionID) {
        UIGatewayServiceRequestHandler handler = new UIGatewayServiceRequestHandler();
        handler.setProgramName(name);
        handler.setSessionID(sessionID);
        sessionData.addHandler(handler);

        return handler;
    }


    /**
     * Returns the value loaded for a PROPERTIES or SIDM_PREFIX index, or null if none was loaded;
     * any other index throws ArrayIndexOutOfBoundsException.
     */
    public String getProperty(int property) {
        return _propertyValues[property];
    }

    /**
     * Drops the handler from the session data, traces the message when the session data is
     * traceable, and rethrows the same exception.
     */
    private void handleException(UIGatewayServiceRequestHandler handler, Exception e, UIGatewayServiceSessionData sessionData) throws Exception {
        sessionData.removeHandler(handler);

        if (sessionData.isTraceable()) {
            sessionData.trace(e.getMessage());
        }
        throw e;
    }

    /**
     * A ServiceInvocationException_Ex from performTask is rethrown as is. A JavartException is
     * wrapped under EGL1621E and keeps its message ID, while any other Throwable is wrapped under
     * EGL1621E with an empty ID. Both wrapped forms carry the program name and this service's
     * name.
     */
    protected void invokeProgram(UIGatewayRecord gatewayData)
        throws Exception
    {
        _funcPush("invokeProgram");

        String uiProgramName = gatewayData.getUIProgramName();
        try {
            performTask(gatewayData);

        } catch(ServiceInvocationException_Ex sie) {
            throw sie;
        } catch(JavartException jrte) {
            ServiceUtilities.throwInvocationException(this, "EGL1621E", new Object[] { uiProgramName, _name() }, 
                 jrte.getMessageID(), "", ServiceLib_Lib.getMessage(jrte));
        } catch(java.lang.Throwable t) {
            ServiceUtilities.throwInvocationException(this, "EGL1621E", new Object[] { uiProgramName, _name() }, 
                 "", "", ServiceLib_Lib.getMessage(t));
        }

        _funcPop();
    }

    /**
     * Looks up the gateway session data of the current HTTP session, creates it if it was not found,
     * and serves the requested program.
     */
    private void performTask(UIGatewayRecord gatewayRecord) throws Exception {
        HttpSession session = null;
        try {
            session = ServiceUtilities.getSession(_runUnit());
        } catch(NamingException e) {
            if (isTraceOn()) {
                trace(e);
            }
        };
        String uiProgramName = gatewayRecord.getUIProgramName();

	    //check the uiProgramName first
	    if (uiProgramName == null || uiProgramName.length() == 0) {
	    	// A null or empty program name fails with EGL2303E before any session data is touched.
	    	String msg = JavartUtil.errorMessage(this, "EGL2303E", null);
	        throw new JavartException("EGL2303E", msg);
	    }

	    // verify that session ids match for new sessions
	    Object serviceContext = _runUnit().getInitialContext().getEnvironment().get("com.ibm.javart.services.context");
	    if (serviceContext instanceof HttpServletRequest) {
	        HttpServletRequest req = (HttpServletRequest) serviceContext;
	        String sessionID = req.getHeader(SESSION_ID_HEADER);
	        if (sessionID != null && session.isNew() && !sessionID.equals(session.getId())) {

	            String msg = JavartUtil.errorMessage(this, "EGL2153E", new String[]{uiProgramName});
	            throw new JavartException("EGL2153E", msg);
	        }
	    }
        UIGatewayServiceSessionData sessionData = (UIGatewayServiceSessionData) session.getAttribute(SESSION_DATA_PARM);
        try {
            // The first request of a session creates and stores the session data, and later
            // requests reuse it. Both paths bind this service instance and call doInit, which does
            // its work only once.
            if (sessionData == null) {
                sessionData = new UIGatewayServiceSessionData();
                sessionData.setService(this);
                doInit(session);

                session.setAttribute(SESSION_DATA_PARM, sessionData);

            }
            else
            {
                sessionData.setService(this);
                doInit(session);
            }

            serveApplicationPage(session, sessionData, gatewayRecord);
        }
        catch (Exception e) {
            handleException(null, e, sessionData);
        }
    }
    private void serveApplicationPage(HttpSession session, UIGatewayServiceSessionData sessionData, UIGatewayRecord gatewayRecord) throws Exception {
        String uiProgramName = gatewayRecord.getUIProgramName();

        String sessionID = session.getId();
        sessionData.trace("App: \"" + uiProgramName + "\", sessionID: \"" + sessionID + '"', true);

        UIGatewayServiceRequestHandler handler = null;

        try
        {
            // get the alias for the program name
        	// The program name argument is of the format: <package>.<program_name>
            // The package part is aliased as a package name and the rest gets a Java-safe alias
            String aliased = uiProgramName;
            // For "a.b.Prog" the last dot is at index 3, so "a.b" goes to packageNameAlias and
            // ".Prog" (dot included) goes to getJavaSafeAlias, and the two results are joined. A
            // name with no dot is passed whole to getAlias.
            int dotIndex = uiProgramName.lastIndexOf('.');
            if(dotIndex >= 0)
            	aliased = Aliaser.packageNameAlias(uiProgramName.substring(0, dotIndex)) + Aliaser.getJavaSafeAlias(uiProgramName.substring(dotIndex));
            else
            	aliased = Aliaser.getAlias(uiProgramName);

            handler = sessionData.handlerFromSessionIDAndApp(sessionID, uiProgramName);

            if (handler != null) {
                sessionData.trace("   Found", true);
                // refresh the program name of the existing handler
                handler.setProgramName(uiProgramName);
            }
            else {
                sessionData.trace("   Create a new one", true);
                handler = getNewHandler(sessionData, uiProgramName, sessionID);
            }

            handler.setProgramAlias(aliased);
            // setUsageCount adds its argument, so this adds one; the handler subtracts one after
            // the server call, taking a count of 0 to 1 and back to 0.
            handler.setUsageCount(1);
            
            String data = gatewayRecord.data.getValue();
            
            // a null field is passed on as null rather than as an empty string
            if(gatewayRecord.data.getNullStatus() == -1)
            	data = null;
            
            handler.setUIData(data);
            
            // An encoding of 0 counts as unset and is replaced by JSON, both in the handler and in
            // the gateway record itself; any other value passes through.
            if(gatewayRecord.getdataEncoding() == 0) {
            	gatewayRecord.setdataEncoding(egl.ui.gateway.EncodingKind.JSON.getValue());
                handler.setUIDataEncoding(egl.ui.gateway.EncodingKind.JSON.getValue());
            }
            else {
            	handler.setUIDataEncoding(gatewayRecord.getdataEncoding());
            }

            // A step-into flag stored for this program by an earlier request is applied to the
            // server request and then removed, so it acts once.
            if (DebugSupport.DEBUG_MODE) {
                Object stepInto = session.getAttribute(SESSION_DATA_DEBUG_PARM + ":" + uiProgramName);
                if (stepInto instanceof Boolean) {
                    handler.getServerRequest().setStepInto(((Boolean)stepInto).booleanValue());
                }
                session.removeAttribute(SESSION_DATA_DEBUG_PARM + ":" + uiProgramName);
            }


            // Afterwards the handler holds the server's program name, data and terminated flag,
            // and it has already removed itself from the session data if it terminated.
            handler.invokeServerAndProcessResults();

            // The flag is stored under the program name the server returned, which may differ from
            // the requested one, so the next request for that program steps into it.
            if (DebugSupport.DEBUG_MODE && handler.getServerRequest().isStepInto()) {
                String targetProgram = handler.getServerRequest().getUIProgramName();
                session.setAttribute(SESSION_DATA_DEBUG_PARM + ":" + targetProgram, Boolean.TRUE);
            }

            // Remove the handler from the session data once it is no longer in use and the
            // application has terminated.
            if (handler.getUsageCount() <= 0 &&
                handler.getServerRequest().isUITerminated() &&
                handler.getSessionData() != null) {

                // Reached with a usage count of 0 after the increment and the handler's decrement,
                // so this drops a terminated handler that still has session data.
                sessionData.removeHandler(handler);
            }
        }
        catch (Exception e) {
            // Releases this request's use of the handler and drops it before rethrowing, so the
            // next request starts the program anew.
            if (handler != null) {
                // When the server call itself failed, the handler has already subtracted one, so a
                // count of 1 ends at -1 here.
                handler.setUsageCount(-1);
            }
            sessionData.removeHandler(handler);
            throw e;
        }

        // The record receives the program name the server ended on, then the data, with Null.NULL
        // when the server returned none so the field becomes null rather than empty, then the
        // terminated flag.
        Assign.run(this, gatewayRecord.uiProgramName, handler.getProgramName());
        
        Assign.run(this, gatewayRecord.data, handler.getUIData() != null? handler.getUIData(): Null.NULL);        
        
        Assign.run(this, gatewayRecord.terminated, handler.getUITerminated());

    }

    /**
     * Reports whether the run unit's general trace is enabled; trace(String) writes without
     * checking this.
     */
    public boolean isTraceOn() {
        return _runUnit().getTrace().traceIsOn(Trace.GENERAL_TRACE);
    }

    public void trace (String traceString) {
        _runUnit().getTrace().put(traceString);
    }

    /**
     * Writes the full stack trace as one trace entry; if formatting fails, a one-line fallback
     * naming both exceptions is written instead.
     */
    public void trace(Throwable th) {
        try {
            StringWriter writer = new StringWriter();
            PrintWriter out = new PrintWriter(writer);
            th.printStackTrace(out);
            trace(writer.toString());
        }
        catch (Exception e) {
            trace("Exception, " + e.toString() + ", trying to print exception, " + th.toString());
        }
    }

}
