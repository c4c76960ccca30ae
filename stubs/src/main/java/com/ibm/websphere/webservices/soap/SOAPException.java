// Stand-in for com.ibm.websphere.webservices.soap.SOAPException (WebSphere's web services
// engine): the SOAP fault a WebSphere-generated proxy throws -- a RemoteException carrying the
// fault code, fault string and fault actor of the fault (its detail is not kept).
package com.ibm.websphere.webservices.soap;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;

public class SOAPException extends RemoteException {
	private static final long serialVersionUID = 70L;

	private final QName faultCode;
	private final String faultString;
	private final String faultActor;

	public SOAPException(String message) {
		this(new QName("http://schemas.xmlsoap.org/soap/envelope/", "Server"), message, null, null);
	}

	public SOAPException(QName faultCode, String faultString, String faultActor, Object faultDetail) {
		super(faultString);
		this.faultCode = faultCode == null ? new QName("http://schemas.xmlsoap.org/soap/envelope/", "Server")
				: faultCode;
		this.faultString = faultString;
		this.faultActor = faultActor;
	}

	/** The fault code (Client, Server, VersionMismatch, MustUnderstand, or an application code). */
	public QName getFaultCode() {
		return faultCode;
	}

	public String getFaultString() {
		return faultString;
	}

	public String getFaultActor() {
		return faultActor;
	}
}
