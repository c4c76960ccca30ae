// Stand-in for com.ibm.etools.egl.wsdl.model.EType (the EGL tools' WSDL model): a type of the
// schema of a WSDL file, built on wsdl4j by WSDLModel. The classification says which kind:
// 1 a built-in (primitive) XML Schema type, 2 a simple type derived from one, 3 a complex type,
// 4 an array.
package com.ibm.etools.egl.wsdl.model;

import com.ibm.etools.egl.xsd.XSDTypeDefinition;

import java.io.Serializable;

import javax.xml.namespace.QName;

public abstract class EType implements Serializable {
	private static final long serialVersionUID = 70L;

	public static final int PRIMITIVE = 1;
	public static final int SIMPLE = 2;
	public static final int COMPLEX = 3;
	public static final int ARRAY = 4;

	protected String name;
	protected String namespace;
	protected XSDTypeDefinition xsdType;

	protected EType(String name, String namespace) {
		this.name = name;
		this.namespace = namespace == null ? "" : namespace;
		this.xsdType = new XSDTypeDefinition(name, this.namespace);
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	public QName getQName() {
		return new QName(namespace, name);
	}

	/** 1 primitive, 2 simple, 3 complex, 4 array. */
	public abstract int getTypeClassification();

	/** The schema definition of the type (its documentation). */
	public XSDTypeDefinition getXsdType() {
		return xsdType;
	}

	public void setXsdType(XSDTypeDefinition xsdType) {
		this.xsdType = xsdType;
	}

	public String toString() {
		return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1) + "[" + getQName() + "]";
	}
}
