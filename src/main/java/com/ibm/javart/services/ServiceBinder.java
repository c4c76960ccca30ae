package com.ibm.javart.services;

import com.ibm.etools.egl.wsdl.model.EPort;
import com.ibm.javart.JavartException;
import com.ibm.javart.calls.CallOptions;
import com.ibm.javart.calls.ServiceTcpipCaller;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.ServiceUtilities;

import egl.core.ServiceLib_Lib;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Resolves EGL binding names into service proxies. The parsed -bnd.xml cache is static, so every
 * instance shares it.
 */
public class ServiceBinder implements Serializable {
	private static final long serialVersionUID = 70;
	
	public static final String BIND_XML_EXT = "-bnd.xml";

	// A map from bindings name to runtime bindings
	private static HashMap runtimeBindings = new HashMap();

	// a lazy init reference to the transport caller for TCPIP service binding
	private ServiceTcpipCaller serviceTcpipCaller;

	public ServiceBinder(RunUnit ru) {
	}

	/**
	 * The caller is created on first TCP/IP binding and then reused by every TcpipProxy this
	 * binder hands out.
	 */
	private ServiceTcpipCaller serviceTcpipCaller() {
		if (serviceTcpipCaller == null) {
			serviceTcpipCaller = new ServiceTcpipCaller();
		}
		return serviceTcpipCaller;
	}

	// Loads the -bnd.xml file in the context of the calling program.
	// The loaded bindings are cached in order to reduce unnecessary file I/O.
	private synchronized RuntimeBindings resolveRuntimeBindings(Program program, String descName) throws JavartException {
		// The method is synchronized on this instance, while the map is static. Map access is
		// therefore guarded by the map itself.
		RuntimeBindings bindings;
		synchronized (runtimeBindings) {
			bindings = (RuntimeBindings) runtimeBindings.get(descName);
		}
		try {
			if (bindings == null) {
				// did not find cached bindings
				Trace tracer = program._runUnit().getTrace();
				if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
					tracer.put(new StringBuilder("getting -bnd.xml file /").append(descName).append(BIND_XML_EXT)
							.toString());
				}
				// The resource path is absolute on the classpath. For example, descName "orders"
				// loads "/orders-bnd.xml".
				InputStream is = ServiceBinder.class
						.getResourceAsStream(new StringBuilder("/").append(descName).append(BIND_XML_EXT)
								.toString());
				// A missing resource becomes a FileNotFoundException, so the catch below reports
				// it as EGL1627E along with the path.
				if (is == null) {
					throw new FileNotFoundException(new StringBuilder("/").append(descName).append(BIND_XML_EXT)
							.toString());
				}
				if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
					tracer.put("    parsing file");
				}
				// parse the -bnd.xml file
				bindings = createRuntimeBindings(descName, is);

				// place the parsed bindings into the cache for future use
				if (bindings != null) {
					// A null parse result is never cached, so the next call reads the file again.
					synchronized (runtimeBindings) {
						runtimeBindings.put(descName, bindings);
					}
				}
			}
		} catch (Exception e) {
			// Every failure, including a parse error, is rethrown as a binding exception, and the
			// raw cause is not propagated.
			ServiceUtilities.throwServiceBindingException(program, "EGL1627E", new Object[] {
					new StringBuilder("/").append(descName).append(BIND_XML_EXT).toString(),
					ServiceLib_Lib.getMessage(e) });
		}
		return bindings;
	}

	/**
	 * create a runtime bindings file from an input stream
	 */
	private RuntimeBindings createRuntimeBindings(String descName, InputStream is) throws Exception {
		BindXMLParser parser = new BindXMLParser();
		RuntimeBindings desc = new RuntimeBindings(descName);
		// parse the contents and populate the created container
		return (parser.parse(desc, is));
	}

	// Returns the indicated protocol descriptor from the RuntimeBindings file
	// associated with the passed in XML file name and program instance
	public Protocol getProtocol(Program program, String protocolName, String descName) throws Exception {
		// get and parse the runtime bindings file
		RuntimeBindings bindings = resolveRuntimeBindings(program, descName);
		// get and return the protocol descriptor
		return (bindings.getProtocol(protocolName));
	}

	// Returns a ServiceProxy for the indicated Service binding name
	// bindingName = the EGL binding name
	// descName = the bindings file name without the -bnd.xml extension
	public ServiceReference bindService(String bindingName, String descName) throws Exception {
		return bindService(ServiceUtilities.programInstance("Service Binder", false), bindingName, descName);
	}

	// Returns a ServiceProxy for the indicated Service binding name
	// bindingName = the EGL binding name
	// descName = the bindings file name without the -bnd.xml extension
	public ServiceReference bindService(Program program, String bindingName, String descName) throws Exception {
		// Binding files are looked up by lowercase name. "Orders" and "orders" both resolve to
		// "/orders-bnd.xml".
		return bindService(program, bindingName, resolveRuntimeBindings(program, descName.toLowerCase()));
	}

	// Returns a ServiceProxy for the indicated Service binding name
	// bindingName = the EGL binding name
	// descName = the bindings file name without the -bnd.xml extension
	// systemiServiceName = the name in the connection string of a i Data
	// ItemService (ISER)
	public ServiceReference bindService(Program program, String bindingName, String descName, String systemiServiceName)
			throws Exception {
		return bindService(program, bindingName, resolveRuntimeBindings(program, descName.toLowerCase()),
				systemiServiceName);
	}

	public ServiceReference bindService(Program program, String bindingName, RuntimeBindings bindings) throws Exception {
		return bindService(program, bindingName, bindings, null);
	}

	// Returns a ServiceProxy for the indicated Service binding
	// The WebBinding will be created using a combination of JAXWS and WAS
	// (as appropriate).
	public ServiceReference bindService(Program program, Binding binding) throws Exception {
		RuntimeBindings rtBindings = new RuntimeBindings(binding.getName());
		rtBindings.addBinding(binding);
		// Try to use JAXWS if possible
		ServiceReference ref = null;
		// There are up to three attempts. JAXWS comes first, then the WebSphere runtime with debug
		// off, then the plain web runtime. Any Throwable moves on to the next attempt.
		try {
			rtBindings.setWebserviceRuntime("JAXWS");
			try {
				// first attempt uses JAXWS
				ref = bindService(program, binding.getName(), rtBindings, null);
			} catch (Throwable t) {
				// fall back to WAS non-debug
				rtBindings.setWebserviceRuntime(null);
				// Because the inner catch clears the JAXWS runtime before retrying, the final
				// attempt runs with neither JAXWS nor WebSphere.
				rtBindings.setOnWebsphere(true);
				ref = bindService(program, binding.getName(), rtBindings, null);
				// The inner WAS proxy is built here, inside the try. A failure while building it
				// also falls through to the non-WebSphere attempt.
				if (ref instanceof WASWebProxy) {
					// instantiate the inner WAS proxy
					((WASWebProxy) ref).instantiateWASProxy();
				}
			}
		} catch (Throwable t) {
			// if WAS non-debug still failed, switch to non-WAS
			rtBindings.setOnWebsphere(false);
			ref = bindService(program, binding.getName(), rtBindings, null);
		}
		return ref;
	}

	/**
	 * Returns a ServiceProxy for the indicated Service binding name
	 * bindingName = the EGL binding name bindings = the RuntimeBindings file
	 * systemiServiceName = the name in the connection string of a i Data
	 * ItemService (ISER)
	 */
	public ServiceReference bindService(Program program, String bindingName, RuntimeBindings bindings,
			String systemiServiceName) throws Exception {

		// The name is lowered before lookup to match how bindings are keyed.
		bindingName = bindingName.toLowerCase();// bindings are looked up by
												// lowercase name
		ServiceReference serviceReference = null;
		Protocol protocol = null;
		// find the binding in the RuntimeBindings file
		Binding binding = bindings.getBinding(bindingName);
		EGLBinding eglBinding = null;
		NativeBinding nativeBinding = null;
		// ensure that the binding found has some value
		if (binding == null)
			ServiceUtilities.throwServiceBindingException(program, "EGL1607E", new Object[] { bindingName,
					bindings.getName() });

		// Handle web services
		if (binding.getBindingType() == Binding.WEBBINDING) {
			serviceReference = getWebProxy(program, bindings, (WebBinding) binding);
		} else if (binding.getBindingType() == Binding.RESTBINDING ) {
			serviceReference = getRestProxy(program, bindings, (RestBinding)binding);		
		} else if (binding.getBindingType() == Binding.NATIVEBINDING) {
			nativeBinding = (NativeBinding) binding;
			protocol = nativeBinding.getProtocol();
			// resolve a protocol reference
			if (protocol.getProtocolType() == 1) {
				protocol = bindings.getProtocol(((ProtocolRef) protocol).getRef());
			}
		} else {
			eglBinding = (EGLBinding) binding;
			protocol = eglBinding.getProtocol();
			// resolve a protocol reference
			if (protocol.getProtocolType() == 1) {
				protocol = bindings.getProtocol(((ProtocolRef) protocol).getRef());
			}
		}

		// Web and REST bindings leave protocol null and skip the switch, keeping the proxy built
		// above.
		if (protocol != null) {
			// Call the correct instantiation method based on the protocol's
			// type
			switch (protocol.getProtocolType()) {
				case 2:
					// eglBinding is null if a native binding carries this protocol type. Only
					// types 6 and 8 check for a native binding.
					serviceReference = instantiateLocalService(program, eglBinding);
					break;

				case 3:
				case 4:
					serviceReference = instantiateCicsProxy(program, eglBinding, protocol);
					break;

				case 5:
					serviceReference = instantiateCicsJ2cProxy(program, eglBinding, protocol);
					break;

				case 6:
				case 8:
					// Only native bindings use the systemiServiceName argument. It becomes the
					// call alias and the service name.
					if (nativeBinding != null) {
						serviceReference = instantiateJava400Proxy(program, nativeBinding, systemiServiceName, protocol);
					} else {
						serviceReference = instantiateJava400Proxy(program, eglBinding, protocol);
					}
					break;

				case 7:
					serviceReference = instantiateTcpipProxy(program, eglBinding, (ProtocolTCPIP) protocol);
					break;
			}
		}

		// A protocol type the switch does not handle also ends up here, as EGL1606E.
		if (serviceReference == null) {
			ServiceUtilities.throwServiceBindingException(program, "EGL1606E", new Object[] { binding.getName() });
		}
		return serviceReference;
	}

	/**
	 * Returns a RestProxy for the given REST binding, using its base URL as
	 * endpoint when one is set.
	 */
	private ServiceReference getRestProxy(Program program, RuntimeBindings bindings, RestBinding restBinding) throws JavartException {
		RestProxy restProxy = new RestProxy(program, restBinding.getName());
		// An empty base URL counts as unset, so the proxy keeps its default endpoint.
		if (restBinding.getBaseUrl() != null && restBinding.getBaseUrl().length() > 0) {
			restProxy.setEndpoint(restBinding.getBaseUrl());
		}
		return restProxy;		
	}
	
	/**
	 * Returns a web service proxy for the given web binding, chosen by the
	 * web service runtime of the bindings (JAXWS, WAS or plain).
	 */
	private ServiceReference getWebProxy(Program program, RuntimeBindings bindings, WebBinding webBinding)
			throws JavartException {
		ServiceReference serviceReference = null;
		if (bindings.useJAXWS()) {
			serviceReference = instantiateJAXWSProxy(program, webBinding);
		} else if (bindings.isOnWebsphere() && program._runUnit().getStartupInfo().isJ2EE()) {
			if (bindings.isDebugMode())
				serviceReference = instantiateWASDebugWebProxy(program, webBinding);
			else
				serviceReference = instantiateWASWebProxy(program, webBinding);
		} else if (bindings.isOnWebsphere() && !program._runUnit().getStartupInfo().isJ2EE()) {
			// can't run in Websphere runtime if you're not in Websphere
			ServiceUtilities.throwServiceBindingException(program, "EGL1636E", new Object[] { bindings.getName() });
		} else {
			serviceReference = instantiateWebProxy(program, RuntimeBindings.getPort(webBinding), webBinding);
		}
		return serviceReference;
	}

	/**
	 * Returns a LocalProxy for the service on the given binding.
	 */
	private ServiceReference instantiateLocalService(Program program, EGLBinding binding) throws JavartException {
		return new LocalProxy(program, binding);
	}

	/**
	 * Returns a TcpipProxy for the service on the given binding.
	 */
	private ServiceReference instantiateTcpipProxy(Program program, EGLBinding binding, ProtocolTCPIP protocol) {

		String className = ServiceUtilities.getClassName(binding);
		return new TcpipProxy(program, className, protocol.getLocation(), protocol.getServerID(), serviceTcpipCaller());
	}

	/**
	 * Provided that the passed in protocol descriptor is an instance of
	 * ProtocolCICSECI or ProtocolCICSSSL, this method returns a CicsProxy
	 * initialized with the attributes contained in the protocol descriptor.
	 */

	private ServiceReference instantiateCicsProxy(Program program, EGLBinding binding, Protocol protocol)
			throws JavartException {
		// assume ECI or ECISSL
		String alias = "";
		String packageName = "";
		String ctgKeyStore = "";
		String ctgKeyStorePassword = "";
		String library = "";
		String providerURL = "";

		// The only difference between ECI and SSL is the keystore values and the final option
		// code, 8 versus 28.
		if (protocol.getProtocolType() == 3) {
			CallOptions options = new CallOptions(alias, 2, 1,
					packageName, ((ProtocolCICSECI) protocol).getConversionTable(), ctgKeyStore, ctgKeyStorePassword,
					((ProtocolCICSECI) protocol).getCtgLocation(), ((ProtocolCICSECI) protocol).getCtgPort(), library,
					((ProtocolCICSECI) protocol).getLocation(), 1,
					0, ((ProtocolCICSECI) protocol).getServerID(), providerURL, "", "",
					8);
			return (new CicsProxy(program, getCobolServiceName(binding), options));
		} else if (protocol.getProtocolType() == 4) {
			CallOptions options = new CallOptions(alias, 2, 1,
					packageName, ((ProtocolCICSSSL) protocol).getConversionTable(),
					((ProtocolCICSSSL) protocol).getCtgKeyStore(),
					((ProtocolCICSSSL) protocol).getCtgKeyStorePassword(),
					((ProtocolCICSSSL) protocol).getCtgLocation(), ((ProtocolCICSSSL) protocol).getCtgPort(), library,
					((ProtocolCICSSSL) protocol).getLocation(), 1,
					0, ((ProtocolCICSSSL) protocol).getServerID(), providerURL, "", "",
					28);
			return (new CicsProxy(program, getCobolServiceName(binding), options));
		}
		// The throw helper is expected not to return. The null that follows only satisfies the
		// compiler.
		ServiceUtilities.throwServiceBindingException(program, "EGL1600E", new Object[] { binding.getName() });
		return null;
	}

	/**
	 * Provided that the passed in protocol descriptor is an instance of
	 * ProtocolCICSJ2C, this method returns a CicsJ2cProxy initialized with the
	 * attributes contained in the protocol descriptor.
	 */
	private ServiceReference instantiateCicsJ2cProxy(Program program, EGLBinding binding, Protocol protocol)
			throws JavartException {
		String alias = "";
		String packageName = "";
		String ctgKeyStore = "";
		String ctgKeyStorePassword = "";
		String ctgLocation = "";
		String ctgPort = "";
		String library = "";
		String providerURL = "";
		String serverID = "";

		if (protocol.getProtocolType() == 5) {
			CallOptions options = new CallOptions(alias, 2, 1,
					packageName, ((ProtocolCICSJ2C) protocol).getConversionTable(), ctgKeyStore, ctgKeyStorePassword,
					ctgLocation, ctgPort, library, ((ProtocolCICSJ2C) protocol).getLocation(),
					1, 0, serverID, providerURL, "", "",
					8);
			return (new CicsJ2cProxy(program, getCobolServiceName(binding), options));
		}
		ServiceUtilities.throwServiceBindingException(program, "EGL1600E", new Object[] { binding.getName() });
		return null;
	}

	/**
	 * The protocol descriptor (an instance of ProtocolJAVA400) is used to
	 * populate the CallOptions required to instantiate the
	 * Java400ServiceProxy target.
	 */
	private ServiceReference instantiateJava400Proxy(Program program, EGLBinding binding, Protocol protocol)
			throws JavartException {
		String packageName = "";
		String providerURL = "";
		String serverID = "";
		String ctgPort = "";
		String ctgKeyStore = "";
		String ctgKeyStorePassword = "";
		String ctgLocation = "";
		// The J2C variant changes how the library is built and the final option code, 30 instead
		// of 25.
		boolean isJ2c = protocol instanceof ProtocolJAVA400J2C;
		String library = getLibrary(protocol, isJ2c);

		CallOptions options = new CallOptions(binding.getAlias(), 2, 1,
				packageName, ((ProtocolJAVA400) protocol).getConversionTable(), ctgKeyStore, ctgKeyStorePassword,
				ctgLocation, ctgPort, library, ((ProtocolJAVA400) protocol).getLocation(), 1,
				0, serverID, providerURL, "", "", isJ2c ? 30
						: 25);
		options.setUserId(((ProtocolJAVA400) protocol).getUserID());
		options.setPassword(((ProtocolJAVA400) protocol).getPassword());
		return (new Java400ServiceProxy(program, getCobolServiceName(binding), options, binding, isJ2c));
	}

	/**
	 * J2C prefixes the current library followed by ':'. For example, current library "CUR" and
	 * library "LIB" give "CUR:LIB". With a null library the result is just "CUR:". The non-J2C
	 * path returns getLibrary() unchanged, which may be null.
	 */
	static String getLibrary(Protocol protocol, boolean isJ2c) {
		String library = "";
		if (isJ2c) {
			//special library handling for the j2c protocol
			if(((ProtocolJAVA400J2C) protocol).getCurrentLibrary() != null && ((ProtocolJAVA400J2C) protocol).getCurrentLibrary().length() > 0) {
		       library = new StringBuilder(((ProtocolJAVA400J2C) protocol).getCurrentLibrary()).append(":").toString();
				    	   
			}
			if (((ProtocolJAVA400)protocol).getLibrary() != null) {
				library = new StringBuilder(library).append(((ProtocolJAVA400) protocol).getLibrary()).toString();	    
			}
		} else {
			library = ((ProtocolJAVA400) protocol).getLibrary();
		}
		return library;
	}

	/**
	 * The protocol descriptor (an instance of ProtocolJAVA400) is used to
	 * populate the CallOptions required to instantiate the
	 * Java400ServiceProxy target for a native binding.
	 */
	private ServiceReference instantiateJava400Proxy(Program program, NativeBinding binding, String serviceName,
			Protocol protocol) throws JavartException {
		String packageName = "";
		String providerURL = "";
		String serverID = "";
		String ctgPort = "";
		String ctgKeyStore = "";
		String ctgKeyStorePassword = "";
		String ctgLocation = "";
		boolean isJ2c = protocol instanceof ProtocolJAVA400J2C;
		String library = getLibrary(protocol, isJ2c);

		// Unlike the EGL variant, this one passes 1 instead of 0 in the slot after the location.
		CallOptions options = new CallOptions(serviceName, 2, 1,
				packageName, ((ProtocolJAVA400) protocol).getConversionTable(), ctgKeyStore, ctgKeyStorePassword,
				ctgLocation, ctgPort, library, ((ProtocolJAVA400) protocol).getLocation(), 1,
				1, serverID, providerURL, "", "", isJ2c ? 30
						: 25);
		options.setUserId(((ProtocolJAVA400) protocol).getUserID());
		options.setPassword(((ProtocolJAVA400) protocol).getPassword());
		return (new Java400ServiceProxy(program, serviceName, options, binding, isJ2c));
	}

	/**
	 * The alias is preferred. Without one, the simple name after the last '.' is used. Either way
	 * it is cut to 7 characters, so "pkg.CustomerSvc" becomes "Custome".
	 */
	private String getCobolServiceName(EGLBinding binding) {
		String name = binding.getAlias();
		if (name == null || name.length() == 0) {
			String qualName = binding.getServiceName();
			int bIdx = qualName.lastIndexOf('.');
			if (bIdx == -1)
				name = qualName;
			else
				name = qualName.substring(bIdx + 1);
		}
		if (name.length() > 7) {
			name = name.substring(0, 7);
		}
		return name;
	}

	/**
	 * Returns a WebProxy for the given port, using the binding's URI as
	 * endpoint when one is set.
	 */
	private ServiceReference instantiateWebProxy(Program program, EPort port, WebBinding binding) throws JavartException {
		if (port != null) {
			WebProxy webProxy = new WebProxy(program, port);
			if (binding.getUri() != null && binding.getUri().length() > 0)
				webProxy.setEndpoint(binding.getUri());
			return (webProxy);
		} else {
			ServiceUtilities.throwServiceBindingException(program, "EGL1604E", new Object[] { binding.getName() });
		}
		return null;
	}

	/**
	 * Returns a WASWebProxy for the given binding, using the binding's URI as
	 * endpoint when one is set.
	 */
	private ServiceReference instantiateWASWebProxy(Program program, WebBinding binding) throws JavartException {
		WASWebProxy webProxy = new WASWebProxy(program, binding);
		if (binding.getUri() != null && binding.getUri().length() > 0)
			webProxy.setEndpoint(binding.getUri());
		return (webProxy);
	}

	/**
	 * Returns a WASDebugWebProxy for the given binding, using the binding's
	 * URI as endpoint when one is set.
	 */
	private ServiceReference instantiateWASDebugWebProxy(Program program, WebBinding binding) throws JavartException {
		WASDebugWebProxy webProxy = new WASDebugWebProxy(program, binding);
		if (binding.getUri() != null && binding.getUri().length() > 0)
			webProxy.setEndpoint(binding.getUri());
		return (webProxy);
	}

	/**
	 * Create a JAXWS Web Binding if possible.
	 * 
	 * @param program
	 *            program that is running the code,
	 * @param binding
	 *            The WebBinding metadata
	 * @return The proxy instance of a web service if one was found and could be
	 *         instantiated, null otherwise.
	 */
	protected ServiceReference instantiateJAXWSProxy(Program program, WebBinding binding) throws JavartException {
		JAXWSReference reference = null;
		// The generated proxy class name is the service class name plus "_wsProxy". Its
		// constructor must take a single RunUnit.
		String className = new StringBuilder(String.valueOf(ServiceUtilities.getClassName(binding))).append("_wsProxy").toString();
		try {
			Class proxyDefinition = Class.forName(className);
			Class[] argTypes = new Class[] { RunUnit.class };
			Object[] args = { program._runUnit() };
			Constructor constructor = proxyDefinition.getConstructor(argTypes);
			// getConstructor throws rather than returning null, so this check never fails. A proxy
			// without a matching constructor is reported through NoSuchMethodException.
			if (constructor != null) {

				reference = (JAXWSReference) constructor.newInstance(args);
				// use the URI from the bnd file when one is given
				if (binding.getUri() != null && binding.getUri().length() > 0) {
					reference.setEndpoint(binding.getUri());
				}
				// set the soap level property...
				reference.setSOAPLevel(binding.getSOAPLevel());
			}
		} catch (IllegalAccessException e) {
			ServiceUtilities.throwServiceBindingException(program, "EGL1604E", new Object[] { binding.getName() });
		} catch (InvocationTargetException e) {
			ServiceUtilities.throwServiceBindingException(program, "EGL1604E", new Object[] { binding.getName() });
		} catch (ClassNotFoundException e) {
			ServiceUtilities.throwServiceBindingException(program, "EGL1604E", new Object[] { binding.getName() });
		} catch (NoSuchMethodException e) {
			ServiceUtilities.throwServiceBindingException(program, "EGL1604E", new Object[] { binding.getName() });
		} catch (InstantiationException e) {
			ServiceUtilities.throwServiceBindingException(program, "EGL1604E", new Object[] { binding.getName() });
		}
		return reference;
	}

	// uses reflection to create the service art instance
	public static ServiceCore instantiateServiceCoreImpl(String serviceName, RunUnit rununit) throws JavartException {
		try {
			Class implDefinition;
			// A name that already ends in "_Impl" is loaded as is. Any other name has "_Impl"
			// appended.
			if (serviceName.endsWith("_Impl")) {
				implDefinition = Class.forName(serviceName);
			} else {
				implDefinition = Class.forName(new StringBuilder(String.valueOf(serviceName)).append("_Impl").toString());
			}
			if (rununit == null) {
				// no runUnit provided - get StartupInfo and create runUnit
				StartupInfo si = null;
				// Any failure here, such as a missing method or an invocation error, is treated as
				// "no StartupInfo" rather than an error.
				try {
					// the generated class may not declare this method
					Method siMethod = implDefinition.getDeclaredMethod("_startupInfo");
					si = (StartupInfo) siMethod.invoke(null, null);
				} catch (Throwable t) {
					// assume missing si
					si = null;
				}
				if (si != null) {
					rununit = new RunUnit(si);
				} else {
					// fall back to a default StartupInfo
					rununit = new RunUnit(new StartupInfo("", "", false));
				}
			}
			Class[] argTypes = new Class[] { RunUnit.class };
			Object[] args = { rununit };
			Constructor constructor = implDefinition.getConstructor(argTypes);
			// getConstructor never returns null, so this return is unreachable. Lookup failures go
			// through the catch below.
			if (constructor == null) {
				return null;
			}
			return (ServiceCore) constructor.newInstance(args);
		} catch (IllegalAccessException e) {
			ServiceUtilities.throwServiceBindingException(ServiceUtilities.program("Service Instantiation"),
					"EGL1603E", new Object[] { serviceName, ServiceLib_Lib.getMessage(e) });
		} catch (InvocationTargetException e) {
			ServiceUtilities.throwServiceBindingException(ServiceUtilities.program("Service Instantiation"),
					"EGL1603E", new Object[] { serviceName, ServiceLib_Lib.getMessage(e) });
		} catch (ClassNotFoundException e) {
			ServiceUtilities.throwServiceBindingException(ServiceUtilities.program("Service Instantiation"),
					"EGL1603E", new Object[] { serviceName, ServiceLib_Lib.getMessage(e) });
		} catch (NoSuchMethodException e) {
			ServiceUtilities.throwServiceBindingException(ServiceUtilities.program("Service Instantiation"),
					"EGL1603E", new Object[] { serviceName, ServiceLib_Lib.getMessage(e) });
		} catch (InstantiationException e) {
			ServiceUtilities.throwServiceBindingException(ServiceUtilities.program("Service Instantiation"),
					"EGL1603E", new Object[] { serviceName, ServiceLib_Lib.getMessage(e) });
		}
		return null;
	}
}
