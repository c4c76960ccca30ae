// Stand-in for com.ibm.etools.egl.wsdl.model.EOperation (the EGL tools' WSDL model): an operation
// of a port type as its SOAP binding describes it -- style ("document" or "rpc"), use ("literal"
// or "encoded"), whether document style is wrapped, the SOAP action, the namespace of its
// elements, and its parameters in the order the run time wants them: the in and inout parameters
// in the order of the request, then the out parameters, then the return value.
package com.ibm.etools.egl.wsdl.model;

import java.io.Serializable;

public class EOperation implements Serializable {
	private static final long serialVersionUID = 70L;

	private final String name;
	private String namespace;
	private String operationStyle = "document";
	private String operationEncoding = "literal";
	private boolean wrapped;
	private String soapAction;
	private String documentation;
	private EDataDeclaration[] parameters = new EDataDeclaration[0];

	public EOperation(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	/** "document" or "rpc". */
	public String getOperationStyle() {
		return operationStyle;
	}

	public void setOperationStyle(String operationStyle) {
		this.operationStyle = operationStyle;
	}

	/** "literal" or "encoded". */
	public String getOperationEncoding() {
		return operationEncoding;
	}

	public void setOperationEncoding(String operationEncoding) {
		this.operationEncoding = operationEncoding;
	}

	public boolean isWrapped() {
		return wrapped;
	}

	public void setWrapped(boolean wrapped) {
		this.wrapped = wrapped;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}

	/** The text of the operation's wsdl:documentation; null if it has none. */
	public String getDocumentation() {
		return documentation;
	}

	public void setDocumentation(String documentation) {
		this.documentation = documentation;
	}

	public EDataDeclaration[] getParameters() {
		return parameters;
	}

	public void setParameters(EDataDeclaration[] parameters) {
		this.parameters = parameters == null ? new EDataDeclaration[0] : parameters;
	}
}
