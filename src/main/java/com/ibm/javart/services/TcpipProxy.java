/*
 * Forwards service invocations over TCP/IP by passing the operation names, this proxy and the
 * parameter array to a ServiceTcpipCaller. The full constructor builds CallOptions from the given
 * location and port plus the fixed defaults held in the private fields. The host and port
 * accessors read and write those options, with the port kept as the server ID. The one-argument
 * constructor leaves options, caller and componentName null, so ezeInvoke and the host and port
 * accessors work only after the full constructor.
 */
package com.ibm.javart.services;

import com.ibm.javart.JavartException;
import com.ibm.javart.calls.CallOptions;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.calls.ServiceTcpipCaller;
import com.ibm.javart.resources.Program;

public class TcpipProxy implements ServiceReference {
	private static final long serialVersionUID = 70L;
protected CallOptions options;
protected Program program;

private String alias = "";
private int linkType = 0;
private int parmForm = 0;
private String packageName = "";
private String conversionTable = "";
private String ctgKeyStore = "";
private String ctgKeyStorePassword = "";
private String ctgLocation = "";
private String ctgPort = "0";
private String library = "";
private int luwControl = 0;  
private int remotePgmType = 0; 
private String providerURL = "";

private ServiceTcpipCaller caller;
private String componentName;

public TcpipProxy(Program progIN) {
	program = progIN;
}

public TcpipProxy(
	Program program,
	String componentName,
	String location,
	String port,
	ServiceTcpipCaller caller) {
	this(program);
	this.componentName = componentName;
	this.caller = caller;
	// The private defaults are already assigned at this point, because field initializers run
	// inside the delegated constructor before the rest of this body.
	options = new CallOptions(
		alias,
		linkType,
		parmForm,
		packageName,
		conversionTable,
		ctgKeyStore,
		ctgKeyStorePassword,
		ctgLocation, 		
		ctgPort, 
		library,
		location,
		luwControl,
		remotePgmType,
		port,
		providerURL,
		"",
		"",
		29);
}

public Object ezeInvoke(String invokingOp,
		String targetOp,
		Object[] parmsIN)
		throws JavartException {
	// parmsIN must be a MethodParameter[] at runtime; any other array type makes this cast throw
	// ClassCastException.
	caller.call(
		invokingOp,
		targetOp,
		this,
		(MethodParameter[]) parmsIN);
	// a trailing parameter of kind 0 holds the return value
	if ((((MethodParameter[]) parmsIN).length > 0)
		&& (((MethodParameter[]) parmsIN)[(
			((MethodParameter[]) parmsIN).length
				- 1
		)]).parameterKind()
			== 0) {
		return (((MethodParameter[]) parmsIN)[(
			((MethodParameter[]) parmsIN).length
				- 1
		)]).parameter();
	}
	// Reached for an empty parameter array, or when the last parameter is of a kind other than 0.
	return null;
}

public void setHost(String location) {
	options.setLocation(location);
}

public void setPort(String port) {
	// The port is stored as the options' server ID, which is what getPort reads back.
	options.setServerID(port);
}

public String getHost() {
	return options.getLocation();
}

public String getPort() {
	return options.getServerID();
}

public String getComponentName() {
	return componentName;
}

public Program getProgram(){
	return program;
}

public com.ibm.javart.calls.CallOptions getOptions() {
	return options;
}

}
