/*
 * Holds a parameter's qualified XML name, whether it may be nil, and an integer type code, exposed
 * as public fields and as getters.
 */
package com.ibm.javart.services;

import javax.xml.namespace.QName;

public class JAXWSProxyParameter {
	
	public boolean isNillable = false;
	public QName qname = null;
	public int type = 0;
	
	public JAXWSProxyParameter(QName qname, boolean isNillable, int type) {
		this.isNillable = isNillable;
		this.qname = qname;
		this.type = type;
	}

	public boolean isNillable() {
		return isNillable;
	}
	
	public QName getQName() {
		return qname;		
	}
	
	public int getType() {
		return type;		
	}
}
