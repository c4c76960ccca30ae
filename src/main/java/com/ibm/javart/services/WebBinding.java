package com.ibm.javart.services;

/**
 * A binding to a SOAP web service: the EGL interface part that describes it (its generated
 * "_Proxy"/"_wsProxy" class is named after it), the WSDL file (a class path resource or a URL),
 * the WSDL service and port, an optional endpoint URI that replaces the WSDL's address, and the
 * SOAP level ("SOAP11" or "SOAP12").
 */
public class WebBinding extends Binding {
	private static final long serialVersionUID = 70L;

	private String interfaceName;
	private String wsdlLocation;
	private String wsdlService;
	private String wsdlPort;
	private String uri;
	private String soapLevel;

	public WebBinding(String name, String interfaceName, String wsdlLocation, String wsdlService,
			String wsdlPort, String uri, String soapLevel) {
		super(name);
		// A null interface name becomes "", so getInterface never returns null.
		this.interfaceName = interfaceName == null ? "" : interfaceName;
		// The WSDL location, service, port and URI are kept as given and may be null.
		this.wsdlLocation = wsdlLocation;
		this.wsdlService = wsdlService;
		this.wsdlPort = wsdlPort;
		this.uri = uri;
		// A null or empty SOAP level becomes "SOAP11". Any other value is kept as given, without
		// checking.
		this.soapLevel = soapLevel == null || soapLevel.length() == 0 ? "SOAP11" : soapLevel;
	}

	/**
	 * Lets code that switches on the binding type recognise a web binding.
	 */
	public int getBindingType() {
		return WEBBINDING;
	}

	/** The qualified name of the EGL interface part. */
	public String getInterface() {
		return interfaceName;
	}

	public String getWsdlLocation() {
		return wsdlLocation;
	}

	public String getWsdlService() {
		return wsdlService;
	}

	public String getWsdlPort() {
		return wsdlPort;
	}

	public String getUri() {
		return uri;
	}

	public String getSOAPLevel() {
		return soapLevel;
	}
}
