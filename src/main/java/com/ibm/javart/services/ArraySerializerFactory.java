/*
 * Extends the Axis array serializer factory to hold a WSDL type model. getGeneralPurpose passes
 * that model, with the Java and XML types, to a new ArraySerializer whatever the mechanismType.
 */
package com.ibm.javart.services;

import com.ibm.etools.egl.wsdl.model.EType;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.Serializer;

public class ArraySerializerFactory extends org.apache.axis.encoding.ser.ArraySerializerFactory 
{
	private static final long serialVersionUID = 70L;
	EType wsdlType;
	   
	public ArraySerializerFactory(Class javaType, QName xmlType, EType wsdlType) 
	{
		super(javaType, xmlType);
		this.wsdlType = wsdlType;
	}
	   
	protected Serializer getGeneralPurpose(String mechanismType) 
	{
		return new ArraySerializer(javaType, xmlType, wsdlType);
	}
}
