// Stand-in for com.ibm.etools.egl.wsdl.model.EPortType (the EGL tools' WSDL model): the
// operations a port offers (as bound to SOAP by its binding), and the model they belong to.
package com.ibm.etools.egl.wsdl.model;

import com.ibm.etools.egl.wsdl.WSDLModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EPortType implements Serializable {
	private static final long serialVersionUID = 70L;

	private final String name;
	private final WSDLModel wsdlModel;
	private final List operations = new ArrayList();

	public EPortType(String name, WSDLModel wsdlModel) {
		this.name = name;
		this.wsdlModel = wsdlModel;
	}

	public String getName() {
		return name;
	}

	public WSDLModel getWsdlModel() {
		return wsdlModel;
	}

	public void addOperation(EOperation operation) {
		operations.add(operation);
	}

	/** The operation of that name (the exact name first, then without regard to case); null if none. */
	public EOperation getEOperation(String operationName) {
		if (operationName == null) {
			return null;
		}
		for (int i = 0; i < operations.size(); i++) {
			if (operationName.equals(((EOperation) operations.get(i)).getName())) {
				return (EOperation) operations.get(i);
			}
		}
		for (int i = 0; i < operations.size(); i++) {
			if (operationName.equalsIgnoreCase(((EOperation) operations.get(i)).getName())) {
				return (EOperation) operations.get(i);
			}
		}
		return null;
	}
}
