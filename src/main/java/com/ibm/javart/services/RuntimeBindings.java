package com.ibm.javart.services;

import com.ibm.etools.egl.wsdl.WSDLModel;
import com.ibm.etools.egl.wsdl.model.EPort;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.resources.Trace;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bindings of one binding file (&lt;name&gt;-bnd.xml, see BindXMLParser): its bindings and its
 * named protocols, both looked up by lower-cased name, and the web service runtime the web
 * bindings use ("JAXWS", or WebSphere's when on WebSphere, otherwise Axis through WebProxy).
 */
public class RuntimeBindings implements Serializable {
	private static final long serialVersionUID = 70L;

	/** WSDL models already read, by location (they are read only once per JVM). */
	private static final Map wsdlModels = new HashMap();

	private String name;
	/**
	 * A later binding whose lower-cased name matches an earlier one replaces it. Insertion order
	 * is kept.
	 */
	private final Map bindings = new LinkedHashMap();
	private final Map protocols = new LinkedHashMap();
	private String webserviceRuntime;
	private boolean onWebsphere;

	public RuntimeBindings(String name) {
		this.name = name;
	}

	/** The binding file name without "-bnd.xml" (or the binding name for a single binding). */
	public String getName() {
		return name;
	}

	public void addBinding(Binding binding) {
		bindings.put(key(binding.getName()), binding);
	}

	/** The binding of that name (case does not matter), or null. */
	public Binding getBinding(String bindingName) {
		return (Binding) bindings.get(key(bindingName));
	}

	public void addProtocol(Protocol protocol) {
		protocols.put(key(protocol.getName()), protocol);
	}

	/** The protocol declared under that name (case does not matter), or null. */
	public Protocol getProtocol(String protocolName) {
		return (Protocol) protocols.get(key(protocolName));
	}

	private static String key(String s) {
		// A null name maps to "", so it is stored and looked up like any other name.
		return s == null ? "" : s.toLowerCase();
	}

	/** "JAXWS" or null (the default runtime). */
	public void setWebserviceRuntime(String runtime) {
		this.webserviceRuntime = runtime;
	}

	public boolean useJAXWS() {
		// Case is ignored here. Null or any other value selects the default runtime.
		return "JAXWS".equalsIgnoreCase(webserviceRuntime);
	}

	public boolean isOnWebsphere() {
		return onWebsphere;
	}

	public void setOnWebsphere(boolean onWebsphere) {
		this.onWebsphere = onWebsphere;
	}

	/** True when the run is under the EGL debugger (the WebSphere proxy then is WASDebugWebProxy). */
	public boolean isDebugMode() {
		return DebugSupport.DEBUG_MODE;
	}

	/**
	 * The WSDL port a web binding names: the WSDL file at the binding's wsdlLocation, its service
	 * wsdlService and its port wsdlPort. Null when the file or the port can't be found.
	 */
	public static EPort getPort(WebBinding binding) {
		// The arguments go location, port, service, with the port before the service.
		return getPort(binding.getWsdlLocation(), binding.getWsdlPort(), binding.getWsdlService(), null);
	}

	/**
	 * The port portName of service serviceName in the WSDL file wsdlFile (a class path resource, a
	 * file or a URL). An empty service name takes the first service that has the port, an empty
	 * port name the service's first port. Null (with the reason in the trace) when there is none.
	 */
	public static EPort getPort(String wsdlFile, String portName, String serviceName, Trace trace) {
		if (wsdlFile == null || wsdlFile.length() == 0) {
			return null;
		}
		try {
			WSDLModel model;
			synchronized (wsdlModels) {
				model = (WSDLModel) wsdlModels.get(wsdlFile);
				// Loading inside the lock reads each file only once, even with concurrent lookups,
				// but it blocks other lookups while it runs. A failed load stores nothing, so the
				// next call tries again.
				if (model == null) {
					if (trace != null && trace.traceIsOn(Trace.GENERAL_TRACE)) {
						trace.put("    reading WSDL " + wsdlFile);
					}
					model = WSDLModel.load(wsdlFile);
					wsdlModels.put(wsdlFile, model);
				}
			}
			EPort port = model.getPort(serviceName, portName);
			if (port == null && trace != null && trace.traceIsOn(Trace.GENERAL_TRACE)) {
				trace.put("    no port " + portName + " of service " + serviceName + " in " + wsdlFile);
			}
			return port;
		} catch (Exception e) {
			if (trace != null && trace.traceIsOn(Trace.GENERAL_TRACE)) {
				trace.put("    can't read WSDL " + wsdlFile + ": " + e);
			}
			return null;
		}
	}
}
