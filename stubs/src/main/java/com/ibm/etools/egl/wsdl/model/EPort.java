// Stand-in for com.ibm.etools.egl.wsdl.model.EPort (the EGL tools' WSDL model): a port of a
// service of a WSDL file -- its address, its port type, the WSDL file it comes from.
package com.ibm.etools.egl.wsdl.model;

import java.io.Serializable;

public class EPort implements Serializable {
	private static final long serialVersionUID = 70L;

	private final String name;
	private final String serviceName;
	private final String endpointURL;
	private final EPortType portType;
	private final String wsdlFile;
	private final String soapLevel;

	public EPort(String name, String serviceName, String endpointURL, EPortType portType, String wsdlFile,
			String soapLevel) {
		this.name = name;
		this.serviceName = serviceName;
		this.endpointURL = endpointURL;
		this.portType = portType;
		this.wsdlFile = wsdlFile;
		this.soapLevel = soapLevel;
	}

	public String getName() {
		return name;
	}

	public String getServiceName() {
		return serviceName;
	}

	/** The soap:address (or soap12:address) of the port. */
	public String getEndpointURL() {
		return endpointURL;
	}

	public EPortType getPortType() {
		return portType;
	}

	/** The location the WSDL file was read from. */
	public String getWsdlFile() {
		return wsdlFile;
	}

	/** "SOAP11" or "SOAP12", after the port's binding. */
	public String getSOAPLevel() {
		return soapLevel;
	}
}
