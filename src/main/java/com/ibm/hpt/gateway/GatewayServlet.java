package com.ibm.hpt.gateway;

import com.ibm.vgj.cso.CSOException;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The web transaction gateway: the servlet between the browser and the server programs of web
 * transactions. Each HTTP session has a GatewaySessionData (session attribute
 * "hptGatewaySessionData") holding a GatewayRequestHandler per application the session runs; a
 * request names its application with hptAppId (and the handler with hptSessionId, the ID the
 * page's bean carries), and the handler does the rest: it sends the page's input to the server
 * program through the application's linkage and serves the JSP of the UI record the program
 * answers with.
 *
 * <p>Configuration: the servlet's init parameters, overridden by the same keys in the gateway
 * properties file (hptGatewayProperties: a class path resource or a file, which also holds the
 * application linkage, "application.&lt;name&gt;=&lt;server linkage&gt;" and
 * "serverLinkage.&lt;linkage&gt;.&lt;property&gt;" lines, see ApplicationLinkageManager). The
 * properties, with the index getProperty(int) takes:
 * <pre>
 *  0 hptGatewayProperties  the gateway properties file (required)
 *  1 hptEntryApp           the application to start when a request names none
 *  2 hptLogFile            the trace file (default: the servlet context's log)
 *  3 hptLogOpt             "1" suppresses tracing
 *  4 hptErrorPackage       the package of the CSOERRORUIR bean
 *  5 hptDateMask           the date mask of the session's beans
 *  6 hptExDateMask         the extended date mask
 *  7 hptGatewayModifier    a GatewayModifier class (default DefaultGatewayModifier)
 *  8 hptUserExit           a GatewayUserExit or EGLGatewayUserExit class (default none)
 *  9 hptLogonChecker       a LogonChecker class (default none: no sign-on)
 * 10 hptIDManagerHost      the host of the RMI SessionIDManager (default this host)
 * 11 hptSessionIDPrefix    the prefix of the IDs of the in-process GatewayIDManager
 * 12 hptGatewayIDManager   "false" gets session IDs from the RMI SessionIDManager instead of the
 *                          in-process GatewayIDManager (the default)
 * 13 hptServletSupport     a ServletSupport class (default ServletSupport21)
 * 14 hptLogonPage          the JSP of the sign-on form (default: a plain form the servlet writes)
 * 15 hptErrorPage          the JSP that shows gateway errors (request attribute hptGatewayError)
 * 16 hptHostExitName       the host exit name given to the user exit (GatewayAccess)
 * 17 hptTerminationPage    the page shown when an application ends without a UI record
 * 18 hptSessionIDManagerPort  the port of the RMI registry of the SessionIDManager
 * </pre>
 *
 * <p>Sign-on: with a LogonChecker whose security is set, a session must sign on first, posting
 * hptUserid and hptPassword (and hptNewPassword to change the password).
 */
public class GatewayServlet extends HttpServlet {
	private static final long serialVersionUID = 70L;

	public static final String SESSION_DATA_KEY = "hptGatewaySessionData";

	public static final int PROPERTIES = 0;
	public static final int ENTRY_APP = 1;
	public static final int LOG_FILE = 2;
	public static final int LOG_OPT = 3;
	public static final int ERROR_PACKAGE = 4;
	public static final int DATE_MASK = 5;
	public static final int EX_DATE_MASK = 6;
	public static final int GATEWAY_MODIFIER = 7;
	public static final int USER_EXIT = 8;
	public static final int LOGON_CHECKER = 9;
	public static final int ID_MANAGER_HOST = 10;
	public static final int SESSION_ID_PREFIX = 11;
	public static final int GATEWAY_ID_MANAGER = 12;
	public static final int SERVLET_SUPPORT = 13;
	public static final int LOGON_PAGE = 14;
	public static final int ERROR_PAGE = 15;
	public static final int TERMINATION_PAGE = 17;

	private static final String[] PROPERTY_NAMES = { "hptGatewayProperties", "hptEntryApp", "hptLogFile",
			"hptLogOpt", "hptErrorPackage", "hptDateMask", "hptExDateMask", "hptGatewayModifier", "hptUserExit",
			"hptLogonChecker", "hptIDManagerHost", "hptSessionIDPrefix", "hptGatewayIDManager",
			"hptServletSupport", "hptLogonPage", "hptErrorPage", "hptHostExitName", "hptTerminationPage",
			"hptSessionIDManagerPort" };

	private final String[] properties = new String[PROPERTY_NAMES.length];
	private transient ApplicationLinkageManager linkageManager;
	private transient GatewayIDManager idManager;
	private transient ServletSupport servletSupport;
	private transient GatewayModifier modifierPrototype;
	private transient LogonChecker logonChecker;
	private transient PrintWriter log;

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		for (int i = 0; i < PROPERTY_NAMES.length; i++) {
			properties[i] = config.getInitParameter(PROPERTY_NAMES[i]);
			if (properties[i] == null && config.getServletContext() != null) {
				properties[i] = config.getServletContext().getInitParameter(PROPERTY_NAMES[i]);
			}
		}
		// The file name comes from the init parameters only, since the file is loaded before its
		// own values are read; a hptGatewayProperties line inside the file changes properties[0]
		// but not which file is used.
		String file = properties[PROPERTIES];
		if (file == null || file.trim().length() == 0) {
			throw new GatewayException("VGJ0614E", new Object[] { PROPERTY_NAMES[PROPERTIES] });
		}
		try {
			linkageManager = new ApplicationLinkageManager(file.trim());
		} catch (CSOException e) {
			throw new GatewayException(e, e.getMessage());
		}
		// the gateway properties file overrides the init parameters
		java.util.Properties fileProperties = linkageManager.getLinkageProperties();
		// File values replace the init parameter values and are trimmed, so a property set only as
		// an init parameter keeps any surrounding blanks.
		for (int i = 0; i < PROPERTY_NAMES.length; i++) {
			String value = fileProperties.getProperty(PROPERTY_NAMES[i]);
			if (value != null) {
				properties[i] = value.trim();
			}
		}
		String logFile = getProperty(LOG_FILE);
		if (logFile != null && logFile.trim().length() > 0) {
			try {
				// Opened in append mode with auto flush, so every println reaches the file at
				// once. If it can't be opened, log stays null and trace falls back to the servlet
				// context's log.
				log = new PrintWriter(new FileWriter(logFile.trim(), true), true);
			} catch (IOException e) {
				log("can't open the gateway log " + logFile, e);
			}
		}
		boolean tracing = !GatewaySessionData.LOGGING_SUPPRESS.equals(getProperty(LOG_OPT));
		// Any value but "false" (in any case), including none, enables the in-process manager.
		idManager = new GatewayIDManager(!"false".equalsIgnoreCase(getProperty(GATEWAY_ID_MANAGER)),
				getProperty(SESSION_ID_PREFIX), tracing);
		servletSupport = (ServletSupport) newInstance(getProperty(SERVLET_SUPPORT), ServletSupport21.class);
		modifierPrototype = (GatewayModifier) newInstance(getProperty(GATEWAY_MODIFIER), DefaultGatewayModifier.class);
		logonChecker = (LogonChecker) newInstance(getProperty(LOGON_CHECKER), null);
		trace("GatewayServlet initialized with " + file);
	}

	/**
	 * A blank or null class name gives the default class, and a null default gives null. Any
	 * failure to load or instantiate becomes a GatewayException, which fails init.
	 */
	private Object newInstance(String className, Class defaultClass) throws ServletException {
		try {
			if (className != null && className.trim().length() > 0) {
				return Class.forName(className.trim(), true, getClassLoader()).newInstance();
			}
			return defaultClass == null ? null : defaultClass.newInstance();
		} catch (Exception e) {
			throw new GatewayException(e, "can't create " + className + ": " + e);
		}
	}

	private ClassLoader getClassLoader() {
		// The context class loader comes first so that classes deployed with the web application
		// can be named.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return loader != null ? loader : GatewayServlet.class.getClassLoader();
	}

	public void destroy() {
		if (linkageManager != null) {
			linkageManager.interrupt();
		}
		if (log != null) {
			log.close();
		}
		super.destroy();
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		performTask(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		performTask(request, response);
	}

	/** Serves one request of a browser. */
	protected void performTask(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		HttpSession session = request.getSession(true);
		GatewaySessionData sessionData;
		// The session lock makes sure concurrent first requests of a session create only one
		// GatewaySessionData. An existing one is re-pointed at this servlet instance.
		synchronized (session) {
			sessionData = (GatewaySessionData) session.getAttribute(SESSION_DATA_KEY);
			if (sessionData == null) {
				sessionData = newSessionData(request);
				session.setAttribute(SESSION_DATA_KEY, sessionData);
			} else {
				sessionData.setServlet(this);
			}
		}
		GatewayRequestHandler handler = null;
		try {
			// When this returns false, the sign-on form has already been written, so nothing more
			// may be sent.
			if (!signedOn(sessionData, request, response)) {
				return;
			}
			handler = findHandler(sessionData, request);
			if (handler == null) {
				// With no hptAppId and no entry application, the message argument is the text
				// "null".
				throw new GatewayException("VGJ0600E", new Object[] { String.valueOf(value(request, "hptAppId")) });
			}
			// Requests of the same session and application run one at a time on their handler.
			synchronized (handler) {
				handler.setUsageCount(1);
				try {
					handler.performTask(request, response);
				} finally {
					// The count is set back to -1 only if it is still positive after the call.
					if (handler.getUsageCount() > 0) {
						handler.setUsageCount(-1);
					}
				}
			}
		} catch (RequestTermination t) {
			// The handler named by the termination may differ from the one called. It is
			// preferred, and it is dropped from the session so the next request starts afresh.
			// ended may be null.
			GatewayRequestHandler ended = t.getHandler() != null ? t.getHandler() : handler;
			if (ended != null) {
				sessionData.trace("Application \"" + ended.getProgramName() + "\" ended");
				sessionData.removeHandler(ended);
			}
			terminated(request, response, ended);
		} catch (GatewayException e) {
			// The root cause's stack is logged when there is one.
			trace(e.getRootCause() != null ? e.getRootCause() : e);
			error(request, response, e);
		}
	}

	private GatewaySessionData newSessionData(HttpServletRequest request) {
		GatewaySessionData data = new GatewaySessionData();
		data.setServlet(this);
		data.gatewayIDManagerEnabled = idManager != null && idManager.enabled();
		data.setLogOpt(getProperty(LOG_OPT));
		data.setLogFileName(getProperty(LOG_FILE));
		data.setServerErrorPackage(getProperty(ERROR_PACKAGE));
		data.setDateMask(getProperty(DATE_MASK));
		data.setExDateMask(getProperty(EX_DATE_MASK));
		// An empty host leaves the session data's own default.
		if (getProperty(ID_MANAGER_HOST) != null && getProperty(ID_MANAGER_HOST).length() > 0) {
			data.setIDManagerHost(getProperty(ID_MANAGER_HOST));
		}
		data.setRemoteUser(request.getRemoteUser());
		return data;
	}

	/**
	 * The handler of the request's application: the one of the session ID the page carries, else
	 * the one started for the application from the same URL, else a new one (for hptAppId, or the
	 * entry application).
	 */
	private GatewayRequestHandler findHandler(GatewaySessionData sessionData, HttpServletRequest request)
			throws GatewayException {
		String app = value(request, "hptAppId");
		String handlerId = value(request, "hptSessionId");
		// Both spellings of the parameter are accepted.
		if (handlerId == null) {
			handlerId = value(request, "hptSessionID");
		}
		String url = request.getRequestURL().toString();
		GatewayRequestHandler handler = null;
		if (app == null || app.length() == 0) {
			app = getProperty(ENTRY_APP);
			if (app == null || app.trim().length() == 0) {
				return null;
			}
			app = app.trim();
		}
		// hptExec without a session ID forces a new handler, skipping the lookup by URL.
		boolean newStart = value(request, "hptExec") != null && handlerId == null;
		if (handlerId != null) {
			handler = sessionData.handlerFromSessionIDAndApp(handlerId, app);
		}
		if (handler == null && !newStart) {
			handler = sessionData.handlerFromURLAndApp(url, app);
		}
		// A new handler uses the application name as its program, initial program and linkage
		// names. It takes the session's credentials, which are null when no sign-on took place.
		if (handler == null) {
			handler = new GatewayRequestHandler();
			handler.setProgramName(app);
			handler.setInitialProgramName(app);
			handler.setLinkageName(app);
			handler.setURL(url);
			handler.setUserid(sessionData.getUserid());
			handler.setPassword(sessionData.getPassword());
			sessionData.addHandler(handler);
			sessionData.setProcessingEntryApp(true);
		}
		String programPackage = value(request, "hptProgramPackage");
		String recordPackage = value(request, "hptUIRecordPackage");
		// The package overrides apply to found handlers as well as new ones, on every request that
		// names them.
		if (programPackage != null || recordPackage != null) {
			ApplicationLinkage linkage = handler.getLinkage();
			if (programPackage != null) {
				linkage.setProgramPackage(programPackage);
			}
			if (recordPackage != null) {
				linkage.setUiRecordPackage(recordPackage);
			}
		}
		return handler;
	}

	private static String value(HttpServletRequest request, String name) {
		String v = request.getParameter(name);
		// Empty parameters count as absent throughout this class.
		return v == null || v.length() == 0 ? null : v;
	}

	/** True when the session may go on; otherwise the sign-on form has been served. */
	private boolean signedOn(GatewaySessionData sessionData, HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Sign-on is needed only with a checker whose security is set, and only until it succeeds
		// once for the session.
		if (logonChecker == null || sessionData.getHasLogin() || !logonChecker.isSecuritySet()) {
			return true;
		}
		String userid = value(request, "hptUserid");
		// The password is read as is, so an empty password is still passed to the checker.
		String password = request.getParameter("hptPassword");
		String message = null;
		// Credentials are checked only after this session has been served the form, so the first
		// request always gets the form even if it carries hptUserid.
		if (userid != null && sessionData.hasServedLogin()) {
			try {
				String newPassword = value(request, "hptNewPassword");
				// A password change is done first, and the user is then validated with the new
				// password.
				if (newPassword != null) {
					logonChecker.changePassword(userid, password, newPassword);
					password = newPassword;
				}
				if (logonChecker.isUserValid(userid, password)) {
					sessionData.setHasLogin(true);
					sessionData.setUserid(userid);
					sessionData.setPassword(password);
					trace("User " + userid + " signed on");
					return true;
				}
				message = "The user ID or the password is not valid.";
			} catch (CSOException e) {
				message = e.getMessage();
			}
		}
		sessionData.setHasServedLogin(true);
		request.setAttribute("hptLogonMessage", message);
		String page = getProperty(LOGON_PAGE);
		if (page != null && page.trim().length() > 0) {
			servletSupport.callPage(getServletContext(), page.trim(), request, response);
			return false;
		}
		response.setContentType("text/html; charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.println("<html><head><title>Sign on</title></head><body>");
		if (message != null) {
			out.println("<p>" + escape(message) + "</p>");
		}
		out.println("<form method=\"post\" action=\"" + escape(servletSupport.encodeURL(response,
				request.getRequestURI())) + "\">");
		// These parameters ride along in the form so the request resumes where it was after
		// sign-on.
		copyHidden(out, request, "hptAppId");
		copyHidden(out, request, "hptExec");
		copyHidden(out, request, "hptRecord");
		out.println("User ID <input type=\"text\" name=\"hptUserid\"><br>");
		out.println("Password <input type=\"password\" name=\"hptPassword\"><br>");
		out.println("New password <input type=\"password\" name=\"hptNewPassword\"><br>");
		out.println("<input type=\"submit\" value=\"Sign on\"></form></body></html>");
		return false;
	}

	private static void copyHidden(PrintWriter out, HttpServletRequest request, String name) {
		String v = request.getParameter(name);
		if (v != null) {
			out.println("<input type=\"hidden\" name=\"" + name + "\" value=\"" + escape(v) + "\">");
		}
	}

	private void terminated(HttpServletRequest request, HttpServletResponse response, GatewayRequestHandler handler)
			throws ServletException, IOException {
		String page = getProperty(TERMINATION_PAGE);
		if (page != null && page.trim().length() > 0) {
			servletSupport.callPage(getServletContext(), page.trim(), request, response);
			return;
		}
		response.setContentType("text/html; charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.println("<html><head><title>Application ended</title></head><body><p>The application "
				+ escape(handler == null ? "" : handler.getProgramName()) + " has ended.</p></body></html>");
	}

	private void error(HttpServletRequest request, HttpServletResponse response, GatewayException e)
			throws ServletException, IOException {
		String message = e.getMessage();
		if (message == null && e.getRootCause() != null) {
			message = e.getRootCause().toString();
		}
		request.setAttribute("hptGatewayError", message);
		String page = getProperty(ERROR_PAGE);
		// A page can be called only while the response isn't committed. Once it is committed,
		// nothing more is written.
		if (page != null && page.trim().length() > 0 && !response.isCommitted()) {
			servletSupport.callPage(getServletContext(), page.trim(), request, response);
			return;
		}
		if (response.isCommitted()) {
			return;
		}
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		response.setContentType("text/html; charset=UTF-8");
		PrintWriter out = response.getWriter();
		// A message still null is shown as "null".
		out.println("<html><head><title>Gateway error</title></head><body><p>" + escape(String.valueOf(message))
				+ "</p></body></html>");
	}

	/**
	 * Escapes the four characters that matter in element text and in double-quoted attributes. s
	 * must not be null.
	 */
	private static String escape(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<':
					b.append("&lt;");
					break;
				case '>':
					b.append("&gt;");
					break;
				case '&':
					b.append("&amp;");
					break;
				case '"':
					b.append("&quot;");
					break;
				default:
					b.append(c);
			}
		}
		return b.toString();
	}

	// ---------------------------------------------------------------- what the gateway asks of it

	/** The value of a configuration property (see the class comment for the indexes); null if unset. */
	public String getProperty(int property) {
		// An index outside 0 to 18 gives null. Indexes 16 and 18 have no constant here but are
		// still read from the configuration.
		if (property < 0 || property >= properties.length) {
			return null;
		}
		return properties[property];
	}

	/** The linkage of an application, from the gateway properties file; VGJ0600E if it has none. */
	public ApplicationLinkage getLinkage(String appName) throws GatewayException {
		ApplicationLinkage linkage;
		try {
			linkage = linkageManager.getLinkage(appName);
		} catch (CSOException e) {
			throw new GatewayException(e, "VGJ0600E", new Object[] { appName });
		}
		// A missing linkage and a failed lookup both give VGJ0600E for the application.
		if (linkage == null) {
			throw new GatewayException("VGJ0600E", new Object[] { appName });
		}
		return linkage;
	}

	/** The in-process session ID manager (enabled unless hptGatewayIDManager is "false"). */
	public GatewayIDManager getGatewayIDManager() {
		return idManager;
	}

	/**
	 * A modifier for a request handler: a new instance of the configured class (hptGatewayModifier);
	 * throws when it can't be made (the handler then uses DefaultGatewayModifier).
	 */
	public GatewayModifier getGatewayModifier() throws GatewayException {
		try {
			// Each call gives a fresh instance of the prototype's class, so that class needs a
			// public no-argument constructor. Creating the prototype in init already proved that
			// it can be made.
			return (GatewayModifier) modifierPrototype.getClass().newInstance();
		} catch (Exception e) {
			throw new GatewayException(e, "can't create the gateway modifier " + modifierPrototype.getClass().getName());
		}
	}

	public ServletSupport getServletSupport() {
		return servletSupport;
	}

	/**
	 * A new user exit object (of the hptUserExit class) for a handler's calls; null when none is
	 * configured or it can't be created.
	 */
	public Object getUserExitClassObject(GatewaySessionData sessionData, ServerRequest request) {
		String className = getProperty(USER_EXIT);
		if (className == null || className.trim().length() == 0) {
			return null;
		}
		try {
			// Each call creates a new object. Failures are traced rather than thrown.
			return Class.forName(className.trim(), true, getClassLoader()).newInstance();
		} catch (Exception e) {
			trace("can't create the user exit " + className + ": " + e);
			return null;
		}
	}

	/** Writes a line to the gateway log (hptLogFile, else the servlet context's log). */
	public void trace(String message) {
		// Suppression applies only to this method: trace(Throwable) always writes.
		if (GatewaySessionData.LOGGING_SUPPRESS.equals(getProperty(LOG_OPT))) {
			return;
		}
		if (log != null) {
			// The writer is shared by all requests, so each line is written under its lock to keep
			// lines whole.
			synchronized (log) {
				log.println(message);
			}
		} else if (getServletConfig() != null) {
			log(message);
		} else {
			System.out.println(new Date() + " - " + message);
		}
	}

	/** Writes an exception and its stack to the gateway log. */
	public void trace(Throwable t) {
		StringWriter text = new StringWriter();
		t.printStackTrace(new PrintWriter(text));
		if (log != null) {
			synchronized (log) {
				// Each stack trace is prefixed with the current date.
				log.println(new Date() + " - " + text);
			}
		} else if (getServletConfig() != null) {
			log(t.toString(), t);
		} else {
			System.err.println(text);
		}
	}
}
